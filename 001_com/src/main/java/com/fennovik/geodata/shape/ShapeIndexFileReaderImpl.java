package com.fennovik.geodata.shape;

import com.fennovik.io.BELERandomAccessFile;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * File .shx ovvero l' indice associato al file .shp.
 */
class ShapeIndexFileReaderImpl extends ShapeFile
implements ShapeIndexFileReader {
    
    protected File appFile = null;
    protected BELERandomAccessFile inFile = null;
    protected ShapeFileHeader header = null;
    protected Rectangle2D bounds2D = null;
    /**
     * next() returns this same object each time and refills it, so callers must copy its values
     * before calling next() again.
     */
    protected AbstractShapeRecordHeader recordHeader = null;
    /**
     * Scratch header for hasNext(), so that peeking does not disturb the object returned by
     * next().
     */
    protected AbstractShapeRecordHeader appRecordHeader = null;
    
    /**Costruisce il reader che leggera' il file
     * <code>file</code>.*/
    protected ShapeIndexFileReaderImpl(File file)
    throws IOException {
        this(file.getAbsolutePath());
    }
    
    /**Costruisce il reader che leggera' il file
     * <code>file</code>.*/
    protected ShapeIndexFileReaderImpl(String file)
    throws IOException {
        super();
        // Bounds stay NaN until open() reads the header.
        bounds2D = new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN,Double.NaN);
        try {
            // new File(null) throws NullPointerException. A null path becomes a null appFile, and
            // open() then reports it as an IOException.
            this.appFile = new File(file);
        } catch (NullPointerException e) {
            this.appFile = null;
        }
        open();
    }
    
    /**
     * Costruisce il reader senza aprire alcun file.
     */
    protected ShapeIndexFileReaderImpl() {
        super();
        
        bounds2D = new Rectangle2D.Double(Double.NaN,Double.NaN,Double.NaN,Double.NaN);
    }
    
    /**
     * Chiude il file.
     * Implementa il metodo <code>close()</code>
     * dell' interfaccia <code>ShapeIndexFileReader</code>.
     */
    public void close() throws java.io.IOException {
        // Cleared even when no file is open, so getBounds2D() returns null after close.
        this.bounds2D = null;
        // A second close returns here without touching the stream.
        if (this.inFile == null) {
            return;
        }
        this.inFile.close();
        this.inFile = null;
        this.header = null;
        this.recordHeader = null;
        this.appRecordHeader = null;
    }
    
    /**
     * Metodo del tutto simile a <code>close()</code>.
     */
    public final void finalize() {
        try { this.close(); } catch (IOException ex) {}
    }
    
    /**
     * Restituisce i limiti del file, sotto forma di
     * <code>Rectangle2D</code>.
     * Implementa il metodo <code>getBounds2D()</code>
     * dell' interfaccia <code>ShapeIndexFileReader</code>.
     */
    public final Rectangle2D getBounds2D() {
        return this.bounds2D;
    }
    
    /**
     * Restituisce il tipo di file letto dall' header.
     * Implementa il metodo <code>getType()</code>
     * dell' interfaccia <code>ShapeIndexFileReader</code>.
     */
    public final int getType() {
        // Valid only while the file is open, because close() drops the header.
        return this.header.type;
    }
    
    /**
     * Restituisce <code>true</code> se esiste
     * almeno ancora un record da leggere nel file.
     * Questo metodo implementa il metodo <code>hasNext()</code>
     * dell' interfaccia <code>ShapeIndexFileReader</code>.
     */
    public final synchronized boolean hasNext() {
        if (this.inFile == null) {
            return false;
        }
        try {
            // hasNext() only peeks: it reads the next record and seeks back, so next() reads the
            // same record again.
            long tmpLun = this.inFile.getFilePointer();
            if (!this.appRecordHeader.fill(this.inFile)) {
                // Restores the position even when the read fails, since a partial read may have
                // moved it.
                this.inFile.seek(tmpLun);
                return false;
            }
            this.inFile.seek(tmpLun);
            return true;
        } catch (IOException e) {
            // Read errors are reported as the end of the records.
            return false;
        }
    }
    
    protected void initHeaders() {
        this.header = new ShapeFileHeader();
        this.recordHeader = new ShapeIndexRecordHeader();
        this.appRecordHeader = new ShapeIndexRecordHeader();
    }
    
    /**
     * Ritorna il prossimo record indice.
     */
    public synchronized Object next() throws NoSuchElementException {
        if (this.inFile == null) {
            throw new NoSuchElementException();
        }
        // At the end of the data this throws NoSuchElementException, as Iterator requires.
        if (!this.recordHeader.fill(this.inFile)) {
            throw new NoSuchElementException();
        }
        else {
            return this.recordHeader;
        }
    }
    
    /**
     * Apre il file specificato (previamente passato al costruttore)
     * e inizializza le consuete <code>RecordHeader</code>,
     * dopo aver effettuato un <i>riempimento</i> dell' header del file.
     */
    protected void open() throws IOException {
        if (this.appFile == null) {
            throw new IOException("Specified file is NULL.");
        }
        this.inFile = new BELERandomAccessFile(this.appFile, "r");
        this.initHeaders();
        if (!header.fill(this.inFile)) {
            // Closes the stream before throwing so the handle does not stay open. This also sets
            // bounds2D to null.
            this.close();
            throw new IOException("Exception in headers inizialization.");
        }
        // Width and height are the header maximum minus the minimum.
        bounds2D = new Rectangle2D.Double(header.xmin, header.ymin,
        header.xmax - header.xmin,
        header.ymax - header.ymin);
    }
    
    /**
     * Impossibile rimuovere un qualsiasi object dal file indice.
     * @throws UnsupportedOperationException sempre
     * Implementa il metodo <code>remove()</code>
     * dell' interfaccia <code>ShapeIndexFileReader</code>.
     */
    public final void remove() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
    
}
