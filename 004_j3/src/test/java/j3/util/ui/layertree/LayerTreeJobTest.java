/*
 * Uses the LayerTreeFrameManager singleton. The manager is given an available tree and a selected
 * tree, and its frame is shown. Fiumi is added through the add dialog, and draw hands the selected
 * nodes to a proxy listener that records them. The test checks the drawn ids and their order, then
 * asks the available tree's renderer whether the added row is bold. The second test needs no
 * display and checks how NodeUtils.cloneAllLevelUnselectedNode treats a group's already added
 * children.
 */
package j3.util.ui.layertree;

import static j3.util.ui.StyleJobsSwing.assumeDisplay;
import static j3.util.ui.StyleJobsSwing.find;
import static j3.util.ui.StyleJobsSwing.onEdt;
import static j3.util.ui.StyleJobsSwing.waitForClosed;
import static j3.util.ui.StyleJobsSwing.waitForShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import j3.geodata.PointLayer;
import j3.geodata.PolylineLayer;
import j3.util.Layer;

import java.awt.Frame;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

/**
 * A layer moved from the available tree to the selected one is passed on when drawing, and
 * is shown as selected (bold) in the available tree.
 */
public class LayerTreeJobTest {

    /**
     * Label and id get the same string, so the row search by name and the drawn ids match
     * whichever of the two the tree shows.
     */
    private static LayerNode node(Layer l, String id) {
        l.setLabel(id);
        l.setId(id);
        l.setParentId("");
        return new LayerNode(l);
    }

    @Test
    public void addedLayerIsDrawnWithTheSelectedOnes() throws Exception {
        assumeDisplay();
        final List<LayerNode[]> drawn = new ArrayList<LayerNode[]>();
        // Only updateSelected arrays are recorded. Every listener call returns null, which suits
        // void methods.
        LayerTreeEventsListener listener = (LayerTreeEventsListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] {LayerTreeEventsListener.class},
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("updateSelected"))
                            drawn.add((LayerNode[]) a[0]);
                        return null;
                    }
                });
        // A singleton keeps its state across tests, so the listener and both trees are set anew
        // here before the frame is shown.
        final LayerTreeFrameManager m = LayerTreeFrameManager.getInstance();
        m.setLayerTreeEventsListener(listener);
        m.setAvailableTree(new LayerNode[] {node(new PointLayer(null), "Stazioni"),
                node(new PolylineLayer(null), "Fiumi")});
        m.setSelectedTree(new LayerNode[] {node(new PointLayer(null), "Stazioni")});
        final Frame owner = new Frame();
        // showFrame runs through onEdt and is waited for. selectLayersToAdd is only posted because
        // it opens the dialog that the next line waits for.
        onEdt(new Runnable() {
            public void run() {
                m.showFrame(owner);
            }
        });
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                m.selectLayersToAdd();
            }
        });
        final SelectableLayerTreeDialog d = waitForShowing(SelectableLayerTreeDialog.class);
        final JTree[] available = new JTree[1];
        onEdt(new Runnable() {
            public void run() {
                JTree t = find(d, JTree.class).get(0);
                available[0] = t;
                // getRowCount is read on every pass, so rows uncovered by an earlier expansion are
                // expanded too.
                for (int i = 0; i < t.getRowCount(); i++)
                    t.expandRow(i);
                for (int i = 0; i < t.getRowCount(); i++)
                    if (t.getPathForRow(i).getLastPathComponent().toString().equals("Fiumi"))
                        t.setSelectionRow(i);
                // addLayers acts on the row just selected, and exitFormDialog then closes the
                // dialog that waitForClosed below waits on.
                m.addLayers(false);
                m.exitFormDialog();
            }
        });
        waitForClosed(SelectableLayerTreeDialog.class);
        onEdt(new Runnable() {
            public void run() {
                // draw fires updateSelected once with the selected tree; exit then closes the
                // manager's frame.
                m.draw();
                m.exit();
            }
        });
        owner.dispose();

        assertEquals(1, drawn.size());
        List<String> ids = new ArrayList<String>();
        for (LayerNode n : drawn.get(0))
            ids.add(n.getId());
        // The added Fiumi comes before the already selected Stazioni in the drawn array.
        assertEquals("[Fiumi, Stazioni]", ids.toString());
        // the renderer of the available tree shows the added layer in bold
        javax.swing.tree.TreePath path = available[0].getSelectionPath();
        // The renderer is asked with selected false, so a bold font comes from the node's added
        // state and not from selection styling. The tree was kept from the dialog after it closed.
        java.awt.Component c = available[0].getCellRenderer().getTreeCellRendererComponent(
                available[0], path.getLastPathComponent(), false, false, true, 0, false);
        assertTrue(c.getFont().isBold());
    }

    /** A group is copied without its already added children, whose own children stay as they were. */
    @Test
    public void addingAGroupLeavesTheLayersUnderAnAddedChildAlone() {
        // Builds the chain group, then Aggiunto, then Tolto. Only Tolto has its flag cleared by
        // hand; the other two keep the state they were constructed with.
        DefaultMutableTreeNode group = new DefaultMutableTreeNode(node(new PointLayer(null), "Gruppo"));
        DefaultMutableTreeNode added = new DefaultMutableTreeNode(node(new PointLayer(null), "Aggiunto"));
        LayerNode removed = node(new PolylineLayer(null), "Tolto");
        group.add(added);
        added.add(new DefaultMutableTreeNode(removed));
        // taken out of the selected tree earlier, while its parent stayed there
        removed.setSelected(false);

        // The clone of the group has no children, and the call leaves Tolto's flag false.
        assertEquals(0, NodeUtils.cloneAllLevelUnselectedNode(group).getChildCount());
        assertFalse(removed.isSelected());
    }
}
