package com.fennovik.geodata.shape;

import java.io.IOException;

/**
 * Specification provides for a set of method needed to have placements in
 * a shape file.
 */
public interface ShapeFilePointWriter extends ShapeFileWriter {
    /**
     * Adds points records to the shapefile.
     *
     * @param x point coordinates on the braking plane (abscissa).
     * @param y point coordinates on the braking plane (ordinate).
     * @throws ShapeTypeNotValidException if they aren't polygons or
     * multi-points records.
     * @throws IOException if there's a problem writing to the file.
     */
    void addPoint(double x, double y)
        throws ShapeTypeNotValidException, IOException;
}
