/*
 * Builds and manages a chart window on top of ReportView: menus, a toolbar, and two swappable
 * panels (a JClass chart and a wind rose), plus printing of whichever panel is showing. The
 * constructor only prepares the collections and the GraphViewUtils helper. buildContent must run
 * next, and it calls buildMenus before initContentPane because the content pane places the toolbar
 * and menu bar that buildMenus creates. buildViewMenu later fills the aspect menu from a bitmask,
 * and it must run before activeDefaultAspect or selectAspectMenu, which read aspectGroup. Every
 * action created is kept in functions and the major menus in menus, so showWindRose can enable or
 * disable them by class or by action command when the cards swap.
 */
package j3.graph;

import com.jgoodies.plaf.HeaderStyle;
import com.klg.jclass.chart.JCChart;
import com.fennovik.util.SimpleResourceBundle;

import j3.graph.func.inst.AllGridFunc;
import j3.graph.func.inst.AxisZeroFunc;
import j3.graph.func.inst.ExportFileFunc;
import j3.graph.func.inst.HorizontalGridFunc;
import j3.graph.func.inst.MarkerFunc;
import j3.graph.func.inst.PrintFunc;
import j3.graph.func.inst.ResetXAxisViewFunc;
import j3.graph.func.inst.SequenceSelectionFunc;
import j3.graph.func.inst.ThresholdSelectionFunc;
import j3.graph.func.inst.VerticalGridFunc;
import j3.graph.func.inst.ViewBarFunc;
import j3.graph.func.inst.ViewPercentageStackFunc;
import j3.graph.func.inst.ViewPlotFunc;
import j3.graph.func.inst.ViewStackFunc;
import j3.graph.func.inst.ViewWindFunc;
import j3.graph.func.inst.ViewWindRoseFunc;
import j3.graph.func.inst.YAxisDataSelectionFunc;
import j3.graph.func.inst.YAxisScaleCustomFunc;
import j3.graph.func.inst.YAxisScaleMinMaxFunc;
import j3.graph.func.inst.YAxisScaleOverThresholdMaxFunc;
import j3.graph.func.inst.YAxisScaleZeroMaxFunc;
import j3.report.ReportView;
import j3.report.ReportViewModel;
import j3.report.func.inst.AboutFunc;
import j3.report.func.inst.AbstractInstantFunc;
import j3.report.func.inst.ExitFunc;
import j3.report.func.inst.ExportImageFunc;
import j3.report.func.inst.ExportViewImageFunc;
import j3.report.func.inst.HelpOnLineFunc;
import j3.report.func.inst.OpenFileFunc;
import j3.report.func.inst.PreferencesEditFunc;
import j3.report.func.inst.RedoFunc;
import j3.report.func.inst.SaveFileAsFunc;
import j3.report.func.inst.SaveFileFunc;
import j3.report.func.inst.UndoFunc;
import j3.report.geo.func.resdnt.MultiLineToolTip;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;
import javax.swing.JToolTip;

/**
 * Implements Printable so a print job can render the visible card; page scaling is done in print.
 */
public class GraphView extends ReportView implements Printable {
	private ButtonGroup aspectGroup;
	private CardLayout cardLayout;
	private JCChart chart;
	/**
	 * Lazily cached Class object for AbstractInstantFunc, filled by the first icon lookup in
	 * buildMenus and reused by the second; it serves only as the anchor for resolving
	 * resources/Void16.gif.
	 */
	static Class abstractInstantFuncClass;
	private JMenuItem yAxisDataItem;
	private JPanel cardPanel;
	private JCheckBoxMenuItem horizontalGridItem;
	private JCheckBoxMenuItem verticalGridItem;
	ResourceBundle i18n;
	private JLabel titleLabel;
	/**
	 * Top-level menus plus the grid submenu, in creation order; showWindRose and buildAspectMenu
	 * search it by action command.
	 */
	private Vector menus;
	/**
	 * Every action created by buildMenus; showWindRose searches it by class to toggle enabled
	 * state.
	 */
	private Vector functions;
	private JCheckBoxMenuItem markerItem;
	private PublicModel publicModel;
	private GraphViewManagerModel model;
	JScrollBar scroll;
	/**
	 * Name of the card on display, "bar" or "windrose"; print reads it to pick the component to
	 * render, so every card switch must update it.
	 */
	private String currentView;
	private JToolBar toolBar;
	private GraphViewUtils utils;
	private WindRosePanel windRose;
	/**
	 * Radio group for the four y axis scale modes, filled in buildMenus.
	 */
	private ButtonGroup yAxisScaleGroup;

	/**
	 * Leaves the toolbar, chart, panels and menu items null; they exist only after buildContent,
	 * so the select methods, showWindRose and print all require it to have run.
	 */
	public GraphView(GraphViewManagerModel mdl) {
		super(mdl);
		model = null;
		toolBar = null;
		menus = null;
		functions = null;
		utils = null;
		chart = null;
		aspectGroup = null;
		yAxisScaleGroup = null;
		titleLabel = null;
		markerItem = null;
		horizontalGridItem = null;
		verticalGridItem = null;
		yAxisDataItem = null;
		cardPanel = null;
		cardLayout = null;
		windRose = null;
		currentView = null;
		publicModel = null;
		scroll = null;
		model = mdl;
		i18n = getResourceBundle();
		menus = new Vector<>();
		functions = new Vector<>();
		utils = new GraphViewUtils();
		// The helper is registered as this view's component listener.
		addComponentListener(utils);
		// Initial window size of 700 by 500 pixels.
		setSize(new Dimension(700, 500));
	}

	/**
	 * Clicks the first button in aspectGroup, which runs its action as a user click would. Group
	 * order follows buildAspectMenu, so with tgraph 3 the plot entry is clicked. An empty group
	 * does nothing.
	 */
	@SuppressWarnings("unchecked")
	void activeDefaultAspect() {
		Enumeration e = aspectGroup.getElements();
		if (e.hasMoreElements()) {
			((AbstractButton) e.nextElement()).doClick();
		}
	}

	/**
	 * Assembles the content pane: a CardLayout holds the chart area under card "bar" and the wind
	 * rose under "windrose", with the toolbar above. It relies on menuBar and toolBar already
	 * being set by buildMenus.
	 */
	private void initContentPane() {
		setJMenuBar(menuBar);

		JPanel areaPane = new JPanel();
		areaPane.setLayout(new BorderLayout());

		// Anonymous subclass so the chart's tooltips are MultiLineToolTip instances, letting
		// tooltip text span several lines.
		chart = new JCChart() {
			@Override
			public JToolTip createToolTip() {
				return new MultiLineToolTip();
			}
		};
		titleLabel = new JLabel();
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14.0f));
		// The bold label serves as the chart header; setGraphTitle changes its text later.
		chart.setHeader(titleLabel);
		chart.setBackground(Color.white);
		chart.setForeground(Color.black);
		chart.getLegend().setBorder(BorderFactory.createLineBorder(Color.black));
		
		areaPane.add(chart, BorderLayout.CENTER);

		// Horizontal scroll bar placed under the chart; the field is package-visible.
		scroll = new JScrollBar(JScrollBar.HORIZONTAL);
		areaPane.add(scroll, BorderLayout.SOUTH);

		JPanel cpane = new JPanel();
		cpane.setLayout(new BorderLayout());

		cardPanel = new JPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);

		cardPanel.add(areaPane, "bar");

		windRose = new WindRosePanel();
		cardPanel.add(windRose, "windrose");

		// Starts on the bar card and records it in currentView, so print and the visible card
		// agree from the start.
		cardLayout.show(cardPanel, "bar");
		currentView = "bar";

		cpane.add(cardPanel, BorderLayout.CENTER);
		cpane.add(toolBar, BorderLayout.NORTH);
		setContentPane(cpane);
	}

	/**
	 * Order matters: initContentPane places the menu bar and toolbar that buildMenus creates.
	 */
	protected void buildContent() {
		utils.buildMenus();
		initContentPane();
	}

	/**
	 * Delegates to buildAspectMenu; the tgraph bit meanings are described there.
	 */
	void buildViewMenu(int tgraph) {
		utils.buildAspectMenu(tgraph);
	}

	/**
	 * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
	 * callers can use the result inline inside an expression, as the icon lookups in buildMenus
	 * do.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	JCChart getChart() {
		return chart;
	}

	/**
	 * Creates the PublicModel on first call and returns the same instance afterwards.
	 */
	public ReportViewModel getReportViewModel() {
		if (publicModel != null) {
			return publicModel;
		}
		return publicModel = new PublicModel();
	}

	/**
	 * Wraps the graph bundle j3.graph.resources.graph together with the superclass bundle.
	 */
	public ResourceBundle getResourceBundleImpl() {
		return new SimpleResourceBundle("j3.graph.resources.graph", super.getResourceBundleImpl());
	}

	WindRosePanel getWindRose() {
		return windRose;
	}

	/**
	 * Renders the visible card into the imageable area, scaled so its width fills the page width.
	 * On a portrait area (taller than wide) only half the height is used. Example: an imageable
	 * area of 468 by 648 and a chart of 600 by 400 give an x scale of 468/600 = 0.78 and a y scale
	 * of 324/400 = 0.81.
	 */
	public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
		// A translated, clipped copy of the page graphics; it is disposed after drawing so the
		// scaling never touches the caller's g.
		Graphics printg = g.create((int) pf.getImageableX(),
				(int) pf.getImageableY(),
				(int) pf.getImageableWidth(), (int) pf.getImageableHeight());
		// The wind rose branch scales by the wind rose panel's own size instead of the chart's.
		if (currentView.equals("windrose")) {
			if (pf.getImageableHeight() > pf.getImageableWidth()) {
				((Graphics2D) printg).scale(pf.getImageableWidth() / windRose.getWidth(),
						(pf.getImageableHeight() / 2.0) / windRose.getHeight());
			} else {
				((Graphics2D) printg).scale(pf.getImageableWidth() / windRose.getWidth(),
						pf.getImageableHeight() / windRose.getHeight());
			}
			windRose.print(printg);
		} else {
			if (pf.getImageableHeight() > pf.getImageableWidth()) {
				((Graphics2D) printg).scale(pf.getImageableWidth() / chart.getWidth(),
						(pf.getImageableHeight() / 2.0) / chart.getHeight());
			} else {
				((Graphics2D) printg).scale(pf.getImageableWidth() / chart.getWidth(),
						pf.getImageableHeight() / chart.getHeight());
			}
			// printComponents draws the chart's child components onto the scaled graphics.
			chart.printComponents(printg);
		}
		printg.dispose();

		// Page index 0 reports PAGE_EXISTS and any higher index reports NO_SUCH_PAGE, so a job
		// yields one page.
		if (pi >= 1) {
			return NO_SUCH_PAGE;
		} else {
			return PAGE_EXISTS;
		}
	}

	/**
	 * Marks the aspect radio item that matches a chart type code and flag, without running its
	 * action. Because setSelected on a grouped button clears the others, the last match in group
	 * order wins. With type 9 and flag true, bar is marked and then the later wind rose replaces
	 * it. With type 9 and flag false, wind ends selected. Type 10 picks stack or percentage stack
	 * by flag. Type 0 picks plot unless flag also matches the wind rose.
	 */
	void selectAspectMenu(int type, boolean flag) {
		AbstractButton abutt = null;
		AbstractInstantFunc func = null;
		Enumeration e = aspectGroup.getElements();
		while (e.hasMoreElements()) {
			abutt = (AbstractButton) e.nextElement();
			if (abutt.getAction() instanceof ViewWindRoseFunc && flag) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof ViewWindFunc && type == 9 && !flag) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof ViewBarFunc && type == 9) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof ViewPlotFunc && type == 0) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof ViewStackFunc && type == 10 && !flag) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof ViewPercentageStackFunc && type == 10 && flag) {
				abutt.setSelected(true);
			}
		}
	}

	/**
	 * Sets both grid checkboxes to the same state; only the check mark changes and the actions are
	 * not performed.
	 */
	public void selectGridVHMenu(boolean grd) {
		verticalGridItem.setSelected(grd);
		horizontalGridItem.setSelected(grd);
	}

	/**
	 * Changes only the marker check mark; the MarkerFunc action is not run.
	 */
	public void selectMarkerMenu(boolean sel) {
		markerItem.setSelected(sel);
	}

	/**
	 * Marks the wind aspect item if the current aspect menu contains one.
	 */
	public void selectWindMenu() {
		AbstractButton abutt = null;
		AbstractInstantFunc func = null;
		Enumeration e = aspectGroup.getElements();
		while (e.hasMoreElements()) {
			abutt = (AbstractButton) e.nextElement();
			if (abutt.getAction() instanceof ViewWindFunc) {
				abutt.setSelected(true);
			}
		}
	}

	/**
	 * Maps scale codes to radio items: 0 min-max, 1 zero-max, 2 over-threshold max, 3 custom. Any
	 * other value leaves the selection unchanged.
	 */
	public void selectYAxisScaleMenu(int types) {
		AbstractButton abutt = null;
		AbstractInstantFunc func = null;
		Enumeration e = yAxisScaleGroup.getElements();
		while (e.hasMoreElements()) {
			abutt = (AbstractButton) e.nextElement();
			if (abutt.getAction() instanceof YAxisScaleMinMaxFunc && types == 0) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof YAxisScaleZeroMaxFunc && types == 1) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof YAxisScaleOverThresholdMaxFunc && types == 2) {
				abutt.setSelected(true);
			}
			if (abutt.getAction() instanceof YAxisScaleCustomFunc && types == 3) {
				abutt.setSelected(true);
			}
		}
	}

	/**
	 * Sets the text of the header label installed on the chart in initContentPane.
	 */
	void setGraphTitle(String t) {
		titleLabel.setText(t);
	}

	/**
	 * Swaps cards and adjusts actions. Showing the wind rose disables the x zero axis action and
	 * the grid and options menus; showing the bar card enables them again. In both directions the
	 * marker checkbox is cleared and MarkerFunc is disabled, so leaving the wind rose does not
	 * restore marker availability.
	 */
	void showWindRose(boolean show) {
		selectMarkerMenu(false);
		if (show) {
			cardLayout.show(cardPanel, "windrose");
			currentView = "windrose";
			JMenu menu = null;
			AbstractInstantFunc func = null;
			Enumeration enumeration = functions.elements();
			while (enumeration.hasMoreElements()) {
				func = (AbstractInstantFunc) enumeration.nextElement();
				if (func instanceof AxisZeroFunc) {
					func.setEnabled(false);
				}
				if (func instanceof MarkerFunc) {
					func.setEnabled(false);
				}
			}
			enumeration = menus.elements();
			while (enumeration.hasMoreElements()) {
				menu = (JMenu) enumeration.nextElement();
				// Matched by action command: "MENU_GRID" is the grid submenu and "MENU_OPTIONS" is
				// the options menu. Menus with empty commands are left alone.
				if (menu.getActionCommand().equals("MENU_GRID")) {
					menu.setEnabled(false);
				}
				if (menu.getActionCommand().equals("MENU_OPTIONS")) {
					menu.setEnabled(false);
				}
			}
		} else {
			cardLayout.show(cardPanel, "bar");
			currentView = "bar";
			JMenu menu = null;
			AbstractInstantFunc func = null;
			Enumeration enumeration = functions.elements();
			while (enumeration.hasMoreElements()) {
				func = (AbstractInstantFunc) enumeration.nextElement();
				if (func instanceof AxisZeroFunc) {
					func.setEnabled(true);
				}
				if (func instanceof MarkerFunc) {
					func.setEnabled(false);
				}
			}
			enumeration = menus.elements();
			while (enumeration.hasMoreElements()) {
				menu = (JMenu) enumeration.nextElement();
				if (menu.getActionCommand().equals("MENU_GRID")) {
					menu.setEnabled(true);
				}
				if (menu.getActionCommand().equals("MENU_OPTIONS")) {
					menu.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Same switching as the one-argument form, but showing the wind rose first sets its data index
	 * and title. When hiding, index and title are ignored.
	 */
	void showWindRose(boolean show, int index, String title) {
		selectMarkerMenu(false);
		if (show) {
			windRose.setDataIndex(index);
			windRose.setTitle(title);
			cardLayout.show(cardPanel, "windrose");
			currentView = "windrose";
			JMenu menu = null;
			AbstractInstantFunc func = null;
			Enumeration enumeration = functions.elements();
			while (enumeration.hasMoreElements()) {
				func = (AbstractInstantFunc) enumeration.nextElement();
				if (func instanceof AxisZeroFunc) {
					func.setEnabled(false);
				}
				if (func instanceof MarkerFunc) {
					func.setEnabled(false);
				}
			}
			enumeration = menus.elements();
			while (enumeration.hasMoreElements()) {
				menu = (JMenu) enumeration.nextElement();
				if (menu.getActionCommand().equals("MENU_GRID")) {
					menu.setEnabled(false);
				}
				if (menu.getActionCommand().equals("MENU_OPTIONS")) {
					menu.setEnabled(false);
				}
			}
		} else {
			cardLayout.show(cardPanel, "bar");
			currentView = "bar";
			JMenu menu = null;
			AbstractInstantFunc func = null;
			Enumeration enumeration = functions.elements();
			while (enumeration.hasMoreElements()) {
				func = (AbstractInstantFunc) enumeration.nextElement();
				if (func instanceof AxisZeroFunc) {
					func.setEnabled(true);
				}
				if (func instanceof MarkerFunc) {
					func.setEnabled(false);
				}
			}
			enumeration = menus.elements();
			while (enumeration.hasMoreElements()) {
				menu = (JMenu) enumeration.nextElement();
				if (menu.getActionCommand().equals("MENU_GRID")) {
					menu.setEnabled(true);
				}
				if (menu.getActionCommand().equals("MENU_OPTIONS")) {
					menu.setEnabled(true);
				}
			}
		}
	}

	/**
	 * View model handed out by getReportViewModel; it reports no function group, since
	 * getFunctionGroup always returns null.
	 */
	protected class PublicModel extends ReportView.PublicModel {

		protected PublicModel() {
		}

		public ButtonGroup getFunctionGroup() {
			return null;
		}

	}

	/**
	 * Inner helper that builds the menus and toolbar and writes the outer view's fields; as a
	 * ComponentAdapter it is also the view's component listener.
	 */
	private class GraphViewUtils extends ComponentAdapter {
		private GraphViewUtils() {
		}

		/**
		 * Creates an icon-only toolbar button for an action. The text copied from the action is
		 * cleared, and the icon comes from the action's AIF_BIG_ICON value. Minimum, maximum and
		 * preferred size are all pinned to AIF_BIG_PREFERRED_SIZE so the toolbar layout cannot
		 * stretch the button.
		 */
		private void addToolButton(AbstractInstantFunc menua) {
			JButton button = new JButton();
			button.setAction(menua);
			button.setText(null);
			button.setIcon((Icon) menua.getValue("AIF_BIG_ICON"));
			Dimension ps = (Dimension) menua.getValue("AIF_BIG_PREFERRED_SIZE");
			button.setMinimumSize(ps);
			button.setMaximumSize(ps);
			button.setPreferredSize(ps);
			toolBar.add(button);
		}

		private void addToolSeparator() {
			toolBar.addSeparator();
		}

		/**
		 * Creates the menu bar and toolbar and fills the File, Aspect, View, Options and Help
		 * menus in that order. Each action is added to its menu and to functions; only some also
		 * get a toolbar button. Toolbar separators split the file buttons, the all-grid button and
		 * the reset, undo and redo group. The aspect menu is left empty here and filled by
		 * buildAspectMenu.
		 */
		private void buildMenus() {
			menuBar = new JMenuBar();
			// JGoodies look-and-feel client property that sets the header style for the menu bar,
			// and below for the toolbar.
			menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
			toolBar = new JToolBar(JToolBar.HORIZONTAL);
			toolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
			toolBar.setFloatable(false);
			toolBar.setMargin(new Insets(1, 3, 1, 3));

			JMenu menu = null;
			JMenu submenu = null;
			JCheckBoxMenuItem menuc = null;
			JRadioButtonMenuItem menur = null;
			AbstractInstantFunc menua = null;

			// ---- The File Menu ----
			// Open File...
			// Save File
			// Save File As...
			// Export Image
			// Export View Image
			// Export File
			// Print
			// Options...
			// Exit
			menu = new JMenu("j3.menu.file"); //$NON-NLS-1$
			// An empty action command keeps this menu out of the MENU_GRID and MENU_OPTIONS
			// matches in showWindRose.
			menu.setActionCommand("");

			menua = new OpenFileFunc(model);
			menu.add(menua);
			functions.addElement(menua);
			addToolButton(menua);

			menu.addSeparator();

			menua = new SaveFileFunc(model);
			menu.add(menua);
			functions.addElement(menua);
			addToolButton(menua);

			menua = new SaveFileAsFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menu.addSeparator();
			menua = new ExportImageFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menua = new ExportViewImageFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menua = new ExportFileFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menu.addSeparator();
			menua = new PrintFunc(model);
			menu.add(menua);
			functions.addElement(menua);
			addToolButton(menua);

			menu.addSeparator();

			menua = new PreferencesEditFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menu.addSeparator();
			menua = new ExitFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menus.addElement(menu);
			menuBar.add(menu);

			addToolSeparator();

			// ---- The View Aspect Menu ----
			menu = new JMenu("j3.graph.aspect"); //$NON-NLS-1$
			// MENU_ASPECT is the key buildAspectMenu searches for to find and refill this menu.
			menu.setActionCommand("MENU_ASPECT");
			menus.addElement(menu);
			menuBar.add(menu);

			// ---- The View Menu ----
			// Horizontal Grid Line
			// Vertical Grid Line
			// All Grid Line
			// ----
			// View Reset
			// View Undo
			// View Redo
			// ----
			// Show Marker
			// Show X Zero Axis
			menu = new JMenu("j3.menu.view"); //$NON-NLS-1$
			menu.setActionCommand("");
			// The grid submenu is added to menus on its own, so showWindRose can disable it
			// directly.
			submenu = new JMenu(i18n.getString("j3.graph.func.inst.grid")); //$NON-NLS-1$
			submenu.setActionCommand("MENU_GRID");
			// A blank icon resolved relative to the AbstractInstantFunc class, with the Class
			// object cached in the static field on first use.
			submenu.setIcon(new ImageIcon((abstractInstantFuncClass == null ? (abstractInstantFuncClass = GraphView
					.loadClass("j3.report.func.inst.AbstractInstantFunc")) : abstractInstantFuncClass) //$NON-NLS-1$
					.getResource("resources/Void16.gif"))); //$NON-NLS-1$
			menus.addElement(submenu);
			// Horizontal Grid Line
			menua = new HorizontalGridFunc(model);
			// The checkbox items are kept in fields so selectGridVHMenu can set both check states.
			horizontalGridItem = new JCheckBoxMenuItem(menua);
			submenu.add(horizontalGridItem);
			functions.addElement(menua);

			// Vertical Grid Line
			menua = new VerticalGridFunc(model);
			verticalGridItem = new JCheckBoxMenuItem(menua);
			submenu.add(verticalGridItem);
			functions.addElement(menua);
			menu.add(submenu);

			// All Grid Line
			menua = new AllGridFunc(model);
			menu.add(menua);
			functions.addElement(menua);
			addToolButton(menua);

			addToolSeparator();

			menu.addSeparator();
			menua = new ResetXAxisViewFunc(model);
			menu.add(menua);
			functions.addElement(menua);
			addToolButton(menua);

			menua = new UndoFunc(model);
			menu.add(menua);
			functions.addElement(menua);
			addToolButton(menua);

			menua = new RedoFunc(model);
			menu.add(menua);
			functions.addElement(menua);
			addToolButton(menua);

			menu.addSeparator();
			menua = new MarkerFunc(model);
			// Kept in a field for selectMarkerMenu, and so buildAspectMenu can disable it.
			markerItem = new JCheckBoxMenuItem(menua);
			menu.add(markerItem);
			functions.addElement(menua);

			menua = new AxisZeroFunc(model);
			menuc = new JCheckBoxMenuItem(menua);
			menu.add(menuc);
			functions.addElement(menua);

			menus.addElement(menu);
			menuBar.add(menu);

			// ---- The Options Menu ----
			// Y Axis Scale >
			// Y Axis Data Set
			// ----
			// Threshold Filtering
			// Sequence Filtering
			menu = new JMenu("j3.graph.options"); //$NON-NLS-1$
			menu.setActionCommand("MENU_OPTIONS");
			submenu = new JMenu("j3.graph.yscale"); //$NON-NLS-1$
			submenu.setIcon(new ImageIcon((abstractInstantFuncClass == null ? (abstractInstantFuncClass = GraphView
					.loadClass("j3.report.func.inst.AbstractInstantFunc")) : abstractInstantFuncClass) //$NON-NLS-1$
					.getResource("resources/Void16.gif"))); //$NON-NLS-1$
			// A new group on each build; selectYAxisScaleMenu walks it to mark one scale mode.
			yAxisScaleGroup = new ButtonGroup();
			menua = new YAxisScaleMinMaxFunc(model);
			menur = new JRadioButtonMenuItem(menua);
			submenu.add(menur);
			yAxisScaleGroup.add(menur);
			functions.addElement(menua);

			menua = new YAxisScaleZeroMaxFunc(model);
			menur = new JRadioButtonMenuItem(menua);
			submenu.add(menur);
			yAxisScaleGroup.add(menur);
			functions.addElement(menua);

			menua = new YAxisScaleOverThresholdMaxFunc(model);
			menur = new JRadioButtonMenuItem(menua);
			submenu.add(menur);
			yAxisScaleGroup.add(menur);
			functions.addElement(menua);

			menua = new YAxisScaleCustomFunc(model);
			menur = new JRadioButtonMenuItem(menua);
			submenu.add(menur);
			yAxisScaleGroup.add(menur);
			functions.addElement(menua);
			menu.add(submenu);

			menua = new YAxisDataSelectionFunc(model);
			// JMenu.add(Action) returns the created item, which is kept so buildAspectMenu can
			// disable it for the stacked and wind aspects.
			yAxisDataItem = menu.add(menua);
			functions.addElement(menua);

			menu.addSeparator();
			menua = new ThresholdSelectionFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menua = new SequenceSelectionFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menus.addElement(menu);
			menuBar.add(menu);

			// ---- The Help Menu ----
			// Help On Line
			// ----
			// About
			menu = new JMenu("j3.menu.help"); //$NON-NLS-1$
			menu.setActionCommand("");

			menua = new HelpOnLineFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menu.addSeparator();
			menua = new AboutFunc(model);
			menu.add(menua);
			functions.addElement(menua);

			menus.addElement(menu);
			menuBar.add(menu);
		}

		/**
		 * Refills the MENU_ASPECT menu from a bitmask and replaces aspectGroup: bit 1 is plot, 2
		 * bar, 4 stack, 8 percentage stack, 16 wind and 32 wind rose. Example: tgraph 3 adds plot
		 * and bar, while tgraph 48 adds wind and wind rose and disables the y axis data item and
		 * the marker. buildMenus must run first to set menus, yAxisDataItem and markerItem.
		 */
		private void buildAspectMenu(int tgraph) {

			JMenu menu = null;
			AbstractInstantFunc menua = null;
			JRadioButtonMenuItem menur = null;

			// ---- The View Aspect Menu ----
			// Plot
			// Bar Graph
			// Stack Graph
			// % Stack Graph
			// Wind Graph
			// Wind Rose
			Enumeration enumeration = menus.elements();
			while (enumeration.hasMoreElements()) {
				menu = (JMenu) enumeration.nextElement();
				if (menu.getActionCommand().equals("MENU_ASPECT")) {
					// Clearing first lets repeated calls rebuild the menu instead of appending
					// duplicates.
					menu.removeAll();

					aspectGroup = new ButtonGroup();
					if ((tgraph & 1) == 1) {
						menua = new ViewPlotFunc(model);
						menur = new JRadioButtonMenuItem(menua);
						menu.add(menur);
						aspectGroup.add(menur);
					}
					if ((tgraph & 2) == 2) {
						menua = new ViewBarFunc(model);
						menur = new JRadioButtonMenuItem(menua);
						menu.add(menur);
						aspectGroup.add(menur);
					}
					if ((tgraph & 4) == 4) {
						menua = new ViewStackFunc(model);
						menur = new JRadioButtonMenuItem(menua);
						menu.add(menur);
						aspectGroup.add(menur);
						// Disables the y axis data set item and the marker for this aspect;
						// nothing in this method enables them again when such bits are absent.
						yAxisDataItem.setEnabled(false);
						markerItem.setEnabled(false);
					}
					if ((tgraph & 8) == 8) {
						menua = new ViewPercentageStackFunc(model);
						menur = new JRadioButtonMenuItem(menua);
						menu.add(menur);
						aspectGroup.add(menur);
						yAxisDataItem.setEnabled(false);
						markerItem.setEnabled(false);
					}
					if ((tgraph & 16) == 16) {
						menua = new ViewWindFunc(model);
						menur = new JRadioButtonMenuItem(menua);
						menu.add(menur);
						aspectGroup.add(menur);
						yAxisDataItem.setEnabled(false);
						markerItem.setEnabled(false);
					}
					if ((tgraph & 32) == 32) {
						menua = new ViewWindRoseFunc(model);
						menur = new JRadioButtonMenuItem(menua);
						menu.add(menur);
						aspectGroup.add(menur);
						yAxisDataItem.setEnabled(false);
						markerItem.setEnabled(false);
					}
				}
			}
		}

	}
}
