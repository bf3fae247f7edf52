/*
 * Reads a .shp file record by record on top of the index reader. open picks an object header class
 * from the file's shape type. next skips whole records, while nextObject and
 * nextObjectWithoutHeader read a record header followed by its object header. Geometry is read
 * lazily: the first point, parts or points getter after nextObject reads the arrays that follow
 * the object header and caches them in points and parts. The readObject flag records whether the
 * file pointer still sits just after an object header whose data is unread, so every move clears
 * the cache and resets it.
 */
package com.fennovik.geodata.shape;

import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * <p> Reads a given shape file (<b>.shp</b> extension).
 * This is done by reading the
 * header information and reading the <b>.shp</b> file when necessary.  The
 * implementation of <b>.shp</b> objects has been divided into the preferred
 * java bean format.
 * <p>Note: This class is <b>not</b> thread safe.
 *
 * This class is package protected.  Use it to obtain a record's header
 * and data.
 */
final class ShapeFileReaderImpl extends ShapeIndexFileReaderImpl
    implements ShapeFilePolyLineReader, ShapeFileMultiPointsReader,
               ShapeFilePointReader, ShapeFilePolygonReader {

  /**
   * Object header matching the file's shape type, chosen once in open and refilled for each
   * record; null when the type is not one of the four handled, which makes every getter throw
   * NoSuchPointsException.
   */
  private AbstractShapeObjectHeader objectHeader;

  /**
   * Outer array of two rows kept for the reader's life: row 0 holds x values and row 1 y values,
   * except after getPoint, where row 0 is the {x, y} pair. A non-null row 0 means the current
   * record's coordinates are cached.
   */
  private double[][] points;
  /**
   * Part start indices of the current polyline or polygon, filled together with points; null until
   * read.
   */
  private int[] parts = null;
  /**
   * False only between reading an object header and reading its data. The geometry getters read
   * from the file only while it is false, and next and nextObject use it to decide whether the
   * pointer must first be moved to the end of the current record.
   */
  private boolean readObject = true;

  ShapeFileReaderImpl(String fileName) throws IOException {
    super(fileName);
    points = new double[2][];
  }
  ShapeFileReaderImpl(final File inFile) throws IOException {
    this(inFile.getAbsolutePath());
  }
  /**
   * Builds a reader without opening a file; only the points rows are prepared.
   */
  ShapeFileReaderImpl() {
    points = new double[2][];
  }

    /**
     * If the file is open, it is closed.
     * @throws IOException If an attempt to close the file is unsuccessful.
     */
  public void close() throws IOException {
    super.close();
    // Clearing the object header and the cache makes every getter throw NoSuchPointsException
    // after close.
    objectHeader = null;

    readObject = true;

    points[0] = null;
    points[1] = null;
    parts = null;
  }

  public double[][] getMultiPoints() throws NoSuchPointsException {
    // Cached coordinates of the current record are returned without touching the file, so repeated
    // calls return the same arrays.
    if (points[0] != null) return points;
    // Data can be read only right after nextObject, while the pointer is just past the object
    // header.
    if (inFile == null || objectHeader == null || readObject)
      throw new NoSuchPointsException();
    // The cast assumes the file was opened as a multipoint file.
    ShapeObjectMultiPointsHeader oHeader
      = (ShapeObjectMultiPointsHeader)objectHeader;
    if (oHeader.numberPoints <= 0) throw new NoSuchPointsException();
    try {
      readMultiPoints(oHeader);
    } catch (IOException e) {
      // A failed read can leave partial arrays, so the cache is cleared before reporting the
      // failure.
      points[0] = null; points[1] = null; parts = null;
      throw new NoSuchPointsException();
    }
    // The pointer is now past the point data; setting the flag stops a second read from this
    // position.
    readObject = true;
    return points;
  }

  /**
   * The box, count and part-number getters read only the object header, so they answer from the
   * most recently filled header regardless of readObject.
   */
  public double[] getMultiPointsBox() throws NoSuchPointsException {
    if (inFile == null || objectHeader == null)
      throw new NoSuchPointsException();
    ShapeObjectMultiPointsHeader oHeader = (ShapeObjectMultiPointsHeader)objectHeader;
    double[] box = { oHeader.xmin, oHeader.ymin, oHeader.xmax, oHeader.ymax };
    return box;
  }

  public int getMultiPointsNumber() throws NoSuchPointsException {
    if (inFile == null || objectHeader == null)
      throw new NoSuchPointsException();
    return ((ShapeObjectMultiPointsHeader)objectHeader).numberPoints;
  }

  public double[] getPoint() throws NoSuchPointsException {
    if (points[0] != null) return points[0];
    if (inFile == null || objectHeader == null || readObject)
      throw new NoSuchPointsException();
    // A point record holds its coordinates in the object header itself, so no data is read from
    // the file; the pair is stored in row 0.
    ShapeObjectPointHeader oHeader
      = (ShapeObjectPointHeader)objectHeader;
      points[0] = new double[2];
      points[0][0] = oHeader.x;
      points[0][1] = oHeader.y;
    readObject = true;
    return points[0];
  }

  public double[] getPolyLineBox() throws NoSuchPointsException {
    if (inFile == null || objectHeader == null)
      throw new NoSuchPointsException();
    ShapeObjectPolyLineHeader oHeader = (ShapeObjectPolyLineHeader)objectHeader;
    double[] box = { oHeader.xmin, oHeader.ymin, oHeader.xmax, oHeader.ymax };
    return box;
  }

  public int getPolyLineNumberParts() throws NoSuchPointsException {
    if (inFile == null || objectHeader == null)
      throw new NoSuchPointsException();
    return ((ShapeObjectPolyLineHeader)objectHeader).numberParts;
  }

  public int getPolyLineNumberPoints() throws NoSuchPointsException {
       if (inFile == null || objectHeader == null)
       throw new NoSuchPointsException();
    return ((ShapeObjectPolyLineHeader)objectHeader).numberPoints;
  }

    /**
     * readPolyLineData fills both parts and points, so after this call getPolyLinePoints returns
     * the cached arrays, and the reverse holds too.
     */
    public int[] getPolyLineParts() throws NoSuchPointsException {
        if (parts != null) return parts;
        if (inFile== null || objectHeader==null || readObject)
          throw new NoSuchPointsException();
        ShapeObjectPolyLineHeader oHeader = (ShapeObjectPolyLineHeader)objectHeader;
        // Records with no parts or no points have no arrays to read.
        if (oHeader.numberParts <= 0 || oHeader.numberPoints <= 0)
          throw new NoSuchPointsException();
        try {
          readPolyLineData(oHeader);
        } catch (IOException e) {
          points[0] = null; points[1] = null; parts = null;
          throw new NoSuchPointsException();
        }
        readObject = true;
        return parts;
    }

  public double[][] getPolyLinePoints() throws NoSuchPointsException {
    if (points[0] != null) return points;
    if (inFile == null || objectHeader == null || readObject)
      throw new NoSuchPointsException();
    ShapeObjectPolyLineHeader oHeader = (ShapeObjectPolyLineHeader)objectHeader;
    if (oHeader.numberParts <= 0 || oHeader.numberPoints <= 0)
      throw new NoSuchPointsException();
    try {
      readPolyLineData(oHeader);
    } catch (IOException e) {
      points[0] = null; points[1] = null; parts = null;
      throw new NoSuchPointsException();
    }
    readObject = true;
    return points;
  }

  public double[] getPolygonBox() throws NoSuchPointsException {
    if (inFile == null || objectHeader == null)
      throw new NoSuchPointsException();
    ShapeObjectPolygonHeader oHeader
      = (ShapeObjectPolygonHeader)objectHeader;
    double[] box = { oHeader.xmin, oHeader.ymin, oHeader.xmax, oHeader.ymax };
    return box;
  }

  public int getPolygonNumberParts() throws NoSuchPointsException {
    if (inFile == null || objectHeader == null)
      throw new NoSuchPointsException();
    return ((ShapeObjectPolygonHeader)objectHeader).numberParts;
  }

  public int getPolygonNumberPoints() throws NoSuchPointsException {
    if (inFile == null || objectHeader == null)
      throw new NoSuchPointsException();
    return ((ShapeObjectPolygonHeader)objectHeader).numberPoints;
  }

  /**
   * As with polylines, one read fills parts and points for both polygon getters.
   */
  public int[] getPolygonParts() throws NoSuchPointsException {
    if (parts != null) return parts;
    if (inFile == null || objectHeader == null || readObject)
      throw new NoSuchPointsException();
    ShapeObjectPolygonHeader oHeader
      = (ShapeObjectPolygonHeader)objectHeader;
    if (oHeader.numberParts <= 0 || oHeader.numberPoints <= 0)
      throw new NoSuchPointsException();
    try {
      readPolygonData(oHeader);
    } catch (IOException e) {
      points[0] = null; points[1] = null; parts = null;
      throw new NoSuchPointsException();
    }
    readObject = true;
    return parts;
  }

  public double[][] getPolygonPoints() throws NoSuchPointsException {
    if (points[0] != null) return points;
    if (inFile == null || objectHeader == null || readObject)
      throw new NoSuchPointsException();
    ShapeObjectPolygonHeader oHeader
      = (ShapeObjectPolygonHeader)objectHeader;
    if (oHeader.numberParts <= 0 || oHeader.numberPoints <= 0)
      throw new NoSuchPointsException();
    try {
      readPolygonData(oHeader);
    } catch (IOException e) {
      points[0] = null; points[1] = null; parts = null;
      throw new NoSuchPointsException();
    }
    readObject = true;
    return points;
  }

  /**
   * Initializes the header fields to an instance of the correct class
   * type.
   */
  protected void initHeaders() {
    // Installs the concrete header objects the other methods fill: the file header, the .shp
    // record header used to step through records, and an index record header.
    header = new ShapeFileHeader();
    recordHeader = new ShapeRecordHeader();
    appRecordHeader = new ShapeIndexRecordHeader();
  }

  /**
   * Steps to the next record without decoding its object header: it reads the record header and
   * seeks past the record's content. For example, a header at 100 with a content length of 56
   * leaves the pointer at 100 + 8 + 56 = 164. The returned object is the record header.
   */
  public Object next() {
    if (inFile == null) throw new NoSuchElementException();
    // Clearing the cache keeps the getters from returning the previous record's geometry.
    points[0] = null;
    points[1] = null;
    parts      = null;
    if (readObject) {
      if (recordHeader.fill(inFile)) {
      try {
        inFile.seek(inFile.getFilePointer() + recordHeader.length);
      } catch (IOException e) {}
      readObject = true;
      return recordHeader;
      }
      throw new NoSuchElementException();
    } else {
      // skip the rest of the record whose object header was already read
      try {
        // Moves back over the objectHeader.length bytes already consumed and forward by the
        // record's content length. With content starting at P, a 44-byte object header and a
        // content length of 48, the pointer goes from P + 44 to P + 48, the next record header.
        inFile.seek(inFile.getFilePointer()
          - objectHeader.length + recordHeader.length);
      } catch (IOException e) {}
      if (recordHeader.fill(inFile)) {
      try {
        inFile.seek(inFile.getFilePointer() + recordHeader.length);
      } catch (IOException e) {}
      readObject = true;
      return recordHeader;
      }
      throw new NoSuchElementException();
    }
  }
  /**
   * Reads the record whose header starts at the given byte offset from the file start, then its
   * object header, leaving the pointer just after the object header so the geometry getters can
   * read the rest.
   */
  public Object nextObject(int offset) throws NoSuchElementException{
    if (inFile == null) throw new NoSuchElementException();
    points[0] = null;
    points[1] = null;
    parts      = null;
    try {
      inFile.seek(offset);
    } catch (IOException e) {}
    if (recordHeader.fill(inFile)) {
       if (objectHeader.fill(inFile)) {
          readObject = false;
          return recordHeader;
       }
       throw new NoSuchElementException();
    }
    throw new NoSuchElementException();
  }
  /**
   * Sequential counterpart of nextObject(int): when the previous object's data was never read, it
   * first moves to the end of that record, as next does.
   */
  public Object nextObject() throws NoSuchElementException {
    if (inFile == null) throw new NoSuchElementException();
    points[0] = null;
    points[1] = null;
    parts      = null;
    if (readObject) {
      if (recordHeader.fill(inFile)) {
        if (objectHeader.fill(inFile)) {
          readObject = false;
          return recordHeader;
        }
        throw new NoSuchElementException();
      }
      throw new NoSuchElementException();
    } else {
      // skip the rest of the record whose object header was already read
      try {
        inFile.seek(inFile.getFilePointer()
          - objectHeader.length + recordHeader.length);
      } catch (IOException e) {}
      if (recordHeader.fill(inFile)) {
        if (objectHeader.fill(inFile)) {
          readObject = false;
          return recordHeader;
        }
        throw new NoSuchElementException();
      }
      throw new NoSuchElementException();
    }
  }
  public Object nextObjectWithoutHeader(int offset)
      throws NoSuchElementException, IOException {
    if (inFile == null) throw new NoSuchElementException();
    points[0] = null;
    points[1] = null;
    parts      = null;
    // Unlike the other methods, a seek failure here propagates. recordHeader is refilled from the
    // record at offset, so later skips use this record's length.
    inFile.seek(offset);
    if (!recordHeader.fill(inFile)) throw new NoSuchElementException();
    if (objectHeader.fill(inFile)) {
      readObject = false;
      return recordHeader;
    }
    throw new NoSuchElementException();
  }

  /**
   * Opens the shapeFile and makes sure it is of a valid type.
   * @throws IOException If any method call on a file open fails.
   */
  protected void open() throws IOException {
    // super.open reads the file header, so header.type is set before the switch chooses the object
    // header class.
    super.open();
    switch (header.type) {
      case ShapeFile.SHAPE_TYPE_POINT:
        objectHeader = new ShapeObjectPointHeader();
        break;
      case ShapeFile.SHAPE_TYPE_POLYLINE:
          objectHeader = new ShapeObjectPolyLineHeader();
          break;
      case ShapeFile.SHAPE_TYPE_POLYGON:
          objectHeader = new ShapeObjectPolygonHeader();
          break;
      case ShapeFile.SHAPE_TYPE_MULTIPOINT:
        objectHeader = new ShapeObjectMultiPointsHeader();
        break;
      // The null shape type and any other type get no object header.
      default:
          objectHeader = null;
    }
    // A freshly opened file has no pending object data.
    readObject = true;
  }

  /**
   * Rejects a byte count that is negative or larger than what remains between the pointer and the
   * file length stored in the header, which decode has converted to bytes. For example, with a
   * file length of 1000 and the pointer at 900, a polygon of 3 parts and 20 points needs 3 × 4 +
   * 20 × 16 = 332 bytes and is refused.
   */
  private void checkAvailable(long bytes) throws IOException {
    if (bytes < 0 || bytes > header.length - inFile.getFilePointer()) {
      throw new IOException("Record data exceeds the file length");
    }
  }

  private void readPolyLineData(ShapeObjectPolyLineHeader oHeader)
      throws IOException {
    // Counts are multiplied as longs so large values from the file cannot overflow int before the
    // check; the arrays are allocated only after it passes.
    checkAvailable(oHeader.numberParts * 4L + oHeader.numberPoints * 16L);
    parts = new int[oHeader.numberParts];
    points[0] = new double[oHeader.numberPoints];
    points[1] = new double[oHeader.numberPoints];
    // Part indices come first as little-endian ints, then each point as an x then a y
    // little-endian double, split into the two rows.
    for (int i = 0; i < oHeader.numberParts; i++) {
      parts[i] = inFile.leReadInt();
    }
    for (int i = 0; i < oHeader.numberPoints; i++) {
      points[0][i] = inFile.leReadDouble();
      points[1][i] = inFile.leReadDouble();
    }
  }

  private void readMultiPoints(ShapeObjectMultiPointsHeader oHeader)
      throws IOException {
    // Each point takes 16 bytes, an x and a y double.
    checkAvailable(oHeader.numberPoints * 16L);
    points[0] = new double[oHeader.numberPoints];
    points[1] = new double[oHeader.numberPoints];
    for (int i = 0; i < oHeader.numberPoints; i++) {
      points[0][i] = inFile.leReadDouble();
      points[1][i] = inFile.leReadDouble();
    }
  }

  /**
   * Same layout and checks as readPolyLineData.
   */
  private void readPolygonData(ShapeObjectPolygonHeader oHeader)
      throws IOException {
    checkAvailable(oHeader.numberParts * 4L + oHeader.numberPoints * 16L);
    parts = new int[oHeader.numberParts];
    points[0] = new double[oHeader.numberPoints];
    points[1] = new double[oHeader.numberPoints];
    for (int i = 0; i < oHeader.numberParts; i++) {
      parts[i] = inFile.leReadInt();
    }
    for (int i = 0; i < oHeader.numberPoints; i++) {
      points[0][i] = inFile.leReadDouble();
      points[1][i] = inFile.leReadDouble();
    }
  }
}
