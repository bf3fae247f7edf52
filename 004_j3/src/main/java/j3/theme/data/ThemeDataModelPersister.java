package j3.theme.data;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * This interface is made as a persister for a ThemeDataModel.
 * The classes that need to implement this persister will have to return
 * a valid ThemeDataModel by restoring an XML DOM element.
 */
public interface ThemeDataModelPersister extends Persister {

  /**
   * Tag name of the root element built by buildXmlElement.
   */
  String XMLID = "themedatamodel";
  
  ThemeDataModel restoreThemeDataModel(Element elem);
  
}
