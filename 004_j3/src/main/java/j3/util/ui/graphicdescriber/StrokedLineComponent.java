package j3.util.ui.graphicdescriber;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;

import javax.swing.JComponent;

/**
 * Voce delle ComboBox di tipo e spessore delle linee: disegna un segmento
 * orizzontale con il proprio tratto.
 */
public class StrokedLineComponent extends JComponent {

	protected BasicStroke stroke;

	public StrokedLineComponent(BasicStroke stroke) {
		this.stroke = stroke;
		setOpaque(true);
		setPreferredSize(new Dimension(90, 16));
	}

	/**
	 * @return il tratto disegnato da questa voce
	 */
	public BasicStroke getStroke() {
		return stroke;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		if (isOpaque()) {
			g2d.setColor(getBackground());
			g2d.fillRect(0, 0, getWidth(), getHeight());
		}
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(stroke);
		g2d.setColor(isEnabled() ? getForeground() : Color.gray);
		int y = getHeight() / 2;
		g2d.draw(new Line2D.Float(6, y, getWidth() - 6, y));
	}
}
