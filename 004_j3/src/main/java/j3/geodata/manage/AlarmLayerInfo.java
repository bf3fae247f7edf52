/*
 * Holds one alarm layer's id, fill flag, label and label size; the constructor is the only place
 * that sets them, and the getters only read them.
 */
package j3.geodata.manage;

public class AlarmLayerInfo implements Cloneable {
  private String  id         = null;
  private boolean fill       = false;
  private String  label      = null;
  private int     labelDim   = 0;

  /**
   * Package-private, so only classes in this package can build instances.
   */
  AlarmLayerInfo(String id,boolean fill,String label,int labelDim) {
    this.id       = id;
    this.fill     = fill;
    this.label    = label;
    this.labelDim = labelDim;
  }

  public boolean getFill() {
    return fill;
  }

  public String getId() {
    return id;
  }

  public String getLabel() {
    return label;
  }

  public int getLabelDim() {
    return labelDim;
  }

}
