/*
 * Reads the fixed part of a polyline record with leReadInt and leReadDouble: the shape type, the
 * bounding box in xmin, ymin, xmax, ymax order, then the part and point counts. decode leaves the
 * values as read.
 */
package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * Record per un oggetto di tipo ShapeObjectPolyLine.
 * 
 */
final class ShapeObjectPolyLineHeader extends AbstractShapeObjectHeader {

    /**
     * The 44 bytes are 4 for the type, 32 for the bounds and 4 for each count.
     */
    static final int LEN = 44;

    double xmin, ymin, xmax, ymax;
    int numberParts;
    int numberPoints;

    ShapeObjectPolyLineHeader(){
        this.length = 44;
    }

    protected void decode() {
	}
	
    protected void readAllFields(BELEDataInput inData) throws EOFException, IOException {
        this.type = inData.leReadInt();
        this.xmin = inData.leReadDouble();
        this.ymin = inData.leReadDouble();
        this.xmax = inData.leReadDouble();
        this.ymax = inData.leReadDouble();
        this.numberParts = inData.leReadInt();
        this.numberPoints = inData.leReadInt();
	}

}
