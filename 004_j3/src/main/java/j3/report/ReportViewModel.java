/*
 * Declares the view-side model: the report frame, its menu bar, a function button group, and
 * iterators over menus, menu items and instant-function actions. ReportView's PublicModel
 * implements every method except getFunctionGroup.
 */
package j3.report;

import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JMenuBar;

public interface ReportViewModel {
    public final static String ID_MENU_DEFAULT = "";

    public final static String ID_MENU_FUNCTIONS = "FUNCTIONS_MENU";

    public final static String ID_MENU_SERVICES = "SERVICES_MENU";

    public final static String ID_MENU_UTILITY = "UTILITY_MENU";

    public final static String ID_MENU_VIEW = "VIEW_MENU";

    abstract public ButtonGroup getFunctionGroup();

    abstract public Iterator getInstantFuncList();

    abstract public JMenuBar getMenuBar();

    abstract public Iterator getMenuItemList();

    abstract public Iterator getMenuList();

    abstract public ReportView getView();

}
