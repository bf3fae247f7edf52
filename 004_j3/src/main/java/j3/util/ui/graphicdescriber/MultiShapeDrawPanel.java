package j3.util.ui.graphicdescriber;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Vector;

/**
 * DrawPanel che sopra la forma disegna una lista di forme di servizio
 * (per esempio la linea che regola il gradiente).
 */
public class MultiShapeDrawPanel extends DrawPanel {

	protected Vector shapeList = new Vector();

	public Vector getShapeList() {
		return shapeList;
	}

	public void clearShapeList() {
		shapeList.clear();
	}

	public void addShape(Shape shape) {
		shapeList.add(shape);
	}

	public void paint(Graphics g) {
		super.paint(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setStroke(new BasicStroke(1f));
		g2d.setPaint(isEnabled() ? Color.darkGray : Color.lightGray);
		for (int i = 0; i < shapeList.size(); i++)
			g2d.draw((Shape) shapeList.get(i));
	}
}
