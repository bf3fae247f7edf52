package j3.geodata;

class VectorSimpleInfo implements SimpleGeoInfo{

  private String info;
  private String label=null;


  /**
   * Both fields start empty, so the getters return "" until set.
   */
  VectorSimpleInfo(){
    info= null;
    label="";
    info="";

  }

  public String getInfo() {
    return info;
  }

  public String getLabel() {
    return label;
  }

  void setInfo(String inf){
    info=inf;
  }
  void setLabel(String lbl){
    label=lbl;
  }

  /**
   * No extra info, so both extra getters return null.
   */
  public boolean haveExtraInfo() {
    return false;
  }

  public String[] getExtraInfo() {
    return null;
  }

  public String[] getExtraLabel() {
    return null;
  }

}
