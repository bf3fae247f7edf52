/*
 * Renders GridPaint's parallel lines into an ARGB image covering one device rectangle and serves
 * pixel blocks from it. setBounds must run before getRaster, since it allocates the image, records
 * the bounds and draws the lines. getRaster then copies that image out piece by piece.
 */
package com.fennovik.awt;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;

public class GridPaintContext implements PaintContext {

	BufferedImage image;
	Rectangle deviceBounds;

	Color color;
	BasicStroke stroke;
	int angle, distance;
	AffineTransform at, iat;

	public GridPaintContext(BasicStroke stroke, Color color, int angle, int distance)
	{
		this.stroke = stroke;
		this.color = color;
		this.angle = angle;
		this.distance = distance;
		// Placeholder so getColorModel works before setBounds; getRaster needs setBounds first,
		// since deviceBounds starts null.
		image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        double rad = angle * (Math.PI / 180.0D);
		at = AffineTransform.getRotateInstance(rad);
		try {
			iat = at.createInverse();
		} catch (NoninvertibleTransformException e) {
			iat = at;
		}
	}

	public void dispose() {
	}

	public ColorModel getColorModel() {
		return image.getColorModel();
	}

	Raster getImageRaster(int x, int y, int w, int h) {
		// Moves device coordinates to image coordinates: with bounds at (100, 50), a request at
		// (110, 60) reads image pixel (10, 10).
		return image.getData(new Rectangle(x - deviceBounds.x, y - deviceBounds.y, w, h));
	}

	public Raster getRaster(int x, int y, int w, int h)
	{
		return getImageRaster(x, y, w, h);
	}

	public void setBounds(Rectangle deviceBounds) {
		image = new BufferedImage(deviceBounds.width, deviceBounds.height, BufferedImage.TYPE_INT_ARGB);
		this.deviceBounds = deviceBounds;

		int x = deviceBounds.x;
		int y = deviceBounds.y;
		int w = deviceBounds.width;
		int h = deviceBounds.height;

		Graphics2D g2d = image.createGraphics();
		// Drawing happens in device coordinates on an image whose pixel (0,0) is the corner of the
		// bounds, and iat then turns grid-space lines back into device space.
		g2d.translate(-x, -y);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setStroke(stroke);
		g2d.setColor(color);
		g2d.transform(iat);

		// Corners of the device area in the rotated grid space
		Point ulp = new Point(x, y);
		Point urp = new Point(x + w, y);
		Point lrp = new Point(x, y + h);
		Point llp = new Point(x + w, y + h);

		// Rotating all four corners by at and taking the min and max gives a grid-space box that
		// encloses the whole device rectangle, so lines spanning it cover every pixel.
		Point2D nulp = at.transform(ulp, null);
		Point2D nurp = at.transform(urp, null);
		Point2D nlrp = at.transform(lrp, null);
		Point2D nllp = at.transform(llp, null);

		double mumax = Math.max(nulp.getX(), Math.max(nurp.getX(), Math.max(nlrp.getX(), nllp.getX())));
		double mumin = Math.min(nulp.getX(), Math.min(nurp.getX(), Math.min(nlrp.getX(), nllp.getX())));

		double nimax = Math.max(nulp.getY(), Math.max(nurp.getY(), Math.max(nlrp.getY(), nllp.getY())));
		double nimin = Math.min(nulp.getY(), Math.min(nurp.getY(), Math.min(nlrp.getY(), nllp.getY())));

		// Lines fall on multiples of distance: mumin 25, mumax 37 and distance 10 give start 20
		// and end 40, which draws lines at 20 and 30. A distance of zero makes both bounds 0, and
		// nothing is drawn.
		int mustart = (int)(mumin / distance) * distance;
		int muend = ((int)(mumax / distance) + 1) * distance;

		GeneralPath shape = new GeneralPath();
		for (int i = mustart; i < muend; i += distance) {
			shape.moveTo(i, (float)nimin);
			shape.lineTo(i, (float)nimax);
		}
		g2d.draw(shape);
		g2d.dispose();
	}

}
