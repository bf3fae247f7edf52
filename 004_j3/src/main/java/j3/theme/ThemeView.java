/*
 * Builds a Swing window for a thematic map report, with a menu bar and a horizontal tool bar
 * filled with action objects, and a split pane holding a title strip and the geo panel on the left
 * and the legend on the right. buildContent must call buildMenus before buildLayout, because the
 * layout installs the menu bar and tool bar that buildMenus creates. A resize listener keeps the
 * geo panel at least 60% of the window width, the title strip at a tenth of its height, and the
 * legend width steady. A tool bar and a status bar can be swapped in and out at run time.
 * Top-level menus are kept in a vector tagged by action command, so the raster and vector menus
 * can be refilled in place.
 */
package j3.theme;

import com.jgoodies.plaf.HeaderStyle;
import com.fennovik.util.SimpleResourceBundle;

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
import j3.report.geo.func.inst.ShowSelectedLayersFunc;
import j3.report.geo.func.inst.StopPaintFunc;
import j3.report.geo.func.inst.UndoFunc;
import j3.report.geo.func.inst.UnzoomFunc;
import j3.report.geo.func.inst.ZoomFunc;
import j3.theme.func.inst.DataSelectionFunc;
import j3.theme.func.inst.ExportFileFunc;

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

public class ThemeView extends GeoReportView
{
  /**
   * Builds the menus and tool bar and reacts to resizes of the outer view; width holds the width
   * seen at the previous resize, which the divider calculation needs.
   */
  private class ThemeViewUtils extends ComponentAdapter
  {
    private int height, width;
    
    /**
     * Makes an icon-only button, so the text copied in by setAction is cleared again. The size
     * stored under AIF_BIG_PREFERRED_SIZE is set as minimum, maximum and preferred size, so the
     * tool bar layout cannot stretch or shrink the button.
     */
    private void addToolButton(AbstractInstantFunc abstractinstantfunc)
    {
      javax.swing.JButton jbutton = new JButton();
      jbutton.setAction(abstractinstantfunc);
      jbutton.setText(null);
      jbutton.setIcon((Icon) abstractinstantfunc.getValue("AIF_BIG_ICON"));
      
      Dimension dimension = (Dimension) abstractinstantfunc.getValue("AIF_BIG_PREFERRED_SIZE");
      jbutton.setMinimumSize(dimension);
      jbutton.setMaximumSize(dimension);
      jbutton.setPreferredSize(dimension);
      toolBar.add(jbutton);
    }
    
    private void addToolSeparator()
    {
      toolBar.addSeparator();
    }
    
    /**
     * Each action is added to its menu and to the actions vector, and only some are also added to
     * the tool bar. Every top-level menu goes into the menus vector in menu-bar order, tagged by
     * its action command.
     */
    private void buildMenus()
    {
      menuBar = new JMenuBar();
      menuBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
      
      // 0 is SwingConstants.HORIZONTAL, so the buttons run in one row under the menu bar.
      toolBar = new JToolBar(0);
      toolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
      toolBar.setFloatable(false);
      toolBar.setMargin(new Insets(1, 3, 1, 3));
      
      JMenu jmenu = null;
      AbstractInstantFunc abstractinstantfunc = null;
      
      jmenu = new JMenu("j3.menu.file");
      jmenu.setActionCommand("");
      
      abstractinstantfunc = new OpenFileFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      jmenu.addSeparator();
      
      abstractinstantfunc = new SaveFileFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      abstractinstantfunc = new SaveFileAsFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      jmenu.addSeparator();
      
      abstractinstantfunc = new ExportImageFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      abstractinstantfunc = new ExportViewImageFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      abstractinstantfunc = new ExportFileFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      jmenu.addSeparator();
      
      abstractinstantfunc = new PrintFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      jmenu.addSeparator();
      
      abstractinstantfunc = new PreferencesEditFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      jmenu.addSeparator();
      
      abstractinstantfunc = new ExitFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      menus.addElement(jmenu);
      menuBar.add(jmenu);
      
      // Separates the open and save buttons from the view buttons that follow.
      addToolSeparator();
      
      // The VECTOR_MENU and RASTER_MENU commands are what rebuildMenuVector and rebuildMenuRaster
      // search for; the superclass builders fill the items.
      jmenu = new JMenu("j3.menu.geomap");
      jmenu.setActionCommand("VECTOR_MENU");
      buildMenuVector(jmenu);
      menus.addElement(jmenu);
      menuBar.add(jmenu);
      
      jmenu = new JMenu("j3.menu.raster");
      jmenu.setActionCommand("RASTER_MENU");
      buildMenuRaster(jmenu);
      menus.addElement(jmenu);
      menuBar.add(jmenu);
      
      jmenu = new JMenu("j3.menu.view");
      jmenu.setActionCommand("VIEW_MENU");
      
      abstractinstantfunc = new UndoFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      abstractinstantfunc = new RedoFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      jmenu.addSeparator();
      addToolSeparator();
      
      abstractinstantfunc = new ShowSelectedLayersFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      abstractinstantfunc = new ZoomFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      abstractinstantfunc = new UnzoomFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      jmenu.addSeparator();
      addToolSeparator();
      
      abstractinstantfunc = new RepaintFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      abstractinstantfunc = new StopPaintFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      jmenu.addSeparator();
      addToolSeparator();
      
      abstractinstantfunc = new ShowLayerTreeFrameManagerFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      addToolButton(abstractinstantfunc);
      
      menus.addElement(jmenu);
      menuBar.add(jmenu);
      
      jmenu = new JMenu("j3.menu.functions");
      jmenu.setActionCommand("FUNCTIONS_MENU");
      
      JRadioButtonMenuItem jradiobuttonmenuitem = null;
      // The radio items share one ButtonGroup, so only one map function is selected at a time.
      // GeoInfoFunc is added first, which makes it the item that activeDefaultFunction clicks.
      functionGroup = new ButtonGroup();
      
      abstractinstantfunc = new GeoInfoFunc(model);
      jradiobuttonmenuitem = new JRadioButtonMenuItem(abstractinstantfunc);
      jmenu.add(jradiobuttonmenuitem);
      functionGroup.add(jradiobuttonmenuitem);
      actions.addElement(abstractinstantfunc);
      
      abstractinstantfunc = new PanFunc(model);
      jradiobuttonmenuitem = new JRadioButtonMenuItem(abstractinstantfunc);
      jmenu.add(jradiobuttonmenuitem);
      functionGroup.add(jradiobuttonmenuitem);
      actions.addElement(abstractinstantfunc);
      
      jmenu.addSeparator();
      
      abstractinstantfunc = new MeasureDistFunc(model);
      jradiobuttonmenuitem = new JRadioButtonMenuItem(abstractinstantfunc);
      jmenu.add(jradiobuttonmenuitem);
      functionGroup.add(jradiobuttonmenuitem);
      actions.addElement(abstractinstantfunc);
      
      abstractinstantfunc = new EditingFunc(model);
      jradiobuttonmenuitem = new JRadioButtonMenuItem(abstractinstantfunc);
      jmenu.add(jradiobuttonmenuitem);
      functionGroup.add(jradiobuttonmenuitem);
      actions.addElement(abstractinstantfunc);
      
      menus.addElement(jmenu);
      menuBar.add(jmenu);
      
      jmenu = new JMenu("j3.menu.utility");
      jmenu.setActionCommand("UTILITY_MENU");
      
      abstractinstantfunc = new DataSelectionFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      menus.addElement(jmenu);
      menuBar.add(jmenu);
      
      jmenu = new JMenu("j3.menu.help");
      jmenu.setActionCommand("");
      
      abstractinstantfunc = new HelpOnLineFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      jmenu.addSeparator();
      
      abstractinstantfunc = new AboutFunc(model);
      jmenu.add(abstractinstantfunc);
      actions.addElement(abstractinstantfunc);
      
      menus.addElement(jmenu);
      menuBar.add(jmenu);
    }
    
    /**
     * The geo panel's minimum width is 60% of the new width, rounded up; a width of 1000 gives
     * 600. The title strip gets a tenth of the new height, so 500 gives 50.
     */
    public void componentResized(ComponentEvent componentevent)
    {
      int i = (int) Math.ceil(componentevent.getComponent().getSize().width / 10.0D * 6.0D);
      int j = componentevent.getComponent().getSize().height;
      
      getGeoPanel().setMinimumSize(new Dimension(i, j));
      
      if (titlePanel != null)
        titlePanel.setPreferredSize(new Dimension(titlePanel.getPreferredSize().width, j / 10));
      
      if (splitPane != null)
      {
        int k;
        
        // keep the legend width constant while the window is resized
        k = componentevent.getComponent().getSize().width - (width - splitPane.getDividerLocation());
        // Clamps the divider just right of the geo panel's minimum. For example, with a previous
        // width of 1000, a divider at 500 and a new width of 700, k is 200, which is below i =
        // 420, so the divider goes to 421.
        k = k < i ? i + 1 : k;
        splitPane.setDividerLocation(k);
      }
      
      // Stored only after the divider step, because that step needs the width from before this
      // resize.
      width = componentevent.getComponent().getSize().width;
      height = componentevent.getComponent().getSize().height;
    }
    
    /**
     * Callers pass the same 700 by 500 that the outer view is sized to, so the first resize
     * measures against a matching width.
     */
    private ThemeViewUtils(int i, int j)
    {
      width = 0;
      height = 0;
      
      width = i;
      height = j;
    }
  }
  
  /**
   * Exposes the function radio group to callers of getReportViewModel; the group is null until
   * buildMenus has run.
   */
  protected class PublicModel extends GeoReportView.PublicModel
  {
    public ButtonGroup getFunctionGroup()
    {
      return functionGroup;
    }
    
  }
  
  /**
   * Paints two centered title lines, each inside its own horizontal band, with the largest bold
   * font that fits both.
   */
  private class TitlePanel extends JPanel
  {
    public void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      
      if ((firstTitle != null) && (secondTitle != null))
      {
        // Each title may use 90% of the panel width and 9/21 of its height; a 600 by 50 panel
        // gives limits of 540 and 21.
        int i = getWidth() - (int) ((float) getWidth() / 10.0);
        int j = (int) ((float) getHeight() / 21.0 * 9.0);
        
        float f = 1.0F;
        boolean flag = true;
        
        FontMetrics fontmetrics = null;
        Rectangle2D rectangle2d = null, rectangle2d1 = null;
        Font font = null;
        
        // grow the font until one of the titles no longer fits, then step back one size
        while (flag)
        {
          f += 1.0F;
          // Style 1 is Font.BOLD. Sizes are tried from 2 upward in steps of 1.
          font = g.getFont().deriveFont(1, f);
          

          fontmetrics = g.getFontMetrics(font);
          
          rectangle2d = fontmetrics.getStringBounds(firstTitle, g);
          
          rectangle2d1 = fontmetrics.getStringBounds(secondTitle, g);
          

          if ((rectangle2d.getWidth() > i) || (rectangle2d.getHeight() > j)
              || (rectangle2d1.getWidth() > i) || (rectangle2d1.getHeight() > j))
          {
            // Goes back to the last size that fitted and sets it on g, so that getFontMetrics()
            // and drawString below use it. If size 2 already fails, size 1 is used.
            font = g.getFont().deriveFont(1, f - 1.0F);
            g.setFont(font);
            fontmetrics = g.getFontMetrics();
            
            rectangle2d = fontmetrics.getStringBounds(firstTitle, g);
            
            rectangle2d1 = fontmetrics.getStringBounds(secondTitle, g);
            
            break;
          }
        }
        

        // Centers the first title horizontally. Its text is centered vertically on a line at
        // 5.5/21 of the height, by adding half of ascent minus descent to the baseline.
        g.drawString(firstTitle, (int) ((float) (getWidth() - rectangle2d.getWidth()) / 2.0),
            (int) ((float) getHeight() / 21.0 * 5.5) + (int) ((float) (fontmetrics.getMaxAscent() - fontmetrics.getMaxDescent()) / 2.0));
        

        // The second title is centered the same way on a line at 15.5/21 of the height; a 42-pixel
        // panel puts the two center lines at 11 and 31.
        g.drawString(secondTitle, (int) ((float) (getWidth() - rectangle2d1.getWidth()) / 2.0),
            (int) ((float) getHeight() / 21.0 * 15.5) + (int) ((float) (fontmetrics.getMaxAscent() - fontmetrics.getMaxDescent()) / 2.0));
      }
    }
    
    /**
     * Uses no layout manager, since the panel only paints text. Its first height is a tenth of the
     * outer view's current height, which componentResized later updates.
     */
    private TitlePanel()
    {
      setLayout(null);
      

      setBorder(new LineBorder(Color.darkGray));
      


      setPreferredSize(new Dimension(getPreferredSize().width, ThemeView.this.getHeight() / 10));
      // The base font is made bold (style 1), and paintComponent derives its sizes from it.
      setFont(getFont().deriveFont(1));
    }
  }
  
  private JToolBar toolBar = null;
  private ThemeViewUtils utils;
  private ThemeViewManagerModel model;
  private JSplitPane splitPane;
  /**
   * currentStatusBar is the one placed at South; defaultStatusBar is the empty 26-pixel panel that
   * removeStatusBar puts back.
   */
  private JComponent currentStatusBar, defaultStatusBar;
  /**
   * Null while no extra tool bar is installed on the left panel.
   */
  private JToolBar currentToolBar;
  private JPanel leftPanel, titlePanel;
  private String firstTitle, secondTitle;
  
  /**
   * menus holds the top-level JMenus in menu-bar order; actions holds every action object created
   * in buildMenus.
   */
  private Vector menus, actions;
  private PublicModel publicModel;
  private ButtonGroup functionGroup;
  
  /**
   * Builds no components itself; buildContent does that. The resize listener is attached before
   * the initial size is set.
   */
  public ThemeView(ThemeViewManagerModel thememangermodel)
  {
    super(thememangermodel);
    
    menus = null;
    actions = null;
    utils = null;
    model = null;
    splitPane = null;
    currentToolBar = null;
    currentStatusBar = null;
    defaultStatusBar = null;
    titlePanel = null;
    leftPanel = null;
    functionGroup = null;
    firstTitle = null;
    secondTitle = null;
    publicModel = null;
    
    model = thememangermodel;
    
    menus = new Vector();
    actions = new Vector();
    
    utils = new ThemeViewUtils(700, 500);
    addComponentListener(utils);
    setSize(new Dimension(700, 500));
  }
  
  /**
   * Clicking the first radio item selects it in the group and fires its action; with buildMenus as
   * written this is GeoInfoFunc. This needs buildMenus to have run first, since functionGroup is
   * null until then.
   */
  protected void activeDefaultFunction()
  {
    Enumeration enumeration = functionGroup.getElements();
    if (enumeration.hasMoreElements())
    {
      AbstractButton abstractbutton = (AbstractButton) enumeration.nextElement();
      abstractbutton.doClick();
    }
  }
  

  /**
   * The content pane gets the tool bar at North, the split pane at Center and the default status
   * bar at South. JSplitPane(1) is HORIZONTAL_SPLIT, so the map and legend sit side by side.
   */
  private void buildLayout()
  {
    setJMenuBar(menuBar);
    
    JPanel jpanel = new JPanel();
    jpanel.setLayout(new BorderLayout(0, 0));
    setContentPane(jpanel);
    
    getContentPane().add(toolBar, "North");
    
    splitPane = new JSplitPane(1);
    splitPane.setDividerSize(3);
    
    leftPanel = new JPanel();
    leftPanel.setLayout(new BorderLayout());
    titlePanel = new TitlePanel();
    leftPanel.add(titlePanel, "North");
    leftPanel.add(getGeoPanel(), "Center");
    splitPane.add(leftPanel, "left");
    
    // A zero minimum size lets the divider move all the way right, hiding the legend.
    getLegendPanel().setMinimumSize(new Dimension(0, 0));
    splitPane.add(getLegendPanel(), "right");
    
    getContentPane().add(splitPane, "Center");
    
    defaultStatusBar = new JPanel();
    defaultStatusBar.setPreferredSize(new Dimension(defaultStatusBar.getPreferredSize().width, 26));
    getContentPane().add(defaultStatusBar, "South");
    
    currentStatusBar = defaultStatusBar;
  }
  
  /**
   * Order matters: buildLayout reads the menuBar and toolBar that buildMenus creates.
   */
  protected void buildContent()
  {
    utils.buildMenus();
    buildLayout();
  }
  
  /**
   * Only the status bar and its direct children are switched; components nested deeper keep their
   * state.
   */
  protected void enableCurrentStatusBar(boolean flag)
  {
    currentStatusBar.setEnabled(flag);
    Component[] acomponent = currentStatusBar.getComponents();
    
    for (int i = 0; i < acomponent.length; i++)
      acomponent[i].setEnabled(flag);
  }
  
  /**
   * Does nothing while no tool bar is installed; otherwise it switches only the tool bar and its
   * direct children.
   */
  protected void enableCurrentToolBar(boolean flag)
  {
    if (currentToolBar == null)
      return;
    currentToolBar.setEnabled(flag);
    Component[] acomponent = currentToolBar.getComponents();
    
    for (int i = 0; i < acomponent.length; i++)
      acomponent[i].setEnabled(flag);
  }
  
  /**
   * Stores the titles without repainting; call repaintTitle afterward. Nothing is drawn unless
   * both are non-null.
   */
  void fillTitle(String s, String s1)
  {
    firstTitle = s;
    secondTitle = s1;
  }
  
  public Enumeration getAllRasterMenu()
  {
    return super.getAllRasterMenu();
  }
  
  public Enumeration getAllVectorMenu()
  {
    return super.getAllVectorMenu();
  }
  
  /**
   * These divider accessors require buildLayout to have created splitPane.
   */
  protected int getDividerLocation()
  {
    return splitPane.getDividerLocation();
  }
  
  protected int getMaximumDividerLocation()
  {
    return splitPane.getMaximumDividerLocation();
  }
  
  protected int getMinimumDividerLocation()
  {
    return splitPane.getMinimumDividerLocation();
  }
  
  /**
   * Created lazily, so every call returns the same instance.
   */
  public ReportViewModel getReportViewModel()
  {
    if (publicModel != null)
      return publicModel;
    
    publicModel = new PublicModel();
    return publicModel;
  }
  

  /**
   * Builds a new SimpleResourceBundle on each call, from the theme resource base name and the
   * superclass's bundle.
   */
  public ResourceBundle getResourceBundleImpl()
  {
    return new SimpleResourceBundle("j3.theme.resources.theme", super.getResourceBundleImpl());
  }
  
  protected boolean haveDivider()
  {
    return true;
  }
  
  /**
   * Replaces whatever sits at South. The content pane is invalidated before the swap and
   * revalidated after it, so the new bar is laid out.
   */
  protected void installStatusBar(javax.swing.JComponent jcomponent)
  {
    ((JComponent) getContentPane()).invalidate();
    getContentPane().remove(currentStatusBar);
    getContentPane().add(jcomponent, "South");
    
    currentStatusBar = jcomponent;
    ((JComponent) getContentPane()).revalidate();
  }
  
  /**
   * Puts the tool bar at West of the left panel, beside the geo panel, and replaces any tool bar
   * already there.
   */
  protected void installToolBar(JToolBar jtoolbar)
  {
    leftPanel.invalidate();
    if (currentToolBar != null)
      leftPanel.remove(currentToolBar);
    leftPanel.add(jtoolbar, "West");
    
    currentToolBar = jtoolbar;
    leftPanel.revalidate();
  }
  
  /**
   * Clears every menu tagged RASTER_MENU and refills it with the superclass builder. The file and
   * help menus have empty commands, so they never match.
   */
  public void rebuildMenuRaster()
  {
    JMenu jmenu = null;
    
    Enumeration enumeration = menus.elements();
    while (enumeration.hasMoreElements())
    {
      jmenu = (JMenu) enumeration.nextElement();
      if (jmenu.getActionCommand().equals("RASTER_MENU"))
      {
        jmenu.removeAll();
        buildMenuRaster(jmenu);
      }
    }
  }
  
  /**
   * Does the same for the menu tagged VECTOR_MENU, using buildMenuVector.
   */
  public void rebuildMenuVector()
  {
    JMenu jmenu = null;
    
    Enumeration enumeration = menus.elements();
    while (enumeration.hasMoreElements())
    {
      jmenu = (JMenu) enumeration.nextElement();
      if (jmenu.getActionCommand().equals("VECTOR_MENU"))
      {
        jmenu.removeAll();
        buildMenuVector(jmenu);
      }
    }
  }
  
  /**
   * Ignores any bar other than the current one; otherwise it restores the default status bar at
   * South.
   */
  protected void removeStatusBar(javax.swing.JComponent jcomponent)
  {
    if (jcomponent != currentStatusBar)
      return;
    ((JComponent) getContentPane()).invalidate();
    getContentPane().remove(jcomponent);
    getContentPane().add(defaultStatusBar, "South");
    
    currentStatusBar = defaultStatusBar;
    ((JComponent) getContentPane()).revalidate();
  }
  
  /**
   * Ignores any tool bar other than the current one; afterward the left panel has no tool bar and
   * enableCurrentToolBar does nothing.
   */
  protected void removeToolBar(JToolBar jtoolbar)
  {
    if (jtoolbar != currentToolBar)
      return;
    leftPanel.invalidate();
    leftPanel.remove(jtoolbar);
    leftPanel.revalidate();
    
    currentToolBar = null;
  }
  
  void repaintTitle()
  {
    titlePanel.repaint();
  }
  
  /**
   * Skips the first element of the vector menu enumeration and clicks the second one; with fewer
   * than two elements nothing happens.
   */
  void selectDefaultLayer()
  {
    Enumeration enumeration = getAllVectorMenu();
    if (enumeration.hasMoreElements())
      enumeration.nextElement();
    if (enumeration.hasMoreElements())
    {
      AbstractButton abstractbutton = (AbstractButton) enumeration.nextElement();
      abstractbutton.doClick();
    }
  }
  
  /**
   * Needs splitPane from buildLayout; componentResized may move the divider again on the next
   * resize.
   */
  protected void setDividerLocation(int i)
  {
    splitPane.setDividerLocation(i);
  }
}
