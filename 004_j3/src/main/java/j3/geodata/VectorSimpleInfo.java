/*
 * Holds an info text and a label, both starting empty, plus two optional arrays of extra info and
 * extra labels that start null; haveExtraInfo reports whether both arrays have been set.
 */
package j3.geodata;

public class VectorSimpleInfo implements SimpleGeoInfo{

  private String info;
  private String label=null;
  private String[] extraInfo=null;
  private String[] extraLabel=null;


  /**
   * Info and label start as empty strings, so their getters return non-null values until a setter
   * passes null.
   */
  public VectorSimpleInfo(){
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

  public void setInfo(String inf){
    info=inf;
  }
  public void setLabel(String lbl){
    label=lbl;
  }

  /**
   * Extra info only once both extra arrays are set; until then both extra getters return null.
   */
  public boolean haveExtraInfo() {
    return (extraLabel != null) && (extraInfo != null);
  }

  public String[] getExtraInfo() {
    return extraInfo;
  }

  public String[] getExtraLabel() {
    return extraLabel;
  }

  public void setExtraInfo(String[] exi){
    // The array is stored as given, so later changes the caller makes to it show through
    // getExtraInfo.
    extraInfo=exi;
  }

  public void setExtraLabel(String[] exl){
    extraLabel=exl;
  }

}
