package j3.theme.data;

import j3.util.data.ExportTextElement;

import java.util.Enumeration;

/**
 * This interface is commonly used to handle data and implements a 
 * ColumnTheme object.
 */
public interface ThemeDataModel  {

  ////////////////////////////////////////////////////////////////////////////
  // ATTRIBUTES
  ////////////////////////////////////////////////////////////////////////////
    
  /**
   * Specifies the string representation of "Information not available"
   * String.
   */
  String SYM_NOT_AVAILABLE = "--";

  ////////////////////////////////////////////////////////////////////////////  
  // ACCESSORS
  ////////////////////////////////////////////////////////////////////////////
  
  /**
  * Retrieves the available data names.
  * 
  * @return       the data names
  */
  String[] getAvailableNameData();

  /**
   * Retrieves the valid codes array according to the key.
   * 
   * @return       the codes 
   */  
  String[] getCodes(String key);

  /**
   * Retrieves the container code used in order to index the 
   * data Model Object in a Tree.
   * @return       a <code>String</code> value for the container code.
   */ 
  String getContainerCode();

  /**
   * Retrieves the container key used in order to index the 
   * data Model Object in a Tree. 
   * @return       a <code>String</code> value for the container key.
   */ 
  String getContainerKey();

  /**
   * Returns an Enumeration over the keys of the data supported
   * by this model.
   * @return     an enumeration of keys (<code>String</code>).
   */
  Enumeration getContentKeys();
  
  /**
   * Retrieves current data.
   * 
   * @return      the data correspond to the current name selection
   */  
  float[] getCurrentData(String key);

  /**
   * Retrieve the current name data.
   * 
   * @return      a <code>String</code> value for the selected column 
   * header name.
   */  
  String getCurrentNameData();

  /**
   * Returns the information of the given key that corresponds to a data access. 
   *
   * @param  key  identifier of data family
   * @param  name identifier of the data
   * @return      information
   */  
  ThemeElementInfo getElementInfo(String key, String name);

  /**
   * Builds the set of <code>ExportTextElement</code> based on the 
   * current data, used as a set of information to export from the model.
   * 
   * @return    information that could be used to exported data.
   */
  ExportTextElement[] getExportTextElements();

  /**
   * Retrieve the parameter associated with the model.
   * @return    a <code>String</code> value for the parameter used.
   */ 
  String getParameter();

  /**
  * Gets the 'Persister' object needed to store and load the model.  
  *
  * @return    a <code>ThemeDataModelPersister</code> value for the 
  *      correspond persister.
  */
  ThemeDataModelPersister getPersister();

  /**
  * Define the current data.
  * 
  * @param name  name of the data to set as current.
  */  
  void setCurrentNameData(String name);

}
