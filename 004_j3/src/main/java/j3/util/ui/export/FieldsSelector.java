/*
 * Shows a panel where the user picks one of several export tables, reorders and ticks its fields,
 * and chooses a separator, then hands the export or close request to an ExportManagerListener.
 * setTablesList must be called first: it builds one FieldElement array per table and shows the
 * first, and the table combo then switches which array is on screen. The list model and
 * showedFieldList hold the same FieldElement objects in the same order, so toggles and moves made
 * on screen are what getFieldsSelected and getSeparator later report. The package-level accessors
 * and i18n are read by the manager that owns this panel.
 */
package j3.util.ui.export;

import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;
import j3.util.data.ExportTextElement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Pannello per l'esportazione delle tabelle e il salvataggio del report
 */
public class FieldsSelector extends JPanel {
  Border border1;

  /**
   * Bottoni
   */
  JButton exitButton;
  JButton exportButton;
  JButton arrowUp;
  JButton arrowDown;

  /**
   * Icone per le freccie di spostamento
   */
  ImageIcon downIcon;
  ImageIcon upIcon = new ImageIcon(j3.util.ui.export.FieldsSelector.class.getResource(
      "resources/Up16.gif"));

  /**
   * Listner per gli eventi riguardanti questa classe
   */
  ExportManagerListener ascoltatore;
  /**
   * Replaced by a new model each time a table is shown, so it always mirrors the current
   * showedFieldList.
   */
  DefaultListModel dlm = new DefaultListModel();
  TitledBorder titledBorder1;

  /**
   * Lista dei campi visualizzati nella lista
   */
  FieldElement[] showedFieldList;

  JPanel buttonsPanel; //Pannello per i pulsanti
  GridBagLayout gridBagLayout1;
  JScrollPane fieldScrollPane;
  
  /**
   * Lista a video di FieldElement[]
   */
  JList fieldList; 

  FlowLayout flowLayout1;
  JPanel jPanel1;
  GridBagLayout gridBagLayout2;
  /**
   * Elenco dei campi di ciascuna tabella, indicizzato come la lista delle tabelle
   */
  FieldElement[][] tableField;
  /**
   * Item positions match the indexes of exportTextList and tableField, which is how a selected
   * table name is mapped back to its data and fields.
   */
  JComboBox tablesComboBox;

  JComboBox separatorComboBox;
  JLabel jLabel1;
  JLabel jLabel2;
  ResourceBundle i18n;
  ExportTextElement[] exportTextList;

  /**
   * Icons and the resource bundle are created before initComponents, which reads them to set
   * button icons and localized texts.
   */
  public FieldsSelector() {
    downIcon = new ImageIcon(j3.util.ui.export.FieldsSelector.class.getResource(
        "resources/Down16.gif"));
    gridBagLayout1 = new GridBagLayout();
    fieldScrollPane = new JScrollPane();
    fieldList = new JList();
    arrowUp = new JButton();
    arrowDown = new JButton();
    tablesComboBox = new JComboBox();
    separatorComboBox = new JComboBox();
    buttonsPanel = new JPanel();
    exitButton = new JButton();
    exportButton = new JButton();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    flowLayout1 = new FlowLayout();
    jPanel1 = new JPanel();
    gridBagLayout2 = new GridBagLayout();
    // Keys are looked up in the export bundle first, then in the report bundle, then in the system
    // bundle.
    i18n = new SimpleResourceBundle("j3.util.ui.export.resources.export", 
               new SimpleResourceBundle("j3.report.resources.report", SystemProperties.getSystemResourceBundle()));
    try {
      initComponents();
      // Single selection is needed because the up and down buttons move only the one selected row.
      fieldList.setCellRenderer(new FieldsListCellRenderer());
      fieldList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      fieldList.setBorder(new EmptyBorder(2, 4, 2, 4));
      /**
       * Separatori disponibili
       */
      DefaultComboBoxModel sdcbm = new DefaultComboBoxModel();
      // The combo is editable, so the user can also type a separator not in this list.
      sdcbm.addElement("**");
      sdcbm.addElement(";;");
      sdcbm.addElement("::");
      sdcbm.addElement("!!");
      separatorComboBox.setModel(sdcbm);
    }

    catch (Exception e) {
      // A failure while building the components is only printed, leaving a partly built panel.
      e.printStackTrace();
    }
  }

  void arrowDown_actionPerformed(ActionEvent e) {
    int index = fieldList.getSelectedIndex();
    if (index == -1) {
      return;
    }
    // Stops at the last row: with 3 fields and index 2 nothing moves, with index 0 rows 0 and 1
    // swap and the selection follows to 1.
    if (index >= fieldList.getModel().getSize() - 1) {
      return;
    }
    // The array and the list model are swapped together so the export order, read from the array,
    // matches the order on screen.
    FieldElement swap = showedFieldList[index];
    showedFieldList[index] = showedFieldList[index + 1];
    showedFieldList[index + 1] = swap;
    Object first = dlm.get(index);
    Object second = dlm.get(index + 1);
    dlm.set(index, second);
    dlm.set(index + 1, first);
    fieldList.setSelectedIndex(index + 1);
  }

  void arrowUp_actionPerformed(ActionEvent e) {
    int index = fieldList.getSelectedIndex();
    if (index == -1) {
      return;
    }
    // The first row cannot move up; otherwise the row swaps with the one above and stays selected.
    if (index <= 0) {
      return;
    }
    FieldElement swap = showedFieldList[index];
    showedFieldList[index] = showedFieldList[index - 1];
    showedFieldList[index - 1] = swap;
    Object first = dlm.get(index);
    Object second = dlm.get(index - 1);
    dlm.set(index, second);
    dlm.set(index - 1, first);
    fieldList.setSelectedIndex(index - 1);
  }

  /**
   * Gestisce l'uscita senza esportare
   */
  public void exit() {
    if (ascoltatore != null) {
      ascoltatore.close();
    }
  }

  /**
   * Same effect as exit: nothing happens unless a listener has been set.
   */
  void exitButton_actionPerformed(ActionEvent e) {
    //Distrugge il frame
    if (ascoltatore != null) {
      ascoltatore.close();
    }
  }

  /**
   * The listener reads the chosen fields and separator back from this panel through
   * getFieldsSelected and getSeparator.
   */
  void exportButton_actionPerformed(ActionEvent e) {
    if (ascoltatore != null) {
      ascoltatore.export();
    }
  }

  /**
   * Only a double click toggles a field; single clicks just select the row for moving.
   */
  void fieldList_mouseClicked(MouseEvent e) {
    if (e.getClickCount() < 2)
      return;
    //Selezione la voce su cui si è fatto doppioclick per l'esportazione
    int index = fieldList.locationToIndex(e.getPoint());
    if (index == -1) {
      return;
    }
    // The model element is the same object held in showedFieldList, so flipping its flag here
    // changes what getFieldsSelected returns.
    FieldElement item = (FieldElement) fieldList.getModel().getElementAt(index);
    item.setSelected(!item.isSelected());
    Rectangle rect = fieldList.getCellBounds(index, index);
    fieldList.repaint(rect);
  }

  /**
   * Precondition: setTablesList has been called and a table is selected, since the combo index is
   * used directly as an array index.
   */
  ExportTextElement getExportTextElement() {
    int index = tablesComboBox.getSelectedIndex();
    return exportTextList[index];
  }

  /**
   * Crea l'elenco degli oggetti FieldElement per una determinata tabella 
   * di esportazione e cioè con nome dl campo e indicatore di selezione.
   * @param fields Vettore dei nomi (String[])
   * @return Elenco dei FieldElement (FieldElement[])
   */
  private FieldElement[] createFieldElements(String[] fields) {
    FieldElement[] fieldElem = new FieldElement[fields.length];
    for (int i = 0; i < fields.length; i++) {
      // Every field of a new table starts selected.
      fieldElem[i] = new FieldElement(fields[i], true);
    }
    return fieldElem;
  }

  /**
   * Restuisce un vettore dei campi selezionati
   * @return String[]
   */
  String[] getFieldsSelected() {
    // Two passes, first counting then filling, so the result array has exactly the selected size:
    // with A selected, B not and C selected the result is ["A", "C"] in on-screen order, and it is
    // empty when nothing is ticked.
    int count = 0;
    //conta quanti campi sono selezionati
    for (int i = 0; i < showedFieldList.length; i++) {
      if (showedFieldList[i].isSelected()) {
        count++;
      }
    }
    int j = 0;
    String[] selected = new String[count];
    for (int i = 0; i < showedFieldList.length; i++) {
      //Inserisce nel vettore i campi selezionati
      if (showedFieldList[i].isSelected()) {
        selected[j] = showedFieldList[i].fieldName;
        j++;
      }
    }
    return selected;
  }

  /**
   * Restituisce il separatore selezionato
   * @return String
   */
  String getSeparator() {
    // The value comes from the editable combo, so it may be a typed string as well as one of the
    // preset separators.
    String separator = (String) separatorComboBox.getSelectedItem();
    // An empty entry is replaced by a single space so that fields stay separated.
    if (separator.equals("")) {
      //Occupa lo spazio anche se non visibile
      separator = " ";
    }
    return separator;
  }

  /**
   * Inizializza i componenti
   * @throws Exception
   */
  private void initComponents() throws Exception {
    // The titled border labels the panel that holds the field list and the move buttons.
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                      new Color(142,
        142, 142)), i18n.getString("j3.util.ui.export.fields"));
    border1 = BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142));
    this.setLayout(gridBagLayout1);
    arrowUp.setIcon(upIcon);
    arrowUp.setPreferredSize(new Dimension(24, 24));
    arrowUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                arrowUp_actionPerformed(e);
            }
        });
    arrowDown.setIcon(downIcon);
    arrowDown.setPreferredSize(new Dimension(24, 24));
    arrowDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                arrowDown_actionPerformed(e);
            }
        });
    fieldList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                fieldList_mouseClicked(e);
            }
        });
    exitButton.setText(i18n.getString("j3.util.ui.export.exit"));
    exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitButton_actionPerformed(e);
            }
        });
    exportButton.setText(i18n.getString("j3.util.ui.export.export"));
    exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportButton_actionPerformed(e);
            }
        });
    tablesComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                tablesComboBox_actionPerformed(e);
            }
        });
    separatorComboBox.setPreferredSize(new Dimension(70, 20));
    separatorComboBox.setEditable(true);
    fieldScrollPane.setBorder(border1);
    jLabel1.setText(i18n.getString("j3.util.ui.export.sequence"));
    jLabel2.setText(i18n.getString("j3.util.ui.export.separator"));
    buttonsPanel.setLayout(flowLayout1);
    fieldList.setVisibleRowCount(5);
    jPanel1.setLayout(gridBagLayout2);
    jPanel1.setBorder(titledBorder1);
    // Grid rows: 0 table label and combo, 1 field panel across both columns, 2 separator label and
    // combo, 3 buttons in column 1 aligned right.
    this.add(buttonsPanel,
             new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                                    GridBagConstraints.NONE,
                                    new Insets(5, 0, 5, 2), 0, 0));
    buttonsPanel.add(exportButton, null);
    buttonsPanel.add(exitButton, null);
    this.add(tablesComboBox,
             new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(5, 0, 0, 7), 0, 0));
    this.add(jLabel1,
             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                    GridBagConstraints.NONE,
                                    new Insets(5, 8, 0, 3), 0, 0));
    this.add(separatorComboBox,
             new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
                                    new Insets(3, 0, 0, 7), 0, 0));
    this.add(jLabel2,
             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
                                    new Insets(3, 8, 0, 3), 0, 0));
    // This is the only cell with weights, so it takes all extra space when the dialog is resized.
    this.add(jPanel1,
             new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                    GridBagConstraints.CENTER,
                                    GridBagConstraints.BOTH,
                                    new Insets(3, 5, 0, 5), 0, 0));
    jPanel1.add(fieldScrollPane,
                new GridBagConstraints(0, 0, 2, 2, 1.0, 1.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH,
                                       new Insets(0, 0, 0, 5), 0, 0));
    // Inside the field panel the list spans two rows, with up anchored at the top and down at the
    // bottom of the column to its right.
    jPanel1.add(arrowUp,
                new GridBagConstraints(2, 0, 1, 1, 0.0, 1.0,
                                       GridBagConstraints.NORTH,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 5, 0), 0, 0));
    jPanel1.add(arrowDown,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 1.0,
                                       GridBagConstraints.SOUTH,
                                       GridBagConstraints.NONE,
                                       new Insets(5, 0, 0, 0), 0, 0));
    fieldScrollPane.getViewport().add(fieldList, null);
  }

  /**
   * Crea e mostra l'elenco dei campi per una tabella selezionata
   * @param list FieldElement[]
   */
  private void showFieldList(FieldElement[] list) {
    // The array is kept by reference, not copied, so reordering changes the table's entry in
    // tableField and persists when the user switches away and back.
    showedFieldList = list;
    dlm = new DefaultListModel();
    for (int i = 0; i < list.length; i++) {
      dlm.addElement(list[i]);
    }
    fieldList.setModel(dlm);
  }

  /**
   * Imposta il manager degli eventi
   * @param ascoltatore
   */
  public void setManagerListener(ExportManagerListener ascoltatore) {
    this.ascoltatore = ascoltatore;
  }

  /**
   * Mostra la lista delle tabelle come oggetti della classe
   * ExportTextElement i quali gestiscono l'esportazione dei dati;
   * Vengono individuate per ogni riga visualizzate il vettore dei nomi delle
   * colonne associate, si crea il List Model da associare alla fieldlist
   * @param list ExportTextElement[]
   */
  public void setTablesList(ExportTextElement[] list) {
    // The array must hold at least one table, because the fields of the first one are shown at
    // once.
    exportTextList = list;
    DefaultComboBoxModel tdcbm = new DefaultComboBoxModel();
    tableField = new FieldElement[list.length][];
    // Each table's FieldElement array is built once here, so later selections and order are kept
    // per table until setTablesList is called again.
    for (int i = 0; i < list.length; i++) {
      tdcbm.addElement(list[i].getName());
      tableField[i] = createFieldElements(list[i].getFields());
    }
    //Mostriamo i campi per la prima tabella
    showFieldList(tableField[0]);
    // The list is filled for table 0 before the combo model is set, so the list and combo agree on
    // the first table from the start.
    tablesComboBox.setModel(tdcbm);
  }

  /**
   * An index of -1 means no table is selected, and the current list is left unchanged.
   */
  void tablesComboBox_actionPerformed(ActionEvent e) {
    if (tablesComboBox.getSelectedIndex() == -1)
      return;
    //Visualizza la lista campi della tabella selezionata
    showFieldList(tableField[tablesComboBox.getSelectedIndex()]);
  }
}
