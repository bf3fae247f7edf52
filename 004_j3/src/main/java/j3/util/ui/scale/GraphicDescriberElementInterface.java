/*
 * Exposes a GraphicDescriber together with its text label.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

public interface GraphicDescriberElementInterface {
  public GraphicDescriber getGraphicDescriber();
  public String getLabel();
}
