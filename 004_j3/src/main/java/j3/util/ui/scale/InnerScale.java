/*
 * Maps a float value to a GraphicDescriber through an ordered array of ranges. Separate describers
 * cover missing and out-of-range values; the value lookup and the missing-value getter return them
 * only when the matching show flag is set. Persistence goes through InnerScalePersister_v10.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

import java.util.Enumeration;

public class InnerScale implements Scale {
  GraphicDescriber missingValueGraphicDescriber;
  GraphicDescriber outOfRangeGraphicDescriber;
  Range[] range;
  boolean showMissingValue;
  boolean showOutOfRangeValue;

  /**
   * Copies the range array and clones each Range, so edits to the copy's ranges do not reach this
   * scale. The describer fields are copied by reference.
   */
  public Object clone() {
    try {
      InnerScale newscale = (InnerScale)super.clone();
      if (this.range != null) {
        newscale.range = (Range[])this.range.clone();
        for (int i=0; i<range.length; i++) {
          newscale.range[i] = (Range)range[i].clone();
       }
      }
      return newscale;
    } catch (CloneNotSupportedException  e)
    {    throw new InternalError(); }
  }

  /**
   * The first range whose value field accepts the value wins, so when ranges overlap their order
   * decides. With no match, or with a null range array, the out-of-range describer is returned
   * only when showOutOfRangeValue is set; otherwise the result is null.
   */
  public GraphicDescriber getGraphicDescriber(float value) {
    String MTD = new StringBuffer().append( getClass().getName()).append(":getGraphicDescriber: ").toString();
    for (int i=0; range != null && i<range.length; i++) {
      if (range[i].getScaleValueField().isInnerValue(value)) return range[i].getGraphicDescriber();
    }
    if (showOutOfRangeValue) return outOfRangeGraphicDescriber;
    return null;
  }

  public GraphicDescriber getMissingValueGraphicDescriber() {
    if (showMissingValue) return missingValueGraphicDescriber;
    return null;
  }

  /**
   * Unlike the missing-value getter, this ignores the show flag.
   */
  public GraphicDescriber getOutOfRangeGraphicDescriber() {
    return outOfRangeGraphicDescriber;
  }
  
  public ScalePersister getPersister() {
    return new InnerScalePersister_v10(this);
  }
  
  /**
   * Returns the missing-value describer whatever showMissingValue is; the persister reads it this
   * way.
   */
  public GraphicDescriber getPrivateMissingValueGraphicDescriber() {
    return missingValueGraphicDescriber;
  }
  
  public Range[] getRanges() {
    return range;
  }
  
  public Enumeration getScaleElementIterator() {
    return new ScaleElementEnumeration(range);
  }

  public boolean isShowMissingValue() {
    return showMissingValue;
  }

  public boolean isShowOutOfRangeValue() {
    return showOutOfRangeValue;
  }

  public void setMissingValueGraphicDescriber(GraphicDescriber gd) {
    missingValueGraphicDescriber = gd;
  }

  public void setOutOfRangeGraphicDescriber(GraphicDescriber gd) {
    outOfRangeGraphicDescriber = gd;
  }

  public void setRanges(Range[] ranges) {
    range = ranges;
  }

  public void setShowMissingValue(boolean show) {
    this.showMissingValue = show;
  }
  
  public void setShowOutOfRangeValue(boolean show) {
    this.showOutOfRangeValue = show;
  }
}
