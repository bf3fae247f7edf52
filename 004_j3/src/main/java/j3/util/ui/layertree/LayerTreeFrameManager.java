package j3.util.ui.layertree;

import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.util.GroupLayer;
import j3.util.ui.LayerChooser;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * singleton della Frame contenente l'albero dei layer.
 */
public class LayerTreeFrameManager implements LayerTreeFrameListener,
    SelectableLayerTreeDialogListener {
  /**
   * Controlla le potenziali azioni sull'albero.
   */
  ActionElements actionElements;

  /**
   * Listener al meccanismo di inserimento ed eliminazione dei layer nell'albero.
   */
  public LayerTreeEventsListener ascoltatore;

  /**
   * Se settato a true, il sistema emetterà un warning in fase di debug se si
   * tenta di mettere come disegnabili dei sotto layer.
   */
  private boolean subLayersWarning = false;

  /**
   * i18n.
   */
  ResourceBundle i18n;

  /**
   * singleton.
   */
  private static LayerTreeFrameManager instance;

  /**
   * Finestra di dialogo che contiene l'albero.
   */
  LayerTreeDialog ltDialog;

  /**
   * pannello contenente l'albero principale.
   */
  private LayerTreePanel layerTreePanel;

  /**
   * Albero principale.
   */
  private JTree layerTree;

  /**
   * Albero selezionato in forma lineare.
   */
  private LayerNode[] selectedLinearTree;

  /**
   * Nodo dei layer disponibili.
   */
  private DefaultMutableTreeNode availableNode;

  /**
   * Nodo di sistema.
   */
  private DefaultMutableTreeNode systemNode;

  /**
   * Nodo utente.
   */
  private DefaultMutableTreeNode userNode;

  /**
   * Albero selezionabile.
   */
  private JTree selectableTree;

  /**
   * Root dell'albero principale.
   */
  private DefaultMutableTreeNode selectedRoot;

  /**
   * Dialog relativo all'albero selezionabile.
   */
  SelectableLayerTreeDialog selectableDialog;

  /**
   * Panel relativo all'albero selezionabile.
   */
  private SelectableLayerTreePanel selectableTreePanel;

  /**
   * Root dell'albero completo.
   */
  private DefaultMutableTreeNode allLayersRoot;

  /**
   * Costruisce il singleton.
   */
  private LayerTreeFrameManager() {
    actionElements = new ActionElements(this);
    i18n = actionElements.i18n;
    layerTreePanel = new LayerTreePanel(actionElements);
    selectableTreePanel = new SelectableLayerTreePanel();

    // The selected root has an empty id, and draw() skips nodes with an empty id, so this root is
    // never reported as a layer to draw.
    GroupLayer rootLayer = new GroupLayer();
    rootLayer.setLabel("Root");
    rootLayer.setId("");
    rootLayer.setParentId("");

    LayerNode rootNode = new LayerNode(rootLayer);
    selectedRoot = new DefaultMutableTreeNode(rootNode);

    initLayerTrees();
  }

  /**
   * aggiunge dei layer alla fonte esterna.
   * 
   * @param lf
   *          i layer da aggiungere.
   */
  void addExternalLayers(LayerChooser.LayerFile[] lf) {
    if (ascoltatore != null) {
      ascoltatore.addExternalLayers(lf);
    }
  }

  /**
   * Aggiunge uno o piu' layer selezionati.
   * 
   * @param groupstoo
   *          se true, aggiunge anche gli eventuali gruppi.
   */
  public void addLayers(boolean groupstoo) {
    final String methodid = getClass().getName() + ":addLayers: ";
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "addLayers called");

    TreePath stp = selectableTree.getSelectionPath();

    if (stp == null) {
      return;
    }

    DefaultMutableTreeNode originalNode = (DefaultMutableTreeNode) stp
        .getLastPathComponent();
    LayerNode originalLayer = (LayerNode) originalNode.getUserObject();

    // The three source groups built in initLayerTrees (RootAvailable, RootSystem, RootUser) have
    // parent id "Root", so picking one of these headers adds nothing.
    if (originalLayer.getDefaultParentId().equals("Root")) {
      // Questo nodo è un ROOT: non ho niente da fare

      return;
    }

    // A group is added only when groupstoo is true; otherwise only leaves are added.
    if ( (!groupstoo) && (!originalNode.isLeaf())) {
      // Questo nodo non è una foglia e deve essere una foglia
      return;
    }

    // The selected flag keeps the same source node from being copied into the selected tree twice.
    if (originalLayer.isSelected()) {
      // Questo nodo e' gia' stato aggiunto
      return;
    }

    // Clono(deep e cioè trasmetto anche i contenuti) il nodo per potergli
    // trasformare senza infuenzare l'albero dei disponibili
    DefaultMutableTreeNode node = NodeUtils
        .cloneAllLevelUnselectedNode(originalNode);

    LayerNode layer = (LayerNode) node.getUserObject();
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Aggiungo il layer " + layer);
    // Only the copy is changed; the node in the source tree keeps its own flags.
    layer.setDrawable(true);

    Enumeration childs = node.children();

    if ( (childs.hasMoreElements()) & (subLayersWarning == true)) {
      Logger.getLogger("j3.util.layertree").log(Priority.WARN,
          methodid + "Setto i sublayer a disegnabile");
    }

    // children() yields direct children only, so grandchildren of the copied group keep their
    // drawable flag unchanged.
    while (childs.hasMoreElements()) {
      DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode) childs.nextElement();
      LayerNode layerNode = (LayerNode) dmtn.getUserObject();
      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + "Setto il layer " + layerNode + " a disegnabile");
      layerNode.setDrawable(true);
    }

    // This marks the copy as not inside its default parent, so createTree with override on puts it
    // directly under the root when the selected tree is rebuilt.
    layer.setInsideDefaultParentId(false);
    layer.setSelected(true);

    DefaultTreeModel model = (DefaultTreeModel) layerTree.getModel();
    // Index 0 puts the most recently added layer at the top of the selected tree.
    model.insertNodeInto(node, selectedRoot, 0);
    model.reload();
    actionElements.addedLayerNode(layer);
    enableActions();

    // aggiorno il font del nodo selezionato
    DefaultTreeModel selectableModel = (DefaultTreeModel) selectableTree
        .getModel();
    // Only the source node's subtree is reloaded, so the rest of the source tree keeps its
    // expansion state.
    selectableModel.reload(originalNode);
  }

  /**
   * Aggiunge un layer nato da una elaborazione.
   * 
   * @param layerNode
   *          base
   * @param elem
   *          risultanti dell'elaborazione.
   * @param nameElab
   *          nome da dare all'elaborazione.
   */
  void createLayerFromElaboration(LayerNode layerNode, ElabElement elem,
      String nameElab) {
    if (ascoltatore != null) {
      ascoltatore.createLayerFromElaboration(layerNode, elem, nameElab);
    }
  }

  /**
   * Crea un albero a partire da una lista di layer.
   * 
   * @param root
   *          nodo a cui agganciare l'albero.
   * @param linearTree
   *          rappresentazione lineare dell'albero da costruire.
   * @param overrideDefaultStructure
   *          se true, i layer non interni al gruppo di default vengono
   *          aggiunti direttamente alla root; gli altri vengono agganciati
   *          tramite il parentId.
   * @return DefaultMutableTreeNode.
   * @throws Exception
   *           se un elemento di linearTree è nullo.
   */
  private DefaultMutableTreeNode createTree(DefaultMutableTreeNode root,
      LayerNode[] linearTree, boolean overrideDefaultStructure) throws
      Exception {
    final String methodid = getClass().getName() + ":createTree: ";
    // Se sono già presenti nodi, li rimuovo
    root.removeAllChildren();

    if (linearTree == null) {
      return root;
    }

    // passo tutti i nodi del vettore e costruisco l'albero in base all'id del
    // parent
    DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[linearTree.
        length];

    for (int i = 0; i < linearTree.length; i++) {
      if (linearTree[i] == null) {
        // Nodes from entries before the null are already attached to root when this is thrown.
        // Callers catch it and only log it.
        throw new Exception("Elemento nullo nel LayerNode[]");
      }

      nodes[i] = new DefaultMutableTreeNode(linearTree[i]);

      linearTree[i].getId();
      String parentId = linearTree[i].getDefaultParentId();

      boolean isInside = linearTree[i].isInsideDefaultParentId();

      // With overrideDefaultStructure true, a node marked as not inside its default parent goes
      // straight under root, whatever its parentId says. addLayers sets that mark, so rebuilding
      // the selected tree keeps added layers at the top level.
      if( (overrideDefaultStructure) && (!isInside) ) {
        // Alcuni layer non dovrebbero essere modificabili dalla struttura. Di
        // conseguenza li devo costruire forzando che stiano nel root
        root.add(nodes[i]);
      } else {

        // An empty parentId means a top-level node; it is appended to root in list order.
        if (!parentId.equals("")) {

          // Controllo la lista per vedere se il nodo padre è gia presente
          for (int j = i; j >= 0; j--) {
            if (linearTree[j].getId().equals(parentId)) {

              // il parent ID coincide ad un id di uno dei nodi della lista.
              // Lo aggiungo
              Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
                  methodid + "Aggiungo il nodo " + linearTree[i] +
                  " al nodo " + linearTree[j]);
              nodes[j].add(nodes[i]);
              break;
            }
          }
        } else {
          // Questo nodo non ha un genitore. Lo aggiungo alla root
          Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
              methodid + "Aggiungo il nodo " + linearTree[i] +
              " alla root");
          root.add(nodes[i]);
        }
      }
    }

    return root;
  }

  /**
   * comunica all'esterno gli id dei layer da disegnare.
   */
  public void draw() {
    final String methodid = getClass().getName() + ":draw: ";
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Draw called");
    // Preorder walks parents before children and follows the on-screen order, so the array passed
    // to updateSelected and kept for restore has that order.
    Enumeration enumeration = selectedRoot.preorderEnumeration();
    Vector list = new Vector();

    while (enumeration.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration
          .nextElement();

      LayerNode layer = (LayerNode) node.getUserObject();
      String id = layer.getId();

      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + "linear enum = " + node.getUserObject());

      // This check removes the selected root, whose id is "". It also removes any other node with
      // an empty id.
      if (! (id.equals(""))) {
        // Scarto tutti i gruppi, considerando solo i layer
        list.add(node.getUserObject());
      }
    }

    LayerNode[] lnlist = toLayerNodeArray(list);

    // ricevo dall'actionElements la lista dei nodi modificati
    Vector modifiedLayerNodes = actionElements.getModifiedLayerNode();
    LayerNode[] modiflnlist = toLayerNodeArray(modifiedLayerNodes);

    // salvo il linearTree prima di notificare al resto del mondo
    // le modifiche
    saveLinearTree(lnlist);

    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Aggiorno i layer visualizzati");

    if (ascoltatore != null) {
      ascoltatore.updateSelected(lnlist, modiflnlist);
    }

    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Ho aggiornato i layer visualizzati");
  }

  /**
   * Chiude la frame.
   */
  public void exit() {
    // ltDialog is assigned only in showFrame, so the frame must have been shown first. The
    // listener is told after the dialog is gone.
    ltDialog.setVisible(false);
    ltDialog.dispose();

    if (ascoltatore != null) {
      ascoltatore.listenerChanging();
    }
  }

  /**
   * Chiude la finestra di dialogo per la selezione dei layers.
   */
  public void exitFormDialog() {
    selectableDialog.setVisible(false);
  }

  /**
   * Ritorna il singleton.
   * 
   * @return il Frame.
   */
  public static LayerTreeFrameManager getInstance() {
    // The instance is created on first call without locking. The constructor builds both panels
    // and the source trees.
    if (instance == null) {
      instance = new LayerTreeFrameManager();
    }

    return instance;
  }

  /**
   * abilita le azioni sulla tree.
   */
  private void enableActions() {
    actionElements.drawAction.setEnabled(true);
    actionElements.restoreAction.setEnabled(true);
  }

  /**
   * Rimuove il layer corrente, se permesso.
   */
  public void removeLayer() {
    final String methodid = getClass().getName() + ":removeLayer: ";
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Rimuovo un layer");

    TreePath stp = layerTree.getSelectionPath();

    if (stp == null) {
      return;
    }

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) stp
        .getLastPathComponent();
    LayerNode layer = (LayerNode) node.getUserObject();

    String id = layer.getId();

    // cerco il nodo nell'allLayers
    DefaultMutableTreeNode selectableNode = NodeUtils.findNodeFromLayerId(
        allLayersRoot, id);

    // When no source node has this id, nothing is removed from the selected tree.
    if (selectableNode != null) {
      // se esiste lo deseleziono: gli imposto il font normale.
      setNodeToUnselected(selectableNode);

      LayerNode selectableLayer = (LayerNode) selectableNode.getUserObject();

      enableActions();
      actionElements.removedLayerNode(selectableLayer);

      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + "Setto il layer " + selectableLayer + " a deselezionato");

      selectableLayer.setSelected(false);

      // This undoes the flag set in addLayers, so the layer is placed by its parentId again the
      // next time it is built.
      selectableLayer.setInsideDefaultParentId(true);

      DefaultTreeModel model = (DefaultTreeModel) layerTree.getModel();
      model.removeNodeFromParent(node);

      if (selectableTree != null) {
        DefaultTreeModel selectableModel = (DefaultTreeModel) selectableTree
            .getModel();
        selectableModel.nodeChanged(selectableNode);
      }

    }
  }

  /**
   * Comunica la rimozione di una query al resto del mondo.
   * 
   * @param queryLayer
   *          query da rimuovere.
   */
  void removeQuery(LayerNode queryLayer) {
    if (ascoltatore != null) {
      ascoltatore.removeQuery(queryLayer);
    }

    // The selected node is reloaded after the listener runs, so its row shows the changed query
    // state.
    updateSelectedNode();
  }

  /**
   * Ritorna all'ultimo stato di ura selezionati. Al resto del mondo vengono
   * notificati solo i layers modificati, dato che gli altri saranno rimasti
   * invariati.
   */
  public void restore() {
    final String methodid = getClass().getName() + ":restore: ";
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Restore called");

    // setSelectedTree saves again, so selectedLinearTree is replaced by fresh copies. The tree is
    // rebuilt from the previous copies.
    setSelectedTree(selectedLinearTree);

    Vector modifiedLayerNodes = actionElements.getModifiedLayerNode();

    if (modifiedLayerNodes == null) {
      Logger.getLogger("j3.util.layertree").log(Priority.WARN,
          "-----------++++++ modifiedLayerNodes nullo");
    }

    // Vector.remove matches by equals, so a modified node is dropped here only if it equals one of
    // the restored copies. Only the nodes that remain are sent to restoreModified.
    for (int i = 0; selectedLinearTree != null && i < selectedLinearTree.length; i++) {
      modifiedLayerNodes.remove(selectedLinearTree[i]);
    }

    LayerNode[] modiflnlist = toLayerNodeArray(modifiedLayerNodes);

    if (ascoltatore != null) {
      ascoltatore.restoreModified(modiflnlist);
    }
  }

  /**
   * Attiva la struttura che permette la scelta.
   */
  public void selectLayersToAdd() {
    layerTreePanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // A new JTree is built on each call over the same allLayersRoot, so selection flags set
    // elsewhere show up without rebuilding nodes.
    selectableTree = new JTree(allLayersRoot);

    selectableTree.setRootVisible(false);
    configureSelectableTree(selectableTree);

    showSelectableDialog();
    layerTreePanel.setCursor(null); // Returns to default cursor for Frame
  }

  /**
   * imposta la struttura degli albero dei layer disponibili.
   * 
   * @param linearTree
   *          la struttura dell'albero.
   */
  public void setAvailableTree(LayerNode[] linearTree) {
    final String methodid = getClass().getName() + ":setAvailableTree: ";
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Converto la lista di nodi in un albero");

    // A null list empties the group but keeps the group node, so later calls can fill it again.
    if (linearTree == null) {
      availableNode.removeAllChildren();

      return;
    }

    try {
      DefaultMutableTreeNode root = createTree(availableNode, linearTree,
                                               false);

      LayerNode layer = (LayerNode) root.getUserObject();
      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + layer);

      // select groups and layers that are also in the selection tree
      setSelectedNodes(availableNode);
    }
    catch (Exception ex) {
      Logger.getLogger("j3.util.layertree").log(Priority.ERROR,
          methodid + "Exception " + ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * imposta il listener di eventi layer oriented.
   * 
   * @param ascoltatore
   *          istanza del listener.
   */
  public void setLayerTreeEventsListener(LayerTreeEventsListener ascoltatore) {
    // The old listener is told only when a different instance replaces it, including null. Setting
    // the same listener again sends nothing.
    if ( (this.ascoltatore != ascoltatore) && (this.ascoltatore != null)) {
      this.ascoltatore.listenerChanging();
    }

    this.ascoltatore = ascoltatore;
  }

  /**
   * Deseleziona ricorsivamente i sottolayer del nodo che sono interni al
   * gruppo di default.
   * 
   * @param root
   *          nodo di partenza.
   */
  private void setNodeToUnselected(DefaultMutableTreeNode root) {
    final String methodid = getClass().getName() + ":setNodeToUnselected: ";
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Deseleziono tutti i sublayers di " + root);

    Enumeration enumeration = root.children();
    @SuppressWarnings("unused")
    int i = 0;

    while (enumeration.hasMoreElements()) {
      DefaultMutableTreeNode nodo = (DefaultMutableTreeNode) enumeration.nextElement();
      // Children are handled before their own flag is checked, so the whole subtree is visited.
      // The starting node itself is never changed.
      setNodeToUnselected(nodo);

      LayerNode layer = (LayerNode) nodo.getUserObject();

      // Only nodes placed by their default parent are cleared; nodes added as their own top-level
      // entries stay selected.
      if (layer.isInsideDefaultParentId()) {

        Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
            methodid + "Deseleziono il layer " + layer);

        layer.setSelected(false);
      }

      i++;
    }
  }

  /**
   * Salva l'albero linearizzato in una linearTree (metodo per le clonazioni dei
   * layerNode). Utile poi anche per i restore.
   * 
   * @param linearTree
   *          l'albero da salvare.
   */
  private void saveLinearTree(LayerNode[] linearTree) {
    try {
      // Cloning the array and then every element gives a snapshot that later changes to tree nodes
      // cannot alter. A null array or a failing clone is rethrown unchanged.
      selectedLinearTree = (LayerNode[]) linearTree.clone();

      for (int i = 0; i < linearTree.length; i++) {
        selectedLinearTree[i] = (LayerNode) (linearTree[i].clone());
      }
    }
    catch (Throwable t) {
      // sneakyThrow returns nothing and always throws, so the original exception propagates
      // unwrapped, even a checked one. The throw keyword here only satisfies the compiler.
      throw sneakyThrow(t);
    }

  }

  /**
   * inizializza le strutture per le due tree.
   */
  private void initLayerTrees() {
    // Root di tutti i disponibili in entrambi gli alberi
    GroupLayer rootLayer = new GroupLayer();
    rootLayer.setLabel("Root");
    rootLayer.setId("Root");
    rootLayer.setParentId("");

    LayerNode rootNode = new LayerNode(rootLayer);
    allLayersRoot = new DefaultMutableTreeNode(rootNode);

    // root di disponibili
    GroupLayer rootAvailableLayer = new GroupLayer();
    rootAvailableLayer.setLabel(i18n.getString(
        "j3.util.ui.layertree.available"));

    rootAvailableLayer.setId("RootAvailable");

    rootAvailableLayer.setParentId("Root");

    LayerNode rootAvailableNode = new LayerNode(rootAvailableLayer);
    availableNode = new DefaultMutableTreeNode(rootAvailableNode);

    // All three source groups hang under one root with id "Root". The selectable tree hides that
    // root.
    allLayersRoot.add(availableNode);

    // root di sistema in entrambi gli alberi
    GroupLayer rootSystemLayer = new GroupLayer();
    rootSystemLayer.setLabel(i18n.getString("j3.util.ui.layertree.ofsystem"));
    rootSystemLayer.setId("RootSystem");
    rootSystemLayer.setParentId("Root");

    LayerNode rootSystemNode = new LayerNode(rootSystemLayer);
    systemNode = new DefaultMutableTreeNode(rootSystemNode);

    allLayersRoot.add(systemNode);

    // root utente in entrambi gli alberi
    GroupLayer rootUserLayer = new GroupLayer();
    rootUserLayer.setLabel(i18n.getString("j3.util.ui.layertree.user"));
    rootUserLayer.setId("RootUser");
    rootUserLayer.setParentId("Root");

    LayerNode rootUserNode = new LayerNode(rootUserLayer);
    userNode = new DefaultMutableTreeNode(rootUserNode);

    allLayersRoot.add(userNode);
  }

  /**
   * Configura l'albero selezionbile in tema di renderer e selection model.
   * 
   * @param tree
   *          l'albero interessato.
   */
  private void configureSelectableTree(JTree tree) {
    selectableTreePanel.setJTree(tree);
    SlectableLayerTreeCellRenderer sltcr = new SlectableLayerTreeCellRenderer();

    tree.setCellRenderer(sltcr);

    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    selectableTreePanel.setSelectableLayerTreeDialogListener(this);
  }

  /**
   * imposta come selezionati i layer selezionati.
   * 
   * @param root
   *          root dell'albero.
   */
  private void setSelectedNodes(DefaultMutableTreeNode root) {
    final String methodid = getClass().getName() + ":setSelectedNodes: ";
    Enumeration son = root.depthFirstEnumeration();

    while (son.hasMoreElements()) {
      Enumeration sonSelected = selectedRoot.depthFirstEnumeration();

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) son.nextElement();
      LayerNode layer = (LayerNode) node.getUserObject();
      // Every node is first cleared and then marked again only if its id appears anywhere in the
      // selected tree, including groups and the selected root.
      layer.setSelected(false);

      while (sonSelected.hasMoreElements()) {
        DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode)
            sonSelected.nextElement();

        LayerNode layerSelected = (LayerNode) nodeSelected.getUserObject();

        if (layerSelected.getId().equals(layer.getId())) {
          // il figlio del nodo selezionato è tra i selezionati
          layer.setSelected(true);
          Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
              methodid + "figlio selezionato = " +
              node);

          break;
        }
      }
    }

    // Essere a livello root un gruppo significa che è un modello o un gruppo
    // di sistema. Di conseguenza li seleziono
    LayerNode rootLayer = (LayerNode) root.getUserObject();
    // The depth-first walk also visits root, but root is forced back to selected here whatever the
    // id match gave.
    rootLayer.setSelected(true);
  }

  /**
   * imposta la struttura lineare di albero dei layer selezionati.
   * 
   * @param linearTree
   *          la struttura dell'albero.
   */
  public void setSelectedTree(LayerNode[] linearTree) {
    final String methodid = getClass().getName() + ":setSelectedTree: ";
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "--------------------------------------");
    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Converto la lista di nodi in un albero");

    layerTreePanel.resetEnabledActions();

    // A null list empties the selected tree but still builds a new tree component, so the panel
    // always ends up with a usable tree.
    if (linearTree == null) {
      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + "LinearTree dei nodi selezionati nullo");
      selectedRoot.removeAllChildren();
      layerTree = new DNDTree(selectedRoot, actionElements);
      layerTree.setRootVisible(false);

      configureLayerTree(layerTree);

      return;
    }

    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Numero di nodi nel linearTree dei selezionati = " +
        linearTree.length);

    // The snapshot is taken before createTree, so a later restore has something to go back to even
    // if building fails. A null linearTree leaves the previous snapshot untouched.
    saveLinearTree(linearTree);

    try {
      // costruisce l'albero a partire da una struttura lineare.

      selectedRoot = createTree(selectedRoot, linearTree, true);

      LayerNode layer = (LayerNode) selectedRoot.getUserObject();
      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + layer);

      // select groups and layers that are also in the selection tree
      setSelectedNodes(availableNode);
      setSelectedNodes(systemNode);
      setSelectedNodes(userNode);

      // A new DNDTree is built on every call and bound to the panel again. Anything attached to
      // the previous layerTree does not carry over.
      layerTree = new DNDTree(selectedRoot, actionElements);
      layerTree.setRootVisible(false);
      configureLayerTree(layerTree);
    }
    catch (Exception ex) {
      Logger.getLogger("j3.util.layertree").log(Priority.ERROR,
          methodid + "Exception " + ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * imposta la struttura degli albero dei layer del system.
   * 
   * @param linearTree
   *          la struttura dell'albero.
   */
  public void setSystemTree(LayerNode[] linearTree) {
    final String methodid = getClass().getName() + ":setSystemTree: ";

    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Converto la lista di nodi in un albero");

    if (linearTree == null) {
      systemNode.removeAllChildren();

      return;
    }

    try {
      DefaultMutableTreeNode root = createTree(systemNode, linearTree,
                                               false);

      LayerNode layer = (LayerNode) root.getUserObject();
      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + layer);
      // After the system group is rebuilt, its nodes are marked by id against the current selected
      // tree.
      setSelectedNodes(systemNode);
    }
    catch (Exception ex) {
      Logger.getLogger("j3.util.layertree").log(Priority.ERROR,
          methodid + "Exception " + ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * configura renderer, menu popup e selection model dell'albero principale.
   * 
   * @param tree
   *          l'albero considerato.
   */
  private void configureLayerTree(JTree tree) {
    layerTreePanel.setJTree(tree);
    LayerTreeCellRenderer ltcr = new LayerTreeCellRenderer();
    tree.setCellRenderer(ltcr);
    new LayerPopupMenu(tree, actionElements);
    actionElements.setTree(tree);

    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                                              SINGLE_TREE_SELECTION);

    layerTreePanel.setLayerTreeFrameListener(this);
  }

  /**
   * imposta la struttura degli albero dei layer utente.
   * 
   * @param linearTree
   *          la struttura dell'albero.
   */
  public void setUserTree(LayerNode[] linearTree) {
    final String methodid = getClass().getName() + ":setUserTree: ";

    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
        methodid + "Converto la lista di nodi in un albero");

    if (linearTree == null) {
      userNode.removeAllChildren();

      return;
    }

    try {
      DefaultMutableTreeNode root = createTree(userNode, linearTree,
                                               false);

      LayerNode layer = (LayerNode) root.getUserObject();
      Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
          methodid + layer);
      // After the user group is rebuilt, its nodes are marked by id against the current selected
      // tree.
      setSelectedNodes(userNode);
    }
    catch (Exception ex) {
      Logger.getLogger("j3.util.layertree").log(Priority.ERROR,
          methodid + "Exception " + ex.getMessage());
      ex.printStackTrace();
    }
  }

  /**
   * mostra e costruisce l'albero di selezione.
   * 
   * @param parentFrame
   *          principale.
   */
  public void showFrame(Frame parentFrame) {
    // A previously shown dialog is only hidden; a new one is built each time and passed on to
    // actionElements.
    if (ltDialog != null) {
      ltDialog.setVisible(false);
    }

    String title = "j3.util.ui.layertree.mainlayertitle";

    ltDialog = new LayerTreeDialog(parentFrame, title, false);

    ltDialog.showFrame(layerTreePanel, parentFrame.getBounds());

    actionElements.setOutputDialog(ltDialog);
  }

  /**
   * mostra l'albero di selezione.
   */
  public void showSelectableDialog() {
    String title = i18n.getString("j3.util.ui.layertree.selectlayertitle");

    selectableDialog = new SelectableLayerTreeDialog(ltDialog, title, true);

    selectableDialog.showDialog(selectableTreePanel);
  }

  /**
   * imposta o la modifica l'attributo bordo ad un layer.
   * 
   * @param layerNode
   *          layer interessato.
   * @param enabled
   *          enabled.
   */
  void updateBorder(LayerNode layerNode, boolean enabled) {
    if (ascoltatore != null) {
      ascoltatore.updateBorderedLayer(layerNode, enabled);
    }
  }

  /**
   * imposta o la modifica l'attributo griglia ad un layer.
   * 
   * @param layerNode
   *          layer interessato.
   * @param show
   *          show.
   */
  void updateGridLayer(LayerNode layerNode, boolean show) {
    if (ascoltatore != null) {
      ascoltatore.updateGridLayer(layerNode, show);
    }
  }

  /**
   * imposta o la modifica l'attributo gridtype ad un layer.
   * 
   * @param layerNode
   *          layer interessato.
   * @param style
   *          int style.
   */
  void updateGridLayer(LayerNode layerNode, int style) {
    if (ascoltatore != null) {
      ascoltatore.updateGridLayer(layerNode, style);
    }
  }

  /**
   * Modifica le griglie su display.
   * 
   * @param layerNode
   *          dalla quale prendere l'oggetto griglia.
   * @param dDesc
   *          info sulla complessità dell cella.
   */
  void updateGridLayer(LayerNode layerNode, DataMathModelDescriber dDesc) {
    if (ascoltatore != null) {
      ascoltatore.updateGridLayer(layerNode, dDesc);
    }
  }

  /**
   * imposta o la modifica l'attributo label ad un layer.
   * 
   * @param layerNode
   *          layer interessato.
   */
  void updateLabelLayer(LayerNode layerNode) {
    if (ascoltatore != null) {
      ascoltatore.updateLabelLayer(layerNode);
    }
  }

  /**
   * Modifice la query sul layer specificato.
   * 
   * @param layerNode
   *          in ingresso.
   * @param indexs
   *          id selezionati.
   * @param typeQuery
   *          di ricerca (ID,...).
   * @param typeShow
   *          Side effect sul layer.
   */
  void updateQuery(LayerNode layerNode, int[][] indexs, int typeQuery,
                   int typeShow) {
    if (ascoltatore != null) {
      ascoltatore.updateQueryLayer(layerNode, indexs, typeQuery, typeShow);
    }

    // The selected node is reloaded after the listener runs, so its row shows the changed query
    // state.
    updateSelectedNode();
  }

  /**
   * Cambia le impostazioni relative alla scala di visualizzazione.
   * 
   * @param layerNode
   *          destinatario.
   * @param scaleDataProvider
   *          dati.
   */
  void updateScaleDataProvider(LayerNode layerNode,
                               ScaleDataProvider scaleDataProvider) {
    if (ascoltatore != null) {
      ascoltatore.updateScaleDataProvider(layerNode, scaleDataProvider);
    }
  }

  /**
   * forza l'albero a richiedere ai listener l'aggiornamento del nodo.
   */
  void updateSelectedNode() {
    // layerTree is assigned only in setSelectedTree, which must run first. Without a selection
    // this returns without doing anything.
    TreePath stp = layerTree.getSelectionPath();

    if (stp == null) {
      return;
    }

    DefaultMutableTreeNode node = (DefaultMutableTreeNode) stp
        .getLastPathComponent();
    DefaultTreeModel model = (DefaultTreeModel) layerTree.getModel();
    model.reload(node);
  }

  /**
   * imposta o la modifica l'attributo trasparenza ad un layer.
   * 
   * @param layerNode
   *          layer interessato.
   * @param enabled
   *          enabled.
   */
  void updateTransparency(LayerNode layerNode, boolean enabled) {
    if (ascoltatore != null) {
      ascoltatore.updateTransparentLayer(layerNode, enabled);
    }
  }

  /**
   * trasforma un vetoor contenente layers in uno di layerNode.
   * 
   * @param listLayerNode
   *          in ingresso.
   * @return l'array di layerNode.
   */

  private LayerNode[] toLayerNodeArray(Vector listLayerNode) {
    if (listLayerNode == null) {
      Logger.getLogger("j3.util.layertree").log(Priority.WARN,
          "-----------++++++ listLayerNode nullo");
    }

    // A null vector gives null, not an empty array. Every element must be a LayerNode or the cast
    // fails.
    if (listLayerNode == null) {
      return null;
    }

    LayerNode[] lnlist = new LayerNode[listLayerNode.size()];

    for (int i = 0; i < listLayerNode.size(); i++) {
      lnlist[i] = (LayerNode) (listLayerNode.get(i));
    }

    return lnlist;
  }

  /**
   * Rilancia l'eccezione originale senza incapsularla.
   * 
   * @param thrown
   *          l'eccezione da rilanciare.
   * @return mai; serve solo per poter scrivere "throw".
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(
      Throwable thrown) throws T {
    // The cast is unchecked and erased, and T is inferred as RuntimeException at the call site.
    // Any Throwable therefore leaves as itself without being declared.
    throw (T) thrown;
  }

}
