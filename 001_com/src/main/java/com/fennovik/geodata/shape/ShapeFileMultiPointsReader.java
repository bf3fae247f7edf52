package com.fennovik.geodata.shape;

/**
 * Specification of a set of method needed to have placements in
 * a shape file.
 */
public interface ShapeFileMultiPointsReader extends ShapeFileReader {
    /**
     * Returns the X Y coordinates of multi-points.
     * The first points are the projections of X Y coordinate pair of first
     * point of multi-points on the braking plane (abscissa) and second point.
     * The second points are analogous pair of next point and so on.
     *
     * @return Returns multi-points projections.
     * @throws NoSuchPointsException If can't return points information.
     */
    double[][] getMultiPoints() throws NoSuchPointsException;

    /**
     * Returns the minimum and maximum values
     * of the shape's points.
     * @return {xmin, ymin, xamx, ymax}
     * @throws NoSuchPointsException If can't return points information.
     */
    double[] getMultiPointsBox() throws NoSuchPointsException;

    /**
     * Returns the number of multi-points (order number of placement points).
     *
     * @return Returns the number of multi-points.
     * @throws NoSuchPointsException If can't return points information.
     */
    int getMultiPointsNumber() throws NoSuchPointsException;
}
