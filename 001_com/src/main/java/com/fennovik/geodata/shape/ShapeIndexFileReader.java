package com.fennovik.geodata.shape;

import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Iterator;

/**
 * Interfaccia per il file <code>.shx</code>.
 * Un file <code>.shx</code> indice ha un' intestazione,
 * dopodiche' seguono una serie di record, ognuno con
 * l' offset (inizio record) e la lunghezza del record
 * del file shapefile a cui si riferisce.
 */
public interface ShapeIndexFileReader extends Iterator {
    
    /**
     * Invia un opportuna IOException se non riesce a chiudere il file.
     * Corrisponde a <code>close()</code> per la classe
     * <code>ShapeFileReader</code>.
     */
    public void close() throws IOException;
    
    /**
     * Extents covered by the file.
     */
    public Rectangle2D getBounds2D();
    
    /**
     * Shape type code shared by every record, as the writer uses it: 1 point, 3 polyline, 5
     * polygon, 8 multipoint.
     */
    public int getType();
    
}
