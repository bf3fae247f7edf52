package j3.theme.data;

/**
 * This class is used to represent information about a 
 * <code>ThemeDataModel</code> element (as label, codes, data ...).
 */
class SimpleThemeElementInfo implements ThemeElementInfo {

  ////////////////////////////////////////////////////////////////////////////
  // ATTRIBUTES
  ////////////////////////////////////////////////////////////////////////////
    
  /**
   * Contains an array of String that represents the info parameter.
   */
  private String[] info = null;

  /**
   * Contains the label for the info parameter.
   */
  private String[] label = null;
  
  ////////////////////////////////////////////////////////////////////////////
  // CONSTRUCTORS
  ////////////////////////////////////////////////////////////////////////////
  
  /**
   * Simple constructor.
   */  
  SimpleThemeElementInfo(String[] lbl, String[] inf) {
    // Labels come first in the arguments, and both arrays are kept as given, not copied.
    label = lbl;
    info = inf;
  }

  ////////////////////////////////////////////////////////////////////////////
  // METHODS
  ////////////////////////////////////////////////////////////////////////////
    
  public String[] getInfo() {
    // Returns the stored array itself, so changes by the caller show in later calls.
    return info;
  }

  public String[] getLabel() {
    return label;
  }

}
