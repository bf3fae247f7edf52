package com.fennovik.geodata.shape;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

/**
 * Specification of a set of method needed to have read and write objects in
 * a shape file.
 */
public interface ShapeFileWriter {
    /**
     * Closes the file.
     * @throws IOException If anything happens while closing the file.
     */
    void close() throws IOException;

    /**
     * Returns the bounds of the points entered to the file for a 2d data.
     * The rectangle returned contains all of the geometry within the file.
     * @return bounds of the shape file
     */
    Rectangle2D getBounds2D();

    /**
     * Returns the geometry type.
     *
     * Returns zero if no geometry present in shapefile.
     *
     * @return The geometry type of the shapefile
     */
    int getType();
}
