package com.fennovik.geodata.shape;

/**
 * Specification of a set of method needed to have polygons in
 * a shape file.
 */
public interface ShapeFilePolygonReader extends  ShapeFileReader {
    /**
     * Returns the minimum and maximum values
     * for this shape's box (range) X Y.
     *
     * @return {xmin, ymin, xamx, ymax}
     * @throws NoSuchPointsException If can't return points information.
     */
    double[] getPolygonBox() throws NoSuchPointsException;

    /**
     * Returns the number of shape's pieces (polygons have one or more pieces).
     *
     * @return number of shape's pieces
     * @throws NoSuchPointsException If can't return points information.
     */
    int getPolygonNumberParts() throws NoSuchPointsException;

    /**
     * Returns the total number of points in all pieces.
     *
     * @return number of shape's points.
      @throws NoSuchPointsException If can't return points information.
    */
    int getPolygonNumberPoints() throws NoSuchPointsException;

    /**
     * Returns the array of parts.
     * Stores each index as an integer that represents the pieces index.
     *
     * @return array of parts
     * @throws NoSuchPointsException If can't return points information.
     */
    int[] getPolygonParts() throws NoSuchPointsException;

    /**
     * Returns the array of points.
     *
     * @return array of points
     * @throws NoSuchPointsException If can't return points information.
     */
    double[][] getPolygonPoints() throws NoSuchPointsException;
}
