/*
 * Declares the operations applied to layer-tree nodes: adding external layer files, removing
 * queries, restoring modified nodes, and updating borders, grids, labels, queries, scale,
 * selection, transparency and graphic describers. Every method except restoreModified returns a
 * boolean.
 */
package j3.geodata.manage;

import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.LayerChooser;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.scale.ScaleDataProvider;

public interface LayerNodeUtils {

  public boolean addExternalLayers(LayerChooser.LayerFile[] externalLayers);

  public boolean removeQuery(LayerNode node);

  public void restoreModified(LayerNode[] layerNodes);

  public boolean updateBorderedLayer(LayerNode node,boolean bordered);

  public boolean updateGraphicDescriber(LayerNode node,GraphicDescriber describer);

  /**
   * Grid updates come in three overloads, taking a boolean flag, an int class dimension or a
   * math-model describer.
   */
  public boolean updateGridLayer(LayerNode node,boolean grid);

  public boolean updateGridLayer(LayerNode node,int classdim);

  public boolean updateGridLayer(LayerNode node,DataMathModelDescriber describer);

  public boolean updateLabelLayer(LayerNode node);

  public boolean updateQueryLayer(LayerNode node,int[][] classl,int z1,int z2);

  public boolean updateScaleDataProvider(LayerNode node,ScaleDataProvider scale);

  public boolean updateSelected(LayerNode[] oldselected,LayerNode[] newselected);

  public boolean updateTransparentLayer(LayerNode node,boolean transparent);

}
