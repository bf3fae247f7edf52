package com.fennovik.geodata.shape;

/**
 * Specification of a set of method needed to have lines in
 * a shape file.
 */
public interface ShapeFilePolyLineReader extends ShapeFileReader {
    /**
     * Returns the minimum and maximum values
     * of the shape's lines.
     *
     * @return {xmin, ymin, xamx, ymax}
     * @throws NoSuchPointsException if they aren't polygons or
     * multi-points records.
     */
    double[] getPolyLineBox() throws NoSuchPointsException;

    /**
     * Returns the number of shape's pieces (polylines have one or more pieces).
     *
     * @return number of shape's pieces
     * @throws NoSuchPointsException If can't return points information.
     */
    int getPolyLineNumberParts() throws NoSuchPointsException;

    /**
     * Returns the total number of points in all pieces.
     *
     * @return number of shape's points
      @throws NoSuchPointsException If can't return points information.
    */
    int getPolyLineNumberPoints() throws NoSuchPointsException;

    /**
     * Returns the array of parts.
     * Stores each index as an integer that represents the pieces index.
     * For example:
     *  If <code>getPolyLineNumberPoints()</code> returns "20"
     *   and
     *  if <code>getPolyLineNumberParts</code> returns "3"
     * then <code>getPolyLineParts()</code> could so return:
     * <blockquote><pre>
     *  { 0, 5, 13 }
     * </pre></blockquote>
     *
     * This means that there are three pieces in the shape.
     * The first piece has five vertices at:
     * <blockquote><pre>
     *  [0] [1] [2] [3] [4]
     * </pre></blockquote>
     * The second piece has eight vertices at:
     * <blockquote><pre>
     *  [5] [6] [7] [8] [9] [10] [11] [12]
     * </pre></blockquote>
     * The third piece has seven vertices at:
     * <blockquote><pre>
     *  [13] [14] [15] [16] [17] [18] [19]
     * </pre></blockquote>
     *
     * @return array of parts
     * @throws NoSuchPointsException If can't return points information.
     */
    int[] getPolyLineParts() throws NoSuchPointsException;

    /**
     * Returns the array of points in all pieces of shape.
     * First coordinate array are all the X coordinates in the entire shape (a
     * more formal term for these X coordinates is 'abscissa'). The array is
     * filled by all the points for the first part, followed by all the points
     * for the second part, etc. The first vertex of each part is not
     * duplicated at the end of that part.
     * Second coordinate array are all the Y coordinates in the entire shape (a
     * more formal term for these Y coordinates is 'ordinate'). The array is
     * filled by all the points for the first part, followed by all the points
     * for the second part, etc. The first vertex of each part is not
     * duplicated at the end of that part.
     *
     * @return array of points
     * @throws NoSuchPointsException If can't return points information.
     */
    double[][] getPolyLinePoints() throws NoSuchPointsException;
}
