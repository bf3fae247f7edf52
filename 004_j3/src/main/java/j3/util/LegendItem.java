/*
 * Describes one legend entry: its id, its layer name, its drawable flag and the graphic describers
 * used to render it.
 */
package j3.util;

import j3.util.rendering.GraphicDescriber;

import java.util.Enumeration;

public interface LegendItem {
	public GraphicDescriber getDefaultGraphicDescriber();
	public Enumeration getGraphicDescriberElementIterator();
	public String getItemId();
	public String getLayerName();
	public boolean isDrawable();
}
