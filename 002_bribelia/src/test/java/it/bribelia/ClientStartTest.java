/*
 * Starts the client once through `Launcher.startUp`, while a `DialogAnswerer` presses OK on every
 * dialog, and takes the first report of the `GeoSystem` as the main report. Both tests share that
 * client. The first test checks that the start fell back to local mode after the
 * unreachable-server message. It also checks the state of the connection, password, services and
 * station-filter menu items, and the size of the About image. The second test clicks
 * station-filter items on the event thread and checks that the "stazioni" layer gets a query and
 * loses it again. Menu items are found by walking every menu and submenu.
 */
package it.bribelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import it.bribelia.frontend.connection.ConnectionManager;
import it.bribelia.j3report.func.inst.ChangePasswordFunc;
import it.bribelia.j3report.func.inst.ServicesConnectionOnLineFunc;
import it.bribelia.j3report.func.inst.ServicesFunc;
import it.bribelia.j3report.func.inst.StationViewFilterFunc;

import j3.report.ReportViewManager;
import j3.report.geo.GeoReportViewManagerModel;
import j3.system.GeoSystem;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.query.QueryLayer;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The start and the station filter: the client started as Launcher starts it, on the shipped
 * home/, with no Bribelia server running.
 */
public class ClientStartTest {

    /**
     * Static because the client is started once for the class; state one test leaves, such as a
     * chosen filter, is seen by the next.
     */
    private static DialogAnswerer answerer;
    private static ReportViewManager mainReport;

    @BeforeClass
    public static void startClient() {
        // a user pressing OK on the local-mode message and on the connection dialog
        answerer = new DialogAnswerer("OK");
        answerer.start();
        new Launcher().startUp();
        // The first report in the system's list is taken as the main one.
        mainReport = (ReportViewManager) GeoSystem.getJ3GeoSystem(null, "", false).getReportList().next();
    }

    @AfterClass
    public static void stop() {
        answerer.finish();
    }

    /**
     * Collects every item of every top-level menu of the main view, with the items of submenus
     * following the submenu itself.
     */
    private static List menuItems() {
        List items = new ArrayList();
        for (Iterator it = mainReport.getReportViewManagerModel().getViewModel().getMenuList(); it.hasNext();)
            addItems((JMenu) it.next(), items);
        return items;
    }

    private static void addItems(JMenu menu, List items) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // `JMenu.getItem` returns null for separators, which are skipped.
            if (item == null)
                continue;
            items.add(item);
            if (item instanceof JMenu)
                addItems((JMenu) item, items);
        }
    }

    /**
     * Returns the first item whose text equals `text` exactly, and fails the test if there is
     * none.
     */
    private static JMenuItem item(String text) {
        for (Iterator it = menuItems().iterator(); it.hasNext();) {
            JMenuItem item = (JMenuItem) it.next();
            if (text.equals(item.getText()))
                return item;
        }
        throw new AssertionError("no menu item " + text);
    }

    /**
     * Matches by the class of the item's `Action`, so the lookup does not depend on translated
     * labels.
     */
    private static JMenuItem itemOf(Class funcClass) {
        for (Iterator it = menuItems().iterator(); it.hasNext();) {
            JMenuItem item = (JMenuItem) it.next();
            if (funcClass.isInstance(item.getAction()))
                return item;
        }
        throw new AssertionError("no menu item for " + funcClass.getName());
    }

    /**
     * `invokeAndWait` runs the click on the Swing event thread and returns only after its effects,
     * so the assertions that follow see them.
     */
    private static void click(final JMenuItem item) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
    }

    @Test
    public void startsInLocalModeWithBribeliaMenus() {
        ResourceBundle conn = ResourceBundle.getBundle("it.bribelia.frontend.connection.resources.connection");
        // The answerer recorded the text of each dialog it closed, and the expected text comes
        // from the same bundle key.
        assertTrue(answerer.getMessages().contains(conn.getString("msg.ServerUnreachable")));
        assertEquals(ConnectionManager.CONNECTION_LOCAL, ConnectionManager.getInstance().getConnectionStatus());
        assertTrue(mainReport.getReportViewManagerModel().getViewModel().getView().isShowing());

        // Utility: connect/disconnect (off in local mode) and change password (disabled)
        assertFalse(itemOf(ServicesConnectionOnLineFunc.class).isSelected());
        assertFalse(itemOf(ChangePasswordFunc.class).isEnabled());
        // Functions: the services mode
        assertNotNull(itemOf(ServicesFunc.class));
        // View: the station filter with ALL and one item per station.filter.field* key
        JMenu filter = (JMenu) itemOf(StationViewFilterFunc.class);
        // ALL plus one item per field key makes 3; the first item, ALL, is selected at start.
        assertEquals(3, filter.getItemCount());
        assertTrue(filter.getItem(0).isSelected());
        // the About image of J3 comes from the host
        ImageIcon about = new ImageIcon(GeoSystem.getJ3GeoSystemManager().getHostApplication().getAboutImage());
        assertEquals(400, about.getIconWidth());
    }

    @Test
    public void stationFilterKeepsTheStationsOfAField() throws Exception {
        // the shipped vector service, chosen at start by carto.service.vector
        GeoReportViewManagerModel model = (GeoReportViewManagerModel) mainReport.getReportViewManagerModel();
        QueryLayer stations = null;
        // Looks for the layer whose node id is "stazioni" among the available local layers.
        for (Enumeration e = model.getLocalLayerSetManager().getAvailable(); e.hasMoreElements();) {
            LayerNode node = (LayerNode) e.nextElement();
            if (node.getId().equals("stazioni"))
                stations = (QueryLayer) node.getRefLayer();
        }
        assertNotNull(stations);
        assertFalse(stations.isActiveQuery());

        ResourceBundle func = ResourceBundle.getBundle("it.bribelia.j3report.func.resources.func");
        // Choosing a field turns on a query on the stations layer, and choosing ALL turns it off
        // again, which also leaves the menu as it started.
        click(item(func.getString("station.filter.field1")));
        assertTrue(stations.isActiveQuery());
        click(item(func.getString("station.filter.field.all")));
        assertFalse(stations.isActiveQuery());
    }
}
