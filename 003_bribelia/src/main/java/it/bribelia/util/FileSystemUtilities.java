package it.bribelia.util;

/**
 * util for manage filesystem
 * 
 */
public class FileSystemUtilities
{
  
  public static final String PROPERTY_FILE_SEPARATOR = "file.separator";
  
  /**
   * no instance permitted
   */
  private FileSystemUtilities()
  {
            
  }
  
  public static String concatFileName(String parent, String child)
  {
      // parent already ends with the separator: append child directly
      if (parent.endsWith(System.getProperty(PROPERTY_FILE_SEPARATOR)))
        return parent+child;
      else
        return parent+System.getProperty(PROPERTY_FILE_SEPARATOR)+child;
      
      
  }
  
}
