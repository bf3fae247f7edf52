package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * <p>Stores the method needed for a record header.  When
 * reading and writing shape files, schape record headers can be
 * shared between the <b>.shp</b> and <b>.shx</b> files.  However,
 * they need to be treated differently based on the type of
 * file they're contained within.</p>
 */
abstract class AbstractShapeRecordHeader {
  /**
   * Size in bytes of a record header. nextObjectWithoutHeader reads exactly this many bytes at a
   * record offset before the object header.
   */
  public static final int LEN = 8;
    int length;

    /**
     * Decodes the required fields.
     */
    protected abstract void decode();

    /**
     * Fills the required fields in after reading the from the
     * data input stream provided.
     *
     * @param inData data input stream for reading.
     * @return <code>false</code> if any problem occurs.
     */
    boolean fill(BELEDataInput inData) {
        // decode is skipped when the read fails, so a false return leaves length undecoded.
        try {
            readAllFields(inData);
        } catch (IOException e) {
            return false;
        }
        decode();
        return true;
    }

    /**
     * Returns the length of the record in bytes.  This length is
     * not valid until after the <code>fill</code> method has been
     * called.
     *
     * @return The length of the record in bytes.
     */
    public int getLength() {
        // Holds the int default 0 until fill succeeds, and keeps the last decoded value after a
        // failed fill.
        return length;
    }

    /**
     * Subclasses need to implement this method to fill in the
     * required fields from the data input stream provided.
     *
     * @param inData Reads the required fields from this
     * input stream.
     * @throws IOException If something goes wrong.
     * @throws EOFException If the end of file is reached.
     */
    protected abstract void readAllFields(BELEDataInput inData)
            throws EOFException, IOException;
}
