/*
 * Runs a standalone demo of the layer tree frame. It builds two arrays of LayerNode over sample
 * layers and hands them to the shared LayerTreeFrameManager as the available and selected trees.
 * It then shows the frame on a new Frame. The selected array is the available one without the
 * Figlio2di1 polyline layer, so four of the five layers appear in both trees.
 */
package j3.util.ui.layertree;

import j3.geodata.MultiPointsLayer;
import j3.geodata.PointLayer;
import j3.geodata.PolygonLayer;
import j3.geodata.PolylineLayer;
import j3.util.GroupLayer;

import java.awt.Frame;

import javax.swing.UIManager;

public class TreeDriver {
  LayerTreeFrameManager monitor;

  public TreeDriver() {
    LayerNode lna[] = createAvailableTree();
    LayerNode lns[] = createSelectedTree();
    monitor = LayerTreeFrameManager.getInstance();
    monitor.setAvailableTree(lna);
    monitor.setSelectedTree(lns);
    monitor.showFrame(new Frame());
    boolean finished=false;
    // Nothing inside the loop changes finished, so the constructor keeps sleeping 200 ms at a time
    // and main's thread stays here.
    while (!finished) {
    try {
			Thread.sleep(200);
		} catch (Exception e) { }
    }
  }

  LayerNode[] createAvailableTree() {
    GroupLayer gl1 = new GroupLayer();
    gl1.setLabel("Padre1");
    gl1.setId("Padre1");
    gl1.setParentId("");
    MultiPointsLayer mpl = new MultiPointsLayer(null);
    mpl.setLabel("Figlio2");
    mpl.setId("Figlio2");
    mpl.setParentId("");
    PointLayer pl = new PointLayer(null);
    pl.setLabel("Figlio3");
    pl.setId("Figlio3");
    pl.setParentId("");
    PolygonLayer pyl = new PolygonLayer(null);
    pyl.setLabel("Figlio1di1");
    pyl.setId("Figlio1di1");
    // Parent id Padre1 equals the GroupLayer's id, which links this layer and the PolylineLayer
    // below to that group; the other three layers share one empty parent id.
    pyl.setParentId("Padre1");
    PolylineLayer pyll = new PolylineLayer(null);
    pyll.setLabel("Figlio2di1");
    pyll.setId("Figlio2di1");
    pyll.setParentId("Padre1");
    LayerNode ln[] = new LayerNode[5];
    ln[0] = new LayerNode(gl1);
    ln[1] = new LayerNode(mpl);
    ln[2] = new LayerNode(pl);
    ln[3] = new LayerNode(pyl);
    // Only the polygon node gets setInsideDefaultParentId(false), and it gets it in both arrays.
    ln[3].setInsideDefaultParentId(false);
    ln[4] = new LayerNode(pyll);
    return ln;
  }

  LayerNode[] createSelectedTree() {
    GroupLayer gl1 = new GroupLayer();
    gl1.setLabel("Padre1");
    gl1.setId("Padre1");
    gl1.setParentId("");
    MultiPointsLayer mpl = new MultiPointsLayer(null);
    mpl.setLabel("Figlio2");
    mpl.setId("Figlio2");
    mpl.setParentId("");
    PointLayer pl = new PointLayer(null);
    pl.setLabel("Figlio3");
    pl.setId("Figlio3");
    pl.setParentId("");
    PolygonLayer pyl = new PolygonLayer(null);
    pyl.setLabel("Figlio1di1");
    pyl.setId("Figlio1di1");
    pyl.setParentId("Padre1");
    LayerNode ln[] = new LayerNode[4];
    ln[0] = new LayerNode(gl1);
    ln[1] = new LayerNode(mpl);
    ln[2] = new LayerNode(pl);
    ln[3] = new LayerNode(pyl);
    ln[3].setInsideDefaultParentId(false);
    return ln;
  }

  /**
   * Entry point
   */
  public static void main(String[] args) {
    try {
      // A failure to set the system look and feel is only printed, and the demo then runs with the
      // default one.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    new TreeDriver();
  }
}
