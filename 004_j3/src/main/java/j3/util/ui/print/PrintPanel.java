package j3.util.ui.print;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/**
 * This is the Panel used in PrintManager.
 * 
 * @see PrintManager
 */
public class PrintPanel extends JPanel {

	/**
	 * The <b>drawPanel</b> attribute identifies the DrawPanel of the
	 * PrintManager.
	 */
	DrawPanel drawPanel = new DrawPanel();

	GridBagLayout gridBagLayout1 = new GridBagLayout();
	SaveImage save = new SaveImage();

	/**
	 * A reference to PrintManagerListener.
	 */
	PrintManagerListener ascoltatore;

	/**
	 * PrintPanel's Constructor.
	 */
	public PrintPanel() {
		// Errors during construction are only printed; the preferred size is still set.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.setPreferredSize(new Dimension(500, 400));
	}

	void applayLayout() {
		// Wait cursor during the work; setCursor(null) afterwards makes the panel inherit its
		// parent's cursor again.
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		drawPanel.setParentSize(this.getSize());
		drawPanel.applayLayout();
		this.setCursor(null);
	}

	public void apply() {
		// Does nothing until setPrintManagerListener has been called.
		if (ascoltatore != null) {
			ascoltatore.apply();
		}
	}

	/**
	 * It's the interface method to change the page format.
	 */
	void changePageFormat() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		drawPanel.changePageFormat();
		this.setCursor(null);
	}

	public void exit() {
		if (ascoltatore != null) {
			ascoltatore.close();
		}
	}

	private void initComponents() throws Exception {
		// No layout manager, so drawPanel is not sized by a layout; the panel size reaches it
		// through setParentSize on resize.
		this.setLayout(null);
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
		this.add(drawPanel);
	}

	/**
	 * It's the interface method to print.
	 */
	void printPage() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		drawPanel.print();
		this.setCursor(null);
	}

	/**
	 * It's the interface method to save the view in an image.
	 */
	void savePage() {
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		save.saveBufferedImage(drawPanel);
		this.setCursor(null);
	}

	/**
	 * Sets the array of GrafVector.
	 * 
	 * @param grafVectors
	 *            the print's array of GrafVector
	 */

	void setGrafVectorList(GrafVector[] grafVectors) {
		drawPanel.setGrafVectorList(grafVectors);
	}

	/**
	 * Sets the printManagerListener attribute.
	 * 
	 * @param ascoltatore
	 *            the PrintManagerListener's instance.
	 */
	void setPrintManagerListener(PrintManagerListener ascoltatore) {
		this.ascoltatore = ascoltatore;
	}

	void this_componentResized(ComponentEvent e) {
		// Heights of 10 or less, such as 0 before the first layout, are ignored.
		if (getHeight() > 10) {
			drawPanel.setParentSize(getSize());

		}
	}
}
