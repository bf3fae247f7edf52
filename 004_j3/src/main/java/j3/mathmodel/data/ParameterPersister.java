package j3.mathmodel.data;

import j3.util.data.Persister;

import org.w3c.dom.Element;

public interface ParameterPersister extends Persister {

  /**
   * Interface fields are implicitly public static final, so this value is a shared constant.
   */
  String XMLID = "parameter";
  
  /** 
   * @return Parameter a parameter bean regenerated from XML content stored in the given root DOM element
   * */
  public Parameter restoreParameter(Element itsData);

}
