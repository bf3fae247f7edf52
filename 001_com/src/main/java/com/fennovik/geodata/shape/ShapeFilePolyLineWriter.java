package com.fennovik.geodata.shape;

import java.io.IOException;

/**
 * Specification provides for a set of method needed to have lines in
 * a shape file.
 */
public interface ShapeFilePolyLineWriter extends ShapeFileWriter {
       /**
     * Adds polyline object to the shapefile.
     * The shapefile must be opened in a "PolyLine" type with
     * <code> ShapeFile.getShapeFilePolyLineWriter</code> function.
     *
     * @param pieceNumber number of pieces in updated shape.
     * @param pointNumber total number of points in all pieces to be added.
     * @param pieceOffsets offset of each piece in array.
     * The offset values are zero-based indices,
     * not byte offsets. The first piece offset is always zero.
     * @param pointPositions position of each point in each shape piece.
     * @throws ShapeTypeNotValidException if they aren't "PolyLine" records.
     * @throws IOException if there's a problem writing to the file.
     */
     void addPolyline(int pieceNumber, int pointNumber, int[]pieceOffsets,
            double[][] pointPositions)
        throws ShapeTypeNotValidException, IOException;
}
