/*
 * Holds one .shx index entry: readAllFields reads a .shp record's offset and length, and decode
 * doubles both from 16-bit words into bytes.
 */
package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * Header scritto per ogni record.
 * 
 */
final class ShapeIndexRecordHeader extends AbstractShapeRecordHeader
implements SIFRecordOffset {
    int offset;

    protected void decode() {
        // So the first entry's offset of 50 becomes byte 100.
        this.offset *= 2;
        this.length *= 2;
    }

    public int getOffset() {
        return this.offset;
    }

    protected void readAllFields(BELEDataInput inData) throws EOFException, IOException {
        this.offset = inData.readInt();
        this.length = inData.readInt();
	}

}
