package com.fennovik.geodata.shape;

/**
 * Specification of a method to obtain the offset.
 */
public interface SIFRecordOffset {
    /**
     * Returned as an int, so offsets above Integer.MAX_VALUE cannot be expressed.
     */
    int getOffset();
}
