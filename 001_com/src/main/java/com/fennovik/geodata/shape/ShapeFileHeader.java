package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * <p>Stores the values read from the shapefile's header.  A shapefile's
 * header contains information link geometry type, bounding box for
 * all its data, and its length.  This header is required for both
 * the <b>.shp</b> and <b>.shx</b> portions of the shapefile.
 *
 * This class is package protected and should not be used directly.</p>
 */
final class ShapeFileHeader {
    /**
     * 100 bytes = 9 ints (code, five unused, length, version, type) × 4 + 4 doubles × 8 + 8
     * trailing ints × 4.
     */
    static final int LEN = 100;
    int code;
    int unused1, unused2, unused3, unused4, unused5;
    int length; //file length
    int version;
    int type = 0;
    double xmin, ymin, xmax, ymax;
    int
        unused6, unused7, unused8, unused9,
        unused10, unused11, unused12, unused13;

    /**
     * Converts the length field from 16-bit words to bytes.
     */
    protected void decode() {
        // The stored length counts 16-bit words, so 50 becomes 100 bytes. It must run once per
        // fill, since a second call doubles it again. Word counts above Integer.MAX_VALUE / 2
        // overflow to a negative value.
        length *= 2; //file length
    }

    /**
     * Reads the required fields from the <code>DataInput</code> provided.
     *
     * @param inData This file contains the bytes to be read.
     * @return Returns <code>true</code> if the fields were filled
     * successfully.
     */
    boolean fill(BELEDataInput inData) {
        try {
            readAllFields(inData);
        } catch (IOException e) {
            // On failure the fields may be partly filled and length is still in words.
            return false;
        }
        decode();
        return true;
    }

    /**
     * Reads all the required fields from a <code>DataInput</code>.  The
     * header mixes byte orders, so
     * <code>BigEndianLittleEndianDataInput</code> is used to read the necessary
     * methods.  The file code, the file length and the unused fields are big
     * endian; the version, the type and the bounding box are little endian.
     *
     * @param inData This file contains the bytes to be read.
     * @throws IOException If there is a problem reading the shapefile.
     * @throws EOFException If the end of the file is reached while reading.
     */
    protected void readAllFields(BELEDataInput inData)
            throws IOException, EOFException {
        // Reads must follow the on-disk order exactly. Moving or dropping one shifts every later
        // field.
        code = inData.readInt(); //file code
        unused1 = inData.readInt();
        unused2 = inData.readInt();
        unused3 = inData.readInt();
        unused4 = inData.readInt();
        unused5 = inData.readInt();
        length = inData.readInt(); //file length

        // little endian
        version = inData.leReadInt();
        // Matched against the ShapeFile.SHAPE_TYPE_* codes in ShapeFileReaderImpl.open.
        type = inData.leReadInt();
        xmin = inData.leReadDouble();
        ymin = inData.leReadDouble();
        xmax = inData.leReadDouble();
        ymax = inData.leReadDouble();

        // These eight ints are read only so that the stream ends at byte 100, where the first
        // record starts.
        unused6 = inData.readInt();
        unused7 = inData.readInt();
        unused8 = inData.readInt();
        unused9 = inData.readInt();
        unused10 = inData.readInt();
        unused11 = inData.readInt();
        unused12 = inData.readInt();
        unused13 = inData.readInt();
    }
}
