/*
 * Builds a panel that shows a supplied JTree in a scroll area above two buttons, and forwards user
 * actions to one SelectableLayerTreeDialogListener. The add button calls addLayers(true), a double
 * click on the tree calls addLayers(false), and the exit button calls exitFormDialog. With no
 * listener set, these actions do nothing. setJTree must be called to put a tree into the view.
 */
package j3.util.ui.layertree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;

public class SelectableLayerTreePanel extends JPanel {
  JButton addLayers;
  /**
   * Receives every action and may stay null, so each callback checks it first.
   */
  SelectableLayerTreeDialogListener ascoltatore;
  BorderLayout borderLayout;
  JButton exit;
  JPanel jPanel;
  JScrollPane jScrollPane = new JScrollPane();

  public SelectableLayerTreePanel() {
    jPanel = new JPanel();
    exit = new JButton();
    addLayers = new JButton();
    borderLayout = new BorderLayout();
    try {
      // A failure while laying out is only printed, which leaves a partly built panel.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void addLayers_actionPerformed(ActionEvent e) {
    if (ascoltatore != null)
      ascoltatore.addLayers(true);
  }

  void closeWindow() {
    if (ascoltatore != null)
      ascoltatore.exitFormDialog();
  }

  void exit_actionPerformed(ActionEvent e) {
    if (ascoltatore != null)
      ascoltatore.exitFormDialog();
  }

  private void jbInit() throws Exception {
    exit.setActionCommand("Esci");
    exit.setText(ResourceBundle.getBundle("j3.util.ui.layertree.resources.layertree").getString("j3.util.ui.layertree.exit"));
    exit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit_actionPerformed(e);
      }
    });
    addLayers.setActionCommand("Aggiungi Layers");
    addLayers.setText(ResourceBundle.getBundle("j3.util.ui.layertree.resources.layertree").getString("j3.util.ui.layertree.addlayer"));
    addLayers.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addLayers_actionPerformed(e);
      }
    });
    // A 2-pixel line in the panel's own background colour acts as a margin that blends into the
    // surroundings.
    setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.background"), 2));
    setLayout(borderLayout);
    add(jScrollPane, BorderLayout.CENTER);
    add(jPanel, BorderLayout.SOUTH);
    jPanel.add(addLayers, null);
    jPanel.add(exit, null);
  }

  public void setJTree(JTree jTree) {
    jScrollPane.getViewport().add(jTree, null);
    // Each call adds another listener, so calling this twice registers two listeners and fires
    // addLayers twice per double click.
    jTree.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // A click count above 1 fires on the second click and again on the third, so a triple
        // click calls addLayers(false) twice.
        if (e.getClickCount() > 1 && ascoltatore != null)
          ascoltatore.addLayers(false);
      }
    });
  }

  public void setSelectableLayerTreeDialogListener(SelectableLayerTreeDialogListener ascoltatore) {
    this.ascoltatore = ascoltatore;
  }
}
