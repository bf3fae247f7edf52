package com.fennovik.geodata.shape;

import java.io.IOException;

/**
 * Specification provides for a set of method needed to have polygons in
 * a shape file.
 */
public interface ShapeFilePolygonWriter extends ShapeFileWriter {
     /**
     * Adds polygon object to the shapefile.
     * The shapefile must be opened in a "Polygon" type with
     * <code> ShapeFile.getShapeFilePolygonWriter</code> function.
     *
     * @param partOffsets offset of each shape piece in Array.
     * The array shock contain several polygons.
     * The offset values are zero-based indices, not byte offsets.
     * The first part offset is always zero.
     * @param pointPositions position of each point in each shape piece.
     * @throws ShapeTypeNotValidException if they aren't "Polygon" records.
     * @throws IOException if there's a problem writing to the file.
     */
     void addPolygon(int[] partOffsets,double[][]pointPositions)
         throws ShapeTypeNotValidException, IOException;
}
