/*
 * Panel that hands its painting to a registered listener, or paints the shared light-grey
 * background when none is set.
 */
package j3.report.geo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class GeoDrawAreaPanel extends JPanel {

	public static Color backGround = new Color( 235 , 235 , 235 );

	private GeoDrawAreaPaintListener g2d = null;

	public void paintComponent(Graphics g) {
		if (g2d == null) {
			setBackground(backGround);
			super.paintComponent(g);
		} else {
			// super.paintComponent is skipped here, so the listener must paint the whole area.
			g2d.paint((Graphics2D) g);
		}
	}

	public void setGeoDrawAreaPaintListener(GeoDrawAreaPaintListener g2ds) {
		g2d = g2ds;
	}
}
