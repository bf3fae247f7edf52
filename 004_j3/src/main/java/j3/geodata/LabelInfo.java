/*
 * Holds a layer's label settings (field name, color, font, auto-sizing, overlap and duplicate
 * flags) and the label strings and anchor coordinates built from them. Each setter marks the
 * object dirty when its value changes, and rebuild does work only when dirty. It reads the chosen
 * field's string column from every attribute set, then walks the geometry iterator to pair each
 * object with its text. Points anchor at their own position, and polygons and polylines at the
 * centre of their box. isActiveLabel tells whether a usable list exists.
 */
package j3.geodata;

import j3.geodata.data.GeoDataAttributes;
import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorGeoDataPoint;
import j3.geodata.iterators.IteratorGeoDataPolygon;
import j3.geodata.iterators.IteratorGeoDataPolyline;
import j3.util.DoubleVector;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Vector;

/** Insieme di caratteristiche relative alle etichette del layer */
class LabelInfo implements Cloneable {
    private boolean autoDimension;

    /**
     * Scale factor for auto-sized labels: 1 by default, or the font size divided by the constant
     * passed to setAutoDimension.
     */
    private double autoDimKonst;

    private boolean duplicated;

    private Color color = null;

    private String field = null;

    private Font font = null;

    /**
     * Filled by buildLabels: row 0 holds X and row 1 holds Y anchors, index-aligned with
     * listLabel; null until a rebuild succeeds.
     */
    private double[][] listCoord;

    private String[] listLabel;

    private boolean overlapping;

    /** Variabile che indica che si sono apportate delle modifiche alle labelInfo ma che non sono state rilette le tabelle dbf */
    private boolean dirty;

    LabelInfo() {
        this.field = "";
        this.color = Color.black;
        // Uses the first font family the local graphics environment lists, in plain style (0) at
        // size 10, so at least one family must be available.
        this.font = new Font(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()[0], 0, 10);
        this.autoDimension = false;
        this.autoDimKonst=1;
        this.overlapping = false;
        this.duplicated = true;
        this.listLabel=null;
        this.listCoord=null;
        // Starts clean, so rebuild returns false until a setter actually changes a value.
        this.dirty=false;
    }

    /** pulisce le strutture dati dell'elenco di etichette da stampare, pronte per essere rielaborate */
    void clean() {
        // Leaves dirty untouched, so the label turns inactive at once and a later rebuild runs
        // only if a setter changed something.
        this.listLabel = null;
        this.listCoord = null;
        this.field="";
    }
    
    /**
     * Costruisce una copia dell'oggetto.
     */
    public Object clone() {
        try {
            // Object.clone is shallow, so the copy shares the same listLabel, listCoord, color and
            // font references as the original.
            LabelInfo obj = (LabelInfo) super.clone();
            return obj;
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }

    private void buildLabels(IteratorDoubleGeoDataPolyline iterator, Vector[] labelBuff) {
        double[] coord = null;
        Vector llabel = new Vector();
        DoubleVector xcoord = new DoubleVector();
        DoubleVector ycoord = new DoubleVector();
        while (!iterator.isDone()) {
            coord = (double[]) iterator.currentBoxDouble();

            // The anchor is the midpoint between coord[0] and coord[2], and between coord[1] and
            // coord[3]. For coord {2, 4, 10, 8}, x = (10-2)/2+2 = 6 and y = (8-4)/2+4 = 6.
            xcoord.addElement(((coord[2] - coord[0]) / 2) + coord[0]);
            ycoord.addElement(((coord[3] - coord[1]) / 2) + coord[1]);
            // The text is taken from the buffer of the current data provider at the current
            // object's index, so each buffer must list values in the iterator's object order.
            llabel.addElement(labelBuff[iterator.currentDataProviderIndex()].elementAt(iterator.currentObjectIndex()));
            iterator.next();
        }
        // Disposed here once every object has been read.
        iterator.dispose();
        // Each element is cast to String when copied into the array, so the buffers may hold only
        // strings.
        Object[] olist = llabel.toArray();
        this.listLabel = new String[olist.length];
        for (int i = 0; i < olist.length; i++) {
            this.listLabel[i] = (String) olist[i];
        }
        this.listCoord = new double[2][];
        this.listCoord[0] = xcoord.toArray();
        this.listCoord[1] = ycoord.toArray();
    }

    private void buildLabels(IteratorDoubleGeoDataPolygon iterator, Vector[] labelBuff) {
        double[] coord = null;
        Vector llabel = new Vector();
        DoubleVector xcoord = new DoubleVector();
        DoubleVector ycoord = new DoubleVector();
        while (!iterator.isDone()) {
            coord = (double[]) iterator.currentBoxDouble();
            // Same box-centre anchor as the polyline case.
            xcoord.addElement(((coord[2] - coord[0]) / 2) + coord[0]);
            ycoord.addElement(((coord[3] - coord[1]) / 2) + coord[1]);
            llabel.addElement(labelBuff[iterator.currentDataProviderIndex()].elementAt(iterator.currentObjectIndex()));
            iterator.next();
        }
        iterator.dispose();
        Object[] olist = llabel.toArray();
        this.listLabel = new String[olist.length];
        for (int i = 0; i < olist.length; i++) {
            this.listLabel[i] = (String) olist[i];
        }
        this.listCoord = new double[2][];
        this.listCoord[0] = xcoord.toArray();
        this.listCoord[1] = ycoord.toArray();
    }

    private void buildLabels(IteratorDoubleGeoDataPoint iterator, Vector[] labelBuff) {
        double[] coord = null;
        Vector llabel = new Vector();
        DoubleVector xcoord = new DoubleVector();
        DoubleVector ycoord = new DoubleVector();
        while (!iterator.isDone()) {
            coord = (double[]) iterator.currentPointDouble();
            // Points need no centring: the point's own coordinates are the anchor.
            xcoord.addElement(coord[0]);
            ycoord.addElement(coord[1]);
            llabel.addElement(labelBuff[iterator.currentDataProviderIndex()].elementAt(iterator.currentObjectIndex()));
            iterator.next();
        }
        iterator.dispose();
        Object[] olist = llabel.toArray();
        this.listLabel = new String[olist.length];
        for (int i = 0; i < olist.length; i++) {
            this.listLabel[i] = (String) olist[i];
        }
        this.listCoord = new double[2][];
        this.listCoord[0] = xcoord.toArray();
        this.listCoord[1] = ycoord.toArray();
    }

    double getAutoDimKonst() {
        return this.autoDimKonst;
    }

    Color getColor() {
        return this.color;
    }

    /**
     * Ritorna il campo relativo alla stampa delle etichette.
     * 
     * @return Il nome del campo relativo alla stampa delle etichette.
     */
    String getField() {
        return this.field;
    }

    Font getFont() {
        return this.font;
    }

    double[][] getListCoord() {
        return this.listCoord;
    }

    String[] getListLabel() {
        return this.listLabel;
    }

    /**
     * Ritorna true se l'etichetta e' disponibile.
     * 
     * @return Vero se l'etichetta e' disponibile.
     */
    boolean isActiveLabel() {
    	// An empty field means labels are off, whatever lists remain.
    	if(this.field.equals("")){
    		return false;
    	}
        if (this.listLabel == null || this.listCoord == null) {
            return false;
        }
        return true;
    }

    boolean isAutoDimension() {
        return this.autoDimension;
    }

    boolean isDuplicated() {
        return this.duplicated;
    }

    boolean isOverlapping() {
        return this.overlapping;
    }

    /**
     * ricostruisce l'elenco degli oggetti relativi alle etichette, e le rispettive coordinate
     * 
     * @param attributes
     *            attributi del layer
     * @param iterator
     *            l'iteratore dei dati
     * @param type
     *            Il tipo dei dati del layer.
     * @return true se la ricostruzione e' stata fatta, false se era gia' costruito.
     */
    boolean rebuild(GeoDataAttributes[] attributes, GeoDataIterator iterator, int type) {
        // Nothing changed since the last build: the current lists are kept and the attributes are
        // not disposed.
        if (this.dirty == false) {
            return false;
        }
        this.dirty = false;
        // Cleared before any later exit, so every early return below leaves the label inactive.
        this.listLabel=null;
        this.listCoord=null;
        if(this.field.equals("")){
        	return true;
        }
        // buildLabels indexes these buffers by the iterator's data provider index, so the
        // attributes array must follow that order.
        Vector[] valBuff = new Vector[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            valBuff[i] = new Vector();

            String[] fieldName = attributes[i].getFieldsName();
            int columnPosition = -1;
            // Finds the first column whose name equals the field exactly, case-sensitively.
            for (int r = 0; r < fieldName.length; r++) {
                if (fieldName[r].equals(this.field)) {
                    columnPosition = r;
                    break;
                }
            }
            // A missing column, or a column of data type 0, leaves this buffer empty.
            if (columnPosition != -1 && attributes[i].getDataType(columnPosition) != 0) {
                String[] valueColumn = attributes[i].getStringColumn(columnPosition);
                for (int s = 0; s < valueColumn.length; s++) {
                    valBuff[i].addElement(valueColumn[s]);
                }

            }

        }
        // Every attribute set is disposed here, whether or not its column was found.
        for (int i = 0; i < attributes.length; i++) {
            attributes[i].dispose();
        }
        for (int i = 0; i < valBuff.length; i++) {
            // If any provider gave no values, no labels are built at all; the method still returns
            // true with both lists null.
            if (valBuff[i].isEmpty()) { return true; }
        }
        // Only type 0 builds labels. Any other type, or an iterator of none of the three kinds,
        // leaves both lists null.
        if (iterator instanceof IteratorGeoDataPoint && type == 0) {
            buildLabels((IteratorDoubleGeoDataPoint) iterator, valBuff);
        }
        if (iterator instanceof IteratorGeoDataPolygon && type == 0) {
            buildLabels((IteratorDoubleGeoDataPolygon) iterator, valBuff);
        }
        if (iterator instanceof IteratorGeoDataPolyline && type == 0) {
            buildLabels((IteratorDoubleGeoDataPolyline) iterator, valBuff);
        }
        if (listCoord == null || listLabel==null) {
        	this.listCoord=null;
        	this.listLabel=null;
        }
        return true;
    }

    void setAutoDimension(boolean autdm, double kdim) {
        if (this.autoDimension != autdm) {
            this.dirty = true;
        }
        this.autoDimension = autdm;
        // For example, font size 10 and kdim 4 give 2.5, and kdim 0 falls back to 1 instead of
        // dividing by zero. The factor uses the font held now, and only a change of the flag marks
        // the object dirty.
        this.autoDimKonst = (kdim == 0) ? 1 : ((double) this.font.getSize() / kdim);
    }

    void setAutoDimension(boolean autdm) {
        if (this.autoDimension != autdm) {
            this.dirty = true;
        }
        this.autoDimension = autdm;
        this.autoDimKonst = 1;
    }

    void setColor(Color c) {
        // A null current value, or any different value (a null argument included), marks the
        // object dirty.
        if (this.color == null || this.color.equals(c) == false) {
            this.dirty = true;
        }
        this.color = c;
    }

    void setDuplicated(boolean dupli) {
        if (this.duplicated != dupli) {
            this.dirty = true;
        }
        this.duplicated = dupli;
    }

    void setField(String f) { 
        // Changing the field marks the object dirty, so the next rebuild rereads the attribute
        // columns.
        if (this.field == null || this.field.equals(f) == false) {
            this.dirty = true;
        }
        this.field = f;
    }

    void setFont(Font f) {
        if (this.font == null || this.font.equals(f) == false) {
            this.dirty = true;
        }
        this.font = f;
    }

    void setOverlapping(boolean over) {
        if (this.overlapping != over) {
            this.dirty = true;
        }
        this.overlapping = over;
    }
}
