/*
 * Wraps RandomAccessFile with little-endian reads and writes of ints, longs, shorts and doubles.
 * If the mode has no 'w', reads come from an 8192-byte window. fillBuffer loads the block that
 * starts at the underlying file pointer, and bufferStartPosition records where that block begins.
 * bufferPosition is the cursor inside the block, so getFilePointer, seek and every read method
 * must keep these three fields consistent. If the mode has a 'w', every read goes straight to
 * RandomAccessFile, and the little-endian writes always go through RandomAccessFile.write,
 * bypassing the window.
 */
package com.fennovik.io;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A random access file le oriented is created based on RandomAccessFile with the addition of the following methods:
 * <ul>
 *      <li>le: Interprets the contents as organized in little endian format for:<br>
 *          <br>leReadDouble() reads a 64-bit value in Little Endian order;<br>
 *          <br>leReadInt() reads a 32-bit value in little endian order;<br>
 *          <br>leReadLong() reads a 64-bit value in Little Endian order;<br>
 *          <br>leWriteInt() writes a 32-bit value (int) in little endian order;
 *          <br>leWriteLong() writes a 64-bit value (long) in little endian order;
 *  </ul>
 *
 */

public final class BELERandomAccessFile extends RandomAccessFile implements BELEDataInput {

    /**
     * Size of the read window, and also the largest request that the buffered byte-array reads
     * will serve.
     */
    private static final int BUFFER_SIZE = 8192;

    private byte[] buffer = null;

    /**
     * Cursor inside buffer; the logical file position is bufferStartPosition + bufferPosition.
     */
    private int bufferPosition;
    private long actualPosition;
    /**
     * File offset where the loaded block begins. The underlying RandomAccessFile pointer sits
     * after the loaded bytes, not at the logical position.
     */
    private long bufferStartPosition;
    /**
     * Bytes from bufferStartPosition to end of file at load time, so it can exceed BUFFER_SIZE;
     * the block ends before the window does only when this value is smaller.
     */
    private int bufferLimit;
    private boolean unbuffered;


    public BELERandomAccessFile(File f, String rw) throws IOException {
        this(f.getAbsolutePath(), rw);
    }

    public BELERandomAccessFile(String f, String rw) throws IOException {
        super(f, rw);
        bufferPosition = 0;
        actualPosition = 0;
        bufferStartPosition = 0;
        bufferLimit = 0;
        unbuffered = false;

        // Any mode containing 'w', such as "rw", turns buffering off and leaves buffer null, so
        // the buffered branches below must not run in that case.
        if (rw.indexOf('w') != -1) {//writing operations requested -> don't use buffers
            unbuffered = true;
            return;
        }

        buffer = new byte[BUFFER_SIZE];

        // Loads the first block from offset 0 so that reads can start at once.
        fillBuffer();

    }


    public void close() throws IOException {
        super.close();
    }


    public final long getFilePointer() throws IOException {
        if (unbuffered) return super.getFilePointer();
        // Example: with the block loaded at 8192 and the cursor at 808 this gives 9000, while the
        // underlying pointer would already be at the end of the loaded block.
        return (bufferPosition + bufferStartPosition);
    }

    public final double leReadDouble() throws IOException {
        return Double.longBitsToDouble(leReadLong());
    }

    public final int leReadInt() throws IOException {
        if (unbuffered) {
            int ch1 = this.read();
            int ch2 = this.read();
            int ch3 = this.read();
            int ch4 = this.read();
            if ((ch1 | ch2 | ch3 | ch4) < 0)
                throw new EOFException();
            // The first byte read is the least significant: bytes 01 02 03 04 read in that order
            // give 0x04030201.
            return ((ch1 & 0xFF) << 0) + ((ch2 & 0xFF) << 8) + ((ch3 & 0xFF) << 16) + ((ch4 & 0xFF) << 24);
        }

        // If fewer than 4 bytes remain in the window, this moves the underlying file to the
        // logical position and reloads, so the int is read whole from the new block.
        if (bufferPosition + 4 > BUFFER_SIZE){
            super.seek(bufferStartPosition + bufferPosition);
            fillBuffer();
        }
        return ((buffer[++bufferPosition - 1] & 0xFF) << 0) + ((buffer[++bufferPosition - 1] & 0xFF) << 8) +
                ((buffer[++bufferPosition - 1] & 0xFF) << 16) + ((buffer[++bufferPosition - 1] & 0xFF) << 24);
    }

    public final long leReadLong() throws IOException {
        // Java evaluates operands left to right, so the first int is the low word. Masking it with
        // 0xFFFFFFFF stops its sign bit from spreading into the high word: a low word of -1 adds
        // 0xFFFFFFFF rather than -1.
        return (((long) leReadInt() & 0xFFFFFFFFl) + ((long) leReadInt() << 32));
    }

    public final int leReadUnsignedShort() throws IOException, EOFException {
        if (unbuffered) {
            int ch1 = this.read();
            int ch2 = this.read();
            if ((ch1 | ch2) < 0) throw new EOFException();
            return ((ch1 & 0xFF) << 0) + ((ch2 & 0xFF) << 8);
        }

        if (bufferPosition + 2 > BUFFER_SIZE) {
            super.seek(bufferStartPosition + bufferPosition);
            fillBuffer();
        }
        // End of file: the loaded block is shorter than the window and the cursor has reached its
        // end.
        if (buffer.length != 0 && bufferLimit != BUFFER_SIZE && bufferPosition == bufferLimit) throw new EOFException();
        if (((buffer[bufferPosition] & 0xFF) | (buffer[bufferPosition + 1] & 0xFF)) < 0) throw new EOFException();
        return ((buffer[++bufferPosition - 1] & 0xFF) << 0) + ((buffer[++bufferPosition - 1] & 0xFF) << 8);
    }


    public final void leWriteDouble(double leDouble) throws IOException {
        leWriteLong(Double.doubleToLongBits(leDouble));
    }

    public final void leWriteInt(int leInt) throws IOException {
        // write(int) keeps only the low 8 bits, and the least significant byte goes first, so
        // 0x04030201 is written as 01 02 03 04.
        write((byte) (leInt          & 0xFF));
        write((byte) ((leInt >>  8) & 0xFF));
        write((byte) ((leInt >> 16) & 0xFF));
        write((byte) ((leInt >> 24) & 0xFF));
    }

    public final void leWriteLong(long leLong) throws IOException {
        write((byte) ( leLong        &  0xFFl ));
        write((byte) ((leLong >>  8) &  0xFFl ));
        write((byte) ((leLong >> 16) &  0xFFl ));
        write((byte) ((leLong >> 24) &  0xFFl ));
        write((byte) ((leLong >> 32) &  0xFFl ));
        write((byte) ((leLong >> 40) &  0xFFl ));
        write((byte) ((leLong >> 48) &  0xFFl ));
        write((byte) ((leLong >> 56) &  0xFFl ));
    }

    public final void leWriteShort(short leShort) throws IOException, EOFException {
        write((byte) (leShort        & 0xFF));
        write((byte) ((leShort >> 8) & 0xFF));
    }

    public final int read(byte[] b, int off, int len) throws IOException {
        if (unbuffered) return super.read(b, off, len);

        // A request larger than the whole window cannot be served from it and returns -1 without
        // reading.
        if (len > BUFFER_SIZE) return -1;
        if (bufferPosition + len > BUFFER_SIZE) {
            super.seek(bufferStartPosition + bufferPosition);
            fillBuffer();
        }
        if (buffer.length != 0 && bufferLimit != BUFFER_SIZE && bufferPosition == bufferLimit) return -1;
        System.arraycopy(buffer, bufferPosition, b, off, len);
        bufferPosition += len;
        return len;
    }


    public final int read(byte[] bufferToRead) throws IOException, EOFException {
        if (unbuffered) return super.read(bufferToRead);

        if (bufferToRead.length > BUFFER_SIZE) return -1;
        if (bufferPosition + bufferToRead.length > BUFFER_SIZE) {
            super.seek(bufferStartPosition + bufferPosition);
            fillBuffer();
        }
        if (buffer.length != 0 && bufferLimit != BUFFER_SIZE && bufferPosition == bufferLimit) return -1;
        System.arraycopy(buffer, bufferPosition, bufferToRead, 0, bufferToRead.length);
        bufferPosition += bufferToRead.length;
        return bufferToRead.length;
    }

    public final int read() throws IOException {
        if (unbuffered) return super.read();

        // Once the cursor reaches the end of the window, this reloads from the logical position
        // bufferStartPosition + BUFFER_SIZE.
        if (bufferPosition >= BUFFER_SIZE){
            super.seek(bufferStartPosition + bufferPosition);
            fillBuffer();
        }
        // Returns -1 at end of file, using the same partial-block test as the other buffered
        // reads.
        if(buffer.length != 0 && bufferLimit != BUFFER_SIZE && bufferPosition == bufferLimit) return -1;
        int ch1 =  buffer[bufferPosition] & 0xFF;
        bufferPosition++;
        return  ch1;
    }

    //legge dalla posizione corrente finche' i contenuti non sono finiti e comunque al massimo BUFFER_SIZE
    private final void fillBuffer() throws IOException {
        // Remaining bytes from the current underlying pointer. For length 10000 at pointer 8192
        // this gives 1808, so only 1808 bytes are loaded; at pointer 0 it gives 10000 and a full
        // 8192-byte block is read.
        bufferLimit = (int) (length() - super.getFilePointer());
        bufferPosition = 0;
        // Captured before the read below moves the underlying pointer.
        bufferStartPosition = super.getFilePointer();
        if (bufferLimit < BUFFER_SIZE)
             super.read(buffer, 0, bufferLimit);
        else super.read(buffer, 0, BUFFER_SIZE);
    }

    public final void seek(long pos) throws IOException {
        if (unbuffered) {
            super.seek(pos);
            return;
        }
        // If pos lies inside the window, only the cursor moves; otherwise the file is repositioned
        // and reloaded so pos becomes offset 0 of a new block. With the block at 8192, seek(9000)
        // sets the cursor to 808, while seek(100) or seek(8192) reloads. The bounds use
        // BUFFER_SIZE, not bufferLimit.
        if (pos <= bufferStartPosition || pos >= (bufferStartPosition + BUFFER_SIZE)){
            super.seek(pos);
            fillBuffer();
        }
        bufferPosition = (int) (pos - bufferStartPosition);
    }



}
