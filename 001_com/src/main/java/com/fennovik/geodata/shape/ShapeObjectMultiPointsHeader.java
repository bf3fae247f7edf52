/*
 * Reads the fixed part of a multipoint record with leReadInt and leReadDouble: the shape type, the
 * bounding box and the point count. decode leaves the values as read.
 */
package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * Record per ogni ShapeObjectMultiPoints.
 * 
 */
final class ShapeObjectMultiPointsHeader extends AbstractShapeObjectHeader {

    /**
     * The 40 bytes are a 4-byte type, four 8-byte bounds and a 4-byte count. The constructor puts
     * the same value in length.
     */
    static final int LEN = 40;

    double xmin, ymin, xmax, ymax;
    int numberPoints;

    ShapeObjectMultiPointsHeader() {
        this.length = 40;
    }

    protected void decode() {
	}

    protected void readAllFields(BELEDataInput inData) throws EOFException, IOException {
        this.type = inData.leReadInt();
        this.xmin = inData.leReadDouble();
        this.ymin = inData.leReadDouble();
        this.xmax = inData.leReadDouble();
        this.ymax = inData.leReadDouble();
        this.numberPoints = inData.leReadInt();
	}

}
