/*
 * Panel that paints from a backing image it keeps itself. setDrawNeeded sets a flag, and the next
 * paint builds a new white image sized to the panel, computes the bounds-to-pixel transform and
 * clears the flag. Other paints copy the stored image. A resize only logs, so the image is rebuilt
 * only after another setDrawNeeded.
 */
package j3.util.ui.test;

import j3.geodata.manage.LocalLayerSetManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

class TestPanel1 extends JPanel implements ComponentListener {
	Image img;
	private LocalLayerSetManager llsMgr = null;

	PaintManager pm = null;;
	/**
	 * Set by setDrawNeeded and cleared once a rebuild completes.
	 */
	boolean repaintNeeded = false;

	Image backingStoreImage;

	public TestPanel1(LocalLayerSetManager llsMgr) {

		img = null;
		setDoubleBuffered(false);
		this.llsMgr = llsMgr;
		pm = new PaintManager();
		addComponentListener(this);
	}

	public void componentHidden(ComponentEvent e) {

	}

	public void componentMoved(ComponentEvent e) {

	}

	public void componentResized(ComponentEvent e) {
		String methodid = getClass().getName() + ":componentResized: ";
		Logger.getLogger("j3.util.test").log(Priority.WARN,
				methodid + " resize");
	}

	public void componentShown(ComponentEvent e) {

	}

	public void paintComponent(Graphics g) {

		String methodid = getClass().getName() + ":paintComponent: ";
		if (repaintNeeded) {
			Logger.getLogger("j3.util.test").log(Priority.WARN,
					methodid + "paint immagine nuova");
			super.paintComponent(g);

			// A new image is allocated on each rebuild, sized to the panel's current width and
			// height.
			backingStoreImage = createImage(getWidth(), getHeight());
			Graphics2D imageGraphics = (Graphics2D)backingStoreImage.getGraphics(); 
			try {
			imageGraphics.setPaint(Color.white);
			imageGraphics.fillRect(0,0,getWidth(),getHeight());
			
			((Graphics2D) g).setPaint(Color.black);

			Rectangle2D bounds = llsMgr.getBoundsSelectedDrawable();
			// Same mapping as TestPanel: x scaled by (width-1)/bounds width, y flipped so the
			// bounds' minimum y lands on the bottom pixel row.
			AffineTransform trasList = new AffineTransform(
					(double) (getWidth() - 1) / bounds.getWidth(), 0, 0,
					-(double) (getHeight() - 1) / bounds.getHeight(),
					-bounds.getX()
							* ((double) (getWidth() - 1) / bounds.getWidth()),
					bounds.getY()
							* ((double) (getHeight() - 1) / bounds.getHeight())
							+ (getHeight() - 1));
			
			imageGraphics.setPaint(Color.black);
			} finally {
				// Disposing in finally frees the image graphics even when reading the bounds
				// throws.
				imageGraphics.dispose();
			}

			Logger.getLogger("j3.util.test").log(Priority.WARN,
					methodid + "Chiamo il thread che fa il paint");
			// The flag is cleared only after the block finishes, so an exception leaves it set and
			// the next paint tries the rebuild again.
			repaintNeeded = false;
		} else {
			super.paintComponent(g);
			// Before the first rebuild there is no image, so only the background from
			// super.paintComponent shows.
			if (backingStoreImage != null) {
				g.drawImage(backingStoreImage, 0, 0, null);

			}
			Logger.getLogger("j3.util.test").log(Priority.WARN,
					methodid + "paint immagine vecchia");
		}
	}

	/**
	 * Only sets the flag; the callers in TestFrame1 follow it with repaint() so that the rebuild
	 * actually runs.
	 */
	public void setDrawNeeded() {
		repaintNeeded = true;

	}

}
