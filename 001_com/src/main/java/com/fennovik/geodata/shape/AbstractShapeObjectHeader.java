package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * <p>Abstract base class for all of the shapefile required object
 * headers.  It provides a type field (see SHAPE_TYPE_* definitions)
 * which can be used to query the type of the object represented.
 * Also, all object headers share the length field.</p>
 */
abstract class AbstractShapeObjectHeader {
    /**
     * Zero matches ShapeFile.SHAPE_TYPE_NULLSHAPE, so an unfilled header reads as a null shape.
     */
    int type = 0;
    int length;

    /**
     * Creates a new ShapeObjectHeader.
     */
    AbstractShapeObjectHeader() {
        length = 0;
    }

    /**
     * Decodes the fields data.  This needs to be called before
     * accessing any of the header fields.
     */
    protected abstract void decode();

    /**
     * Reads the required fields from the current stream of data.
     * The object headers make use of the methods from
     * BigEndianLittleEndianDataInput class (@see BELEDataInput).
     *
     * @param inData Reads the fields from this stream of data.
     * @return <code>false</code> if any problem occurs while reading data.
     */
    final boolean fill(BELEDataInput inData) {
        // decode runs only after every field was read. A failed read returns false and leaves the
        // fields partly filled and undecoded.
        try {
            readAllFields(inData);
        } catch (IOException e) {
            // EOFException is an IOException, so a truncated stream also ends up here and yields
            // false.
            return false;
        }
        decode();
        return true;
    }

    /**
     * Subclasses need to provide this implementation to read the
     * required object header fields from the current stream of data.
     * Two methods from BigEndianLittleEndianDataInput class are used
     * by the object headers (@see BELEDataInput).
     * <ul>
     * <li>readInt()   -  big endian data input</li>
     * <li>leReadInt() -  small endian data input</li>
     * </ul>
     *
     * @param inData Reads the fields from this stream of data.
     * @throws IOException Any IO problem occurs.
     * @throws EOFException If end of stream is reached.
     */
    protected abstract void readAllFields(BELEDataInput inData)
            throws EOFException, IOException;
}
