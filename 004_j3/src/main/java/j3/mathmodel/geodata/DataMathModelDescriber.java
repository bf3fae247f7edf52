package j3.mathmodel.geodata;

import j3.mathmodel.SimpleXYZComponentStatus;
import j3.mathmodel.data.XYZComponentStatus;

/** This class describe the data relative to the layer of a MathModelView. */

public class DataMathModelDescriber implements Cloneable {
    /**Describe a Z-Layer data type.*/
    public static final int Z_LAYER = 0;    
    /**Describe a X-Layer data type.*/
    public static final int X_LAYER = 1;
    /**Describe a Y-Layer data type.*/
    public static final int Y_LAYER = 2;
    
    private String[] xLayerList = null;        /**X layer label list*/
    private int xLayerListSelected;            /**X layer label selected index*/
    private String[] yLayerList = null;        /**Y layers label list*/
    private int yLayerListSelected;            /**Y layer label selected index*/
    private String[] scalarList = null;        /**Z scalar variable label list*/
    private int scalarListSelected;            /**Z scalar variable label selected index*/
    private String[] vectorialList = null;     /**Z vectorial variable label list*/
    private int vectorialListSelected;         /**Z vectorial variable label selected index*/
    /**
     * Meant to hold Z_LAYER, X_LAYER or Y_LAYER; setLayerType does not check the value.
     */
    private int layerType;//********************/**Layer type determines the selected layer type of the MathModelView*/
    private XYZComponentStatus xyzStatus = null;//**XYZ components status of a vectorial variable of MathModelView*/
    private String[] hourList = null;          /**Time series label list*/
    private int hourListSelected = -1;         /**Time series label index*/
    private String[] zLayerList = null;        /**Z-Layer label list*/
    private int zLayerListSelected = -1;       /**Z-Layer index of selection*/
    
    /**
     * Constructs a new DataMathModelDescriber describing the data pattern
     *  of the MathModelView.
     * */
    public DataMathModelDescriber() {
        // After this constructor runs, every list is an empty array rather than null and every
        // selected index is -1. All three vector components are enabled and the layer type is
        // Z_LAYER.
        xLayerList = null;
        xLayerListSelected = -1;
        yLayerList = null;
        yLayerListSelected = -1;
        scalarList = null;
        scalarListSelected = -1;
        vectorialList = null;
        vectorialListSelected = -1;
        xyzStatus = null;
        layerType = Z_LAYER;
        hourList = new String[] {};
        hourListSelected = -1;
        zLayerList = new String[] {};
        zLayerListSelected = -1;
    	xLayerList = new String[] {};
        xLayerListSelected  = -1;
    	yLayerList = new String[] {};
        yLayerListSelected  = -1;
        scalarList = new String[] {};
        scalarListSelected = -1;
        vectorialList = new String[] {};
        vectorialListSelected = -1;
        xyzStatus = new SimpleXYZComponentStatus(true, true, true);
        layerType = Z_LAYER;
    }
    
    /**
     * Return a clone of the actual DataMathModelDeacriber.
     * @return a clone of the actual DataMathModelDeacriber.
     * */
    public Object clone() {
    	try {
    		// The copy shares the label arrays with this describer; only xyzStatus is cloned
    		// separately. A null xyzStatus, possible only through setXYZStatus(null), throws
    		// NullPointerException here.
    		DataMathModelDescriber obj = (DataMathModelDescriber)super.clone();
    		obj.xyzStatus = (XYZComponentStatus)xyzStatus.clone();
    		return obj;
    	} catch(CloneNotSupportedException e) {
    		// super.clone cannot throw this because the class implements Cloneable.
    		throw new InternalError();
    	}
    }
    
    /**
     * Array with all the hour labels of the data pattern.
     * @return The time series labels.
     * */
    public String[] getHourList() {return hourList;}
    
    /**
     * Return the level of the selected time.
     * @return The level of the selected time.
     * */
    public int getHourListSelected() {return hourListSelected;}
    
    /**
     * Return the selected layer type.
     * @return The selected layer type.
     * */
    public int getLayerType() {return layerType;}

    /**
     * The DataMathModelDescriberPersister for the actual DataMathModelDescriber
     *  instance.
     * @return The DataMathModelDescriberPersister for the actual DataMathModelDescriber
     *  instance
     * */
    public DataMathModelDescriberPersister getPersister() {
    	// Always writes the v10 layout, so restore must go through a persister that reads that
    	// layout.
    	return new DataMathModelDescriberPersister_v10(this);
    }
    
    /**
     * List labels of the scalar of the data pattern.
     * @return The scalar labels.
     * */
    public String[] getScalarList() {return scalarList;}
    
    /**
     * The list getters return the stored arrays themselves, so writing into one changes this
     * describer.
     */
    public int getScalarListSelected() {return scalarListSelected;}
    
    public String[] getVectorialList() {return vectorialList;}
    
    public int getVectorialListSelected() {return vectorialListSelected;}
    
    public String[] getXLayerList() {return xLayerList;}
    public int getXLayerListSelected() {return xLayerListSelected;}
    public XYZComponentStatus getXYZStatus() {return xyzStatus;}
    
    public String[] getYLayerList() {return yLayerList;}
    public int getYLayerListSelected() {return yLayerListSelected;}
    
    public String[] getZLayerList() {return zLayerList;}
    public int getZLayerListSelected() {return zLayerListSelected;}

    /**
     * List setters are package-private, while selection setters are public. None of them copy the
     * array or check that a selected index fits its list.
     */
    void setHourList(final String[] list) {hourList = list;}
    public void setHourListSelected(final int sel) {hourListSelected = sel;}
    public void setLayerType(final int type) {layerType = type;}
    void setScalarList(final String[] list) {scalarList = list;}
    public void setScalarListSelected(final int sel) {scalarListSelected = sel;}
    void setVectorialList(final String[] list) {vectorialList = list;}
    public void setVectorialListSelected(final int sel) {vectorialListSelected = sel;}
    void setXLayerList(final String[] list) {xLayerList = list;}
    public void setXLayerListSelected(final int sel) {xLayerListSelected = sel;}
    public void setXYZStatus(final XYZComponentStatus status) {xyzStatus = status;}
    void setYLayerList(final String[] list) {yLayerList = list;}
    public void setYLayerListSelected(final int sel) {yLayerListSelected = sel;}
    void setZLayerList(final String[] list) {zLayerList = list;}
    public void setZLayerListSelected(final int sel) {zLayerListSelected = sel;}
}
