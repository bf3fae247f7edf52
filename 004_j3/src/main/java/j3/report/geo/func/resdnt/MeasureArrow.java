/*
 * Draws a double-headed measuring arrow between two points given in space coordinates, with its
 * distance text in a rounded box. paint maps both points through the given transform to pixel
 * points and draws the line. It then draws a head at each end, sized by a ratio of 10 pixels over
 * the pixel length, and draws the label unless XOR mode is on. The label box is stored in
 * selectionRec, so isInnerSelectonBox needs an earlier paint that drew the label.
 */
package j3.report.geo.func.resdnt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class MeasureArrow {

	Point startPoint = new Point();
	Point endPoint = new Point();
	Point2D startSpacePoint, endSpacePoint;
	String dist;
	Rectangle stringRec, rec, selectionRec;
	Line2D line;
	Stroke stroke = new BasicStroke(2.0f);
	int xLineCenter, yLineCenter;
	/**
	 * True only while paintXOR runs, so the label is left out of XOR drawing.
	 */
	boolean xorEnabled = false;

	public MeasureArrow(Point2D start, Point2D end, String dist) {
		stringRec = new Rectangle();
		startSpacePoint = start;
		endSpacePoint = end;
		this.dist = dist;
	}

	private void drawArrowHead(Point a1, Point a2, float ratio,
			Graphics2D graphic) {

		// Point at fraction ratio from a1 toward a2; with ratio 10/length it lies about 10 pixels
		// from a1.
		int xt = a1.x + (int) ((a2.x - a1.x) * ratio);
		int yt = a1.y + (int) ((a2.y - a1.y) * ratio);

		// (ux, -uy) is that offset turned a quarter turn, so is/ie points sit beside the line and
		// s/e points halve that width. Example: a1=(0,0), a2=(100,0), ratio 0.1 gives e=(10,-5),
		// s=(10,5).
		int ux = a1.y - yt;
		int uy = a1.x - xt;
		int isx = xt + ux; // incraesed start x
		int isy = yt - uy;// incraesed start y
		int iex = xt - ux;// incraesed end x
		int iey = yt + uy;// incraesed end y

		int sx = (isx + xt) / 2; // parallel arrow head start x
		int sy = (isy + yt) / 2; // parallel arrow head start y
		int ex = (iex + xt) / 2; // parallel arrow head end x
		int ey = (iey + yt) / 2; // parallel arrow head end y

		// A ratio below 0.4 means the line is longer than 25 pixels, so the head fits inside and
		// points at a1. Otherwise the head is mirrored outward past a1 with a 20-pixel tail.
		if (ratio < 0.4) {

			graphic.drawLine(a1.x, a1.y, ex, ey);
			graphic.drawLine(sx, sy, a1.x, a1.y);

		} else {

			graphic.drawLine(a1.x, a1.y, ex + uy * 2, ey + ux * 2);
			graphic.drawLine(sx + uy * 2, sy + ux * 2, a1.x, a1.y);
			graphic.drawLine(a1.x, a1.y, a1.x + uy * 2, a1.y + ux * 2);

		}
		// Crossbar through the tip, from (0,5) to (0,-5) in the example.
		graphic.drawLine(sx + uy, sy + ux, ex + uy, ey + ux);
	}

	private void drawDistanceLabel(Graphics2D graphic, double distPix) {
		FontMetrics metrics = graphic.getFontMetrics();
		stringRec.setRect(metrics.getStringBounds(dist, graphic));
		int stringWidth = stringRec.width;
		int stringHeight = stringRec.height;
		int gap = 3;
		int xStringStart;
		int yStringStart;

		// When the text plus 30 pixels does not fit along the line, the label is moved off the
		// centre, with offsets driven by the direction cosines.
		if (distPix < (stringWidth + 30)) {
			// compute start a pos of String

			double dx = (startPoint.x - endPoint.x) / distPix;
			double dy = (startPoint.y - endPoint.y) / distPix;
			int sx, sy;
			if (dx > 0)
				sx = 1;
			else
				sx = -1;

			if (dy > 0)
				sy = 1;
			else
				sy = -1;
			dx = Math.abs(dx);
			dy = Math.abs(dy);
			int xgap, ygap;
			// Equal signs mean the line runs down-right or up-left on screen.
			if (sx == sy) {
				xgap = (int) (Math.pow(Math.sin(dy * Math.PI / 2), 0.5) * 20 - dx
						* (stringWidth / 2));
				ygap = (int) (-dx * 20);
			} else {
				xgap = (int) (Math.pow(Math.sin(dy * Math.PI / 2), 0.5) * 20 - dx
						* (stringWidth / 2));
				ygap = (int) (dx * 30);
			}
			xStringStart = xLineCenter + xgap;
			yStringStart = yLineCenter + ygap;

		} else {
			xStringStart = xLineCenter - (stringWidth / 2);
			yStringStart = yLineCenter - stringHeight / 2;
		}
		graphic.setColor(new Color(0.8f, 1f, 1f));

		// stringRec.y is measured from the baseline, so adding it gives the text top. The box is
		// padded by gap on every side.
		selectionRec = new Rectangle(xStringStart + stringRec.x - gap,
				yStringStart + stringRec.y - gap, stringWidth + gap * 2,
				stringHeight + gap * 2);
		graphic.fillRoundRect(selectionRec.x, selectionRec.y, selectionRec.width, selectionRec.height,10,10);
		graphic.setColor(Color.black);
		graphic.drawRoundRect(selectionRec.x, selectionRec.y, selectionRec.width, selectionRec.height,10,10);
		graphic.setColor(Color.blue);
		graphic.drawString(dist, xStringStart, yStringStart);
	}

	public boolean isInnerSelectonBox(Point p) {
		return selectionRec.contains(p);
	}

	public void paint(Graphics2D graphic, AffineTransform transform) {
		startPoint.setLocation(transform.transform(startSpacePoint, null));
		endPoint.setLocation(transform.transform(endSpacePoint, null));
		line = new Line2D.Float(startPoint, endPoint);
		rec = line.getBounds();
		xLineCenter = rec.x + rec.width / 2;
		yLineCenter = rec.y + rec.height / 2;

		graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		graphic.setColor(Color.black);
		graphic.setStroke(stroke);
		graphic.draw(line);
		double distPix = startPoint.distance(endPoint);
		float dim = (float) (10 / distPix);
		drawArrowHead(startPoint, endPoint, dim, graphic);
		drawArrowHead(endPoint, startPoint, dim, graphic);
		if (!xorEnabled)
			drawDistanceLabel(graphic, distPix);

	}

	public void paintXOR(Graphics2D gr, AffineTransform transform, Color color) {
		gr.setXORMode(color);
		xorEnabled = true;
		paint(gr, transform);
		xorEnabled = false;
		gr.setPaintMode();
	}

}
