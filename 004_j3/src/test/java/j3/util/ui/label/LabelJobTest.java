/*
 * Checks the label dialog against dynamic proxies standing for the layer and its attribute table,
 * answering only the calls the dialog makes. The layer proxy keeps a shared map. Each setter's
 * argument is stored under the matching getter name, and getters are answered from that map, so
 * what OK wrote can be read back. A listener flag records the redraw notice. The second test
 * builds a LabelPanel on its own and reads its tab titles.
 */
package j3.util.ui.label;

import static j3.util.ui.StyleJobsSwing.assumeDisplay;
import static j3.util.ui.StyleJobsSwing.find;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.press;
import static j3.util.ui.StyleJobsSwing.waitForClosed;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import j3.geodata.data.GeoDataAttributes;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The label dialog on a layer with the fields CODICE and NOME; choosing NOME and OK sets the
 * layer's label field and tells the map to redraw.
 */
public class LabelJobTest {

    @Test
    public void chosenFieldBecomesTheLayersLabel() throws Exception {
        assumeDisplay();
        // Keyed by getter name and seeded with what the getters return before any setter runs:
        // empty field names, a 10 pt Dialog font and black.
        final Map<String, Object> state = new HashMap<String, Object>();
        state.put("getLabelField", "");
        state.put("getTipField", "");
        state.put("getFont", new Font("Dialog", Font.PLAIN, 10));
        state.put("getColor", Color.black);
        // The attribute proxy answers only getFieldsName (CODICE, NOME) and getDataType (1). Every
        // other method gets null.
        final GeoDataAttributes attrs = (GeoDataAttributes) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {GeoDataAttributes.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("getFieldsName"))
                            return new String[] {"CODICE", "NOME"};
                        if (m.getName().equals("getDataType"))
                            return Integer.valueOf(1);
                        return null;
                    }
                });
        LabelLayer layer = (LabelLayer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {LabelLayer.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        String n = m.getName();
                        if (n.equals("getGeoDataAttributes"))
                            return new GeoDataAttributes[] {attrs};
                        if (n.equals("getTitleName"))
                            return "Stazioni";
                        // For example, setLabelField("NOME") stores "NOME" under "getLabelField",
                        // so a later getLabelField returns it. The a != null test skips setters
                        // called without arguments.
                        if (n.startsWith("set") && a != null)
                            state.put("get" + n.substring(3), a[0]);
                        if (n.startsWith("set") || n.equals("cleanLabel"))
                            return null;
                        // rebuildLabel is marked under "rebuilt", not under its own name, so the
                        // lookup below finds nothing and falls to the boolean default.
                        if (n.equals("rebuildLabel"))
                            state.put("rebuilt", Boolean.TRUE);
                        Object v = state.get(n);
                        // A proxy that returns null for a primitive return type makes the call
                        // throw NullPointerException. Unknown boolean methods therefore get false,
                        // except isLabelable and rebuildLabel, which get true.
                        if (v == null && m.getReturnType() == boolean.class)
                            return Boolean.valueOf(n.equals("isLabelable") || n.equals("rebuildLabel"));
                        return v;
                    }
                });
        final LabelManager manager = new LabelManager();
        final boolean[] redrawn = new boolean[1];
        manager.setLabelEventsListener(new LabelEventsListener() {
            public void updatedLabelLayer() {
                redrawn[0] = true;
            }
        });
        final Frame owner = new Frame();
        manager.setParent(owner);
        manager.setLabelLayer(layer);
        // Posted with invokeLater so this thread can go on and wait for the dialog that showDialog
        // opens.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                manager.showDialog();
            }
        });
        final LabelDialog d = waitForShowing(LabelDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // The first combo box is the label field list; picking NOME and pressing OK should
                // reach setLabelField through the proxy.
                find(d, JComboBox.class).get(0).setSelectedItem("NOME");
            }
        });
        press(d, "OK");
        waitForClosed(LabelDialog.class);
        owner.dispose();

        // NOME stored under getLabelField shows that OK wrote the field, and the flag shows that
        // updatedLabelLayer was fired.
        assertEquals("NOME", state.get("getLabelField"));
        assertTrue(redrawn[0]);
    }

    @Test
    public void tabsShowTheirTitlesNotTheResourceKeys() throws Exception {
        assumeDisplay();
        final String[] titles = new String[2];
        // The panel is built and read on the event thread. The titles come out through an array,
        // since the runnable cannot assign locals.
        onEdt(new Runnable() {
            public void run() {
                JTabbedPane tabs = find(new LabelPanel(), JTabbedPane.class).get(0);
                titles[0] = tabs.getTitleAt(0);
                titles[1] = tabs.getTitleAt(1);
            }
        });
        // The expected texts are the resolved Italian titles, so a title left as its resource key
        // fails here.
        assertEquals("Etichetta", titles[0]);
        assertEquals("Suggerimento", titles[1]);
    }
}
