/*
 * Paints a graphic-describer cell onto a Graphics2D. print draws the optional image with a
 * light-gray background and a 3D border, fills the shape when drawPaint is set and fillPaint
 * exists, and strokes the outline when drawBorder is set. printImage supersamples: it runs print
 * into an ARGB buffer fmolt times larger, then draws that buffer scaled back down by 1/fmolt.
 */
package j3.util.ui.print;

import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.GraphicDescriberCellComponent;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * PrintableGraphicDescriberCellComponent generates a GraphicDescriberCellComponent.
 * 
 */
public class PrintableGraphicDescriberCellComponent extends
		GraphicDescriberCellComponent {

	/**
	 * Supersampling factor: a 28x14 cell is rendered into a 112x56 buffer.
	 */
	float fmolt = 4;

	public PrintableGraphicDescriberCellComponent(GraphicDescriber gd) {
		super(gd);

	}

	public PrintableGraphicDescriberCellComponent() {
		super();
	}

	public void print(Graphics2D g2d) {
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		if (image != null) {
			// The light-gray colour fills any transparent pixels of the image.
			g2d.drawImage(image, imagePosX,imagePosY, Color.lightGray, null);
			                                                               
			g2d.draw3DRect(imagePosX, imagePosY, image.getWidth(null), image.getHeight(null), false);
		}
		
		if (drawPaint) {
			if ((fillPaint != null) && (drawPaint)) {
				g2d.setPaint(fillPaint);
			}
			if ((fillPaint != null) && (shape != null) && (drawPaint)) {
				g2d.fill(shape);
			}
			
		}
		

		//grafico lineStroke
		if (drawBorder) {
			if (stroke != null) {
				g2d.setStroke(stroke);
			}
			g2d.setColor(color);
			g2d.setComposite(defaultAlphaComposite);
			g2d.setPaint(color);
			if (shape != null) {
				g2d.draw(shape);
			}
		}
	}
	
	public void printImage(Graphics g,int width, int height) {
		AffineTransform at;
		// render at fmolt times the size, then scale it back down onto g
		BufferedImage tmp = new BufferedImage(
				(int) (width*fmolt),
				(int) (height*fmolt),
				BufferedImage.TYPE_INT_ARGB);
		
		at = new AffineTransform();
		at.scale(fmolt,fmolt);

		Graphics2D g1 = (Graphics2D) tmp.getGraphics();
		// The buffer's graphics is scaled up, so print works in cell coordinates while filling the
		// larger buffer.
		g1.transform(at);
	
		print(g1);
		g1.dispose();
		
		at = new AffineTransform();
		// The down-scale stays on g after return; LegendVector passes a per-cell copy that it
		// disposes afterwards.
		at.scale((float)1/fmolt,(float)1/fmolt);
		((Graphics2D) g).transform(at);
		g.drawImage(tmp, 0, 0, null);
	}
	
}
