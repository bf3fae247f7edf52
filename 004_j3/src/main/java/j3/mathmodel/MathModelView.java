/*
 * Builds the main Swing window for a math model view: a menu bar and a big-icon tool bar of
 * instant functions, a horizontal split with a title strip and geo panel on the left and the
 * legend on the right, and a status bar along the bottom. The inner utility class first builds the
 * menus, tool bar and function radio group, and only then does the layout attach them, so
 * buildContent must keep that order. A component listener rescales the title strip and geo panel
 * minimum on each resize and moves the divider so the right-hand side keeps its width. Callers can
 * swap in one extra tool bar and one status bar at a time, and the view tracks which is current so
 * it can put them back or remove them.
 */
package j3.mathmodel;

import com.jgoodies.plaf.HeaderStyle;
import com.fennovik.util.SimpleResourceBundle;

import j3.mathmodel.func.inst.ShowSelectedLayersFunc;
import j3.report.ReportViewModel;
import j3.report.func.inst.AboutFunc;
import j3.report.func.inst.AbstractInstantFunc;
import j3.report.func.inst.ExitFunc;
import j3.report.func.inst.ExportImageFunc;
import j3.report.func.inst.ExportViewImageFunc;
import j3.report.func.inst.HelpOnLineFunc;
import j3.report.func.inst.OpenFileFunc;
import j3.report.func.inst.PreferencesEditFunc;
import j3.report.func.inst.SaveFileAsFunc;
import j3.report.func.inst.SaveFileFunc;
import j3.report.geo.GeoReportView;
import j3.report.geo.func.inst.EditingFunc;
import j3.report.geo.func.inst.GeoInfoFunc;
import j3.report.geo.func.inst.MeasureDistFunc;
import j3.report.geo.func.inst.PanFunc;
import j3.report.geo.func.inst.PrintFunc;
import j3.report.geo.func.inst.RedoFunc;
import j3.report.geo.func.inst.RepaintFunc;
import j3.report.geo.func.inst.ShowLayerTreeFrameManagerFunc;
import j3.report.geo.func.inst.StopPaintFunc;
import j3.report.geo.func.inst.UndoFunc;
import j3.report.geo.func.inst.UnzoomFunc;
import j3.report.geo.func.inst.ZoomFunc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

/**
 * Window that adds the menu set, split layout and title painting on top of the inherited geo
 * report view; menuBar, getGeoPanel, getLegendPanel and the vector and raster menu builders come
 * from the superclass.
 */
public class MathModelView extends GeoReportView {
    private JToolBar functionToolBar = null;
    private JComponent currentStatusBar;
    private JToolBar currentToolBar;
    private String firstTitle;
    /**
     * Radio group holding the four function menu items in creation order, so its first element is
     * the GeoInfoFunc item; it stays null until buildMenus runs.
     */
    private ButtonGroup functionGroup;
    /**
     * Every top-level menu, in the same order as on the menu bar; the rebuild methods find the
     * vector and raster menus here by their action command.
     */
    private Vector menus;
    /**
     * Every action created in buildMenus, in creation order, including those that also got a tool
     * bar button.
     */
    private Vector actions;

    private MathModelView.PublicModel publicModel;
    private MathModelViewManagerModel managerModel;
    /**
     * Fixed-height empty panel that fills the South slot whenever no other status bar is
     * installed.
     */
    private JPanel defaultStatusBar;

    private String secondTitle;

    private MathModelViewUtils utils;
    private JSplitPane splitPane;
    private JPanel leftPanel;
    private JPanel titlePanel;

    /**
     * Clicks the first radio item, the GeoInfoFunc entry given the order in buildMenus; does
     * nothing if the group is empty.
     */
    protected void activeDefaultFunction() {
        Enumeration<AbstractButton> elements = functionGroup.getElements();
        if (elements.hasMoreElements()) ((AbstractButton) elements.nextElement()).doClick();
    }

    /**
     * Relies on menuBar and functionToolBar already existing, which is why buildContent calls
     * buildMenus first; swapping the two calls would add a null tool bar.
     */
    private void buildLayout() {
        setJMenuBar(this.menuBar);

        JPanel content = new JPanel();
        content.setLayout(new BorderLayout(0, 0));
        setContentPane(content);

        getContentPane().add(this.functionToolBar, "North");

        // 1 is JSplitPane.HORIZONTAL_SPLIT, so the two sides sit next to each other and the
        // divider moves left and right.
        this.splitPane = new JSplitPane(1);

        this.splitPane.setDividerSize(3);

        this.leftPanel = new JPanel();
        this.leftPanel.setLayout(new BorderLayout());

        // Title strip above the geo panel; its height is later reset to a tenth of the window
        // height on each resize.
        titlePanel = new MathModelView.TitlePanel();
        this.leftPanel.add(titlePanel, "North");

        this.leftPanel.add(getGeoPanel(), "Center");

        this.splitPane.add(this.leftPanel, "left");

        // A zero minimum lets the divider be dragged all the way right, hiding the legend
        // completely.
        getLegendPanel().setMinimumSize(new Dimension(0, 0));

        this.splitPane.add(getLegendPanel(), "right");

        getContentPane().add(this.splitPane, "Center");

        this.defaultStatusBar = new JPanel();
        // Height fixed at 26 so the empty default bar still takes up visible space; the width is
        // kept from its own preferred size.
        this.defaultStatusBar
                .setPreferredSize(new Dimension(this.defaultStatusBar.getPreferredSize().width, 26));
        getContentPane().add(this.defaultStatusBar, "South");
        // currentStatusBar always names whatever sits in the South slot, which installStatusBar
        // and removeStatusBar depend on to swap it.
        this.currentStatusBar = this.defaultStatusBar;
    }

    protected void buildContent() {
        this.utils.buildMenus();

        buildLayout();
    }

    /**
     * Changes the bar itself and its direct children only; components nested deeper inside a child
     * are left as they are.
     */
    protected void enableCurrentStatusBar(boolean enab) {
        this.currentStatusBar.setEnabled(enab);

        Component[] childs = this.currentStatusBar.getComponents();
        for (int i = 0; i < childs.length; i++)
            childs[i].setEnabled(enab);
    }

    protected void enableCurrentToolBar(boolean enab) {
        // No tool bar installed means there is nothing to enable or disable.
        if (this.currentToolBar == null) return;

        this.currentToolBar.setEnabled(enab);
        Component[] childs = this.currentToolBar.getComponents();
        for (int i = 0; i < childs.length; i++)
            childs[i].setEnabled(enab);
    }

    /**
     * Only stores the titles; nothing is redrawn until repaintTitle is called.
     */
    void fillTitle(String ftitle, String stitle) {
        this.firstTitle = ftitle;
        this.secondTitle = stitle;
    }

    protected int getDividerLocation() {
        return this.splitPane.getDividerLocation();
    }

    protected int getMaximumDividerLocation() {
        return this.splitPane.getMaximumDividerLocation();
    }

    protected int getMinimumDividerLocation() {
        return this.splitPane.getMinimumDividerLocation();
    }

    /**
     * Created lazily on first call and the same instance is returned afterwards.
     */
    public ReportViewModel getReportViewModel() {
        if (this.publicModel != null) return this.publicModel;
        return this.publicModel = new MathModelView.PublicModel();
    }

    /**
     * Pairs this view's bundle name with the bundle the superclass supplies.
     */
    public ResourceBundle getResourceBundleImpl() {
        return new SimpleResourceBundle("j3.mathmodel.resources.mathmodel"
                , super.getResourceBundleImpl());
    }

    protected boolean haveDivider() {
        return true;
    }

    /**
     * BorderLayout holds one component per slot, so the old bar is removed before the new one goes
     * South; revalidate then lays the pane out again.
     */
    protected void installStatusBar(JComponent statusBar) {
        ((JComponent) getContentPane()).invalidate();
        getContentPane().remove(this.currentStatusBar);
        getContentPane().add(statusBar, "South");
        this.currentStatusBar = statusBar;
        ((JComponent) getContentPane()).revalidate();
    }

    /**
     * The tool bar goes West in the left panel, so it sits beside the geo panel and below the
     * title strip, not beside the legend.
     */
    protected void installToolBar(JToolBar toolBar) {
        this.leftPanel.invalidate();
        if (this.currentToolBar != null) this.leftPanel.remove(this.currentToolBar);
        this.leftPanel.add(toolBar, "West");
        this.currentToolBar = toolBar;
        this.leftPanel.revalidate();
    }

    /**
     * Clears and refills every menu tagged RASTER_MENU; menus built with an empty action command
     * never match, and buildMenus tags only one menu this way.
     */
    public void rebuildMenuRaster() {
        JMenu menu = null;
        Enumeration enumeration = this.menus.elements();
        while (enumeration.hasMoreElements()) {
            menu = (JMenu) enumeration.nextElement();
            if (menu.getActionCommand().equals("RASTER_MENU")) {
                menu.removeAll();
                buildMenuRaster(menu);
            }
        }
    }

    /**
     * Same as rebuildMenuRaster but for the menu tagged VECTOR_MENU.
     */
    public void rebuildMenuVector() {
        JMenu menu = null;
        Enumeration enumeration = this.menus.elements();
        while (enumeration.hasMoreElements()) {
            menu = (JMenu) enumeration.nextElement();
            if (menu.getActionCommand().equals("VECTOR_MENU")) {
                menu.removeAll();
                buildMenuVector(menu);
            }
        }
    }

    /**
     * A bar that is no longer current is ignored, so a late removal cannot knock out a newer bar;
     * otherwise the default bar goes back in.
     */
    protected void removeStatusBar(JComponent statusBar) {
        if (statusBar != this.currentStatusBar) return;

        ((JComponent) getContentPane()).invalidate();
        getContentPane().remove(statusBar);
        getContentPane().add(this.defaultStatusBar, "South");
        this.currentStatusBar = this.defaultStatusBar;
        ((JComponent) getContentPane()).revalidate();
    }

    /**
     * Unlike the status bar, no default is restored: the West slot is simply left empty and
     * currentToolBar becomes null.
     */
    protected void removeToolBar(JToolBar toolBar) {
        if (toolBar != this.currentToolBar) return;

        this.leftPanel.invalidate();
        this.leftPanel.remove(toolBar);
        this.leftPanel.revalidate();
        this.currentToolBar = null;
    }

    void repaintTitle() {
        if (titlePanel != null) titlePanel.repaint();
    }

    void selectDefaultLayer() {
        Enumeration allVectorMenu = getAllVectorMenu();
        // skip the first vector menu entry and activate the second one
        if (allVectorMenu.hasMoreElements()) {
            allVectorMenu.nextElement();
        }

        // With zero or one entry nothing is clicked.
        if (allVectorMenu.hasMoreElements()) ((AbstractButton) allVectorMenu.nextElement()).doClick();
    }

    protected void setDividerLocation(int loc) {
        this.splitPane.setDividerLocation(loc);
    }

    /**
     * Every field is cleared and then the ones needed before buildContent are set: manager model,
     * both vectors and the resize helper.
     */
    public MathModelView(MathModelViewManagerModel model) {
        super(model);

        this.menus = null;
        this.actions = null;

        this.utils = null;

        this.managerModel = null;

        this.splitPane = null;
        this.currentToolBar = null;
        this.currentStatusBar = null;
        this.defaultStatusBar = null;

        this.titlePanel = null;
        this.leftPanel = null;

        this.functionGroup = null;

        this.firstTitle = null;
        this.secondTitle = null;

        this.publicModel = null;

        this.managerModel = model;
        this.menus = new Vector();
        this.actions = new Vector();

        // Width and height passed here match the setSize below, so the first resize measures its
        // width change from 700.
        this.utils = new MathModelViewUtils(700,500);

        addComponentListener(this.utils);

        setSize(new Dimension(700,500));
    }

    /**
     * Builds the menus and tool bar and, as a component listener, keeps the layout in proportion;
     * width and height hold the last size it saw.
     */
    private class MathModelViewUtils extends ComponentAdapter {
        private int height;
        private int width;

        private MathModelViewUtils(int w,int h) {
            this.width = 0;
            this.height = 0;
            this.width=w;
            this.height=h;
        }

        /**
         * Button shows only the action's big icon; fixing minimum, maximum and preferred size to
         * the action's size stops the tool bar from stretching it.
         */
        private void addBigButton(AbstractInstantFunc func) {
            JButton button = new JButton();
            button.setAction(func);
            button.setText(null);
            button.setIcon((Icon) func.getValue("AIF_BIG_ICON"));
            Dimension ps = (Dimension) func.getValue("AIF_BIG_PREFERRED_SIZE");
            button.setMinimumSize(ps);
            button.setMaximumSize(ps);
            button.setPreferredSize(ps);
            MathModelView.this.functionToolBar.add(button);
        }

        private void addToolBarSeparator() {
            MathModelView.this.functionToolBar.addSeparator();
        }

        /**
         * Each action is added to its menu and to actions; some are also mirrored as big tool bar
         * buttons, with tool bar separators placed between groups. Menus are added to menus and
         * the menu bar in the same order.
         */
        private void buildMenus() {
            MathModelView.this.menuBar = new JMenuBar();
            MathModelView.this.menuBar.putClientProperty("jgoodies.headerStyle",
                    HeaderStyle.BOTH);

            // 0 is JToolBar.HORIZONTAL; the bar is fixed in place and has small side margins.
            MathModelView.this.functionToolBar = new JToolBar(0);
            MathModelView.this.functionToolBar
                    .putClientProperty("jgoodies.headerStyle",
                            HeaderStyle.BOTH);
            MathModelView.this.functionToolBar.setFloatable(false);
            MathModelView.this.functionToolBar.setMargin(new Insets(1, 3, 1, 3));

            JMenu menu = null;
            AbstractInstantFunc func = null;

            menu = new JMenu("j3.menu.file");
            // An empty action command keeps the file menu out of both rebuild scans.
            menu.setActionCommand("");

            func = new OpenFileFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);
            menu.addSeparator();

            func = new SaveFileFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);

            func = new SaveFileAsFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            menu.addSeparator();

            func = new ExportImageFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);

            func = new ExportViewImageFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            menu.addSeparator();

            func = new PrintFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            menu.addSeparator();

            func = new PreferencesEditFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            menu.addSeparator();

            func = new ExitFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);

            MathModelView.this.menus.addElement(menu);
            MathModelView.this.menuBar.add(menu);
            addToolBarSeparator();

            menu = new JMenu("j3.menu.geomap");
            menu.setActionCommand("VECTOR_MENU");
            // The vector and raster menus take their items from the inherited builders;
            // rebuildMenuVector and rebuildMenuRaster clear them and call those builders again.
            MathModelView.this.buildMenuVector(menu);
            MathModelView.this.menus.addElement(menu);
            MathModelView.this.menuBar.add(menu);

            menu = new JMenu("j3.menu.raster");
            menu.setActionCommand("RASTER_MENU");
            MathModelView.this.buildMenuRaster(menu);
            MathModelView.this.menus.addElement(menu);
            MathModelView.this.menuBar.add(menu);

            menu = new JMenu("j3.menu.view");
            menu.setActionCommand("VIEW_MENU");

            func = new UndoFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);

            func = new RedoFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);
            menu.addSeparator();
            addToolBarSeparator();

            func = new ShowSelectedLayersFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);

            func = new ZoomFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);

            func = new UnzoomFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);
            menu.addSeparator();
            addToolBarSeparator();

            func = new RepaintFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);

            func = new StopPaintFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);
            menu.addSeparator();
            addToolBarSeparator();

            func = new ShowLayerTreeFrameManagerFunc(
                    MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            addBigButton(func);

            MathModelView.this.menus.addElement(menu);
            MathModelView.this.menuBar.add(menu);

            menu = new JMenu("j3.menu.functions");
            menu.setActionCommand("FUNCTIONS_MENU");

            JRadioButtonMenuItem radioItem = null;
            // The function tools share one ButtonGroup, so at most one is selected at a time; none
            // of them get a tool bar button.
            MathModelView.this.functionGroup = new ButtonGroup();

            func = new GeoInfoFunc(MathModelView.this.managerModel);
            // The radio item takes its text, icon and enabled state from the action.
            radioItem = new JRadioButtonMenuItem(func);
            menu.add(radioItem);
            MathModelView.this.functionGroup.add(radioItem);
            MathModelView.this.actions.addElement(func);

            func = new PanFunc(MathModelView.this.managerModel);
            radioItem = new JRadioButtonMenuItem(func);
            menu.add(radioItem);
            MathModelView.this.functionGroup.add(radioItem);
            MathModelView.this.actions.addElement(func);
            menu.addSeparator();

            func = new MeasureDistFunc(MathModelView.this.managerModel);
            radioItem = new JRadioButtonMenuItem(func);
            menu.add(radioItem);
            MathModelView.this.functionGroup.add(radioItem);
            MathModelView.this.actions.addElement(func);

            func = new EditingFunc(MathModelView.this.managerModel);
            radioItem = new JRadioButtonMenuItem(func);
            menu.add(radioItem);
            MathModelView.this.functionGroup.add(radioItem);
            MathModelView.this.actions.addElement(func);

            MathModelView.this.menus.addElement(menu);
            MathModelView.this.menuBar.add(menu);

            menu = new JMenu("j3.menu.help");
            menu.setActionCommand("");

            func = new HelpOnLineFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);
            menu.addSeparator();

            func = new AboutFunc(MathModelView.this.managerModel);
            menu.add(func);
            MathModelView.this.actions.addElement(func);

            MathModelView.this.menus.addElement(menu);
            MathModelView.this.menuBar.add(menu);
        }

        /**
         * Minimum geo panel width is ceil(width / 10 * 6), about 60 percent: a width of 1000 gives
         * 600. The title strip height becomes height / 10, so a height of 500 gives 50.
         */
        public void componentResized(ComponentEvent e) {
            int w=(int)Math.ceil(((double)e.getComponent().getSize().width/10)*6);
            int h=e.getComponent().getSize().height;
            MathModelView.this.getGeoPanel().setMinimumSize(
                    new Dimension(w,h));
            if (titlePanel != null) titlePanel.setPreferredSize(
                new Dimension(titlePanel.getPreferredSize().width,
                        h/10));
            // keep the width of the right-hand side constant while resizing
            if (MathModelView.this.splitPane != null) {
                // Right-hand width before the resize is old width minus divider; keeping it fixed
                // gives the new divider. Old width 700 with divider 500 leaves 200, so a new width
                // of 1000 puts the divider at 800.
                int spdl=e.getComponent().getSize().width-(this.width-MathModelView.this.splitPane.getDividerLocation());
                // Keeps the divider just right of the geo minimum: width 400 gives w 240 and spdl
                // 200, so the divider goes to 241.
                spdl=spdl<w?w+1:spdl;
                MathModelView.this.splitPane.setDividerLocation(spdl);
            }
            // Saved only after use, so the next event measures its change from this size.
            this.width=e.getComponent().getSize().width;
            this.height=e.getComponent().getSize().height;
        }
    }

    /**
     * Strip that draws the two titles centred, one above the other, shrinking the font to fit the
     * strip.
     */
    private class TitlePanel extends JPanel {
        private TitlePanel() {
            // No layout and no children: everything is drawn in paintComponent.
            setLayout(null);
            setBorder(new LineBorder(Color.darkGray));
            // Starts at a tenth of the window height at construction; componentResized keeps
            // resetting it.
            setPreferredSize(new Dimension(getPreferredSize().width,
                    MathModelView.this.getHeight()/10));
            setFont(this.getFont().deriveFont(Font.BOLD));
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            // Nothing is drawn until fillTitle has set both titles.
            if (MathModelView.this.firstTitle==null||
                    MathModelView.this.secondTitle==null) return;

            // Each title must fit a box 90 percent of the strip wide and 9/21 of its height tall.
            int w=(this.getWidth()-(int)((float)this.getWidth()/10.0));
            int h=(int)(((float)this.getHeight()/21.0)*9.0);

            // grow the font until one of the titles no longer fits, then step back one size
            float dimf=1;
            boolean flag=true;
            FontMetrics fm=null;
            Rectangle2D boundsf=null;
            Rectangle2D boundss=null;
            Font f=null;
            while (flag) {
                // Sizes are tried from 2 upward, so if size 14 is the first that overflows, 13 is
                // used; if size 2 already overflows, size 1 is used.
                dimf++;
                f=g.getFont().deriveFont(Font.BOLD,dimf);
                fm=g.getFontMetrics(f);
                boundsf=fm.getStringBounds(
                        MathModelView.this.firstTitle,g);
                boundss=fm.getStringBounds(
                        MathModelView.this.secondTitle,g);
                if (boundsf.getWidth()>w
                        ||boundsf.getHeight()>h
                        ||boundss.getWidth()>w
                        ||boundss.getHeight()>h) {
                    // Setting the font on g makes both drawString calls use the fitted size;
                    // metrics and bounds are taken again for that size.
                    f=g.getFont().deriveFont(Font.BOLD,dimf-1);
                    g.setFont(f);
                    fm=g.getFontMetrics();
                    boundsf=fm.getStringBounds(
                            MathModelView.this.firstTitle,g);
                    boundss=fm.getStringBounds(
                            MathModelView.this.secondTitle,g);
                    break;
                }
            }
            // x centres the text across the width; the baseline is the line at 5.5/21 of the
            // height moved down by half of ascent minus descent, which centres the text on that
            // line. With height 42 that line is at y 11.
            g.drawString(
                    MathModelView.this.firstTitle,
                    (int)(((float)
                            (this.getWidth()-boundsf.getWidth())/2.0)),
                    (int)(((float)this.getHeight()/21.0)*5.5)
                            +(int)((float)(fm.getMaxAscent()-
                            fm.getMaxDescent())/2.0));

            // Same centring on the line at 15.5/21 of the height, y 31 for a height of 42, so the
            // two titles sit in the upper and lower halves.
            g.drawString(
                    MathModelView.this.secondTitle,
                    (int)(((float)
                            (this.getWidth()-boundss.getWidth())/2.0)),
                    (int)(((float)this.getHeight()/21.0)*15.5)
                            +(int)((float)(fm.getMaxAscent()-
                            fm.getMaxDescent())/2.0));
        }
    }

    /**
     * Report view model that also exposes this window's function radio group.
     */
    protected class PublicModel extends GeoReportView.PublicModel {
        protected PublicModel() {
        }

        /**
         * Returns null until buildMenus has created the group.
         */
        public ButtonGroup getFunctionGroup() {
            return MathModelView.this.functionGroup;
        }
    }
}
