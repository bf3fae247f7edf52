package com.fennovik.geodata.shape;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

/**
 * <p>Contains constants used in reading and writing shapefile format files.
 * It also provides the utility methods which create readers and writers.  The
 * utility method, getType, should be used on files which you believe are
 * actually shapefile format files to ensure their validity.</p>
 */
public abstract class ShapeFile {
    /**
     * Extensions are matched after toLowerCase, so ".SHP" and ".Shp" count as ".shp".
     */
    public static final String FILE_EXT_SHP = ".shp";
    public static final String FILE_EXT_SHX = ".shx";

    /**
     * Compared with the header type in ShapeFileReaderImpl.open. Codes not listed here leave the
     * reader without an object header, so its point getters throw NoSuchPointsException.
     */
    public static final int SHAPE_TYPE_NULLSHAPE = 0;
    public static final int SHAPE_TYPE_POINT     = 1;
    public static final int SHAPE_TYPE_POLYLINE  = 3;
    public static final int SHAPE_TYPE_POLYGON   = 5;
    public static final int SHAPE_TYPE_MULTIPOINT= 8;

    /**
     * Protected so the class is used only through its static factories and subclasses.
     */
    protected ShapeFile() {}

    /**
     * Closes the order file, provided it isn't already closed.
     *
     * @throws IOException If a problem occurs while closing the file.
     */
    abstract void close() throws IOException;

    /**
     * Checks the end for .shp and .shx if found it strips it out.
     *
     * @param nameFile The name of the file to strip before the extension.
     * @return String The name of the file without extension
     */
    private static String stripExtension(String nameFile) {
        // ".shp" is stripped before ".shx", at most once each. "roads.SHP" becomes "roads",
        // "roads.shx.shp" becomes "roads", and "roads.shp.shp" becomes "roads.shp". A null name
        // throws NullPointerException.
        if (nameFile.toLowerCase().endsWith(FILE_EXT_SHP)) {
            nameFile = nameFile.substring(0,
                nameFile.length() - FILE_EXT_SHP.length());
        }

        if (nameFile.toLowerCase().endsWith(FILE_EXT_SHX)) {
            nameFile = nameFile.substring(0,
                nameFile.length() - FILE_EXT_SHX.length());
        }

        return nameFile;
    }

    /**
     * Returns the bounds of the file encoded within the files header.
     * The rectangle returned is the smallest rectangle that contains
     * the geometry of the file.
     *
     * @return The bounds of the shape file.
     */
    abstract Rectangle2D getBounds2D();

    /**
     * Specifies the path to a particular shapefile (which contains
     * multi-points).  This will return an object which can read
     * the shapefile's contents (See interface SIFMultiPointsReader).
     *
     * @param fileName The name of the shapefile to open.
     * @throws IOException Anything happens when trying to open.
     * @return ShapeFileMultiPointsReader
     */
    public static ShapeFileMultiPointsReader getShapeFileMultiPointsReader(
            String fileName) throws IOException {
        // Reader factories pass the name unchanged. Every one of them builds the same
        // ShapeFileReaderImpl, whose object header follows the file's header type, not the factory
        // chosen.
        return new ShapeFileReaderImpl(fileName);
    }

    /**
     * Specifies the path to a particular shapefile (which contains
     * multi-points).  This will return an object which can read
     * the shapefile's contents (See interface SIFMultiPointsReader).
     *
     * @param inFile The shapefile to open.
     * @throws IOException Anything happens when trying to open.
     * @return ShapeFileMultiPointsReader
     */
    public static ShapeFileMultiPointsReader getShapeFileMultiPointsReader(
            File inFile) throws IOException {
        return new ShapeFileReaderImpl(inFile);
    }

    /**
     * <p>Opens a shapefile with the given file name for writing
     * multi-points objects.</p>
     * <p>Note:
     * <ul>
     *   <li> The file name should not contain the name extension.
     *   <li> The file's extensions will be .shp and .shx.
     *   <li> For many files, shapefile is case sensitive and needs
     *        to have lowercase extension.
     * </ul></p>
     *
     * @param nameFile Creates or overwrites the shapefile with this name.
     * @throws FileNotFoundException If the shapefile couldn't be opened.
     * @throws IOException If a problem occurs trying to open the shapefile.
     * @return ShapeFileMultiPointsWriter
     */
    public static ShapeFileMultiPointsWriter getShapeFileMultiPointsWriter(
            String nameFile) throws IOException {
        // The extension is stripped, so "roads" and "roads.shp" name the same .shp/.shx pair.
        return new ShapeFileWriterImpl(
            stripExtension(nameFile), SHAPE_TYPE_MULTIPOINT);
    }

    /**
     * <p>Opens a shapefile with the given file name for writing
     * multi-points objects.</p>
     * <p>Note:
     * <ul>
     *   <li> The file name should not contain the name extension.
     *   <li> The file's extensions will be .shp and .shx.
     *   <li> For many files, shapefile is case sensitive and needs
     *        to have lowercase extension.
     * </ul></p>
     *
     * @param file Creates or overwrites the shapefile with this name.
     * @throws FileNotFoundException If the shapefile couldn't be opened.
     * @throws IOException If a problem occurs trying to open the shapefile.
     * @return ShapeFileMultiPointsWriter
     */
    public static ShapeFileMultiPointsWriter getShapeFileMultiPointsWriter(
            File file) throws IOException {
        // Uses the absolute path, so a relative File resolves against the working directory before
        // its extension is stripped.
        file = new File(stripExtension(file.getAbsolutePath()));
        return new ShapeFileWriterImpl(file, SHAPE_TYPE_MULTIPOINT);
    }

    /**
     * Specifies the path to a particular shapefile (which contains
     * points).  This will return an object which can read
     * the shapefile's contents (See interface SIFPointReader).
     *
     * @param fileName The name of the shapefile to open.
     * @throws IOException Anything happens when trying to open.
     * @return ShapeFilePointReader
     */
    public static ShapeFilePointReader getShapeFilePointReader(
            String fileName) throws IOException {
        return new ShapeFileReaderImpl(fileName);
    }
    public static ShapeFilePointReader getShapeFilePointReader(
            File inFile) throws IOException {
        return new ShapeFileReaderImpl(inFile);
    }
    /**
     * <p>Opens a shapefile with the given file name for writing
     * point objects.</p>
     * <p>Note:
     * <ul>
     *   <li> The file name should not contain the name extension.
     *   <li> The file's extensions will be .shp and .shx.
     *   <li> For many files, shapefile is case sensitive and needs
     *        to have lowercase extension.
     * </ul></p>
     *
     * @param nameFile Creates or overwrites the shapefile with this name.
     * @throws FileNotFoundException If the shapefile couldn't be opened.
     * @throws IOException If a problem occurs trying to open the shapefile.
     * @return ShapeFilePointWriter
     */
    public static ShapeFilePointWriter getShapeFilePointWriter(
            String nameFile) throws IOException {
        return new ShapeFileWriterImpl(
            stripExtension(nameFile), SHAPE_TYPE_POINT);
    }
    public static ShapeFilePointWriter getShapeFilePointWriter(
            File file) throws IOException {
        file = new File(stripExtension(file.getAbsolutePath()));
        return new ShapeFileWriterImpl(file, SHAPE_TYPE_POINT);
    }

    /**
     * Specifies the path to a particular shapefile (which contains
     * polylines).  This will return an object which can read
     * the shapefile's contents (See interface SIFPolyLineReader).
     *
     * @param fileName The name of the shapefile to open.
     * @throws IOException Anything happens when trying to open.
     * @return ShapeFilePolyLineReader
     */
    public static ShapeFilePolyLineReader getShapeFilePolyLineReader(
            String fileName) throws IOException {
        return new ShapeFileReaderImpl(fileName);
    }
    public static ShapeFilePolyLineReader getShapeFilePolyLineReader(
            File inFile) throws IOException {
        return new ShapeFileReaderImpl(inFile);
    }

    /**
     * <p>Opens a shapefile with the given file name for writing
     * polyline objects.</p>
     * <p>Note:
     * <ul>
     *   <li> The file name should not contain the name extension.
     *   <li> The file's extensions will be .shp and .shx.
     *   <li> For many files, shapefile is case sensitive and needs
     *        to have lowercase extension.
     * </ul></p>
     *
     * @param nameFile Creates or overwrites the shapefile with this name.
     * @throws FileNotFoundException If the shapefile couldn't be opened.
     * @throws IOException If a problem occurs trying to open the shapefile.
     * @return ShapeFilePolyLineWriter
     */
    public static ShapeFilePolyLineWriter getShapeFilePolyLineWriter(
            String nameFile) throws IOException {
        return new ShapeFileWriterImpl(
            stripExtension(nameFile), SHAPE_TYPE_POLYLINE);
    }

    public static ShapeFilePolyLineWriter getShapeFilePolyLineWriter(
            File file) throws IOException {
        file = new File(stripExtension(file.getAbsolutePath()));
        return new ShapeFileWriterImpl(file, SHAPE_TYPE_POLYLINE);
    }

    /**
     * Specifies the path to a particular shapefile (which contains
     * polygons).  This will return an object which can read
     * the shapefile's contents (See interface SIFPolygonReader).
     *
     * @param fileName The name of the shapefile to open.
     * @throws IOException Anything happens when trying to open.
     * @return ShapeFilePolygonReader
     */
    public static ShapeFilePolygonReader getShapeFilePolygonReader(
            String fileName) throws IOException {
        return new ShapeFileReaderImpl(fileName);
    }
    public static ShapeFilePolygonReader getShapeFilePolygonReader(
            File inFile) throws IOException {
        return new ShapeFileReaderImpl(inFile);
    }
    /**
     * <p>Opens a shapefile with the given file name for writing
     * polygon objects.</p>
     * <p>Note:
     * <ul>
     *   <li> The file name should not contain the name extension.
     *   <li> The file's extensions will be .shp and .shx.
     *   <li> For many files, shapefile is case sensitive and needs
     *        to have lowercase extension.
     * </ul></p>
     *
     * @param nameFile Creates or overwrites the shapefile with this name.
     * @throws FileNotFoundException If the shapefile couldn't be opened.
     * @throws IOException If a problem occurs trying to open the shapefile.
     * @return ShapeFilePolygonWriter
     */
    public static ShapeFilePolygonWriter getShapeFilePolygonWriter(
            String nameFile) throws IOException {
        return new ShapeFileWriterImpl(
            stripExtension(nameFile), SHAPE_TYPE_POLYGON);
    }
    public static ShapeFilePolygonWriter getShapeFilePolygonWriter(
            File file) throws IOException {
        file = new File(stripExtension(file.getAbsolutePath()));
        return new ShapeFileWriterImpl(file, SHAPE_TYPE_POLYGON);
    }
    /**
     * Specifies the path to a particular shapefile index (.shx).
     * This will return an object which can read the shapefile's contents
     * (See interface ShapeIndexFileReader).
     *
     * @param fileName The name of the shapefile to open.
     * @throws IOException Anything happens when trying to open.
     * @return ShapeIndexFileReader
     */
    public static ShapeIndexFileReader getShapeIndexFileReader(
            String fileName) throws IOException {
        // The name is passed as given, with no extension stripping.
        return new ShapeIndexFileReaderImpl(fileName);
    }
    public static ShapeIndexFileReader getShapeIndexFileReader(
            File inFile) throws IOException {
        return new ShapeIndexFileReaderImpl(inFile);
    }

    /**
     * Returns the type of a shapefile (<code>SHAPE_TYPE_POINT</code>,
     * <code>SHAPE_TYPE_POLYLINE</code>, <code>SHAPE_TYPE_POLYGON</code>).
     * <code>SHAPE_TYPE_NULLSHAPE</code> will be returned when the
     * shapefile can't be found or an error occurs reading the file.
     *
     * @return The type of the shapefile.
     */
    abstract int getType();

    /**
     * Returns the type of a shapefile (<code>SHAPE_TYPE_POINT</code>,
     * <code>SHAPE_TYPE_POLYLINE</code>, <code>SHAPE_TYPE_POLYGON</code>).
     * <code>SHAPE_TYPE_NULLSHAPE</code> will be returned when the
     * shapefile can't be found or an error occurs reading the file.
     *
     * @param file The shapefile.
     * @return The type of the shapefile.
     */
    public static int getType(File file) {
        // Delegates on the absolute path, so only the path's ending decides which reader is used.
        return getType(file.getAbsolutePath());
    }

    public static int getType(String fileName)  {
        try {
            // The type is chosen by extension alone. Any other ending, such as "roads.dbf",
            // returns SHAPE_TYPE_NULLSHAPE without opening the file.
            if (fileName.toLowerCase().endsWith(FILE_EXT_SHP)) {
                ShapeFileReaderImpl shp = new ShapeFileReaderImpl(fileName);
                int type = shp.getType();
                // If close throws, the catch below returns SHAPE_TYPE_NULLSHAPE even though a type
                // was already read.
                shp.close();
                return type;
            }
            if (fileName.toLowerCase().endsWith(FILE_EXT_SHX)) {
                ShapeIndexFileReaderImpl shp
                    = new ShapeIndexFileReaderImpl(fileName);
                int type = shp.getType();
                shp.close();
                return type;
            }
            return SHAPE_TYPE_NULLSHAPE;
        } catch (IOException exc) {
            // A zero result therefore covers an unreadable or missing file as well as a real
            // null-shape file. Unchecked exceptions, such as a null name, are not caught.
            return SHAPE_TYPE_NULLSHAPE;
        }
    }
}
