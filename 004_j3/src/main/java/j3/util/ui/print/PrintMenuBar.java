/*
 * Menu bar for the print view. The File menu holds print, export-image and exit; the View menu
 * holds title, legend and map toggles plus page format. Action commands are forwarded to the
 * PrintPanel given through setPrintPanel. The toggles show or hide every GrafVector whose id
 * matches, then repaint the parent container. Both setPrintPanel and setGrafVectorList must be
 * called before any menu event, because the handlers use those fields without null checks.
 */
package j3.util.ui.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * This is the menu bar used in PrintManager.
 * 
 * @see PrintManager
 */
public class PrintMenuBar extends JMenuBar {

	/**
	 * The <b>fileMenu</b> attribute identifies the file menu in the menu bar.
	 */
	JMenu fileMenu = new JMenu();

	/**
	 * The <b>showMenu</b> attribute identifies the show menu in the menu bar.
	 */
	JMenu showMenu = new JMenu();
	/**
	 * Item texts are filled from the i18n bundle in initComponents.
	 */
	JMenuItem saveMenuItem = new JMenuItem();
	JMenuItem printMenuItem = new JMenuItem();
	JCheckBoxMenuItem titleCheckBoxMenuItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem legendCheckBoxMenuItem = new JCheckBoxMenuItem();
	JCheckBoxMenuItem mapCheckBoxMenuItem = new JCheckBoxMenuItem();
	JMenuItem pageFormatMenuItem = new JMenuItem();
	JMenuItem exitMenuItem = new JMenuItem();
	/**
	 * Vectors searched by id when a View toggle changes.
	 */
	GrafVector[] grafVectors;
	/**
	 * The <b>i18n</b> attribute identifies the international label resource
	 * bundle.
	 */
	public ResourceBundle i18n;
	PrintPanel printPanel;

	/**
	 * PrintMenuBar's Constructor.
	 */
	public PrintMenuBar() {
		// Loaded outside the try block, so a missing bundle aborts construction instead of being
		// printed.
		this.i18n = ResourceBundle
				.getBundle("j3.util.ui.print.resources.print");
		// A failure here is only printed, which can leave the bar partly built.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	void exitMenuItem_actionPerformed(ActionEvent e) {
		this.printPanel.exit();
	}

	private void initComponents() throws Exception {
		// All three toggles start checked.
		this.titleCheckBoxMenuItem.setSelected(true);
		this.legendCheckBoxMenuItem.setSelected(true);
		this.mapCheckBoxMenuItem.setSelected(true);
		this.titleCheckBoxMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						titleCheckBoxMenuItem_actionPerformed(e);
					}
				});
		this.legendCheckBoxMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						legendCheckBoxMenuItem_actionPerformed(e);
					}
				});
		this.mapCheckBoxMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						mapCheckBoxMenuItem_actionPerformed(e);
					}
				});
		this.printMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						printMenuItem_actionPerformed(e);
					}
				});
		this.saveMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						saveMenuItem_actionPerformed(e);
					}
				});
		this.pageFormatMenuItem.setText(this.i18n
				.getString("j3.util.ui.print.pageformat"));
		this.pageFormatMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						pageFormatMenuItem_actionPerformed(e);
					}
				});
		this.fileMenu.setText(this.i18n.getString("j3.util.ui.print.file"));
		this.showMenu.setText(this.i18n.getString("j3.util.ui.print.view"));
		this.saveMenuItem.setText(this.i18n
				.getString("j3.util.ui.print.exportimage"));
		this.printMenuItem.setText(this.i18n
				.getString("j3.util.ui.print.printpage"));
		this.titleCheckBoxMenuItem.setText(this.i18n
				.getString("j3.util.ui.print.title"));
		this.legendCheckBoxMenuItem.setText(this.i18n
				.getString("j3.util.ui.print.legend"));
		this.mapCheckBoxMenuItem.setText(this.i18n
				.getString("j3.util.ui.print.map"));
		this.exitMenuItem.setText(this.i18n.getString("j3.util.ui.print.exit"));
		this.exitMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						exitMenuItem_actionPerformed(e);
					}
				});
		// Menus are added in the order File, View; separators split exit and page format from the
		// other items.
		this.add(this.fileMenu);
		this.add(this.showMenu);
		this.fileMenu.add(this.printMenuItem);
		this.fileMenu.add(this.saveMenuItem);
		this.fileMenu.addSeparator();
		this.fileMenu.add(this.exitMenuItem);
		this.showMenu.add(this.titleCheckBoxMenuItem);
		this.showMenu.add(this.legendCheckBoxMenuItem);
		this.showMenu.add(this.mapCheckBoxMenuItem);
		this.showMenu.addSeparator();
		this.showMenu.add(this.pageFormatMenuItem);
	}

	void legendCheckBoxMenuItem_actionPerformed(ActionEvent e) {
		// Every vector whose id equals "Legend" takes the checkbox state, not just the first
		// match.
		for (int i = 0; i < this.grafVectors.length; i++) {
			if (this.grafVectors[i].getId().equals("Legend"))
			{
				this.grafVectors[i]
						.setVisible(this.legendCheckBoxMenuItem.isSelected());
			}
		}
		// Repaints the container holding the bar so the changed visibility shows.
		this.getParent().repaint();
	}

	void mapCheckBoxMenuItem_actionPerformed(ActionEvent e) {
		// Sets every vector whose id equals "Map" to the checkbox state.
		for (int i = 0; i < this.grafVectors.length; i++) {
			if (this.grafVectors[i].getId().equals("Map"))
			{
				this.grafVectors[i]
						.setVisible(this.mapCheckBoxMenuItem.isSelected());
			}
		}
		this.getParent().repaint();
	}

	void pageFormatMenuItem_actionPerformed(ActionEvent e) {
		// Delegates to the panel, which shows a wait cursor while the page format changes.
		this.printPanel.changePageFormat();
	}

	void printMenuItem_actionPerformed(ActionEvent e) {
		// Delegates to the panel, which prints under a wait cursor.
		this.printPanel.printPage();
	}

	void saveMenuItem_actionPerformed(ActionEvent e) {
		// Delegates to the panel, which exports its draw panel as an image under a wait cursor.
		this.printPanel.savePage();
	}

	/**
	 * Sets the grafVectors attribute.
	 * 
	 * @param grafVectors
	 *            the grafVector's array.
	 */
	void setGrafVectorList(GrafVector[] grafVectors) {
		this.grafVectors = grafVectors;
	}

	/**
	 * Sets the printPanel attribute.
	 * 
	 * @param printPanel
	 *            the PrintPanel.
	 */
	void setPrintPanel(PrintPanel printPanel) {
		this.printPanel = printPanel;
	}

	void titleCheckBoxMenuItem_actionPerformed(ActionEvent e) {
		// Same pattern as the other toggles, matching the id "Title".
		for (int i = 0; i < this.grafVectors.length; i++) {
			if (this.grafVectors[i].getId().equals("Title"))
			{
				this.grafVectors[i]
						.setVisible(this.titleCheckBoxMenuItem.isSelected());
			}
		}
		this.getParent().repaint();
	}
}
