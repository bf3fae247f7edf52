/*
 * Builds the main geo-information window on top of GeoReportView: a menu bar, a fixed top toolbar
 * of icon buttons, a horizontal split pane with the map panel on the left and the legend on the
 * right, and a status bar and side toolbar that can be swapped. buildContent must run before
 * anything else touches the layout. MainViewUtils.buildMenus first creates the menu bar, the
 * toolbar, the function group and the action lists, and buildLayout then places them. Each action
 * is built on the shared model and added to a menu; most are also recorded in functionActions, and
 * some also get a toolbar button. A resize listener keeps the legend width steady while the map
 * keeps at least six tenths of the window width.
 */
package j3.main;

import com.jgoodies.plaf.HeaderStyle;
import com.fennovik.swing.JCheckBoxMenuItem;
import com.fennovik.util.SimpleResourceBundle;

import j3.main.func.inst.GeodataConnectionOnLineFunc;
import j3.main.func.inst.ImportMathModelFromFileFunc;
import j3.main.func.inst.OpenReportFileFunc;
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

///////////////////////////////////////////////////////////////////////////////
/**
* Главное окно геоинформационной системы.
*/
public class MainView extends GeoReportView {

    /**
    * Внутренний класс, обеспечивающий построение меню и панели инструментов,
    * а также управление положением разделителя окна в зависимости от
    * текущего размера JFrame окна.
    *
    * Данный класс является внутренним для класса MainView, и не
    * может быть использован вне его.
    */
    private class MainViewUtils extends ComponentAdapter {

        /** Ссылка на родительский класс. */
        private final MainView mainView;

        /** Последний известный размер окна. */
        private int lastWidth  =  0;
        private int lastHeight =  0;

    //------------------------------------------------------------------------

        /**
        * Полнофункциональный конструктор.
        *
        * @param w Ширина по умолчанию.
        * @param h Высота по умолчанию.
        */
        private MainViewUtils (int w, int h) {
            super();
            // mainView is the enclosing MainView. Every menu, toolbar and split pane field used
            // below is reached through it.
            mainView = MainView.this;
            // The last size starts as the size the MainView constructor gives the window, so the
            // first resize event measures its change from that size.
            lastWidth   =   w;
            lastHeight  =   h;
        }

        /**
        * Добавление кнопки в JToolBar
        *
        * @param func Действие
        */
        private void addFunctionButton (AbstractInstantFunc func) {
            JButton button = new JButton ();
            button.setAction (func);
            // The text is cleared after setAction so the button shows only the large icon from the
            // action's AIF_BIG_ICON value, not the action's name.
            button.setText   (null);
            button.setIcon   ((Icon) func.getValue ("AIF_BIG_ICON"));
            Dimension ps    = (Dimension) func.getValue ("AIF_BIG_PREFERRED_SIZE");
            // Minimum, maximum and preferred sizes are all set to the action's
            // AIF_BIG_PREFERRED_SIZE, so the toolbar layout can neither stretch nor shrink the
            // button.
            button.setMinimumSize   (ps);
            button.setMaximumSize   (ps);
            button.setPreferredSize (ps);

            mainView.mainToolBar.add (button);
        }
        
        /**
        * Добавление разделителя в JToolBar.
        *
        */
        private void addToolBarSeparator () {
        	mainView.mainToolBar.addSeparator ();
        }

        /**
        * Создание меню и главной панели инструментов окна.
        *
        */
        private void buildMenus () {

            // Создание объекта меню
            mainView.menuBar =  new JMenuBar ();
            // The menu bar and the toolbar both get the JGoodies headerStyle client property set
            // to HeaderStyle.BOTH.
            mainView.menuBar.putClientProperty (
                "jgoodies.headerStyle",
                HeaderStyle.BOTH
            );

     	    // Создание объекта панели инструментов
            mainView.mainToolBar = new JToolBar (JToolBar.HORIZONTAL);
            mainView.mainToolBar.putClientProperty (
                "jgoodies.headerStyle",
                HeaderStyle.BOTH
            );
            // The toolbar cannot float, so it stays in the NORTH slot where buildLayout puts it.
            mainView.mainToolBar.setFloatable (false);
            mainView.mainToolBar.setMargin (
            	new Insets (1, 3, 1, 3)
            );

            // Элементы меню
            JMenu menu                   = null;
            JMenuItem menuItem           = null;
            JCheckBoxMenuItem cboxItem   = null;
            AbstractInstantFunc action   = null;
            JRadioButtonMenuItem rbtnItem= null;

     	    //==============================================================
     	    // ФАЙЛ и ФАЙЛ-ОТЧЕТ
            // ==========================================================
            menu = new JMenu ("j3.menu.file");
            // The file and help menus get an empty action command. rebuildMenuRaster and
            // rebuildMenuVector find menus only by the RASTER_MENU or VECTOR_MENU command, so
            // these two menus are never rebuilt.
            menu.setActionCommand ("");

            // Открыть файл
            action = new OpenFileFunc (mainView.model);
            // Adding an action to a JMenu makes Swing create a menu item bound to that action, so
            // the item's text, icon and enabled state follow the action.
            menu.add (action);
            mainView.functionActions.addElement (action);
     	    // Only some actions also get a toolbar button. In the file group these are Open and
     	    // Save, which are followed by a single separator.
     	    addFunctionButton ((AbstractInstantFunc) action);

            // Открыть файл-отчет
            action =  new OpenReportFileFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);

            // Importa dati griglia da file
            action = new ImportMathModelFromFileFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            menu.addSeparator ();

            // Сохранить файл
            action = new SaveFileFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);

            // Сохранить файл как...
            action = new SaveFileAsFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            menu.addSeparator ();
            
            // Экспорт рисунка
            action = new ExportImageFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            // Экспорт вида
            action = new ExportViewImageFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            menu.addSeparator ();

            // Печать
            action = new PrintFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            menu.addSeparator ();

            // Параметры
            action = new PreferencesEditFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            menu.addSeparator ();

            // Выход
            action = new ExitFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);

            // Поместим на панель меню
            mainView.menus.addElement (menu);
            // This separator closes the file group on the toolbar. It goes in before the vector
            // and raster menus, which add nothing to the toolbar.
            addToolBarSeparator ();
            mainView.menuBar.add (menu);

            //=================================================================
            //  КАРТА (ВЕКТОРНОЙ ИНФ.) (ВЕКТОР)
            // =================================================================
            menu = new JMenu ("j3.menu.geomap");
            // VECTOR_MENU is the key rebuildMenuVector uses to find this menu and refill it
            // through buildMenuVector.
            menu.setActionCommand ("VECTOR_MENU");

            // Построить меню
            mainView.buildMenuVector (menu);

            // Поместим на панель меню
            mainView.menus.addElement (menu);
            mainView.menuBar.add (menu);

            //=================================================================
            //  КАРТА (РАСТРОВОЙ ИНФОРМАЦИИ) (РАСТР)
            // =================================================================
            menu = new JMenu ("j3.menu.raster");
            // RASTER_MENU is the key rebuildMenuRaster uses to find this menu and refill it
            // through buildMenuRaster.
            menu.setActionCommand ("RASTER_MENU");

            // Построить меню
            mainView.buildMenuRaster (menu);

            // Поместим на панель меню
            mainView.menus.addElement (menu);
            mainView.menuBar.add (menu);

            //=================================================================
            //      ВИД
            //=================================================================
            menu = new JMenu ("j3.menu.view");
            menu.setActionCommand ("VIEW_MENU");

            // Отменить
            action = new UndoFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);

            // Повторить
            action = new RedoFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);

            // Separators are added to the menu and the toolbar together, so both show the same
            // groups: undo/redo, layer display and zoom, repaint/stop, then the layer tree.
            menu.addSeparator ();
            addToolBarSeparator ();

            // Показать выбранные слои
            action = new ShowSelectedLayersFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);

            // Приблизить
            action = new ZoomFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);

            // Отдалить
            action = new UnzoomFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);

            menu.addSeparator ();
            addToolBarSeparator ();

            // Восстановить (перерисовать)
            action = new RepaintFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);

            // Прервать перерисовку
            action = new StopPaintFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);
            menu.addSeparator ();
            addToolBarSeparator ();

            action = new ShowLayerTreeFrameManagerFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            addFunctionButton ((AbstractInstantFunc) action);
            
            mainView.menus.addElement (menu);
            mainView.menuBar.add (menu);

            //=================================================================
            //      ФУНКЦИИ
            //=================================================================
            menu = new JMenu ("j3.menu.functions");
            menu.setActionCommand ("FUNCTIONS_MENU");
            // A fresh group is made here and every item below joins it, so selecting one deselects
            // the others. activeDefaultFunction clicks the first item added, GeoInfoFunc.
            mainView.functionGroup = new ButtonGroup ();

            // Просмотр информации
            action = new GeoInfoFunc (mainView.model);
            rbtnItem = new JRadioButtonMenuItem (action);
            menu.add (rbtnItem);
            mainView.functionGroup.add (rbtnItem);
            mainView.functionActions.addElement (action);

            action = new PanFunc (mainView.model);
            rbtnItem = new JRadioButtonMenuItem (action);
            menu.add (rbtnItem);
            mainView.functionGroup.add (rbtnItem);
            mainView.functionActions.addElement (action);

            menu.addSeparator ();


            // Измерение расстояний
            action = new MeasureDistFunc (mainView.model);
            // MeasureDistFunc and EditingFunc join the group and the menu but are not added to
            // functionActions, unlike GeoInfoFunc and PanFunc.
            rbtnItem = new JRadioButtonMenuItem (action);
            menu.add (rbtnItem);
            mainView.functionGroup.add (rbtnItem);

            // Редактирование
            action = new EditingFunc (mainView.model);
            rbtnItem = new JRadioButtonMenuItem (action);
            menu.add (rbtnItem);
            mainView.functionGroup.add (rbtnItem);

            mainView.menus.addElement (menu);
            mainView.menuBar.add (menu);

            //=================================================================
            //      СЕРВИСЫ
            //=================================================================
            menu = new JMenu ("j3.menu.services");
            // The services menu goes on the bar with no items and is not stored in menus.
            menu.setActionCommand ("SERVICES_MENU");

            mainView.menuBar.add (menu);

            //=================================================================
            //      УТИЛИТЫ (UTILITY)
            //=================================================================
            menu = new JMenu ("j3.menu.utility");
            menu.setActionCommand ("UTILITY_MENU");

            // Геоинформационный сервер ON/OFF
            action = new GeodataConnectionOnLineFunc (mainView.model);
            // A check box item bound to the action. MainViewManager.showView later sets its
            // selection from the geodata connection state. The utility menu is not stored in
            // menus.
            cboxItem = new JCheckBoxMenuItem (action);
            menu.add (cboxItem);
            mainView.functionActions.addElement (action);

            // Поместим на панель меню
            mainView.menuBar.add (menu);

            //=================================================================
            //      СПРАВКА
            //=================================================================
            menu = new JMenu ("j3.menu.help");
            menu.setActionCommand ("");

            // HELP (ON-LINE)
            action = new HelpOnLineFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);
            menu.addSeparator ();

            // Информация
            action = new AboutFunc (mainView.model);
            menu.add (action);
            mainView.functionActions.addElement (action);

            // Поместим на панель меню
            mainView.menus.addElement (menu);
            mainView.menuBar.add (menu);
        }

        /**
        * Обработчик изменения размера
        */
        public void componentResized (ComponentEvent event) {
            // Левая часть (панель карты) занимает не менее 6/10 ширины окна
            int minWidth = (int)Math.ceil (event.getComponent().getSize().width / (double)10 * 6);
            int minHeight  = event.getComponent().getSize().height;
            // The map panel's minimum width is six tenths of the window width, rounded up, and its
            // minimum height is the full height. For example, width 1000 gives 600 and width 905
            // gives 543.
            mainView.getGeoPanel ().setMinimumSize (new Dimension (minWidth, minHeight));
            int dividerNewLocation = 0;
            // splitPane is null until buildLayout runs. A resize before that only updates the map
            // minimum and the recorded size.
            if (mainView.splitPane != null) {
               // Сохраняем ширину правой части неизменной
               dividerNewLocation
                 = event.getComponent().getSize().width
                 - (lastWidth - mainView.splitPane.getDividerLocation());
               // lastWidth minus the old divider location is the old width of the right part, and
               // that width is kept. From width 900 with the divider at 700, the right part is
               // 200, so at width 1000 the divider moves to 800. A result below minWidth becomes
               // minWidth + 1. From 900 with the divider at 300 (right part 600), at width 800 the
               // result 200 is below 480, so the divider goes to 481.
               dividerNewLocation = (dividerNewLocation < minWidth) ? minWidth + 1 : dividerNewLocation;
               mainView.splitPane.setDividerLocation (dividerNewLocation);
            }

            // The size is recorded after the divider moves, so the next resize measures from this
            // width.
            lastWidth   = event.getComponent().getSize().width;
            lastHeight  = event.getComponent().getSize().height;
        }
    }

    //=========================================================================

    /** Ссылка на модель менеджера главного приложения. */
    private final MainViewManagerModel model;

    /** Левая часть окна. */
    private JPanel leftPanel = null;

    /** Панель деления окна. */
    private JSplitPane splitPane = null;

    /** Текущая статусная строка приложения. */
    private JComponent currentStatusBar = null;

    /** Текущая панель инструментов приложения. */
    private JToolBar currentToolBar = null;

    /** Панель инструментов приложения (главное меню). */
    private JToolBar mainToolBar = null;

    /** Список меню, содержимое которых может перестраиваться. */
    private Vector<JMenu> menus = null;

    /** Список действий. */
    private Vector<AbstractInstantFunc> functionActions = null;

    /** Ссылка на функциональную группу, всегда указывает на единственную выбранную функцию. */
    private ButtonGroup functionGroup = null;

    /** Ссылка на объект утилит данного окна. */
    private MainViewUtils utils = null;

    /** Статусная строка для отображения по умолчанию. */
    private JPanel defaultStatusBar = null;

    /** Публичная модель для стандартного отображения геоинф системы. */
    private MainView.PublicModel publicModel = null;

//=============================================================================

    /**
    * Полнофункциональный конструктор.
    *
    * @param model Модель окна.
    *
    */
    public MainView (final MainViewManagerModel model) {
        super (model);

        this.model        = model; // сначала ссылка на модель отображения ...
        this.menus        = new Vector<JMenu> ();
        this.functionActions = new Vector<AbstractInstantFunc> ();
        // The 900 by 650 given to the utils matches the setSize below, so lastWidth agrees with
        // the real width before the first resize.
        this.utils        = new MainViewUtils (900, 650);
        // The listener is registered before setSize, so the resize caused by setSize reaches it
        // too.
        this.addComponentListener (utils);
        this.setSize (new Dimension (900, 650));
    }

    @Override
    protected void activeDefaultFunction () {
    	// Активация функции по умолчанию
        Enumeration elements =  functionGroup.getElements ();
        // The loop breaks after one element, so only the first button in the group is clicked,
        // which selects and fires GeoInfoFunc. An empty group does nothing. functionGroup is
        // created by buildMenus, which must have run first.
        while (elements.hasMoreElements ()) {
        	((AbstractButton) elements.nextElement ()).doClick();
        	break;
        }
    }

    /**
    * Разметка элементов загрузим в контейнер
    */
    private void buildLayout () { // панель кнопок

        // Меню
        this.setJMenuBar (menuBar);

        // Главная панель
        JPanel contentPane = new JPanel ();
        // The content pane holds the toolbar in NORTH, the split pane in CENTER and the status bar
        // in SOUTH. installStatusBar and removeStatusBar swap only the SOUTH component.
        contentPane.setLayout (new BorderLayout (0, 0));
        this.setContentPane (contentPane);

        // панель главных инструментов
        getContentPane ().add (mainToolBar, BorderLayout.NORTH);

        // The map panel sits in CENTER of leftPanel, so installToolBar can put a side toolbar in
        // its WEST slot without touching the split pane.
        leftPanel = new JPanel (new BorderLayout ());
        leftPanel.add (getGeoPanel (), BorderLayout.CENTER);

        // Разделитель
        splitPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT);
        splitPane.add (leftPanel, JSplitPane.LEFT);
        splitPane.setDividerSize (3);
        // правая часть (прокручиваемая панель легенды)
        getLegendPanel ().setMinimumSize (new Dimension (0, 0));
        splitPane.add (getLegendPanel (), JSplitPane.RIGHT);

        // Деление
        getContentPane ().add (splitPane, BorderLayout.CENTER);

        // Дефолтная статусная строка
        defaultStatusBar  = new JPanel ();
        // The height is fixed at 26, and the width is whatever the empty panel prefers.
        defaultStatusBar.setPreferredSize (
            new Dimension (defaultStatusBar.getPreferredSize ().width, 26)
        );
        getContentPane ().add (defaultStatusBar, BorderLayout.SOUTH);
        currentStatusBar = defaultStatusBar;

        // Тулбар по умолчанию
        currentToolBar = null;
    }

    @Override
    protected void buildContent () {
        // The menus must be built first, because buildLayout installs the menuBar and mainToolBar
        // created there.
        utils.buildMenus ();
        buildLayout ();
    }

    @Override
    protected void enableCurrentStatusBar (boolean flag) {
    	// Only the bar and its direct children are switched; components nested deeper keep their
    	// state. currentStatusBar is first set by buildLayout.
    	currentStatusBar.setEnabled (flag);
    	Component[] children = currentStatusBar.getComponents ();
    	for (int i = 0; i < children.length; i++)
    		children[i].setEnabled (flag);
   	}

    @Override
    protected void enableCurrentToolBar (boolean flag) {
       	// Returns without doing anything when no side toolbar is installed.
       	if (currentToolBar == null) return;
    	currentToolBar.setEnabled (flag);
    	Component[] children = currentToolBar.getComponents ();
    	for (int i =0; i < children.length; i++)
    		children[i].setEnabled (flag);
    }

    /**
     * The divider getters and setDividerLocation pass straight to splitPane, which exists only
     * after buildLayout.
     */
    @Override
    protected int getDividerLocation () {
        return this.splitPane.getDividerLocation ();
    }

    @Override
    protected int getMaximumDividerLocation () {
        return this.splitPane.getMaximumDividerLocation ();
    }

    @Override
    protected int getMinimumDividerLocation () {
        return this.splitPane.getMinimumDividerLocation ();
    }

    @Override
    public ReportViewModel getReportViewModel () {
    	// The model is created on the first call and cached, so later calls return the same
    	// object.
    	if (publicModel != null) return publicModel;
    	return publicModel = new MainView.PublicModel ();
    }

     @Override
    public ResourceBundle getResourceBundleImpl () {
        // A new bundle object is built on each call. It combines the main window resources with
        // the bundle the superclass returns.
        return new SimpleResourceBundle (
        	"j3.main.resources.main",
        	super.getResourceBundleImpl ()
        );
    }

    @Override
   protected boolean haveDivider () { return true; }

    @Override
    protected void installStatusBar (javax.swing.JComponent statusBar) {
        ((JComponent)getContentPane ()).invalidate ();
        // SOUTH holds one component, so the current bar is removed before the new one is added.
        // revalidate then lays the content pane out again.
        getContentPane ().remove (currentStatusBar);
        getContentPane ().add (statusBar, BorderLayout.SOUTH);
        currentStatusBar = statusBar;
        ((JComponent)getContentPane ()).revalidate ();
    }

    @Override
    protected void installToolBar (javax.swing.JToolBar toolBar) {
        leftPanel.invalidate ();
    	// Any previous side toolbar is removed so that WEST holds only the new one.
    	if (currentToolBar != null) leftPanel.remove (currentToolBar);
    	leftPanel.add (toolBar, BorderLayout.WEST);
    	currentToolBar = toolBar;
        leftPanel.revalidate ();
    }

    /**
     * Walks the stored menus and rebuilds each one whose action command is RASTER_MENU: its items
     * are removed and buildMenuRaster fills it again. Menus not stored in menus, such as services
     * and utility, are not searched.
     */
    public void rebuildMenuRaster () {
     	JMenu menu = null;
     	Enumeration enumeration = menus.elements ();
     	while (enumeration.hasMoreElements ()) {
     		menu = (JMenu) enumeration.nextElement ();
    	    if (menu.getActionCommand ().equals ("RASTER_MENU")) {
     		   menu.removeAll ();
     		   buildMenuRaster (menu);
     		}
     	}
     }

    /**
     * Works like rebuildMenuRaster, but for menus whose command is VECTOR_MENU, refilled by
     * buildMenuVector.
     */
    public void rebuildMenuVector () {
     	JMenu menu = null;
     	Enumeration enumeration = menus.elements ();
     	while (enumeration.hasMoreElements ()) {
     		menu = (JMenu) enumeration.nextElement ();
    	    if (menu.getActionCommand ().equals ("VECTOR_MENU")) {
     		   menu.removeAll ();
     		   buildMenuVector (menu);
     		}
     	}
    }

    @Override
    protected void removeStatusBar (javax.swing.JComponent statusBar) {
        // Does nothing unless the given bar is the one shown. Otherwise the default bar goes back
        // into SOUTH.
        if ( statusBar != currentStatusBar ) return;
        ((JComponent)getContentPane ()).invalidate ();
        getContentPane ().remove (statusBar);
        getContentPane ().add (defaultStatusBar, BorderLayout.SOUTH);
        currentStatusBar = defaultStatusBar;
        ((JComponent)getContentPane ()).revalidate ();
    }

    @Override
    protected void removeToolBar (javax.swing.JToolBar toolBar) {
        // Does nothing unless this is the installed toolbar. Afterwards no side toolbar is
        // current, so enableCurrentToolBar returns early.
        if ( toolBar != currentToolBar ) return;
    	this.leftPanel.invalidate ();
        this.leftPanel.remove (toolBar);
        this.leftPanel.revalidate ();
        currentToolBar = null;
    }

    @Override
    protected void setDividerLocation (int location) {
        this.splitPane.setDividerLocation (location);
    }

    /**
    * Публичная модель для стандартного отображения геоинф системы.
    */
    protected class PublicModel extends GeoReportView.PublicModel {

        /** Ссылка на объект класса окна. */
        private final MainView mainView;

//=============================================================================

        /**
        * Конструктор по умолчанию.
        */
        protected PublicModel () {
            super ();
            // The model is bound to the enclosing window, so getFunctionGroup returns the window's
            // live functionGroup, which is null until buildMenus runs.
            mainView = MainView.this;
        }

        @Override
        public ButtonGroup getFunctionGroup () {
            return mainView.functionGroup;
        }
    }
}
