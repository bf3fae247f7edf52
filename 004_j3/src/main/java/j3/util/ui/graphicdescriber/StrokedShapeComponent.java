package j3.util.ui.graphicdescriber;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;

/**
 * Voce della lista delle icone: disegna una forma (gia' posizionata nelle
 * coordinate del componente) con un tratto dello spessore e del tipo dati.
 */
public class StrokedShapeComponent extends JComponent {

	protected Shape shape;
	protected BasicStroke stroke;

	/**
	 * @param width spessore del tratto
	 * @param type  tipo del tratto, indice di {@link GraphicDescriberPolylineDialog#DASHES} (0 = continuo)
	 */
	public StrokedShapeComponent(float width, int type) {
		stroke = GraphicDescriberPolylineDialog.createStroke(width, type);
		setOpaque(true);
		setPreferredSize(new Dimension(72, 24));
	}

	public Shape getShape() {
		return shape;
	}

	public void setShape(Shape shape) {
		this.shape = shape;
	}

	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		if (isOpaque()) {
			g2d.setColor(getBackground());
			g2d.fillRect(0, 0, getWidth(), getHeight());
		}
		if (shape == null)
			return;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(stroke);
		g2d.setColor(isEnabled() ? getForeground() : Color.gray);
		g2d.draw(shape);
	}
}
