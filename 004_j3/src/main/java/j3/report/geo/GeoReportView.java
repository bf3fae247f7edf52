/*
 * Abstract Swing view for map reports that owns a map panel, a scrollable legend panel and two
 * radio-button groups, one for raster and one for vector layer sets. It builds layer menus from
 * the model's layer-set trees, so that picking an item sends its id to the model's listener. It
 * also swaps a resident function's status bar, tool bar and glass panel in and out. Subclasses
 * supply the layout: divider, status bar and tool bar placement, and menu rebuilding. Calls to
 * installResidentFunc and removeResidentFunc are meant to be paired for the same function.
 */
package j3.report.geo;

import com.fennovik.swing.UIUtils;
import com.fennovik.util.SimpleResourceBundle;

import j3.geodata.manage.GeoLayerSetInfo;
import j3.report.ReportView;
import j3.report.geo.func.resdnt.AbstractResidentFunc;
import j3.util.LegendItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * 地图报表视图。
 */
public abstract class GeoReportView extends ReportView
{
  /**
   * 地图报表模型管理器。
   */
  private GeoReportViewManagerModel model = null;

  /**
   * 地图面板。
   */
  private GeoPanel geoPanel = null;

  /**
   * 图例面板。
   */
  private LegendPanel legendPanel = null;

  /**
   * 图例面板滚动条。
   */
  private JScrollPane legendScrollPane = null;

  /**
   * 矢量图层分组。
   */
  private ButtonGroup vectorGroup = null;

  /**
   * 光栅图层分组。
   */
  private ButtonGroup rasterGroup = null;

  /**
   * 地图报表视图构造器。
   *
   * @param _model 地图报表模型管理器
   */
  public GeoReportView(GeoReportViewManagerModel _model)
  {
    // The model is kept in its concrete type because the menu builders need its layer-set arrays
    // and menu listeners.
    super(_model);
    model = _model;

    // Both groups live as long as the view, and every menu build adds to the same group, so
    // getAllRasterMenu and getAllVectorMenu see every item ever added.
    vectorGroup = new ButtonGroup();
    rasterGroup = new ButtonGroup();

    // Runs after the groups exist and creates the panels that the getters and the
    // resident-function methods use.
    initComponents();
  }

  /**
   * 激活缺省功能。
   */
  protected abstract void activeDefaultFunction();

  /**
   * 初始化界面组件。
   */
  private void initComponents()
  {
    geoPanel = new GeoPanel();
    legendScrollPane = new JScrollPane();
    legendPanel = new LegendPanel();

    legendPanel.setBackground(new Color(0xA0A0A0));
    // The legend panel is only reachable through this scroll pane, which is why getLegendPanel
    // returns the pane rather than the panel.
    legendScrollPane.getViewport().add(legendPanel);
  }

  /**
   * 递归加入目录（递归：子列表可能拥有Child列表）。
   *
   * @param glsi 图层组信息
   * @param bg button分组
   * @param parent 上层菜单
   * @param al 事件处理对象
   */
  private void addLayerSetMenu(GeoLayerSetInfo glsi, ButtonGroup bg,
                               JMenu parent, ActionListener al)
  {
    // A node with a non-null child array becomes a submenu, and a node with a null array becomes a
    // radio item, so an empty array gives an empty submenu. Example: set A with leaf children B
    // and C gives a menu "A" holding radio items B and C.
    GeoLayerSetInfo[] c = glsi.getGeoLayerSetInfo(); // 寻找子集

    if (c != null) // 有子集
    {
      JMenu menu = new JMenu(glsi.getLabel());
      parent.add(menu);

      for (int i = 0; i < c.length; i++)
        addLayerSetMenu(c[i], bg, menu, al); // 递归注册子集
    }
    else // 没有子集
    {
      // Each leaf's action command is its layer-set id, and joining the shared group keeps at most
      // one layer in the whole tree selected.
      JRadioButtonMenuItem menu = new JRadioButtonMenuItem(glsi.getLabel());
      menu.setActionCommand(glsi.getId());
      menu.addActionListener(al);
      parent.add(menu);
      bg.add(menu);
    }
  }

  /**
   * 构造光栅图层菜单。
   *
   * @param raster 光栅图层次菜单
   */
  protected void buildMenuRaster(JMenu raster)
  {
    // The "nothing" entry always comes first and starts selected, so the menu opens with no raster
    // layer chosen. Its fixed command separates it from layer ids in the listener.
    JRadioButtonMenuItem nothing = new JRadioButtonMenuItem(ResourceBundle.
      getBundle("j3.main.resources.main").getString("j3.main.raster.nothing"));
    nothing.setActionCommand("RASTER_NOTHING");
    nothing.addActionListener(model.getGeoLayerRasterMenuListener());
    raster.add(nothing);
    rasterGroup.add(nothing);
    rasterGroup.setSelected(nothing.getModel(), true);

    GeoLayerSetInfo[] glsi = model.getGeoLayerSetInfoRaster();

    // With no raster layer sets, the menu holds only the "nothing" entry.
    if (glsi == null)
      return;

    for (int i = 0; i < glsi.length; i++)
      addLayerSetMenu(glsi[i], rasterGroup, raster,
                      model.getGeoLayerRasterMenuListener());
  }

  /**
   * 构造矢量图层菜单。
   *
   * @param vector 矢量图层父菜单
   */
  protected void buildMenuVector(JMenu vector)
  {
    // Mirrors the raster builder, but uses the vector listener, the vector group and its own fixed
    // command.
    JRadioButtonMenuItem nothing = new JRadioButtonMenuItem("j3.menu.geomap.nothing");
    nothing.setActionCommand("VECTOR_NOTHING");
    nothing.addActionListener(model.getGeoLayerVectorMenuListener());
    vector.add(nothing);
    vectorGroup.add(nothing);
    vectorGroup.setSelected(nothing.getModel(), true);

    GeoLayerSetInfo[] glsi = model.getGeoLayerSetInfoVector();

    if (glsi == null)
      return;

    for (int i = 0; i < glsi.length; i++)
      addLayerSetMenu(glsi[i], vectorGroup, vector,
                      model.getGeoLayerVectorMenuListener());
  }

  /**
   * 使能当前状态栏。
   *
   * @param enable 是否使能
   */
  protected abstract void enableCurrentStatusBar(boolean enable);

  /**
   * 使能当前工具条。
   *
   * @param enable 是否使能
   */
  protected abstract void enableCurrentToolBar(boolean enable);

  /**
   * 取所有光栅菜单项。
   *
   * @return 菜单项枚举
   */
  protected Enumeration getAllRasterMenu()
  {
    // Includes the "nothing" item as well as every leaf item, at any depth.
    return rasterGroup.getElements();
  }

  /**
   * 取所有矢量菜单项。
   *
   * @return 菜单项枚举
   */
  protected Enumeration getAllVectorMenu()
  {
    return vectorGroup.getElements();
  }

  /**
   * 取分隔线当前位置。
   *
   * @return 相对上端或左端的偏移量
   */
  protected abstract int getDividerLocation();

  /**
   * 取地图面板。
   *
   * @return 地图Swing组件
   */
  protected JComponent getGeoPanel()
  {
    return geoPanel;
  }

  /**
   * 取图例面板。
   *
   * @return 图例面板Swing组件
   */
  protected JComponent getLegendPanel()
  {
    return legendScrollPane;
  }

  /**
   * 取分隔线最大位置。
   *
   * @return 最大偏移量
   */
  protected abstract int getMaximumDividerLocation();

  /**
   * 取分隔线最小位置。
   *
   * @return 最小偏移量
   */
  protected abstract int getMinimumDividerLocation();

  /**
   * 取视图资源。
   *
   * @return 视图资源
   */
  public ResourceBundle getResourceBundleImpl()
  {
    // Layers the geo resources over the bundle produced by ReportView, which is passed as the
    // second argument.
    return new SimpleResourceBundle("j3.report.geo.resources.geo",
                                    super.getResourceBundleImpl());
  }

  /**
   * 是否有分隔。
   *
   * @return true是
   */
  protected abstract boolean haveDivider();

  /**
   * 安装驻留功能。
   *
   * @param residentFunc 驻留功能
   */
  public void installResidentFunc(AbstractResidentFunc residentFunc)
  {
    // Bars are localised with this view's bundle before they are installed.
    ResourceBundle i18n = this.getResourceBundle();

    // 安装状态条
    if (residentFunc.haveStatusBar())
    {
      // A function without its own status bar leaves the current one in place but disabled, and
      // removeResidentFunc enables it again.
      JComponent sb = residentFunc.getStatusBar();
      UIUtils.applyResourceBundle(new Component[]{sb}, i18n);
      installStatusBar(sb);
    }
    else
      enableCurrentStatusBar(false);

    // 安装工具条
    if (residentFunc.haveToolBar())
    {
      // Same rule as the status bar: with no tool bar of its own, the function disables the
      // current one.
      JToolBar tb = residentFunc.getToolBar();
      UIUtils.applyResourceBundle(new Component[]{tb}, i18n);
      installToolBar(tb);
    }
    else
      enableCurrentToolBar(false);

    // The glass panel is swapped between invalidate and revalidate so the map panel lays itself
    // out again.
    geoPanel.invalidate();
    geoPanel.installGlassPanel(residentFunc.getGlassPanel());
    geoPanel.revalidate();
  }

  /**
   * 安装状态栏。
   *
   * @param statusBar 新的状态栏
   */
  protected abstract void installStatusBar(JComponent statusBar);

  /**
   * 安装工具条。
   *
   * @param toolBar 新的工具条
   */
  protected abstract void installToolBar(JToolBar toolBar);

  /**
   * 重构光栅菜单。
   */
  public abstract void rebuildMenuRaster();

  /**
   * 重构矢量菜单。
   */
  public abstract void rebuildMenuVector();

  /**
   * 移走驻留功能。
   *
   * @param residentFunc 驻留功能
   */
  public void removeResidentFunc(AbstractResidentFunc residentFunc)
  {
    // This asks the function the same questions as the install step did, to decide whether to
    // remove its bars or re-enable the view's own ones. It therefore needs the same function
    // object that was installed.
    if (residentFunc.haveStatusBar())
      removeStatusBar(residentFunc.getStatusBar());
    else
      enableCurrentStatusBar(true);

    if (residentFunc.haveToolBar())
      removeToolBar(residentFunc.getToolBar());
    else
      enableCurrentToolBar(true);

    // Removes the glass panel that installResidentFunc added, and lays the map panel out again.
    geoPanel.invalidate();
    geoPanel.removeGlassPanel(residentFunc.getGlassPanel());
    geoPanel.revalidate();
  }

  /**
   * 移走状态栏。
   *
   * @param statusBar 待移走的状态栏
   */
  protected abstract void removeStatusBar(JComponent statusBar);

  /**
   * 移走工具条。
   *
   * @param toolBar 待移走的工具条
   */
  protected abstract void removeToolBar(JToolBar toolBar);

  /**
   * 设置分隔线当前位置。
   *
   * @param l 相对上端或左端的偏移量
   */
  protected abstract void setDividerLocation(int l);

  /**
   * 设置图例项集合。
   *
   * @param li 图例项集合
   */
  public void setLegendItem(LegendItem[] li)
  {
    // Replaces the legend's whole item set. updateLegendItem changes a single item instead.
    legendPanel.setLegendItem(li);
  }

  /**
   * 更新图例项。
   *
   * @param li 新图例项
   */
  public void updateLegendItem(LegendItem li)
  {
    legendPanel.updateLegendItem(li);
  }

  /**
   * 地图报表视图公开模型。
   */
  protected abstract class PublicModel extends ReportView.PublicModel
  {
    /**
     * 与视图对象关联。
     */
    private final GeoReportView owner = GeoReportView.this;

    /**
     * 保护构造，防止公开实例构造。
     */
    protected PublicModel()
    {
    }
  }
}
