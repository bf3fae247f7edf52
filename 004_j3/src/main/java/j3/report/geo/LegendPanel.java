/*
 * Shows the legend as a column of per-item subpanels inside workPanel. setLegendItem rebuilds the
 * whole column, and updateLegendItem replaces the entries whose item id matches. Each subpanel
 * holds a bold title, then rows pairing a swatch with a label, or one default swatch. panelList
 * runs parallel to legendItems, and item i always sits in grid row i, so a non-drawable item
 * leaves an empty row.
 */
package j3.report.geo;

import j3.util.LegendItem;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.GraphicDescriberCellComponent;
import j3.util.ui.scale.GraphicDescriberElementInterface;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LegendPanel
	extends JPanel {

	GridBagLayout gridBagLayout;
	LegendItem[] legendItems = null;
	JPanel[] panelList = null;
	GridBagLayout workGridBagLayout = new GridBagLayout();
	JPanel workPanel = new JPanel();

	public LegendPanel() {
		gridBagLayout = new GridBagLayout();
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * x picks a cell role: 0 is a title spanning two columns with a 5px top gap, 1 is a swatch in
	 * column 0 indented 20px, and any other value is a label in column 1. For example,
	 * cellConstraints(2, 3) gives gridx 1, gridy 3.
	 */
	private GridBagConstraints cellConstraints(int x, int y) {
		if (x == 0) {
			return new GridBagConstraints(
				0, y, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(5, 0, 0, 0), 0, 0);
		}
		if (x == 1) {
			return new GridBagConstraints(
				0, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
				new Insets(0, 20, 0, 0), 0, 0);
		}
		return new GridBagConstraints(
			1, y, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(0, 5, 0, 0), 0, 0);

	}

	private JPanel createLegendPanel(LegendItem legendItem) {
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		
		int row = 0;
		
		JLabel titleLabel = new JLabel(legendItem.getLayerName());
		titleLabel.setFont(new Font("Dialog", Font.BOLD, 14));
		panel.add(titleLabel, cellConstraints(0, row));
		row++;

		Enumeration iterator = legendItem.getGraphicDescriberElementIterator();
		// With no describer elements, the default describer is shown without a label; if that is
		// null too, only the title appears.
		if (iterator == null || !iterator.hasMoreElements()) {
			GraphicDescriber gd = legendItem.getDefaultGraphicDescriber();
			if (gd != null) {
				panel.add(
					new GraphicDescriberCellComponent(gd), cellConstraints(1, row));
				row++;
			}
		} else {
			while (iterator.hasMoreElements()) {
				GraphicDescriberElementInterface gde = (GraphicDescriberElementInterface)
					iterator.nextElement();
				panel.add(
					new GraphicDescriberCellComponent(gde.getGraphicDescriber()),
					cellConstraints(1, row));
				panel.add(
					new JLabel(gde.getLabel()),
					cellConstraints(2, row));
				row++;
			}

		}

		return panel;
	}

	void jbInit()
			throws
			Exception {
		workPanel.setLayout(workGridBagLayout);
		workPanel.setOpaque(false);

		setLayout(gridBagLayout);
		// A gridwidth and gridheight of 0 are GridBagConstraints.REMAINDER; with weights of 1 and
		// a NORTHWEST anchor, the legend stays pinned top-left.
		add(workPanel,
				new GridBagConstraints(0, 0, 0, 0, 1, 1,
						GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
	}

	/** Set the legend vector, IMPORTANT: is an entire reset of the legend */
	void setLegendItem(LegendItem[] legendItems) {
		workPanel.removeAll();
		workPanel.invalidate();
		this.legendItems = legendItems;
		if (legendItems == null) {
			workPanel.revalidate();
			workPanel.repaint();
			return;
		}
		// Sized to match legendItems; entries for non-drawable items stay null.
		panelList = new JPanel[legendItems.length];
		for (int i = 0; i < legendItems.length; i++) {
			if (legendItems[i].isDrawable()) {
				panelList[i] = createLegendPanel(legendItems[i]);
				workPanel.add(panelList[i], cellConstraints(0, i));
			}
		}
		workPanel.revalidate();
		workPanel.repaint();
	}

	/** update a single element of the legend vector */
	void updateLegendItem(LegendItem lItem) {
		String itemId = lItem.getItemId();
		workPanel.invalidate();
		// The invalidate above runs even when this early return leaves the legend unchanged.
		if (itemId == null || legendItems == null)
			return;
		for (int i = 0; i < legendItems.length; i++) {
			if (itemId.equals(legendItems[i].getItemId())) {
				// items that were not drawable have no panel yet
				if (panelList[i] != null)
					workPanel.remove(panelList[i]);
				// Whether the replacement is drawable decides whether a panel goes back into the
				// same row i.
				if (lItem.isDrawable()) {
					panelList[i] = createLegendPanel(lItem);
					workPanel.add(panelList[i], cellConstraints(0, i));
				}
			}
		}
		workPanel.revalidate();
		workPanel.repaint();

	}

}
