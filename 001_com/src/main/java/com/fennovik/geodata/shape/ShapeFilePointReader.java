package com.fennovik.geodata.shape;

/**
 * Specification of a set of method needed to have placements in
 * a shape file.
 */
public interface ShapeFilePointReader extends ShapeFileReader {
    /**
     * Returns the X Y coordinates of point.
     *
     * @return point projections on the braking plane (abscissa).
     * @throws NoSuchPointsException If can't return points information.
     */
    double[] getPoint() throws NoSuchPointsException;
}
