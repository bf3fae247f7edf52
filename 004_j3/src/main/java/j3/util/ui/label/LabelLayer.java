/*
 * Declares what a labelable layer exposes to the label tools: overlap and duplicate flags, the
 * label and tip field names, the label font and color, calls to clean or rebuild labels, and an
 * auto-dimension setting.
 */
package j3.util.ui.label;

import j3.geodata.data.GeoDataAttributes;

import java.awt.Color;
import java.awt.Font;

public interface LabelLayer
{
  public boolean isLabelable();
  public boolean isOverlapping();
  public boolean isDuplicated();
  public void setOverlapping(boolean over);
  public void setDuplicated(boolean duplicated);
  public String getTitleName();
  public GeoDataAttributes[] getGeoDataAttributes();
  public String getLabelField();
  public void setLabelField(String labelField);
  public String getTipField();
  public void setTipField(String tipField);
  public void setFont(Font font);
  public Font getFont();
  public void setColor(Color color);
  public Color getColor();
  public void cleanLabel();
  public boolean rebuildLabel();
  public void setAutoDimension(boolean auto, double dimension);
  public void setAutoDimension(boolean auto);
  public boolean isAutoDimension();
}
