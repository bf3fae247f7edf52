package j3.util.ui.layertree;

import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.mathmodel.util.ui.GridLayer;
import j3.mathmodel.util.ui.ModelEventsListener;
import j3.mathmodel.util.ui.ModelManager;
import j3.mathmodel.util.ui.VectorMathModelLayer;
import j3.system.SystemProperties;
import j3.util.BorderedLayer;
import j3.util.GraphicLayer;
import j3.util.GroupLayer;
import j3.util.Layer;
import j3.util.MemoryLayer;
import j3.util.TransparencyLayer;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.LayerChooser;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.elaboration.ElabListManager;
import j3.util.ui.elaboration.ElaborationLayer;
import j3.util.ui.graphicdescriber.GraphicDescriberDialogManager;
import j3.util.ui.graphicdescriber.GraphicDescriberDialogManagerListener;
import j3.util.ui.label.LabelEventsListener;
import j3.util.ui.label.LabelLayer;
import j3.util.ui.label.LabelManager;
import j3.util.ui.query.QueryDialogManager;
import j3.util.ui.query.QueryEventsListener;
import j3.util.ui.query.QueryLayer;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.ScaleEventsListener;
import j3.util.ui.scale.ScaleLayer;
import j3.util.ui.scale.ScaleManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Classe contenitore delle azioni, dei menu contestuali e dei menu flottanti.
 * 
 * Le azioni vengono abilitate o disabilitate in base al tipo del layer
 * selezionato nell'albero.
 */
public class ActionElements implements GraphicDescriberDialogManagerListener,
        QueryEventsListener, ScaleEventsListener, LabelEventsListener,
        ModelEventsListener {
    /** Bottone per il caricamento di layer esterni. */
    public Action loadLayerAction;

    /** Azione di aggiunta layer (nessuna operazione). */
    public Action addLayerAction;

    /** Bottone per l'esecuzione del disegno quando l'utente lo richiede. */
    public Action drawAction;

    /**
     * Bottone che consente di reimpostare la configurazione di prima, se non è
     * stato eseguito il disegno.
     */
    public Action restoreAction;

    /**
     * Bottone che consente di abilitare e disabilitare la disegnabilita del
     * layer dal disegno.
     */
    public Action drawHabilitationAction;

    /** Bottone che consente di rimuovere un layer. */
    public Action deleteAction;

    /**
     * Bottone che consente di modificare la grafica solo su layer il cui
     * contentuto è accesibile.
     */
    public Action changeAction;

    /** Bottone che consente la scalatura del layer. */
    public Action scaleAction;

    /** Bottone che consente la scalatura sul vettore del layer. */
    AbstractAction scaleVectorMathModelAction;

    /** Bottone per l'etichettamento del layer. */
    public Action labelAction;

    /** Bottone per l'esecuzione delle elaborazioni del layer. */
    AbstractAction elabAction;

    /** Bottone che consente di creare la query. */
    public Action addQueryAction;

    /** Bottone per la rimozione della query. */
    public Action removeQueryAction;

    /** Bottone che consente di caricare in memoria il layer. */
    public Action memoryAction;

    /** Bottone che consente di vedere il border del layer. */
    public Action borderAction;

    /** Bottone che consente di vedere la trasparenza del layer. */
    public Action transparencyAction;

    /** Bottone che permette di far vedere la griglia di definizione del layer. */
    AbstractAction showWorkGridAction;

    /**
     * Bottone che permette di far vedere la griglia di calcolo del modello per
     * il layer.
     */
    AbstractAction workingGridAction;

    /**
     * Bottone che permette di far vedere la griglia di interpolazione del
     * modello per il layer.
     */
    AbstractAction gridAction;

    /**
     * Bottone che permette di far vedere l'isolinee di calcolo del modello per
     * il layer.
     */
    AbstractAction isolineAction;

    /**
     * Bottone che permette di far vedere l'isolinee di calcolo riempito del
     * modello per il layer.
     */
    AbstractAction filledIsolineAction;

    /** Bottone che permette di cambiare il modello a seconda dello scenario. */
    AbstractAction modelAction;

    /**
     * Bottone che consente di modificare la grafica sul vettore solo su layer
     * il cui contentuto è accesibile.
     */
    AbstractAction changeGDVectorMathModelAction;

    /** Riferimento al'oggetto di scaling. */
    ScaleManager scaleManager;

    /** Riferimento all'oggetto che impostai parametri di descrizione. */
    GraphicDescriber graphicDescriber;

    /** Riferimento al dialog principale. */
    LayerTreeDialog mainDialog;

    /** Riferimento ai layer node gestionali. */
    LayerNode layerNode;

    /** Riferimento al layer. */
    Layer layer;

    /** Riferimento a come interrogare un dato layer. */
    QueryDialogManager queryDialogManager;

    /** Il dialog per la scelta dei layer. */
    LayerChooser layerChooser;

    /**
     * Riferimento che elenca le eventuali modifiche da apportare all'albero dei
     * layer. Usato su operazioni di ADD/DEL Layer
     */
    Vector modifiedLayerNodes = new Vector();

    /** Properties per la gestione dell'i18n. */
    public ResourceBundle i18n;

    /** Iconcina della lente. */
    static ImageIcon searchIcon = new ImageIcon(
            ActionElements.class.getResource("resources/Search16.gif"));

    /** Iconcina della cancellazione. */
    static ImageIcon deleteIcon = new ImageIcon(
            ActionElements.class.getResource("resources/erase16x16.gif"));

    /** Iconcina del scale. */
    static ImageIcon scaleIcon = new ImageIcon(
            ActionElements.class.getResource("resources/scale16.gif"));

    /** Iconcina vuota per i menu. */
    static ImageIcon nullIcon = new ImageIcon(new BufferedImage(16, 16,
            BufferedImage.TYPE_4BYTE_ABGR));

    /** Iconcina della modifica. */
    static ImageIcon changeIcon = new ImageIcon(
            ActionElements.class.getResource("resources/Zoom16.gif"));

    /** Iconcina della griglia di definizione vuota. */
    static ImageIcon workgridIcon = new ImageIcon(
            ActionElements.class.getResource("resources/workgrid16x16.gif"));

    /** Iconcina della griglia di calcolo. */
    static ImageIcon modelgridIcon = new ImageIcon(
            ActionElements.class.getResource("resources/modelgrid16x16.gif"));

    /** Iconcina delle isolinee. */
    static ImageIcon isolineeIcon = new ImageIcon(
            ActionElements.class.getResource("resources/isolinee1.gif"));

    /** Iconcina delle isolinee riempite. */
    static ImageIcon isolineeFillIcon = new ImageIcon(
            ActionElements.class.getResource("resources/isolinee.gif"));

    private boolean ready = false;

    /** Vettore dei layer node aggiunti all'albero. */
    Vector addedLayerNodes = new Vector();

    /** Vettore dei layer node rimossi dall'albero. */
    Vector deletedLayerNodes = new Vector();

    /** DefaultMutableTreeNode di base. */
    DefaultMutableTreeNode node;

    /** Tree che lavora con l'action elements. */
    JTree tree;

    /** Riferimento al treeManager. */
    final LayerTreeFrameManager treeManager;

    /** Costruttore: crea tutte le azioni. */
    public ActionElements(LayerTreeFrameManager treeManager) {

        String methodid = getClass().getName() + ": ";

        // May be null. Every use below is guarded, so without a manager the affected actions do
        // nothing.
        this.treeManager = treeManager;

        i18n = ResourceBundle
                .getBundle("j3.util.ui.layertree.resources.layertree");

        drawAction = new AbstractAction() {
            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                // Inside an anonymous class, getClass() names that class, for example
                // ActionElements$1. The log prefix therefore differs from the outer one.
                String methodid = getClass().getName()
                        + ":drawAction.actionPerformed: ";
                // modifiedLayerNodes is rebuilt on every draw, so after a draw it holds only the
                // deletions since the previous draw or restore. addedLayerNodes is cleared here,
                // so a later restore reports only nodes added after this draw.
                modifiedLayerNodes.clear();
                // Aggiungo i nodi eliminati.
                modifiedLayerNodes.addAll(deletedLayerNodes);
                deletedLayerNodes.clear();
                addedLayerNodes.clear();
                if (modifiedLayerNodes.isEmpty()) {
                    Logger.getLogger("j3.util.layertree").log(
                            Priority.DEBUG,
                            methodid + "modifiedLayerNodes vuoto");
                } else {
                    Logger.getLogger("j3.util.layertree")
                            .log(Priority.INFO,
                                    methodid + "modifiedLayerNodes = "
                                            + modifiedLayerNodes);
                }
                // Both stay disabled until a new change re-enables them, through
                // drawHabilitationAction or dropOverTree.
                drawAction.setEnabled(false);
                restoreAction.setEnabled(false);
            }
        };
        restoreAction = new AbstractAction() {
            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                String methodid = getClass().getName()
                        + ":restoreAction.actionPerformed: ";
                modifiedLayerNodes.clear();
                // The empty-list checks only log. The restore always proceeds.
                if (addedLayerNodes.isEmpty()) {
                    Logger.getLogger("j3.util.layertree").log(Priority.WARN,
                            methodid + "addedLayerNodes vuoto");
                }
                if (deletedLayerNodes.isEmpty()) {
                    Logger.getLogger("j3.util.layertree").log(Priority.WARN,
                            methodid + "deletedLayerNodes vuoto");
                }
                // Il Restore riporta i nodi aggiunti e azzera aggiunti ed eliminati.
                modifiedLayerNodes.addAll(addedLayerNodes);
                addedLayerNodes.clear();
                deletedLayerNodes.clear();

                if (modifiedLayerNodes.isEmpty()) {
                    Logger.getLogger("j3.util.layertree").log(Priority.WARN,
                            methodid + "modifiedLayerNodes vuoto");
                } else {
                    Logger.getLogger("j3.util.layertree")
                            .log(Priority.DEBUG,
                                    methodid + "modifiedLayerNodes = "
                                            + modifiedLayerNodes);
                }
                // Only restore is disabled. drawAction keeps its current state.
                restoreAction.setEnabled(false);
            }
        };
        addLayerAction = new AbstractAction() {
            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
            }
        };
        // drawAction, restoreAction, addLayerAction and loadLayerAction are created without name
        // or icon. The named actions fail at construction with MissingResourceException if their
        // key is absent.
        drawHabilitationAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.draw")) {

            public void actionPerformed(ActionEvent e) {
                // Any drawability change becomes pending, so draw and restore are enabled to let
                // the user apply or revert it.
                if (!drawAction.isEnabled()) {
                    drawAction.setEnabled(true);
                }
                if (!restoreAction.isEnabled()) {
                    restoreAction.setEnabled(true);
                }
                // The new value is computed once, from the selected node. For a group every
                // descendant gets this same value rather than having its own flag flipped.
                // Example: a group drawable with one hidden child makes both hidden.
                boolean drawableValue = !layerNode.isDrawable();
                if (layer instanceof GroupLayer) {
                    // depthFirstEnumeration is post-order and ends with the node itself, so the
                    // group's own LayerNode is set too. The loop walks the field node, which
                    // setEnablingRules set for the current selection.
                    for (Enumeration sons = node.depthFirstEnumeration(); sons
                            .hasMoreElements();) {
                        DefaultMutableTreeNode sonNode = (DefaultMutableTreeNode) sons
                                .nextElement();
                        Object obj = sonNode.getUserObject();
                        if (obj instanceof LayerNode) {
                            LayerNode sonLayerNode = (LayerNode) obj;
                            sonLayerNode.setDrawable(drawableValue);
                        }
                    }
                } else { // Se è un layer semplice gli cambio il settaggio.
                    layerNode.setDrawable(drawableValue);
                }
                if (tree != null) {
                    tree.repaint();
                }
            }
        };
        deleteAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.remove"), deleteIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                mainDialog.getMainPanel().removeSelectedLayer();
            }
        };
        // Se il layer è di tipo GraphicLayer allora permetto la modifica.
        changeAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.modifygraphic"), changeIcon) {
            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                GraphicDescriberDialogManager gddm = GraphicDescriberDialogManager
                        .getIstance();
                // The singleton's listener is replaced before the type check, so it points here
                // even when no dialog opens. notifyGraphicDescriberChange later forwards the field
                // graphicDescriber. That field holds whichever describer this action or
                // changeGDVectorMathModelAction opened last.
                gddm.setGraphicDescriberDialogManagerListener(ActionElements.this);
                if (layer instanceof GraphicLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    GraphicLayer graphicLayer = (GraphicLayer) layer;
                    graphicDescriber = graphicLayer.getGraphicDescriber();
                    gddm
                            .showDialog(mainDialog, graphicDescriber, graphicLayer.getTitleName());
                    mainDialog.setCursor(null);
                }

            }
        };

        addQueryAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.createquery"), searchIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                String methodid = getClass().getName()
                        + ":addQueryAction.actionPerformed: ";
                mainDialog
                        .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Created once and reused. Later calls still pass the current mainDialog to
                // showDialog.
                if (queryDialogManager == null) {
                    queryDialogManager = new QueryDialogManager(mainDialog);
                }
                if (layer instanceof QueryLayer) {
                    Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
                            methodid + "QueryLayer");
                    QueryLayer queryLayer = (QueryLayer) layer;
                    queryDialogManager.showDialog(mainDialog, queryLayer
                            .getGeoDataAttributes(), ActionElements.this,
                            queryLayer.getTitleName());
                }
                mainDialog.setCursor(null);
            }
        };
        removeQueryAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.clearquery"), nullIcon) {
            public void actionPerformed(ActionEvent e) {
                mainDialog
                        .setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                removeQuery();
                mainDialog.setCursor(null);
            }
        };
        scaleAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.scale"), scaleIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                // Actions like this one re-read the layer from layerNode at click time and shadow
                // the field. changeAction, addQueryAction and changeGDVectorMathModelAction
                // instead use the layer cached by setEnablingRules.
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof ScaleLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ScaleLayer scaleLayer = (ScaleLayer) layer;
                    // One ScaleManager is shared with scaleVectorMathModelAction. Parent and
                    // listener are reset on every use. Results from both come back through
                    // updateScaleDataProvider and are applied to the current layerNode.
                    if (scaleManager == null) {
                        scaleManager = new ScaleManager();
                    }
                    scaleManager.setParent(mainDialog);
                    scaleManager.setScaleEventsListener(ActionElements.this);
                    scaleManager.showDialog(scaleLayer.getScaleProvider(),
                            scaleLayer.getTitleName());
                    mainDialog.setCursor(null);
                }
            }
        };
        labelAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.label"), nullIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof LabelLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    LabelLayer labelLayer = (LabelLayer) layer;
                    // A fresh LabelManager is built on each click, unlike the reused scale and
                    // query managers.
                    LabelManager labelManager = new LabelManager();
                    labelManager.setParent(mainDialog);
                    labelManager.setLabelLayer(labelLayer);
                    labelManager.setLabelEventsListener(ActionElements.this);
                    labelManager.showDialog();
                    mainDialog.setCursor(null);
                }
            }
        };
        memoryAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.inmemory")) {

            public void actionPerformed(ActionEvent e) {
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof MemoryLayer) {
                    MemoryLayer memoryLayer = (MemoryLayer) layer;
                    // Toggles the flag directly on the layer. It bypasses treeManager and does not
                    // enable draw or restore.
                    memoryLayer.setLoadInMemory(!memoryLayer.isLoadInMemory());
                }
            }
        };
        borderAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.border")) {

            public void actionPerformed(ActionEvent e) {
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof BorderedLayer) {
                    BorderedLayer borderedLayer = (BorderedLayer) layer;
                    if (tree != null) {
                        tree.repaint();
                    }
                    if (treeManager != null) {
                        // The new state is the inverse of the layer's current flag. The layer
                        // itself is changed only through treeManager, and only when treeManager is
                        // set.
                        treeManager.updateBorder(layerNode, !borderedLayer
                                .isBordered());
                    }
                }
            }
        };
        transparencyAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.trans")) {

            public void actionPerformed(ActionEvent e) {
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof TransparencyLayer) {
                    TransparencyLayer transLayer = (TransparencyLayer) layer;
                    if (tree != null) {
                        tree.repaint();
                    }
                    if (treeManager != null) {
                        // Same pattern as borderAction: it inverts isTransparent and delegates the
                        // change to treeManager.
                        treeManager.updateTransparency(layerNode, !transLayer
                                .isTransparent());
                    }
                }
            }
        };

        loadLayerAction = new AbstractAction() {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                mainDialog.setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The chooser is built once, so its starting directory is fixed at first use.
                // Later property changes are ignored.
                if (layerChooser == null) {
                    File dir;
                    if (SystemProperties.getProperty("app.dir.savedata") == null) {
                        // Se non è definita una cartella dei save.
                        dir = new File(SystemProperties.getProperty("app.dir.home"));
                    } else {
                        // app.dir.savedata is resolved as a child of app.dir.home. Example: home
                        // "/opt/app" and savedata "data" give "/opt/app/data".
                        dir = new File(SystemProperties
                                .getProperty("app.dir.home"),
                                SystemProperties.getProperty("app.dir.savedata"));
                    }
                    layerChooser = new LayerChooser(dir);
                }

                // Resto in attesa e quando il dialogo risponde posso
                // proseguire.
                LayerChooser.LayerFile[] lf = layerChooser.showDialog(mainDialog);
                if (treeManager != null) {
                    treeManager.addExternalLayers(lf);
                }
                mainDialog.setCursor(null);
            }
        };

        workingGridAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.workgrid"), workgridIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                if (layerNode != null && treeManager != null) {
                    // Each of the four grid actions sends a different code (3, 0, 1, 2) to
                    // updateGridLayer for the same node. They differ only in that code.
                    treeManager.updateGridLayer(layerNode, 3);
                }
            }
        };

        gridAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.grid"), modelgridIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                if (layerNode != null && treeManager != null) {
                    treeManager.updateGridLayer(layerNode, 0);
                }
            }
        };

        isolineAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.contouring"), isolineeIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                if (layerNode != null && treeManager != null) {
                    treeManager.updateGridLayer(layerNode, 1);
                }
            }
        };

        filledIsolineAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.fillcontouring"),
                isolineeFillIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                if (layerNode != null && treeManager != null) {
                    treeManager.updateGridLayer(layerNode, 2);
                }
            }
        };

        modelAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.scenarious"), nullIcon) {

            /** ModelManager. */
            ModelManager modelManager;

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof GridLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    GridLayer gridLayer = (GridLayer) layer;
                    // modelManager belongs to this anonymous action. It is created on first use
                    // and kept for later clicks.
                    if (modelManager == null) {
                        modelManager = new ModelManager();
                    }
                    modelManager.setParent(mainDialog);
                    modelManager.setModelEventsListener(ActionElements.this);
                    modelManager.setGridLayer(gridLayer);
                    modelManager.showDialog();
                    mainDialog.setCursor(null);
                }
            }
        };

        // Se il layer è di tipo VectorMathModelLayer allora permetto la
        // modifica.
        changeGDVectorMathModelAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.modifygraphicvector"),
                nullIcon) {
            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                GraphicDescriberDialogManager gddm = GraphicDescriberDialogManager
                        .getIstance();
                gddm.setGraphicDescriberDialogManagerListener(ActionElements.this);
                if (layer instanceof VectorMathModelLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    VectorMathModelLayer graphicLayer = (VectorMathModelLayer) layer;
                    graphicDescriber = graphicLayer.getVectorGraphicDescriber();
                    gddm
                            .showDialog(mainDialog, graphicDescriber, graphicLayer.getTitleName());
                    mainDialog.setCursor(null);
                }
            }
        };

        // Scaling valido solo sui vettori.
        scaleVectorMathModelAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.scalevector"), nullIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof VectorMathModelLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    VectorMathModelLayer scaleLayer = (VectorMathModelLayer) layer;
                    // Reuses the ScaleManager created by scaleAction, if it exists, and vice
                    // versa.
                    if (scaleManager == null) {
                        scaleManager = new ScaleManager();
                    }
                    scaleManager.setParent(mainDialog);
                    scaleManager.setScaleEventsListener(ActionElements.this);
                    scaleManager.showDialog(scaleLayer
                            .getVectorScaleProvider(), scaleLayer
                            .getTitleName());
                    mainDialog.setCursor(null);
                }
            }
        };

        showWorkGridAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.showgridborder"), nullIcon) {

            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof VectorMathModelLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    VectorMathModelLayer vectorLayer = (VectorMathModelLayer) layer;
                    if (treeManager != null) {
                        // The cast requires the event source to be a JMenuItem; any other source
                        // throws ClassCastException. Its selected state is passed as the new
                        // visibility of the work grid.
                        treeManager.updateGridLayer(layerNode,
                                ((JMenuItem) (e.getSource())).isSelected());
                    }
                    mainDialog.setCursor(null);
                }
            }
        };

        elabAction = new AbstractAction(i18n
                .getString("j3.util.ui.layertree.executeelab"), nullIcon) {
            /*
             * (non-Javadoc)
             * 
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             */

            public void actionPerformed(ActionEvent e) {
                // The list manager is built on every click, even when the layer is not elaborable.
                ElabListManager elabManager = new ElabListManager(mainDialog);
                Layer layer = layerNode.getRefLayer();
                if (layer instanceof ElaborationLayer) {
                    mainDialog.setCursor(Cursor
                            .getPredefinedCursor(Cursor.WAIT_CURSOR));
                    ElaborationLayer elabLayer = (ElaborationLayer) layer;

                    elabManager.setParameterList(elabLayer.getElabElements());
                    elabManager.showDialog();
                    ElabElement elab = elabManager.getResult();
                    String nameElab = elabManager.getNameElaboration();
                    // A null result creates no layer. A name is still read but not used in that
                    // case.
                    if ((treeManager != null) && elab != null) {
                        treeManager.createLayerFromElaboration(layerNode, elab,
                                nameElab);
                    }
                    mainDialog.setCursor(null);
                }
            }
        };
    }

    /**
     * Abilita disegno e restore dopo un drop sull'albero e aggiorna le regole
     * di abilitazione.
     */
    public void dropOverTree(TreePath path) {
        // A drop counts as a pending change, so draw and restore are enabled before the rules for
        // the new path are recomputed.
        drawAction.setEnabled(true);
        restoreAction.setEnabled(true);
        setEnablingRules(path);
    }

    /**
     * Viene eseguita in posizione di uscita da un dialog che ha delle modifiche
     * effettive. Per questo avverto l'ascoltatore che rappresenta l'elemento
     * esterno di ascolto.
     */

    public void notifyGraphicDescriberChange() {
        // Aggiornamento globale tramite l'ascoltatore.
        if(LayerTreeFrameManager.getInstance().ascoltatore!=null){
        	// Uses the LayerTreeFrameManager singleton, not the treeManager field. It passes the
        	// layerNode selected when the dialog reports back.
        	LayerTreeFrameManager.getInstance().ascoltatore.updateGraphicDescriber(layerNode, graphicDescriber);
        }
        
    }

    /**
     * Fa scattare la rimozione della query sul layer node corrente.
     */

    public void removeQuery() {
        // Also called by removeQueryAction. It does nothing without a treeManager.
        if (treeManager != null) {
            treeManager.removeQuery(layerNode);
        }
    }

    /**
     * Imposta le regole di abilitazione delle azioni.
     */

    public void setEnablingRules(TreePath path) {

        if (path != null) {
            // node is updated for any selection. layerNode and layer change only when the user
            // object is a LayerNode, so otherwise they keep the previous selection.
            node = (DefaultMutableTreeNode) path.getLastPathComponent();
            Object obj = node.getUserObject();

            if (obj instanceof LayerNode) {
                layerNode = (LayerNode) obj;
                layer = layerNode.getRefLayer();

                // Every LayerNode can be deleted, whatever its layer type.
                deleteAction.setEnabled(true);

                if (layer instanceof GraphicLayer) { // Any GraphicDescriber
                    // Se il layer è readonly (ovvero non disegnabile
                    // graficamente poichè ad esempio è immagine, grid...
                    GraphicLayer graphicLayer = (GraphicLayer) layer;
                    // Editing needs both the GraphicLayer type and an editable describer. Other
                    // layers disable changeAction.
                    if (graphicLayer.isGraphicDescriberEditable()) {
                        changeAction.setEnabled(true);
                    } else {
                        changeAction.setEnabled(false);
                    }
                } else {
                    changeAction.setEnabled(false);
                }

                if (layer instanceof LabelLayer) {
                    LabelLayer labelLayer = (LabelLayer) layer;
                    if (labelLayer.isLabelable()) {
                        labelAction.setEnabled(true);
                    } else {
                        labelAction.setEnabled(false);
                    }
                } else {
                    labelAction.setEnabled(false);
                }

                // Abilito il pulstante create query (filtro) solo se è
                // queryLayer
                if (layer instanceof QueryLayer) {
                    QueryLayer queryLayer = (QueryLayer) layer;
                    // Removing a query is possible only on a queryable layer whose query is
                    // active. A non-queryable layer disables both actions.
                    if (queryLayer.isQueryable()) {
                        addQueryAction.setEnabled(true);
                        if (queryLayer.isActiveQuery()) {
                            removeQueryAction.setEnabled(true);
                        } else {
                            removeQueryAction.setEnabled(false);
                        }
                    } else {
                        addQueryAction.setEnabled(false);
                        removeQueryAction.setEnabled(false);
                    }
                } else {
                    addQueryAction.setEnabled(false);
                    removeQueryAction.setEnabled(false);
                }

                // Abilito lo scaling solo se è scaleable
                if (layer instanceof ScaleLayer) {
                    ScaleLayer scaleLayer = (ScaleLayer) layer;
                    if (scaleLayer.isScaleable()) {
                        scaleAction.setEnabled(true);
                    } else {
                        scaleAction.setEnabled(false);
                    }
                } else {
                    scaleAction.setEnabled(false);
                }

                // Abilito il border solo se è bordable
                if (layer instanceof BorderedLayer) {
                    BorderedLayer borderedLayer = (BorderedLayer) layer;
                    if (borderedLayer.isBorderable()) {
                        borderAction.setEnabled(true);
                    } else {
                        borderAction.setEnabled(false);
                    }
                } else {
                    borderAction.setEnabled(false);
                }

                // Abilito la trasparenza solo se è trapsarentable
                if (layer instanceof TransparencyLayer) {
                    TransparencyLayer transLayer = (TransparencyLayer) layer;
                    if (transLayer.isTransparentable()) {
                        transparencyAction.setEnabled(true);
                    } else {
                        transparencyAction.setEnabled(false);
                    }
                } else {
                    transparencyAction.setEnabled(false);
                }

                // Abilito la loadInMemory solo se è loadableInMemory
                if (layer instanceof MemoryLayer) {
                    MemoryLayer memoryLayer = (MemoryLayer) layer;
                    if (memoryLayer.isLoadableInMemory()) {
                        memoryAction.setEnabled(true);
                    } else {
                        memoryAction.setEnabled(false);
                    }
                } else {
                    memoryAction.setEnabled(false);
                }

                if (layer instanceof GridLayer) {
                    GridLayer gridLayer = (GridLayer) layer;
                    if (gridLayer.isEditable()) {
                        modelAction.setEnabled(true);
                    } else {
                        modelAction.setEnabled(false);
                    }
                    if (gridLayer.isWorkGridAvailable()) {
                        workingGridAction.setEnabled(true);
                    } else {
                        workingGridAction.setEnabled(false);
                    }
                    if (gridLayer.isGridAvailable()) {
                        gridAction.setEnabled(true);
                    } else {
                        gridAction.setEnabled(false);
                    }
                    if (gridLayer.isContourAvailable()) {
                        isolineAction.setEnabled(true);
                    } else {
                        isolineAction.setEnabled(false);
                    }
                    // A view style of 3 is the same value workingGridAction passes to
                    // updateGridLayer. While the layer is in that style, this action is disabled.
                    if (gridLayer.getViewStyle() == 3) {
                        showWorkGridAction.setEnabled(false);
                    } else {
                        showWorkGridAction.setEnabled(true);
                    }
                } else {
                    isolineAction.setEnabled(false);
                    gridAction.setEnabled(false);
                    workingGridAction.setEnabled(false);
                    modelAction.setEnabled(false);
                }

                // azioni correlate a VectorMathModelLayer
                if (layer instanceof VectorMathModelLayer) {
                    VectorMathModelLayer vectorLayer = (VectorMathModelLayer) layer;
                    // Se il layer è readonly (ovvero non disegnabile
                    // graficamente poichè ad esempio è immagine, grid...
                    if (vectorLayer.isVectorGraphicDescriberEditable()) {
                        changeGDVectorMathModelAction.setEnabled(true);
                    } else {
                        changeGDVectorMathModelAction.setEnabled(false);
                    }
                    // Abilito lo scaling solo se è scaleable
                    if (vectorLayer.isVectorScaleable()) {
                        scaleVectorMathModelAction.setEnabled(true);
                    } else {
                        scaleVectorMathModelAction.setEnabled(false);
                    }
                }

                // azioni correlate ai layer elaborabili
                if (layer instanceof ElaborationLayer) {
                    ElaborationLayer elabLayer = (ElaborationLayer) layer;
                    if (elabLayer.isElaborable()) {
                        elabAction.setEnabled(true);
                    } else {
                        elabAction.setEnabled(false);
                    }
                }
            }
        } else {
            deleteAction.setEnabled(false);
            changeAction.setEnabled(false);
            addQueryAction.setEnabled(false);
            removeQueryAction.setEnabled(false);
            memoryAction.setEnabled(false);
            scaleAction.setEnabled(false);
            borderAction.setEnabled(false);
            transparencyAction.setEnabled(false);
            labelAction.setEnabled(false);
            gridAction.setEnabled(false);
            workingGridAction.setEnabled(false);
            isolineAction.setEnabled(false);
            showWorkGridAction.setEnabled(false);
            modelAction.setEnabled(false);
            elabAction.setEnabled(false);
        }
    }

    /**
     * @param mainDialog
     */
    public void setOutputDialog(LayerTreeDialog mainDialog) {
        this.mainDialog = mainDialog;
    }

    /**
     * imposta il tree che funge da supporto.
     * 
     * 
     * @param tree
     */
    public void setTree(JTree tree) {
        // Changing tree discards pending added and deleted nodes. modifiedLayerNodes keeps its
        // last content.
        this.tree = tree;
        addedLayerNodes.clear();
        deletedLayerNodes.clear();
    }

    /**
     * Fa scattare l'aggiornamento della query sul layer node corrente.
     * 
     * 
     * @param indexs
     * @param typeQuery
     * @param typeShow
     */

    public void updateQuery(int[][] indexs, int typeQuery, int typeShow) {
        // Callback from the query dialog. It applies to the layerNode selected at the time of the
        // call.
        if (treeManager != null) {
            treeManager.updateQuery(layerNode, indexs, typeQuery, typeShow);
        }
    }

    /**
     * Fa scattare un'aggiornamento dello scaling se il layer node ha lo
     * scaleable.
     * 
     */

    public void updateScaleDataProvider(ScaleDataProvider scaleDataProvider) {
        if (treeManager != null) {
            treeManager.updateScaleDataProvider(layerNode, scaleDataProvider);
        }
    }

    /**
     * Aggiorna il dDesc al layerNode associato.
     * 
     * @param dDesc
     */
    public void updatedGridLayer(DataMathModelDescriber dDesc) {
        // Callback from ModelManager. The new describer is applied to the current layerNode.
        if (treeManager != null) {
            treeManager.updateGridLayer(layerNode, dDesc);
        }
    }

    /**
     * Aggiorna il labelLayer al layerNode associato.
     */
    public void updatedLabelLayer() {
        // Callback from LabelManager. It carries no data; treeManager re-reads the label settings
        // from the node.
        if (treeManager != null) {
            treeManager.updateLabelLayer(layerNode);
        }
    }

    /** Restituisce i layer node modificati. */
    public Vector getModifiedLayerNode() {
        // Returns the live field, not a copy. The next draw or restore clears and refills it, so
        // callers must read it before triggering either action.
        return modifiedLayerNodes;
    }

    /* Evento di un Layer Node aggiunto alla treemap.
     *  
     */
    public void addedLayerNode(LayerNode layerNode) {
        // Keeps a node in at most one pending list. Re-adding a node that is waiting to be deleted
        // cancels the delete and records it as added. Vector.add does not check for duplicates, so
        // adding the same node twice lists it twice.
        String methodid = getClass().getName() + ":addedLayerNode: ";

        if (deletedLayerNodes.contains(layerNode)) {
            deletedLayerNodes.remove(layerNode);
        }
        addedLayerNodes.add(layerNode);

        Logger.getLogger("j3.util.layertree").log(Priority.WARN,
                methodid + "Aggiungo il layerNode " + layerNode);
    }

    /* Evento di un Layer Node rimosso dalla treemap.
     */
    public void removedLayerNode(LayerNode layerNode) {
        // The mirror of addedLayerNode. Removing a node that was added since the last restore
        // drops it from the added list and also records it as deleted. A later draw therefore
        // still reports it among the modified nodes.
        String methodid = getClass().getName() + ":removedLayerNode: ";

        if (addedLayerNodes.contains(layerNode)) {
            addedLayerNodes.remove(layerNode);
        }
        deletedLayerNodes.add(layerNode);
        Logger.getLogger("j3.util.layertree").log(Priority.DEBUG,
                methodid + "Rimuovo il layerNode " + layerNode);

    }
}
