package j3.theme.data;

/**
 * This interface is used to represent information about a 
 * <code>ThemeDataModel</code> element (as label, codes, data ...).
 *
 * It is simply a wrapper to access information requested
 * via the Theme Data Model.
 */
public interface ThemeElementInfo {

  /**
   * SimpleThemeElementInfo returns the array it was built with.
   */
  String[] getInfo();

  String[] getLabel();
  
}
