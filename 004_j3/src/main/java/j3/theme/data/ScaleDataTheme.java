package j3.theme.data;

import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.InvalidDataIndexException;
import j3.util.ui.scale.Scale;
import j3.util.ui.scale.ScaleDataProvider;

import java.util.ResourceBundle;

/**
 * Provides a technical process between the theme data and a new 
 * scale to apply. This class implements an adaptation between
 * a scale, new scale values, and desc type (coloring).
 *
 */
public class ScaleDataTheme implements ScaleDataProvider {

  ////////////////////////////////////////////////////////////////////////////
  // ATTRIBUTES
  ////////////////////////////////////////////////////////////////////////////

  private Scale scale = null;
  /**
   * Stored as passed, not copied, so changes by the caller show through getData.
   */
  private float[] data = null;
  private boolean exponentialEnabled = false;
  private int fractionDigits = 0;
  private GraphicDescriber graphicDescriber = null;
  private float[][] originalData = null;
  /**
   * The constructor sets the same value again.
   */
  private int scaleType = 3;

  ////////////////////////////////////////////////////////////////////////////
  // CONSTRUCTORS
  ////////////////////////////////////////////////////////////////////////////

  public ScaleDataTheme(float[] indata, 
                        float[][] odata,
                        GraphicDescriber ingDesc) {
    data = indata;
    originalData = odata;
    graphicDescriber = ingDesc;
    // Overrides the field's initial 0, so new instances show one digit after the dot.
    fractionDigits = 1;
    exponentialEnabled = false;
    scaleType = 3;
  }

  ////////////////////////////////////////////////////////////////////////////
  // METHODS
  ////////////////////////////////////////////////////////////////////////////
    
  /**
   * Return a cloned object with the given graphic type.
   */ 
  public Object clone(GraphicDescriber newgd) {
    // The clone gets its own scale copy but shares data and originalData with this object.
    ScaleDataTheme obj = (ScaleDataTheme)clone();
    obj.graphicDescriber = newgd;
    return obj;
  }

  /**
  * Instanciates a new object corresponding to the current instance.
  *
  * @return        clone of the current object
  */ 
  public Object clone() {
      try {
         ScaleDataTheme obj = (ScaleDataTheme)super.clone();
         if( scale != null ) {
           obj.scale = (Scale)scale.clone();
         }
         return obj;
      } catch( CloneNotSupportedException e ) {
         // Turns the checked exception into an error, so clone() needs no throws clause.
         throw new InternalError();
      }
  }

  /**
  * Retrieves the current scale.
  *
  * @return        current scale
  */
  public Scale getCurrentScale() {
    return scale;
  }

  /**
   * Return data correspond to the theme / scale process. Index 0 gives
   * the data, index 1 gives null, a greater index is invalid.
   */
  public float[] getData(int index) throws InvalidDataIndexException {
    // Only indexes above 1 are rejected, so a negative index returns the data, the same as 0.
    if( index > 1 ) {
      throw new InvalidDataIndexException();
    }
    if( index == 1 ) {
      return null;
    }
    return data;
  }

  /**
   * Return the fractionDigits attribute.
   */ 
  public int getFractionDigits() {
    return fractionDigits;
  }

  /**
   * Graphic enhancement of data in the data repository. 
   */
  public GraphicDescriber getGraphicDescriberType() {
    return graphicDescriber;
  }

  /**
   * Returns the data names depending on the data family.
   */
  public String[] getListDataNames() {
    // A new array and a bundle lookup are made on every call. A missing bundle or key throws
    // MissingResourceException.
    String[] dnames = { 
      ResourceBundle.getBundle("j3.theme.resources.theme").getString("j3.theme.data.theme")
      };
    return dnames;
  }

  /**
   * Returns the type of data currently selected depending on the data family.
   */
  public int getListDataSelected() {
    // Always 0, the only entry of getListDataNames.
    return 0;
  }

  /**
  * Return the original data without any scale string process.
  */
  public float[][] getOriginalData() {
    return originalData;
  }

  /**
   * Returns the type of the scale.
   */
  public int getScaleType() {
    return scaleType;
  }

  /**
  * Identifies if the scale is supposed to be expressed with exponential.
  *
  * @return        <code>true</code> if the exponential writing is enabled
  */
  public boolean isExponentialEnabled() {
    return exponentialEnabled;
  }

  /**
   * Set the current scale object.
   */
  public void setCurrentScale(Scale scale) {
    this.scale = scale;
  }

  /**
   * Set the exponential scale string writing.
   */
  public void setExponentialEnabled(boolean exp) {
    exponentialEnabled = exp;
  }

  /**
   * Set the number of digits shown after the dot.
   */
  public void setFractionDigits(int digits) {
    fractionDigits = digits;
  }

  /**
   * Set the type of the scale used.
   */
  public void setScaleType(int type) {
    scaleType = type;
  }

}
