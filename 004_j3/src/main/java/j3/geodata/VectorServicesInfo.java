/*
 * Holds code, key, info and label strings; all start empty, and isValid accepts the object once
 * both code and key are non-empty.
 */
package j3.geodata;

class VectorServicesInfo implements ServicesGeoInfo{

  private String code;
  private String info;
  private String key;
  private String label=null;


  /**
   * info, code and key are first set to null and then to "", so the getters return empty strings
   * until a setter runs.
   */
  VectorServicesInfo(){
    info= null;
    code= null;
    key= null;
    label="";
    info="";
    code="";
    key="";

  }

  public String getCode() {
    return code;
  }

  public String getInfo() {
    return info;
  }

  public String getKey() {
    return key;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Info and label play no part in validity.
   */
  public boolean isValid() {
    return (!code.equals("") && !key.equals(""));
  }

  void setCode(String cod){
    code=cod;
  }
  void setInfo(String inf){
    info=inf;
  }
  void setKey(String k){
    key=k;
  }
  void setLabel(String lbl){
    label=lbl;
  }




}
