/*
 * Callback that receives the Graphics2D for painting a geo drawing area.
 */
package j3.report.geo;

import java.awt.Graphics2D;

public interface GeoDrawAreaPaintListener {

	public void paint(Graphics2D g2d);
}
