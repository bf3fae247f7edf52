/*
 * Draws one or more text lines stretched to fill the rectangle given by the inherited pos and dim,
 * for screen, print and image save. computeStringBounds measures the lines in a fixed 14-point
 * bold Dialog font, stacked one under another. paint uses that union once to set alignment, and
 * drawText uses it to work out separate x and y scale factors. drawText then centres each line
 * horizontally and restores the caller's font and colour.
 */
package j3.util.ui.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class TextVector extends GrafVector {


	String[] value;
	AffineTransform at;
	/**
	 * Per-line bounds, rebuilt by computeStringBounds and then overwritten in drawText with the
	 * measures taken in the scaled font.
	 */
	Rectangle[] stringRec;
	
	boolean debug = false;
	
	public TextVector(String id, String[] value) {
	  this.id = id;
		setValue(value);
		
	}
	private Rectangle computeStringBounds(Graphics g) {
		
	FontMetrics metrics = g.getFontMetrics();
	Rectangle sumRec = null;
	stringRec = new Rectangle[value.length];
	for (int i = 0; i < value.length; i++) {
  stringRec[i] = new Rectangle();
  stringRec[i].setRect(metrics.getStringBounds(value[i], g));
  stringRec[i].y += stringRec[i].height * i;
  // A 40-pixel margin widens each line and so also the union, which shrinks the horizontal scale
  // that drawText derives from it.
  stringRec[i].width += 40;
  if (sumRec == null) {
    sumRec = new Rectangle(stringRec[i]);
  } else {
    sumRec.add(stringRec[i]);
  }
}
	return sumRec;
	}
	
	private void paintText(Graphics g) {
		
	int posx = pos.x ; 
	int posy = pos.y ; 
	int dimx = (int)dim.getWidth();
	int dimy = (int)dim.getHeight();
	
	// disegno del testo
	drawText(g, posx, posy, dimx, dimy);	
	}
	
	/**
	 * Returns the value.
	 * @return String[]
	 */
	public String[] getValue() {
		return value;
	}
	
	/**
	 * Draws the lines centred in the given area, scaling the font to fill it.
	 */
	private void drawText(Graphics g, int posx, int posy, int dimx, int dimy) {
		
		Graphics2D g2d = (Graphics2D) g;
		Font callerFont = g.getFont();
		Color callerColor = g.getColor();
		g2d.setFont(new Font("Dialog", Font.BOLD, 14));
		g2d.setColor(Color.black);	

		Rectangle sumRec = computeStringBounds(g);
		
		Font font = g.getFont();
		
		at = new AffineTransform();
		
		// Width and height scale independently, so the text's aspect changes to fit; for example,
		// dimx 200 over a union width of 100 gives an x scale of 2.0.
		at.scale((double)dimx / sumRec.width, (double)dimy / sumRec.height);
		Font zoomedFont = font.deriveFont(at);
		g.setFont(zoomedFont);

	  FontMetrics metrics = g.getFontMetrics();
	  
	for (int i = 0; i < value.length; i++) {
	  
		stringRec[i].setRect(metrics.getStringBounds(value[i], g));
		// The centring offset is half the spare width; for example, dimx 200 and a line width of
		// 120 give 40.
		int giust = (int)(((double)dimx) / 2.0 - ((double)stringRec[i].width) / 2.0) ;
		 g2d.drawString(value[i], posx + giust,
				posy - stringRec[i].y + stringRec[i].height * i);
		Logger.getLogger("j3.util.print").log(Priority.DEBUG, value[i]);

  }
	// Restores the caller's font and colour.
	g.setFont(callerFont);
	g.setColor(callerColor);
	
	}
	public void paint(Graphics g) {
		
		// Alignment is computed once, on the first paint, from the unscaled bounds.
		if (init) {
			Rectangle sumRec = computeStringBounds(g);
			computeAlign(sumRec);
			init = false;
		}
		
	  super.paint(g);
		
	  paintText(g);
	}
	public void printImage(Graphics g) {

		super.printImage(g);
	  paintText(g);
	}
	public void releaseResourcesAfterPrint() {
	}
	public void save(Graphics g, Dimension2D zoom) {
	  // Position and size are multiplied by the zoom factors; for example, pos.x 10 at zoom width
	  // 2.5 draws at x 25.
	  int posx = (int)(pos.x * zoom.getWidth());
	  int posy = (int)(pos.y * zoom.getHeight());
	  int dimx = (int)(dim.getWidth()  * zoom.getWidth());
	  int dimy = (int)(dim.getHeight() * zoom.getHeight());
	  drawText(g, posx, posy, dimx, dimy);
	}
	
	/**	
	 * Sets the value.
	 * @param value The value to set
	 */
	public void setValue(String[] value) {
		this.value = value;
	}

}
