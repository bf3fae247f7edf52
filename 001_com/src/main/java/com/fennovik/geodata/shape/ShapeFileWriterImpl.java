package com.fennovik.geodata.shape;

import com.fennovik.io.BELERandomAccessFile;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Questa classe implementa <code>ShapeFileWriter</code>.
 *
 */
final class ShapeFileWriterImpl extends ShapeFile implements ShapeFileMultiPointsWriter,
ShapeFilePointWriter, ShapeFilePolyLineWriter, ShapeFilePolygonWriter{
    
    /**
     * Four little-endian doubles (xmin, ymin, xmax, ymax) of 8 bytes each. Each record reserves
     * this gap and fills it in once its points are known.
     */
    public static final int RECORD_BOUNDS_LEN = 32;
    
    private BELERandomAccessFile shpFile;
    private BELERandomAccessFile shxFile;
    /*XMIN - minimum x extent*/
    private double minX =Double.MAX_VALUE;
    /*XMAX - maximum x extent*/
    private double maxX =-Double.MAX_VALUE;
    /*YMIN - minimum y extent*/
    private double minY =Double.MAX_VALUE;
    /*YMAX - maximum y extent*/
    private double maxY =-Double.MAX_VALUE;
    
    /**
     * Stays 0 with the no-argument constructor, and no add method accepts 0.
     */
    private int shapeType = 0;
    
    /**
     * Must still be 1 when the first index record is written, so every add method calls
     * writeIndexRecord before the increment.
     */
    private int recordNumber = 1;
    
    
    /**Costruisce un <code>ShapeFileWriterImpl</code> che scrivera' il file
     * <code>file</code>.*/
    ShapeFileWriterImpl(File file, int shapeType) throws IOException{
        // The path is a base name: ".shp" and ".shx" are appended to it.
        this(file.getAbsolutePath(), shapeType);
    }
    
    /**Costruisce l' oggetto che permette di scrivere
     * il file specificato                  
     * @param file <code>String</code> che rappresenta il nome del file da scrivere
     * @param shapeType <code>int</code> che indica il tipo di file
     * @throws IOException se non riesce a scrivere il file. */
    ShapeFileWriterImpl(String file, int shapeType) throws IOException{
        this.shapeType = shapeType;
        // Any existing file is emptied first, so no bytes of an older file remain.
        new FileOutputStream(file+".shp").close();
        shpFile = new BELERandomAccessFile(file+".shp", "rw");
        try {
            new FileOutputStream(file+".shx").close();
            shxFile = new BELERandomAccessFile(file+".shx", "rw");
        } catch(IOException exc) {
            shpFile.close();
            throw exc;
        }
        // i record iniziano dopo l'header di 100 byte, scritto in close()
        shpFile.seek(100L);
        shxFile.seek(100L);
        
    }
    
    /**Costruisce un writer senza file associati.*/
    ShapeFileWriterImpl() {
    }
    
    /** Permette di scrivere un <code>MultiPoint</code>.
     */
    public void addMultiPoint(int numPoint, double[][] points)
    throws ShapeTypeNotValidException, IOException {
        // 8 is MultiPoint. The check comes before any write, so a rejected call leaves both files
        // unchanged.
        if(shapeType !=8) throw new ShapeTypeNotValidException();
        
        long positionBox=0;
        // Content length in 16-bit words. The 20 words are the 40-byte fixed part
        // (ShapeObjectMultiPointsHeader.LEN), and each point takes 8 (two doubles); with 3 points
        // this gives 20 + 3*8 = 44.
        int length = 20+points[0].length*2*4 ;
        
        // The offset is the current shp position in 16-bit words, so byte 100 gives 50.
        writeIndexRecord((int)(shpFile.getFilePointer()/2), length);
        
        shpFile.writeInt(recordNumber++);
        shpFile.writeInt(length); //lunghezza record
        shpFile.leWriteInt(shapeType); // ShapeType MultiPoint 8
        
        //Bounds Box del contenuto
        positionBox = shpFile.getFilePointer();
        // The box is known only after the loop, so its 32 bytes are skipped now and written
        // afterwards.
        shpFile.seek(positionBox + RECORD_BOUNDS_LEN);
        
        shpFile.leWriteInt(points[0].length);
        
        // Order is xmin, ymin, xmax, ymax, matching the writes below. With no points the sentinels
        // are written unchanged.
        double[] bounds = {Double.MAX_VALUE,Double.MAX_VALUE,
        -Double.MAX_VALUE,-Double.MAX_VALUE};
        // points[0] holds x and points[1] holds y. The loop runs over points[0].length, so
        // points[1] must be at least as long. Each point widens both the record box and the file
        // extents.
        for(int i=0; i<points[0].length; i++) {
            shpFile.leWriteDouble(points[0][i]);
            shpFile.leWriteDouble(points[1][i]);
            updateBounds(bounds, points[0][i],points[1][i]);
            updateBounds(points[0][i],points[1][i]);
        }
        
        // Saved so that the next record starts after the points, not after the box.
        long maxposition = shpFile.getFilePointer();
        shpFile.seek(positionBox);
        shpFile.leWriteDouble(bounds[0]);
        shpFile.leWriteDouble(bounds[1]); //xmin, ymin = boundingBox[0]
        shpFile.leWriteDouble(bounds[2]);
        shpFile.leWriteDouble(bounds[3]); //xmax, ymax = boundingBox[1]
        shpFile.seek(maxposition);
        
    }
    
    /**Permette di scrivere un nuovo punto.
     */
    public void addPoint(double x, double y) throws ShapeTypeNotValidException, IOException {
        if(shapeType != 1) throw new ShapeTypeNotValidException();
        
        // 10 words are 20 bytes, the same as ShapeObjectPointHeader.LEN.
        writeIndexRecord((int)(shpFile.getFilePointer()/2), 10);
        
        shpFile.writeInt(recordNumber++);
        shpFile.writeInt(10); //Content Length
        shpFile.leWriteInt(shapeType); // ShapeType Point 1
        shpFile.leWriteDouble(x); //X
        shpFile.leWriteDouble(y); //Y
        
        // A point record has no box of its own; only the file extents change.
        updateBounds(x,y);
        
    }
    
    /**Permette di scrivere un nuovo poligono.
     */
    public void addPolygon(int[] parts, double[][] points)
    throws ShapeTypeNotValidException, IOException {
        // 5 is Polygon.
        if(shapeType != 5) throw new ShapeTypeNotValidException();
        
        long positionBox=0;
        
        // In words, each part takes 2 (one int) and each point takes 8 (two doubles). The fixed
        // part is 22 words as for the polyline, so one part and 4 points give 22 + 2 + 32 = 56.
        int length = 22 + parts.length*2 + points[0].length*2*4;
        
        writeIndexRecord((int)(shpFile.getFilePointer()/2), length);
        
        shpFile.writeInt(recordNumber++);
        shpFile.writeInt(length); //lunghezza record x 2
        shpFile.leWriteInt(shapeType); // ShapeType Polygon - 5
        
        positionBox = shpFile.getFilePointer();
        shpFile.seek(positionBox + RECORD_BOUNDS_LEN);
        
        shpFile.leWriteInt(parts.length); //Numero parti
        shpFile.leWriteInt(points[0].length); //Numero punti
        
        // Part entries are written in the order given and are not checked against the number of
        // points.
        for(int i=0; i<parts.length; i++){
            shpFile.leWriteInt(parts[i]);
        }
        
        double[] bounds = {Double.MAX_VALUE,Double.MAX_VALUE,
        -Double.MAX_VALUE,-Double.MAX_VALUE};
        for(int i=0; i<points[0].length; i++) {
            shpFile.leWriteDouble(points[0][i]);
            shpFile.leWriteDouble(points[1][i]);
            updateBounds(bounds, points[0][i],points[1][i]);
            updateBounds(points[0][i],points[1][i]);
        }
        
        long maxposition = shpFile.getFilePointer();
        shpFile.seek(positionBox);
        shpFile.leWriteDouble(bounds[0]);
        shpFile.leWriteDouble(bounds[1]); //xmin, ymin = boundingBox[0]
        shpFile.leWriteDouble(bounds[2]);
        shpFile.leWriteDouble(bounds[3]); //xmax, ymax = boundingBox[1]
        shpFile.seek(maxposition);
        
    }
    /** Permette di scrivere una polilinea.
     * @param numParts numero delle parti
     * @param numPoints numero dei punti
     * @param parts array con indici delle parti
     * @param points punti
     * @throws ShapeTypeNotValidException se il file non e' di tipo polilinea
     * @throws IOException se la scrittura fallisce
     */
    public void addPolyline(int numParts, int numPoints, int[] parts, double[][] points)
    throws ShapeTypeNotValidException, IOException {
        if(shapeType != 3) throw new ShapeTypeNotValidException();
        
        long positionBox=0;
        
        // 22 words are 44 bytes, the same as ShapeObjectPolyLineHeader.LEN. One part and 4 points
        // give 22 + 2 + 32 = 56.
        int length = 22 + parts.length*2 + points[0].length*2*4;
        
        writeIndexRecord((int)(shpFile.getFilePointer()/2), length);
        
        shpFile.writeInt(recordNumber++);
        shpFile.writeInt(length); //lunghezza record x 2
        shpFile.leWriteInt(shapeType); // ShapeType PolyLine 3
        
        positionBox = shpFile.getFilePointer();
        // This is the same deferred box as in addMultiPoint.
        shpFile.seek(positionBox + RECORD_BOUNDS_LEN );
        
        shpFile.leWriteInt(parts.length); //Numero parti
        shpFile.leWriteInt(points[0].length); //Numero punti
        
        for(int i=0; i<parts.length; i++){
            shpFile.leWriteInt(parts[i]);
        }
        
        double[] bounds = {Double.MAX_VALUE,Double.MAX_VALUE,
        -Double.MAX_VALUE,-Double.MAX_VALUE};
        for(int i=0; i<points[0].length; i++) {
            
            shpFile.leWriteDouble(points[0][i]);
            shpFile.leWriteDouble(points[1][i]);
            updateBounds(bounds, points[0][i],points[1][i]);
            updateBounds(points[0][i],points[1][i]);
        }
        
        long maxposition = shpFile.getFilePointer();
        shpFile.seek(positionBox);
        shpFile.leWriteDouble(bounds[0]);
        shpFile.leWriteDouble(bounds[1]); //xmin, ymin = boundingBox[0]
        shpFile.leWriteDouble(bounds[2]);
        shpFile.leWriteDouble(bounds[3]); //xmax, ymax = boundingBox[1]
        shpFile.seek(maxposition);
        
    }
    
    /**
     * Scrive l' header del file (mancante) e chiude gli streams.
     * Implementa il metodo <code>close</code> dell' interfaccia <code>ShapeFileWriter</code>.
     */
    public void close() throws IOException {
        // A writer built without files has nothing to finish.
        if(shpFile==null && shxFile==null) return;
        boolean except=false;
        try {
            // The header is written last because the file lengths and extents are known only after
            // every record. The constructor left bytes 0-99 free for it.
            shpFile.seek(0L);
            shxFile.seek(0L);
            // Lengths are in 16-bit words, header included. One point record gives shp 100 + 8 +
            // 20 = 128 bytes, so 64, and shx 100 + 8 = 108 bytes, so 54.
            int fileShpLength = (int)(shpFile.length()/2);
            int fileShxLength = (int)(shxFile.length()/2);
            // File code 9994 is big-endian, as the shapefile format fixes it. The version 1000
            // below is little-endian.
            shpFile.writeInt(9994);
            shxFile.writeInt(9994);
            // Bytes 4-20
            shpFile.writeInt(0);
            shpFile.writeInt(0);
            shpFile.writeInt(0);
            shpFile.writeInt(0);
            shpFile.writeInt(0);
            shxFile.writeInt(0);
            shxFile.writeInt(0);
            shxFile.writeInt(0);
            shxFile.writeInt(0);
            shxFile.writeInt(0);
            
            // Bytes 24-32
            shpFile.writeInt(fileShpLength);
            shpFile.leWriteInt(1000);
            shpFile.leWriteInt(shapeType);
            shxFile.writeInt(fileShxLength);
            shxFile.leWriteInt(1000);
            shxFile.leWriteInt(shapeType);
            
            // Bytes 36-68
            shpFile.leWriteDouble(minX);
            shpFile.leWriteDouble(minY);
            shpFile.leWriteDouble(maxX);
            shpFile.leWriteDouble(maxY);
            shxFile.leWriteDouble(minX);
            shxFile.leWriteDouble(minY);
            shxFile.leWriteDouble(maxX);
            shxFile.leWriteDouble(maxY);
            
            // Bytes 68-100
            shpFile.leWriteDouble(0.0); //zmin
            shpFile.leWriteDouble(0.0); //zmax
            shpFile.leWriteDouble(0.0); //mmin
            shpFile.leWriteDouble(0.0); //mmax
            shxFile.leWriteDouble(0.0); //zmin
            shxFile.leWriteDouble(0.0); //zmax
            shxFile.leWriteDouble(0.0); //mmin
            shxFile.leWriteDouble(0.0); //mmax
        } catch(IOException exc) {
            except=true;
        }
        
        shpFile.close();
        shxFile.close();
        if(except) throw new IOException("exception in tile writing");
    }
    
    /**
     * Metodo del tutto simile a <code>close()</code>.
     */
    public final void finalize() {
        // Runs at garbage collection. Errors are dropped because there is no caller to receive
        // them.
        try { close(); } catch(IOException ex) {}
    }
    
    /**
     * Restituisce i limiti del file, sotto forma di
     * <code>java.awt.geom.Rectangle2D</code>.
     */
    public final Rectangle2D getBounds2D() {
        // Before any point is added the extents are still the sentinels, so width and height come
        // out negative infinite.
        return new Rectangle2D.Double(minX,minY,maxX-minX,maxY-minY);
    }
    
    /**
     * Restituisce il tipo di Shape che il writer scrive.
     */
    public int getType() {
        return this.shapeType;
    }
    
    /** Aggiorna il bound box
     */
    private void updateBounds(double[] bounds, double x, double y) {
        // Index order is xmin, ymin, xmax, ymax.
        bounds[0] = Math.min(bounds[0],x);
        bounds[1] = Math.min(bounds[1],y);
        bounds[2] = Math.max(bounds[2],x);
        bounds[3] = Math.max(bounds[3],y);
    }
    /** Aggiorna x e y minimi e massimi del file.
     * @param x coordinata x
     * @param y coordinata y.
     */
    private void updateBounds(double x, double y) {
        minX = Math.min(minX,x);
        minY = Math.min(minY,y);
        maxX = Math.max(maxX,x);
        maxY = Math.max(maxY,y);
    }
    /** Permette di scrivere un record nella struttura ad indici (shx).
     * Il primo record ha sempre offset 50 (fine dell'header, in parole da 16 bit).
     * @param offset offset del record nel file shp, in parole da 16 bit
     * @param length lunghezza del record
     */
    private void writeIndexRecord(int offset, int length)  throws IOException {
        // The first record sits right after the 100-byte header, at word 50. The constructor's
        // seek makes the passed offset equal to this.
        if(recordNumber==1) shxFile.writeInt(50);
        else shxFile.writeInt(offset);
        // The length is written as given, in 16-bit words.
        shxFile.writeInt(length);
    }
}
