package com.fennovik.io;

import java.io.DataInput;
import java.io.IOException;

/**
 * Adds little-endian reads to DataInput, whose own readInt, readLong and readDouble use big-endian
 * order. Each le method consumes the same number of bytes as its DataInput counterpart: 8, 4, 8
 * and 2.
 */
public interface BELEDataInput extends DataInput {

    /**
     * Reads a double value stored in little endian byte order.
     * @throws IOException If this file is closed or another I/O error occurs
     * @return a double value
     */
    double leReadDouble() throws IOException;

    /**
     * Reads an integer value stored in little endian byte order at the current position of the file pointer.
     * @throws IOException If this file is closed or another I/O error occurs
     * @return an integer value
     */
    int leReadInt() throws IOException;

    /**
     * Reads a long value stored in little endian byte order at the current position of the file pointer.
     * @throws IOException If this file is closed or another I/O error occurs
     * @return a long value
     */
    long leReadLong() throws IOException;

    /**
     * Reads a short value as unsigned, stored in little endian byte order at the current position of the file pointer.<br>
     * Unsigned means that it is not considered the sign bit of the value so that the value can go from 0 to 65,535.
     * @throws IOException If this file is closed or another I/O error occurs
     * @return a short value to 16 bits without sign
     */
    int leReadUnsignedShort() throws IOException;

}
