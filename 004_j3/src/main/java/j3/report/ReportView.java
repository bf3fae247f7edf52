/*
 * Provides the base frame for report windows. Subclasses build the menu bar and content, and the
 * inner PublicModel exposes that menu bar as lists of menus, menu items and instant-function
 * actions. The frame ignores its own close button, so closing is left to the window listener that
 * ReportViewManager adds. Report texts come from a bundle layered over the frame's own bundle, and
 * every report view shares that bundle.
 */
package j3.report;

import com.fennovik.util.SimpleResourceBundle;

import j3.report.func.inst.AbstractInstantFunc;
import j3.util.ui.BaseFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public abstract class ReportView extends BaseFrame {
    /**
     * Static and built lazily on the first request, so later calls from any ReportView reuse the
     * first bundle whatever their parent bundle is.
     */
    static private SimpleResourceBundle resourceBundle = null;

    protected JMenuBar menuBar = null;

    private ReportViewManagerModel reportViewManagerModel = null;

    public ReportView(ReportViewManagerModel model) {
        super();
        // The close button does nothing by itself; ReportViewManager's window listener hides,
        // disposes and unregisters the report instead.
        setDefaultCloseOperation(BaseFrame.DO_NOTHING_ON_CLOSE);
        reportViewManagerModel = model;
    }

    protected abstract void buildContent();

    public abstract ReportViewModel getReportViewModel();

    public ResourceBundle getResourceBundleImpl() {
        if (resourceBundle != null)
            return resourceBundle;
        resourceBundle = new SimpleResourceBundle(
                "j3.report.resources.report",
                super.getResourceBundleImpl());
        return resourceBundle;
    }

    protected abstract class PublicModel implements ReportViewModel {
        private final ReportView reportView;

        protected PublicModel() {
            reportView = ReportView.this;
        }

        /**
         * Keeps only items whose action is an AbstractInstantFunc; items without an action are
         * dropped because null fails instanceof.
         */
        public Iterator getInstantFuncList() {
            Action act = null;
            JMenuItem menui = null;
            ArrayList list = new ArrayList();
            Iterator iter = getMenuItemList();
            while (iter.hasNext()) {
                menui = (JMenuItem) iter.next();
                act = menui.getAction();
                if (act instanceof AbstractInstantFunc)
                    list.add(act);
            }
            return list.iterator();
        }

        public JMenuBar getMenuBar() {
            return reportView.menuBar;
        }

        /**
         * Flattens the items of each top-level menu in order; JMenu.getItem returns null for
         * separators and for entries that are not JMenuItems, and those are skipped.
         */
        public Iterator getMenuItemList() {
            JMenu menu = null;
            JMenuItem menui = null;
            ArrayList list = new ArrayList();
            Iterator iter = getMenuList();
            while (iter.hasNext()) {
                menu = (JMenu) iter.next();
                for (int i = 0; i < menu.getItemCount(); i++) {
                    menui = menu.getItem(i);
                    if (menui != null)
                        list.add(menui);
                }

            }
            return list.iterator();
        }

        /**
         * Needs the subclass to have set menuBar, or this throws NullPointerException; getMenu
         * returns null for slots that are not JMenus, and those are skipped.
         */
        public Iterator getMenuList() {
            JMenu menu = null;
            ArrayList list = new ArrayList();
            for (int i = 0; i < reportView.menuBar.getMenuCount(); i++) {
                menu = (JMenu) reportView.menuBar.getMenu(i);
                if (menu != null)
                    list.add(menu);

            }
            return list.iterator();
        }

        public ReportView getView() {
            return reportView;

        }
    }
}
