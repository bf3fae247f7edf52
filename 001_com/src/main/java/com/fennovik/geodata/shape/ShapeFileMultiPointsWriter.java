package com.fennovik.geodata.shape;

import java.io.IOException;

/**
 * Specification provides for a set of method needed to have placements in
 * a shape file.
 */
public interface ShapeFileMultiPointsWriter extends ShapeFileWriter {
    /**
     * Adds multi-points records to the shapefile.
     * The first points are the projections of X Y coordinate pair of first
     * point of multi-points on the braking plane (abscissa) and second point.
     * The second points are analogous pair of next point and so on.
     *
     * @param pointNumber number of points in array.
     * @param position position of each point in array
     * @throws ShapeTypeNotValidException if they aren't polygons or
     * multi-points records.
     * @throws IOException if there's a problem writing to the file.
     */
    void addMultiPoint(int pointNumber, double[][] position)
        throws ShapeTypeNotValidException, IOException;

}
