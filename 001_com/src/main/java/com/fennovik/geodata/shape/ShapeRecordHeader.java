package com.fennovik.geodata.shape;

import com.fennovik.io.BELEDataInput;

import java.io.EOFException;
import java.io.IOException;

/**
 * Header di ogni record del file shp.
 * Ogni record riporta l' intestazione del record corrente
 * (numero del record e lunghezza), in aggiunta agli <code>ShapeObjectHeader</code>
 * (che sono variabili in funzione del tipo di file).
 */
final class ShapeRecordHeader extends AbstractShapeRecordHeader {
    int count;

    /**
     * Only the length is in 16-bit words. count is a record number and stays as read.
     */
    protected void decode() {
        this.length *= 2;
    }

    public int getCount() {
        return count;
    }

    protected void readAllFields(BELEDataInput inData) throws EOFException, IOException {
        // Record number first, then content length, both through readInt.
        this.count = inData.readInt();
        this.length = inData.readInt();
	}

}
