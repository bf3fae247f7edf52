/*
 * Pairs a GraphicDescriber with a label string, taken either from a Range (through its label
 * object) or from the two values passed in directly.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

public class ScaleElement implements GraphicDescriberElementInterface {
  String label;
  GraphicDescriber gd;
  public ScaleElement(Range range) {
    this.gd = range.getGraphicDescriber();
    this.label = range.getLabel().getLabel();
  }
  /**
   * Costruttore alternativo dalle due componenti.
   * @param gd
   */
  public ScaleElement(GraphicDescriber gd, String label) {
    this.gd = gd;
    this.label = label;
  }
  public GraphicDescriber getGraphicDescriber() {
    return gd;
  }

  public String getLabel() {
    return label;
  }
}
