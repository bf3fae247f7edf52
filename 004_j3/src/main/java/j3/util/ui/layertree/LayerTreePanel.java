/*
 * Builds the Swing panel of the layer-tree tab: a vertical toolbar of icon buttons on the west, a
 * scroll pane for a JTree in the center, and an OK/Apply/Cancel strip on the south. Each button is
 * bound to an Action taken from the ActionElements passed in, and most of those Actions start
 * disabled. The handlers registered here forward clicks to the LayerTreeFrameListener set through
 * setLayerTreeFrameListener. Each forwarding handler checks that listener for null, so clicks
 * before it is attached do nothing. The constructor must receive a usable ActionElements, because
 * initialize reads its Actions and its i18n bundle at once.
 */
package j3.util.ui.layertree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/** 
 Questo oggetto costruisce il pannello che compare nel Tab Layer Tree. Permette
 al Frame dove è inserito di interagire con quanto rappresentato a livello di mappa nel pannello grafico
 e nell'albero costruito. 
 <p>
 <b>Interazione con il LayerTreeFrame</b><br>
 Questa classe per agire sull'oggetto che la contiene usa un LayerTreeFrameListener.
 <p>
 <br>
 */
public class LayerTreePanel extends JPanel {
    // Il frame listener
    public LayerTreeFrameListener ascoltatore;
    // istanze delle icone
    ImageIcon drawIcon = new
    ImageIcon(j3.util.ui.layertree.LayerTreePanel.class.getResource("resources/Edit24.gif"));
    ImageIcon restoreIcon = new
            ImageIcon
            (j3.util.ui.layertree.LayerTreePanel.class.getResource("resources/Undo24.gif"));
    ImageIcon addLayerIcon = new
            ImageIcon
            (
                    j3.util.ui.layertree.LayerTreePanel.class.getResource("resources/Add24.gif")
            );
    ImageIcon removeLayerIcon = new
            ImageIcon
            (
                    j3.util.ui.layertree.LayerTreePanel.class.getResource("resources/Delete24.gif")
            );
    ImageIcon changeGDLayerIcon = new
            ImageIcon
            (
                    j3.util.ui.layertree.LayerTreePanel.class.getResource("resources/Zoom24.gif")
            );
    ImageIcon queryLayerIcon = new
            ImageIcon
            (
                    j3.util.ui.layertree.LayerTreePanel.class.getResource("resources/Search24.gif")
            );
    ImageIcon loadIcon = new
            ImageIcon
            (
                    j3.util.ui.layertree.LayerTreePanel.class.getResource(
                    "resources/AddLayer24.gif")
            );
    ImageIcon scaleLayerIcon = new
            ImageIcon
            (
                    j3.util.ui.layertree.LayerTreePanel.class.getResource(
                    "resources/scale24.gif")
            );
    JScrollPane jScrollPane = new JScrollPane();
    JButton draw = new JButton();
    // istanze dei bottoni
    JButton restore = new JButton();
    // gli action elements proprii di questo pannello
    ActionElements actionElements;
    // i campi relativi ai bottoni
    JButton addLayer = new JButton();
    JButton removeLayer = new JButton();
    JToolBar jToolBar = new JToolBar();
    BorderLayout borderLayout = new BorderLayout();
    JPanel sudPanel = new JPanel();
    JButton drawButton = new JButton();
    JButton cancelButton = new JButton();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JButton changeGDLayer = new JButton();
    JButton queryLayer = new JButton();
    JButton scaleLayer = new JButton();
    private boolean layersChanged = false;
    JButton loadButton = new JButton();
    JButton applyButton = new JButton();

    /**
     Costruttore che prende come parametro gli action elements usati dai bottoni del pannello.
     @param actionElementsObj gli action elements di questo pannello.
     */
    public LayerTreePanel(ActionElements actionElementsObj) {
        super();
        // Must be assigned before initialize runs, because setActions and the tooltip and label
        // lookups all dereference actionElements.
        actionElements = actionElementsObj;

        // Any exception from initialize, including a null actionElements or i18n, is rethrown
        // unchecked, so the constructor never returns a partially built panel.
        try {
            initialize();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Logs at DEBUG on the "j3.util.layertree" logger, then asks the listener to open its layer
     * selection. With no listener attached, only the log line happens.
     */
    void addLayer_actionPerformed(ActionEvent e) {
        String methodid = getClass().getName() + ":addLayer_actionPerformed: ";
        Logger.getLogger("j3.util.layertree").log(Priority.DEBUG, methodid +
                                                  "Aggiungo un layer");

        if (ascoltatore != null)
            ascoltatore.selectLayersToAdd();

    }

    /**
     * Apply redraws but leaves the panel open, unlike OK, which also exits.
     */
    void applyButton_actionPerformed(ActionEvent e) {
        if (ascoltatore != null)
            ascoltatore.draw();
    }

    /**
     * Cancel goes through exit, so it may first roll back pending changes before closing.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        exit();
    }

    void changeGDLayer_actionPerformed(ActionEvent e) {

    }

    /**
     * OK draws first and then exits, so the map is updated before the listener closes the frame;
     * swapping the calls would close without drawing.
     */
    void drawButton_actionPerformed(ActionEvent e) {
        String methodid = getClass().getName() + ":drawButton_actionPerformed: ";
        Logger.getLogger("j3.util.layertree").log(Priority.DEBUG, methodid +
                                                  "Chiamo il draw e esco");
        if (ascoltatore != null) {
            ascoltatore.draw();
            ascoltatore.exit();
        }
    }

    void draw_actionPerformed(ActionEvent e) {
        String methodid = getClass().getName() + ":draw_actionPerformed: ";
        Logger.getLogger("j3.util.layertree").log(Priority.DEBUG, methodid +
                                                  "Chiamo il draw");
        if (ascoltatore != null) {
            ascoltatore.draw();
        }
    }

    /**
     * Calls restore only when drawButton is enabled, then always calls exit. drawButton is bound
     * to drawAction, so its enabled state follows that Action. If drawing is still available when
     * the user cancels, the listener is asked to undo first.
     */
    void exit() {

        if (ascoltatore != null) {
            if (drawButton.isEnabled())
                ascoltatore.restore();
            ascoltatore.exit();
        }
    }

    /**
     * Wires the click handlers, binds the Actions, then overrides labels, icons and tooltips and
     * lays out the three regions. A button bound with setAction still keeps the listeners added
     * here, so one press runs both the Action and the matching handler.
     */
    private void initialize() throws Exception {

        this.setSize(new Dimension(250, 400));
        this.setLayout(borderLayout);
        // Il listener predefinito per il bottone draw
        draw.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                draw_actionPerformed(e);
            }
        });
        drawButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                drawButton_actionPerformed(e);
            }
        });
        // Il listener predefinito per il restore button
        restore.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                restore_actionPerformed(e);
            }
        });
        // Il listener predefinito per l'addLayer
        addLayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addLayer_actionPerformed(e);
            }
        });
        // Listener predefinito per eliminare un layer
        removeLayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeLayer_actionPerformed(e);
            }
        });
        changeGDLayer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                changeGDLayer_actionPerformed(e);
            }
        });
        queryLayer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                queryLayer_actionPerformed(e);

            }
        });
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                applyButton_actionPerformed(e);

            }
        });
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);

            }
        });
        // Attacco il loadbutton
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadButton_actionPerformed(e);

            }
        });
        // Runs before the icons, tooltips and texts below are set. setAction copies the Action's
        // name, icon and tooltip into the button, and the later setters replace those values.
        // Moving this call after them would let the Action's properties win.
        setActions();
        // Imposto alcuni parametri sui bottoni per visualizzarli correttamente
        draw.setPreferredSize(new Dimension(32, 32));
        restore.setPreferredSize(new Dimension(32, 32));
        addLayer.setPreferredSize(new Dimension(32, 32));
        removeLayer.setPreferredSize(new Dimension(32, 32));
        scaleLayer.setPreferredSize(new Dimension(32, 32));
        loadButton.setPreferredSize(new Dimension(32, 32));
        // Tooltip text comes from the i18n bundle in ActionElements; a missing key makes the
        // bundle lookup fail, and the constructor rethrows that failure.
        loadButton.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttloadlayer"));
        draw.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttdraw"));
        restore.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttrestore"));
        addLayer.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttaddlayer"));
        removeLayer.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttremovelayer"));

        // Imposto le icone
        draw.setIcon(drawIcon);
        restore.setIcon(restoreIcon);
        addLayer.setIcon(addLayerIcon);
        removeLayer.setIcon(removeLayerIcon);
        loadButton.setIcon(loadIcon);
        // imposto la toolbar
        jToolBar.setOrientation(JToolBar.VERTICAL);
        // A non-floatable, borderless toolbar stays fixed in the west region instead of being
        // dragged out as its own window.
        jToolBar.setFloatable(false);
        jToolBar.setBorderPainted(false);
        // Setto draw e cancel
        drawButton.setText(actionElements.i18n.getString("j3.util.ui.layertree.ok"));
        applyButton.setText(actionElements.i18n.getString("j3.util.ui.layertree.apply"));
        cancelButton.setText(actionElements.i18n.getString(
                "j3.util.ui.layertree.cancel"));
        sudPanel.setLayout(gridBagLayout1);
        changeGDLayer.setIcon(changeGDLayerIcon);
        changeGDLayer.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttmodifygraphic"));
        changeGDLayer.setPreferredSize(new Dimension(32, 32));
        queryLayer.setIcon(queryLayerIcon);
        queryLayer.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttcreatequery"));
        queryLayer.setPreferredSize(new Dimension(32, 32));
        scaleLayer.setIcon(scaleLayerIcon);
        scaleLayer.setToolTipText(actionElements.i18n.getString(
                "j3.util.ui.layertree.ttmodifyscale"));
        scaleLayer.setPreferredSize(new Dimension(32, 32));
        scaleLayer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                scaleLayer_actionPerformed(e);

            }
        });

        // add tutto
        jToolBar.add(draw, null);
        jToolBar.add(restore, null);
        jToolBar.add(addLayer, null);
        jToolBar.add(removeLayer, null);
        jToolBar.add(changeGDLayer, null);
        jToolBar.add(queryLayer, null);
        jToolBar.add(scaleLayer, null);
        jToolBar.add(loadButton, null);
        this.add(sudPanel, BorderLayout.SOUTH);
        // OK sits in column 0 with weightx 5.0 and Cancel in column 2 with 0.1, while Apply in
        // column 1 has 0. Extra width is split 5.0:0.1, so 51 spare pixels give about 50 to column
        // 0 and 1 to column 2. OK is anchored EAST, which packs the three buttons toward the right
        // edge.
        sudPanel.add(drawButton, new GridBagConstraints(0, 0, 1, 1, 5.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                        new Insets(5, 0, 5, 0), 0, 0));
        sudPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.1, 0
                , GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                          new Insets(5, 0, 5, 5), 0, 0));
        sudPanel.add(applyButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                                         new Insets(0, 0, 0, 0), 0, 0));
        // The tree goes in CENTER so it takes all space left over by the west toolbar and the
        // south button strip.
        this.add(jScrollPane, BorderLayout.CENTER);
        this.add(jToolBar, BorderLayout.WEST);
    }

    void loadButton_actionPerformed(ActionEvent e) {

    }

    void queryLayer_actionPerformed(ActionEvent e) {

    }

    void removeLayer_actionPerformed(ActionEvent e) {

    }

    /**
     * Forwards removal of the currently selected layer to the listener; without a listener nothing
     * happens.
     */
    void removeSelectedLayer() {
        if (ascoltatore != null)
            ascoltatore.removeLayer();

    }

    /**
     * Disables eight of the shared Actions, leaving addLayerAction and loadLayerAction as they
     * were, so only add and load start usable. Every component bound to these same Action objects
     * is disabled along with the panel's buttons.
     */
    void resetEnabledActions() {
        actionElements.drawAction.setEnabled(false);
        actionElements.restoreAction.setEnabled(false);
        actionElements.deleteAction.setEnabled(false);
        actionElements.changeAction.setEnabled(false);
        actionElements.addQueryAction.setEnabled(false);
        actionElements.removeQueryAction.setEnabled(false);
        actionElements.memoryAction.setEnabled(false);
        actionElements.scaleAction.setEnabled(false);

    }

    /* Permette di restaurare alla versione precedente quanto ottenuto fino a questo momento
     */
    void restore_actionPerformed(ActionEvent e) {
        if (ascoltatore != null)
            ascoltatore.restore();
    }

    void scaleLayer_actionPerformed(ActionEvent e) {

    }

    /**
     * draw, drawButton and applyButton share drawAction, so enabling or disabling that one Action
     * switches all three together. Clearing each text after setAction keeps the toolbar buttons
     * icon-only.
     */
    void setActions() {
        draw.setAction(actionElements.drawAction);
        draw.setText(null);
        drawButton.setAction(actionElements.drawAction);
        drawButton.setText(null);
        applyButton.setAction(actionElements.drawAction);
        applyButton.setText(null);
        restore.setAction(actionElements.restoreAction);
        restore.setText(null);
        addLayer.setAction(actionElements.addLayerAction);
        addLayer.setText(null);
        removeLayer.setAction(actionElements.deleteAction);
        removeLayer.setText(null);
        changeGDLayer.setAction(actionElements.changeAction);
        changeGDLayer.setText(null);
        queryLayer.setAction((actionElements.addQueryAction));
        queryLayer.setText(null);
        scaleLayer.setAction(actionElements.scaleAction);
        scaleLayer.setText(null);
        loadButton.setAction(actionElements.loadLayerAction);
        loadButton.setText(null);

        // Runs after every button is bound, so the disabled state reaches the buttons through
        // their Actions.
        resetEnabledActions();

    }

    /**
     Permette di attaccare il Jtree nel JScroll pane
     @param jt il JTree da attaccare
     */
    public void setJTree(JTree jt) {
        // JViewport holds a single view, so calling this again replaces the tree shown instead of
        // stacking a second one.
        jScrollPane.getViewport().add(jt, null);
    }

    /**
     permette di agganciare un'implementazione del LayerTreeFrameListener a questo oggetto.
     */
    public void setLayerTreeFrameListener(LayerTreeFrameListener aThis) {
        // Replaces any earlier listener. Passing null turns every forwarding handler back into a
        // no-op.
        ascoltatore = aThis;
    }
}
