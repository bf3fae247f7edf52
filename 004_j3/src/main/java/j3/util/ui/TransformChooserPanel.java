package j3.util.ui;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Classe utilizzata per la selezione di una proiezione di cartografica,
 * utilizzata in caso di file shape.
 */
public class TransformChooserPanel extends JPanel {

   /** Controllo di selezione senza cancellazione. */
   public static final int APPROVE_OPTION = 0;
   /** Controllo di selezione con cancellazione. */
   public static final int CANCEL_OPTION = 1;
   /** Layout principale. */
   private BorderLayout mainLayout = new BorderLayout();
   /** Gestione pannello pulsanti. */
   private FlowLayout buttonPanelLayout;
   /** Pannello di gestione pulsanti. */
   private JPanel buttonPanel;
   /** Pulsante di annullamento. */
   private JButton cancelButton;
   /** Bordo esterno. */
   private Border panelBorder;
   /** Finestra di dialogo. */
   private JDialog dialog = null;
   /** Contorno. */
   private TitledBorder titledBorder;
   /** Pannello di selezione. */
   private JPanel listPanel;
   /** Gestione pannello di selezione. */
   private BorderLayout listPanelLayout;
   /** Scroll Pane di selezione. */
   private JScrollPane listScrollPane;
   /** Elenco trasformate. */
   private JList transformList = new JList();
   /** Pulsante OK. */
   private JButton okButton;
   /** Stato di esecuzione. */
   private int dialogResult = CANCEL_OPTION;

   /**
    * Costruttore di default.
    */
   public TransformChooserPanel() {
      buttonPanel = new JPanel();
      buttonPanelLayout = new FlowLayout();
      okButton = new JButton();
      cancelButton = new JButton();
      panelBorder = null;
      dialog = null;
      titledBorder = null;
      listPanel = new JPanel();
      listPanelLayout = new BorderLayout();
      listScrollPane = new JScrollPane();
      // Starts as cancel so that closing the window without a button reports cancel.
      dialogResult = CANCEL_OPTION;

      // Inizializza la finestra.
      try {
         // A failure while building the components is only printed, and the panel is still
         // constructed.
         initComponents();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * In caso di cancellazione indica come esecuzione CANCEL_OPTION.
    * @param e ActionEvent
    */
   private void onCancel(ActionEvent e) {
      dialogResult = CANCEL_OPTION;
      // Disposing ends the modal setVisible call in showDialog, which then returns dialogResult.
      dialog.dispose();
   }

   /**
    * Centra la finestra rispetto al parent, mantenendola nello schermo.
    * @param parent Window
    */
   private void positionDialog(Window parent) {

      // Recupera le dimensioni dello schermo.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

      // Recupera le dimensioni del dialog.
      Dimension dialogSize = dialog.getSize();
      // The width is at least 300, and both width and height are capped to the screen.
      if (dialogSize.width < 300) dialogSize.width = 300;
      if (dialogSize.height > screenSize.height) dialogSize.height = screenSize.height;
      if (dialogSize.width > screenSize.width) dialogSize.width = screenSize.width;

      // Recupera le dimensioni del parent.
      Dimension parentSize = parent.getSize();
      Point parentPosition = parent.getLocation();

      // Recupera il centro dei due.
      Point center = new Point(parentPosition.x + parentSize.width / 2,
                               parentPosition.y + parentSize.height / 2);

      // Calcola la posizione del dialog.
      Point dialogPosition = new Point(center.x - dialogSize.width / 2,
                               center.y - dialogSize.height / 2);

      // Corregge le incongruenze.
      if (dialogPosition.x + dialogSize.width > screenSize.width)
         dialogPosition.x = screenSize.width - dialogSize.width;
      // Right and bottom are clamped first, then left and top. For example, with a 1024-wide
      // screen, a 300-wide dialog and the parent centered at x 1000, x goes from 850 to 724.
      if (dialogPosition.y + dialogSize.height > screenSize.height)
         dialogPosition.y = screenSize.height - dialogSize.height;
      if (dialogPosition.x < 0)
         dialogPosition.x = 0;
      if (dialogPosition.y < 0)
         dialogPosition.y = 0;

      // Setta la nuova posizione finale del dialog.
      dialog.setLocation(dialogPosition.x, dialogPosition.y);
      // Applies the widened or capped size, not just the position.
      dialog.setSize(dialogSize);
   }

   /**
    * Ottiene l'indice della trasformazione selezionata.
    * @return int
    */
   public int getSelectedTransform() {
      // Returns -1 when nothing is selected.
      return transformList.getSelectedIndex();
   }

   /**
    * Inizializza le componenti grafiche della finestra.
    * @throws Exception
    */
   private void initComponents() throws Exception {
      // Risorsa del percorso.
      ResourceBundle i18n = ResourceBundle.getBundle("j3.util.ui.resources.ui");

      panelBorder = BorderFactory.createLineBorder(
         UIManager.getColor("Panel.background"), 4);

      titledBorder = new TitledBorder(new EtchedBorder(),
                                      i18n.getString("j3.util.ui.listproj"));

      this.setLayout(mainLayout);

      buttonPanel.setLayout(buttonPanelLayout);

      okButton.setText(i18n.getString("j3.util.ui.ok"));
      okButton.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onApprove(e);
         }
      });
      cancelButton.setText(i18n.getString("j3.util.ui.cancel"));
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            onCancel(e);
         }
      });
      this.setBorder(panelBorder);

      // Elimina la possibilità di acceso alla deselezione.
      transformList.setSelectionModel(new DefaultListSelectionModel() {
                                  // An empty override means the user can never clear the
                                  // selection, for example with ctrl-click.
                                  public void removeSelectionInterval(int index0, int index1) {
                                  }
                               });

      // Inizializza il pannello di selezione.
      listPanel.setBorder(titledBorder);
      // Only one transform can be chosen.
      transformList.setSelectionMode(ListSelectionModel.
                                     SINGLE_SELECTION);
      transformList.setVisibleRowCount(7);
      listPanel.setLayout(listPanelLayout);

      this.add(buttonPanel, BorderLayout.SOUTH);

      buttonPanel.add(okButton, null);
      buttonPanel.add(cancelButton, null);

      this.add(listPanel, BorderLayout.CENTER);
      listScrollPane.setViewportView(transformList);
      listPanel.add(listScrollPane, BorderLayout.CENTER);
   }

   /**
    * Pulsante OK.
    * @param e ActionEvent
    */
   private void onApprove(ActionEvent e) {
      dialogResult = APPROVE_OPTION;
      dialog.dispose();
   }

   /**
    * Assegna l'elenco delle trasformate randerizzabili.
    * @param list String[]
    */
   public void setTransformList(String [] list) {
      transformList.setListData(list);
      if (list.length == 0)
         return;
      // Preselects the first entry so OK always has a choice. An empty list leaves the selection
      // at -1.
      transformList.setSelectedIndex(0);
   }

   /**
    * Apre la finestra di dialogo di selezione.
    * @param parent Dialog
    * @param title String
    * @return int
    */
   public int showDialog(Dialog parent, String title) {
      // Resets the result so a window closed without a button reports cancel.
      dialogResult = CANCEL_OPTION;
      invalidate();
      // Each call builds a new modal dialog. setVisible blocks until onApprove, onCancel or the
      // close button disposes it.
      dialog = new JDialog(parent, title, true);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setResizable(false);
      // This panel is moved into each new dialog as its content pane.
      dialog.setContentPane(this);
      // The dialog is packed first so positionDialog works with its real size.
      dialog.pack();
      positionDialog(parent);
      dialog.setVisible(true);
      return dialogResult;
   }

   /**
    * Apre la finestra di dialogo di selezione.
    * @param parent Frame
    * @param title String
    * @return int
    */
   public int showDialog(Frame parent, String title) {
      // Resets the result so a window closed without a button reports cancel.
      dialogResult = CANCEL_OPTION;
      invalidate();
      dialog = new JDialog(parent, title, true);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      dialog.setResizable(false);
      dialog.setContentPane(this);
      // The dialog is packed first so positionDialog works with its real size.
      dialog.pack();
      positionDialog(parent);
      dialog.setVisible(true);
      return dialogResult;
   }
}
