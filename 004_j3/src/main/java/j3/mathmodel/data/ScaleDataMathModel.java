package j3.mathmodel.data;

import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.InvalidDataIndexException;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;

import java.util.ResourceBundle;

/**
 * This is a ScaleDataProvider for old style math model (i.e. not mathematic parameters based).
 * It is based solely on the math model data bean: the data are the ones given
 * to the constructor or through setData.
 */
public class ScaleDataMathModel implements ScaleDataProvider {

  private float[] data = null;
  private GraphicDescriber graphicDescriber = null;
  private Scale currentScale = null;
  private int fractionDigits = 0;
  private boolean exponentialEnabled = false;
  /**
   * The constructor resets these fields, so every instance built through it has fractionDigits set
   * to 2, not 0.
   */
  private int scaleType = 3;
  
  /**
   * Construct a new dataprovider: the array is assigned directly in the constructor;
   * fraction digits are set to 2, exponential notation is disabled and the scale type is set to 3.
   * @param indata the float array representing (one) parameter data.
   * @param ingDesc the graphic describer associated to this data provider.
   */
  public ScaleDataMathModel(final float[] indata, final GraphicDescriber ingDesc) {
    
    // The array is kept by reference, so later changes by the caller show through getData.
    data = indata;
    graphicDescriber=ingDesc;
    fractionDigits = 2;
    exponentialEnabled = false;
    scaleType = 3; 

  }
  
  /**
   * Calls clone() and associates the given param GraphicDescriber to the cloned object
   * @param newgd the new graphic describer to associate
   * @return a clone of this objec with the graphic describer changed
   */
  public Object clone(GraphicDescriber newgd) {
    
    // Relies on clone() for the scale copy, then replaces only the describer.
    ScaleDataMathModel obj = (ScaleDataMathModel) clone();
    obj.graphicDescriber = newgd;
    return obj;
    
  }
  
  
  /**
   * @return a clone of this object.
   * @see java.lang.Object#clone()
   */
  public Object clone() {
    
    ScaleDataMathModel obj = null;
    
    try {
      // Shallow copy: data and graphicDescriber are shared with the clone, and only currentScale
      // is copied, when it is set.
      obj = (ScaleDataMathModel) super.clone();
      if( currentScale != null ) {
        obj.currentScale = (Scale)currentScale.clone();
      }
    }
    catch(CloneNotSupportedException e) {
      throw new InternalError();
    }

    return obj;

  }

  
  /**
   * @return the last defaults Scale used for this plot.
   * @see j3.util.ui.scale.ScaleDataProvider#getCurrentScale()
   */
  public Scale getCurrentScale() {
    
    return currentScale;
    
  }

  
  /**
   * @return the actual data
   * @see j3.util.ui.scale.ScaleDataProvider#getData(int)
   */
  public float[] getData(int index) throws InvalidDataIndexException {
    /*
     * only index 0 carries data; index 1 has none
     */
    if( index > 1 )
      throw new InvalidDataIndexException();
    // Negative indexes fall through and return the data array rather than throwing.
    if( index == 1 )
      return null;
    
    return data;
    
  }

  
  /**
   * @return the currently used number of fraction digit
   * @see j3.util.ui.scale.ScaleDataProvider#getFractionDigits()
   */
  public int getFractionDigits() {
    
    return fractionDigits;
    
  }

  
  /**
   * @return the graphic describer associated to this data provider
   * @see j3.util.ui.scale.ScaleDataProvider#getGraphicDescriberType()
   */
  public GraphicDescriber getGraphicDescriberType() {
    
    return graphicDescriber;
  
  } 
  

  /**
   * @return an array of string with the only valid element
   * @see j3.util.ui.scale.ScaleDataProvider#getListDataNames()
   */
  public String[] getListDataNames() {
    
    // The bundle is looked up on every call; a missing bundle or key throws
    // MissingResourceException.
    String[] dnames = {ResourceBundle.getBundle("j3.mathmodel.resources.mathmodel").getString("j3.mathmodel.data.modeldata")};
    return dnames;
  
  } 
  
  
  /**
   * @return the meaningful data index
   * @see j3.util.ui.scale.ScaleDataProvider#getListDataSelected()
   */
  public int getListDataSelected() {
    
    // Always 0, matching the single name in getListDataNames.
    return 0;
    
  }

  
  /**
   * @return always null
   * @see j3.util.ui.scale.ScaleDataProvider#getOriginalData()
   */
  public float[][] getOriginalData() {
    
    return null;
    
  }

  
  /**
   * @return the scale type
   * @see j3.util.ui.scale.ScaleDataProvider#getScaleType()
   */
  public int getScaleType() {

    return scaleType;
    
  }


  /**
   * @see j3.util.ui.scale.ScaleDataProvider#isExponentialEnabled()
   */
  public boolean isExponentialEnabled() {
    
    return exponentialEnabled;
    
  }

  
  /**
   * Sets the current scale.
   * @see j3.util.ui.scale.ScaleDataProvider#setCurrentScale(j3.util.ui.scale.Scale)
   */
  public void setCurrentScale(Scale scale) {
    
    // Kept by reference; only clone makes a copy.
    currentScale = scale;
    
  }


  /**
   * @see j3.util.ui.scale.ScaleDataProvider#setData(float[])
   */
  public void setData(float[] dt) {
    
    // A null array is accepted and is then returned by getData(0).
    data = dt;
    
  }


  /**
   * @see j3.util.ui.scale.ScaleDataProvider#setExponentialEnabled(boolean)
   */
  public void setExponentialEnabled(boolean exp) {
    
    exponentialEnabled=exp;
    
  }

  
  /**
   * @see j3.util.ui.scale.ScaleDataProvider#setFractionDigits(int)
   */
  public void setFractionDigits(int digits) {
    
    // No range check is made on the value.
    fractionDigits = digits;
    
  }
  
  
  /**
   * Set scale type.
   * @param type the new scale type.
   */
  public void setScaleType(int type) {
    
    scaleType = type;
    
  }


}
