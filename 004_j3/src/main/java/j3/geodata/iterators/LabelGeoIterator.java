/*
 * Iterates labels, giving each current position and text together with offsets, font, color,
 * auto-dimension constant and boolean flags.
 */
package j3.geodata.iterators;

import java.awt.Color;
import java.awt.Font;

public interface LabelGeoIterator extends GeoIterator {
	int getXOffset();
	int getYOffset();
	double currentX();
	double currentY();
	String currentLabel();
	Font getFont();
	boolean isAutoDimension();
	double getAutoDimKonst();
	boolean isDuplicated();
	boolean isOverlapping();
	Color getColor();
}
