/*
 * Draws a legend as a column of rows. Each drawable item gets its layer name, then either one
 * cell-and-label row per graphic-describer element or a single default describer cell. The first
 * paint runs the same painting methods as a measuring pass. While firstTime is true they only grow
 * sumRec to cover each string and cell, and draw nothing. Later passes draw for real through
 * paintScaled, which stretches the font and cell sizes by the ratio of dim to sumRec. The fields
 * row and col act as a shared cursor that every painting method advances down the page.
 */
package j3.util.ui.print;

import j3.util.LegendItem;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPoint;
import j3.util.ui.scale.GraphicDescriberElementInterface;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Point2D;
import java.util.Enumeration;

/**
 * LegendVector is the mechanism to draw the legend component.
 * 
 */
public class LegendVector extends GrafVector {
//La classe gestisce la legenda disegnandone direttamente
//i vari elementi senza l'ausilio di classi di servizio
	/**
	 * The <b>legendItems</b> variable identifies the legend items list
	 */
    LegendItem[] legendItems = null;
	/**
	 * Cell size and indent for the current scale; paintScaled recomputes all three before every
	 * real drawing pass.
	 */
	int heightGDSize, widthGDSize, indentUnit;
	int row = 0, col = 0;
	/**
	 * One rectangle reused for every measured string, so its contents only last until the next
	 * label or layer name is measured.
	 */
	Rectangle stringRec = new Rectangle();
	/**
	 * True only during the first paint, when the painting methods measure into sumRec instead of
	 * drawing.
	 */
	boolean firstTime = true;
	// rettangolo contenente l'immagine
	Rectangle sumRec;
	/**
	 * Unscaled cell size; the scaled sizes are always derived from these, so repeated scaling does
	 * not compound.
	 */
	int origWidthGDSize = 28, origHeightGDSize = 14;
	boolean useImageForGD = true;
	Font originalFont;

	/**
	 * LegendVector's Constructor.
	 * @param id		vector identify
	 * @param legendItems	vector LegendItems array 
	 */
	public LegendVector(String id, LegendItem[] legendItems) {
		super();
		this.widthGDSize = this.origWidthGDSize;
		this.heightGDSize = this.origHeightGDSize;
		this.indentUnit = this.origWidthGDSize / 2;
		this.id = id;
		setLegendItem(legendItems);
	}

	/**
	 * The scale factors map the measured legend size onto the allotted size. For example, sumRec
	 * 200x100 and dim 400x200 give 2x2, so the base 28x14 cell becomes 56x28 and indentUnit
	 * becomes 28.
	 */
	private void paintScaled(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		AffineTransform at = new AffineTransform();
		// Here dim is still the inherited field; the local Point named dim below shadows it only
		// from its declaration on.
		double fxax = dim.getWidth() / sumRec.width;
		double fxay = dim.getHeight() / sumRec.height;
		at.scale(fxax, fxay);
		Font zoomedFont = originalFont.deriveFont(at);
		g.setFont(zoomedFont);

		Point dim = new Point(origWidthGDSize, origHeightGDSize);
		Point2D coudim = new Point2D.Double();
		at.transform(dim, coudim);
		widthGDSize = (int) coudim.getX();
		heightGDSize = (int) coudim.getY();
		indentUnit = widthGDSize / 2;

		paintAllItems(g2d);
	}

	private void paintAllItems(Graphics2D g2d) {
		// The cursor restarts at the vector's position on every pass, so measuring and drawing lay
		// items out identically.
		col = pos.x;
		row = pos.y;
		for (int i = 0; i < legendItems.length; i++) {
			if (legendItems[i].isDrawable()) {
				paintLegendItem(g2d, legendItems[i]);
			}
		}
	}

	/**
	 * See superclass's paint for more details.
	 */
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		if (firstTime) {
			g2d.setFont(new Font("Dialog", Font.BOLD, 14));
			originalFont = g.getFont();
			paintAllItems(g2d);
			// With no drawable items nothing was measured, so the legend collapses to an empty box
			// at pos.
			if (sumRec == null) {
				sumRec = new Rectangle(pos.x, pos.y, 0, 0);
			}
			// Adds 10 units of horizontal slack to the measured width.
			sumRec.width += 10;
			firstTime = false;
		}
		if (init) {
			computeAlign(sumRec);
			// The measured size replaces dim only when it is strictly smaller than maxAria in both
			// directions; otherwise dim keeps its inherited value and paintScaled shrinks the
			// legend to fit.
			if (((sumRec.width < maxAria.width))
					&& ((sumRec.height < maxAria.height))) {
				dim.width = sumRec.width;
				dim.height = sumRec.height;
			}
			init = false;
		}
		super.paint(g);
		paintScaled(g);
	}

	private int paintLabel(Graphics2D g, String value, int row, int col,
			int ySize) {
		FontMetrics metrics = g.getFontMetrics();
		stringRec.setRect(metrics.getStringBounds(value, g));
		int x = col;
		// Centres the text vertically on a cell of height ySize, since the string-bounds y is the
		// negative ascent. With bounds y -13, height 17 and ySize 14, y is row + 13 - 8 + 7, which
		// is row + 12.
		int y = row - stringRec.y - stringRec.height / 2 + ySize / 2;
		if (this.firstTime) {
			stringRec.x = x;
			// Converts the bounds to page coordinates so sumRec covers the text as it will be
			// drawn.
			stringRec.y = y + stringRec.y;
			if (sumRec == null) {
				sumRec = new Rectangle(stringRec);
			} else {
				sumRec.add(stringRec);
			}
		} else {
			g.drawString(value, x, y);
		}
		return metrics.getHeight();
	}

	private Dimension paintGraphicDescriberCell(Graphics2D g,
			PrintableGraphicDescriberCellComponent gdcc, int row, int col) {
		Rectangle cellRec = new Rectangle();
		cellRec.x = col;
		cellRec.y = row;
		cellRec.width = widthGDSize;
		cellRec.height = heightGDSize;
		GraphicDescriber gd = gdcc.getGraphicDescriber();

		if (gd instanceof GraphicDescriberPoint) {
			GraphicDescriberPoint gdp = (GraphicDescriberPoint) gd;
			int size = gdp.getVectorialIcon().getIconSize();
			// Point describers grow the cell to their icon size plus 10. An icon of 20 makes a
			// 30x30 cell instead of 28x14.
			if ((size + 10) > cellRec.height) {
				cellRec.height = size + 10;
			}
			if ((size + 10) > cellRec.width) {
				cellRec.width = size + 10;
			}

		}
		if (this.firstTime) {
			if (sumRec == null) {
				sumRec = new Rectangle(cellRec);
			} else {
				sumRec.add(cellRec);
			}
		} else {
			gdcc.setComponentDimension(cellRec.width, cellRec.height);
			// A translated, clipped copy lets the cell paint in its own coordinates; it is
			// disposed in the finally block even if printing throws.
			Graphics cellG = g.create(cellRec.x, cellRec.y, cellRec.width,
					cellRec.height);
			try {
				if (useImageForGD) {
					gdcc.printImage(cellG, cellRec.width, cellRec.height);
				} else {
					gdcc.print(cellG);
				}
			} finally {
				cellG.dispose();
			}
			g.draw(cellRec);
		}
		return new Dimension(cellRec.width, cellRec.height);
	}

	private int paintGraphicDescriberElement(Graphics2D g,
			GraphicDescriberElementInterface gde, int row, int col) {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName()).append(":paintGDElementInterface: ");
		PrintableGraphicDescriberCellComponent gdcc = new PrintableGraphicDescriberCellComponent(
				gde.getGraphicDescriber());
		Dimension dim = paintGraphicDescriberCell(g, gdcc, row, col);
		String label = gde.getLabel();
		// The label starts one indent past the right edge of the cell.
		int strcol = col + dim.width + indentUnit;
		int height = paintLabel(g, label, row, strcol, dim.height);
		// The row height is the taller of the cell and the label.
		return dim.height > height ? dim.height : height;
	}

	private void paintLegendItem(Graphics2D g2d, LegendItem legendItem) {
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName()).append(":paintLegendItem: ");
		String name = legendItem.getLayerName();
		g2d.setColor(Color.black);
		int height = paintLayerName(g2d, name, row, col);
		int curcol = col + indentUnit;
		Enumeration iterator = legendItem.getGraphicDescriberElementIterator();
		if ((iterator != null) && (iterator.hasMoreElements())) {
			while (iterator.hasMoreElements()) {
				// Each element row starts below the previous line, whose height is the layer name
				// for the first element.
				row += height;
				GraphicDescriberElementInterface gde = (GraphicDescriberElementInterface) iterator
						.nextElement();
				height = paintGraphicDescriberElement(g2d, gde, row, curcol);
			}
		} else {
			GraphicDescriber gd = legendItem.getDefaultGraphicDescriber();
			if (gd != null) {
				row += height;
				PrintableGraphicDescriberCellComponent gdcc = new PrintableGraphicDescriberCellComponent(
						gd);
				Dimension dim = paintGraphicDescriberCell(g2d, gdcc, row, curcol);
				height = dim.height;
			}
		}
		// Leaves the cursor below this item's last row, ready for the next item.
		row += height;
	}

	private int paintLayerName(Graphics2D g, String value, int row, int col) {
		FontMetrics metrics = g.getFontMetrics();
		stringRec.setRect(metrics.getStringBounds(value, g));
		int x = col;
		// Places the top of the text, not its baseline, at row.
		int y = row - stringRec.y;
		if (this.firstTime) {
			stringRec.x = x;
			stringRec.y = y + stringRec.y;
			if (sumRec == null) {
				sumRec = new Rectangle(stringRec);
			} else {
				sumRec.add(stringRec);
			}
		} else {
			g.drawString(value, x, y);
		}
		return metrics.getHeight();
	}

	/**
	 * See superclass's printImage for more details.
	 */
	public void printImage(Graphics g) {
		super.printImage(g);
		useImageForGD = true;
		// Setting useImageForGD makes describer cells render through the supersampled image path.
		paintScaled(g);
	}

	/**
	 * Releases resources held after printing; nothing to release here.
	 */
	public void releaseResourcesAfterPrint() {
	}

	/**
	 * See superclass's save for more details.
	 */
	public void save(Graphics g, Dimension2D zoom) {
		// Scales position and size by the zoom. With pos (10,20) and zoom 2x1.5, pos becomes
		// (20,30).
		int posx = (int) (this.pos.x * zoom.getWidth());
		int posy = (int) (this.pos.y * zoom.getHeight());
		int dimx = (int) (this.dim.getWidth() * zoom.getWidth());
		int dimy = (int) (this.dim.getHeight() * zoom.getHeight());
		Point scalpos = new Point(posx, posy);
		Dimension scaldim = new Dimension(dimx, dimy);
		// The fields are swapped only for the duration of paintScaled and then restored, so the
		// on-screen layout is unchanged.
		Point oldpos = this.pos;
		Dimension olddim = this.dim;
		this.pos = scalpos;
		this.dim = scaldim;
		paintScaled(g);
		this.pos = oldpos;
		this.dim = olddim;
	}

	/**
	 * Set the legendItems attribute.
	 * @param legendItems	the legendItems's array.
	 */
	void setLegendItem(LegendItem[] legendItems) {
		this.legendItems = legendItems;
	}

}
