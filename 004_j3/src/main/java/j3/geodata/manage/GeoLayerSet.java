/*
 * Contract for a layer set with an editable id, label and remark, a maximum bounding rectangle,
 * and cloning.
 */
package j3.geodata.manage;

import java.awt.geom.Rectangle2D;

public interface GeoLayerSet extends Cloneable {
  public String getId();
  public void setId(String id);
  public String getLabel();
  public void setLabel(String label);
  public String getRemark();
  public void setRemark(String remark);
  public Rectangle2D getMaxBounds();
  /**
   * Redeclared public because Object.clone is protected.
   */
  public Object clone();
}
