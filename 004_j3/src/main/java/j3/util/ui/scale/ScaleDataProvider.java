package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

/**
 * The ScaleDataProvider interface defines the informations provided by the the data model object
 * to configure the Scale object. e.g. the number of data that Scale must represent.
 *
 */

public interface ScaleDataProvider extends Cloneable {
  /**
   * Default value for the linear ranges scale type,
   */
  int LINEAR_RANGES = 0;
  /**
   * Default value for the logarithmic ranges scale type,
   */
  int LOGARITHMIC_RANGES = 1;
  /**
   * Default value for the exponential ranges scale type,
   */
  int EXPONENTIAL_RANGES = 2;
  /**
   * Default value for the equal distribute ranges scale type,
   */
  int EQUAL_DISTRIBUTE_RANGES = 3;
  /**
   * Default value for the linear values scale type,
   */
  int LINEAR_VALUES = 4;
  /**
   * Default value for the logarithmic values scale type,
   */
  int LOGARITHMIC_VALUES = 5;
  /**
   * Default value for the exponential values scale type,
   */
  int EXPONENTIAL_VALUES = 6;
  /**
   * Default value for the equal distribute values scale type,
   */
  int EQUAL_DISTRIBUTE_VALUES = 7;

  /**
   * Clone this ScaleDataProvider object
   * @param newDataType the new GraphicDescriber associated to the cloned ScaleDataProvider
   * @return the clone object of this ScaleDataProvider object
   */
  public Object clone(GraphicDescriber newDataType);

  /**
   * Clone this ScaleDataProvider object
   * @return the clone object of this ScaleDataProvider object
   */
  public Object clone();

  /**
   * Fetches the current Scale object used to represent the data
   * @return the current Scale object
   */
  public Scale getCurrentScale();

  /**
   * Fetches one of data object identified by index
   * @param index the index to identify the array data to ask for
   * @return the array data associated to the index specified
   * @throws InvalidDataIndexException
   */
  public float[] getData(int index) throws InvalidDataIndexException;

  /**
   * Fetches the number of fraction digits to use to represent the data values
   * @return the number of fraction digits
   */
  public int getFractionDigits();

  /**
   * Fetches the default representation GraphicDescriber use by Scale
   * @return the default representation GraphicDescriber
   */
  public GraphicDescriber getGraphicDescriberType();

  /**
   * Fetches the array of string identified the names of data array
   * @return the array of string with the names of data array
   */
  public String[] getListDataNames();

  /**
   * Fetches the id of the data array selected
   * @return the id of the data array selected
   */
  public int getListDataSelected();

  /**
   * Fetches the matrix of original data
   * @return the matrix of original data
   */
  public float[][] getOriginalData();

  /**
   * Fetches the type of Scale to use to represent the data
   * @return the type of scale to use to represent the data
   */
  public int getScaleType();

  /**
   * Test if the exponential representation is enabled
   * @return true if the exponential representation is enabled
   */
  public boolean isExponentialEnabled();

  /**
   * Sets the current Scale object used to represent the data
   * @param scale the current Scale object
   */
  public void setCurrentScale(Scale scale);

  /**
   * Enable the exponential representation
   * @param enabled true to enable the exponential representation
   */
  public void setExponentialEnabled(boolean enabled);

  /**
   * Sets the number of fraction digits to use to represent the data values
   * @param digits the number of fraction digits
   */
  public void setFractionDigits(int digits);

  /**
   * Sets the type of Scale to use to represent the data
   * @param type the type of scale to use to represent the data
   */
  public void setScaleType(int type);
}
