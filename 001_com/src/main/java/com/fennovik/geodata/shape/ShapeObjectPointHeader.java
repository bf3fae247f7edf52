package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * Questa classe rappresenta il record di un singolo oggetto
 * di tipo <b>POINT</b>, contenuto in un file shapefile (.shp).
 * 
 */
public final class ShapeObjectPointHeader
extends AbstractShapeObjectHeader {

    /**
     * 20 bytes: type 4, plus two 8-byte doubles for x and y.
     */
    static final int LEN = 20;

    double x, y;

    ShapeObjectPointHeader() {
        this.length = 20;
    }

    /**
     * Fields are read in their final units, so there is nothing to convert.
     */
    protected void decode() {
	}
	
    protected void readAllFields(BELEDataInput inData) throws EOFException, IOException {
        this.type = inData.leReadInt();
        this.x = inData.leReadDouble();
        this.y = inData.leReadDouble();
	}
	
}
