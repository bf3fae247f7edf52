/*
 * Reads little- and big-endian ints, longs and doubles from a RandomAccessFile through an
 * 8192-byte window, whatever the open mode. fillBuffer loads the block at the current file pointer
 * with readFully and records its start in minBufferPosition. The read methods advance
 * bufferPosition inside that block and reload when a value would cross the window's end. seek
 * moves only the cursor when the target lies inside the window. getFilePointer is not overridden,
 * so it reports the underlying pointer after the loaded block, not the logical position.
 */
package com.fennovik.io;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class OLDBELERandomAccessFile extends RandomAccessFile implements BELEDataInput {

    int bufferDimension = 8192;
    byte[] buffer;
    int bufferPosition;
    long actualPosition;
    long minBufferPosition = 0;
    /**
     * Bytes remaining from the block start to end of file at load time; this may exceed
     * bufferDimension.
     */
    int maxDimensionBuffer;


    public OLDBELERandomAccessFile(File f, String rw) throws IOException {
        super(f, rw);
        this.bufferPosition = 0;
        this.actualPosition = 0;
        this.maxDimensionBuffer = 0;
        buffer = null;
        buffer = new byte[ bufferDimension ];
        fillBuffer();

    }

    public OLDBELERandomAccessFile(String f, String rw) throws IOException {
        super(f, rw);
        this.bufferPosition = 0;
        this.actualPosition = 0;
        this.maxDimensionBuffer= 0;
        buffer= null;
        buffer = new byte[bufferDimension];
        fillBuffer();

    }

    public final int beReadInt() throws IOException {
        if (bufferPosition+4 > bufferDimension){
            super.seek( minBufferPosition + bufferPosition );
            fillBuffer();
        }
        if( buffer.length!=0 && maxDimensionBuffer!=bufferDimension && bufferPosition == maxDimensionBuffer )
            throw new EOFException();
        // Throws at end of file when fewer than 4 bytes remain after the cursor, e.g. with limit
        // 1808 and cursor 1806.
        if( bufferPosition+4 > maxDimensionBuffer )
            throw new EOFException();
        if( (buffer[ bufferPosition ] & 0xFF | buffer[ bufferPosition+1 ] &0xFF | buffer[ bufferPosition+2 ] &0xFF |buffer[ bufferPosition+3 ] &0xFF) < 0 )
            throw new EOFException();
        // Big-endian: bytes 01 02 03 04 give 0x01020304.
        return ( (buffer[ ++bufferPosition-1 ] &0xFF)<<24) + ( (buffer[ ++bufferPosition-1 ] &0xFF)<<16) + ( (buffer[ ++bufferPosition-1 ] &0xFF)<<8) + ( (buffer[ ++bufferPosition-1 ] &0xFF) << 0);
    }

    public final double leReadDouble() throws IOException {
        return Double.longBitsToDouble(leReadLong());
    }

    public final int leReadInt() throws IOException {
        if (bufferPosition+4 > bufferDimension){
            super.seek( minBufferPosition + bufferPosition );
            fillBuffer();
        }
        if( bufferPosition+4 > maxDimensionBuffer )
            throw new EOFException();
        // Little-endian: bytes 01 02 03 04 give 0x04030201.
        return ( (buffer[ ++bufferPosition-1 ] &0xFF)<<0) + ( (buffer[ ++bufferPosition-1 ] &0xFF)<<8) +
               ( (buffer[ ++bufferPosition-1 ] &0xFF)<<16) + ( (buffer[ ++bufferPosition-1 ] &0xFF) << 24);
    }

    public final long leReadLong() throws IOException {
        return (  ((long)leReadInt()&0xFFFFFFFFl) + ((long)leReadInt()<<32) );
    }

    public final int leReadUnsignedShort() throws IOException {
        return -1;
    }

    //legge dalla posizione corrente finche' i contenuti non sono finiti e comunque al massimo bufferDimension
    private final void fillBuffer() throws IOException{
        // getFilePointer here is RandomAccessFile's, since this class does not override it.
        maxDimensionBuffer= (int)( length() - getFilePointer() );
        bufferPosition= 0;
        minBufferPosition = getFilePointer();
        // readFully fills exactly the requested count or throws EOFException.
        if( maxDimensionBuffer < bufferDimension )
             readFully( buffer, 0, maxDimensionBuffer );
        else readFully( buffer, 0, bufferDimension );
    }

    public final void seek(long pos) throws IOException {
        if (pos <= minBufferPosition
                || pos >= (minBufferPosition + bufferDimension)) {
          super.seek(pos);
          fillBuffer();
        }
        bufferPosition = (int) (pos - minBufferPosition);
    }


}
