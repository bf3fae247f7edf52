/*
 * Edits a GraphicDescriber table cell: a double click opens the shared describer dialog for that
 * row and shows a preview panel in the cell. The editor registers itself as the dialog's listener,
 * so every change the dialog reports re-runs setGraphicDescriber. That call refreshes the preview
 * and adjusts the row height. The value returned when editing ends is whatever describer the
 * preview component holds.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;
import j3.util.ui.graphicdescriber.GraphicDescriberDialogManager;
import j3.util.ui.graphicdescriber.GraphicDescriberDialogManagerListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

public class GraphicDescriberTableCellEditor extends AbstractButtonCellEditor implements GraphicDescriberDialogManagerListener {
  /**
   * Static, so every editor instance passes the same button to the superclass constructor.
   */
  static JButton cell = new JButton();
  GraphicDescriber gd;
  GraphicDescriberCellComponent graphicDescriberCellComponent = null;
  JPanel panel;
  int row;
  JTable table;
    
  public GraphicDescriberTableCellEditor() {
    super(cell);
    this.setClickCountToStart(2);
    graphicDescriberCellComponent = new GraphicDescriberCellComponent();
    panel = new JPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 0, 0, 0d, 0d,
                                                                   GridBagConstraints.CENTER,
                                                                   GridBagConstraints.NONE,
                                                                   new Insets(0, 0, 0, 0), 0, 0);
    panel.add(graphicDescriberCellComponent, gridBagConstraints);
  }
 
  public Object getCellEditorValue() {
    return graphicDescriberCellComponent.getGraphicDescriber();
  } 
  
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)  {  
    gd = (GraphicDescriber)value;
    this.table = table;
    this.row = row;
    // The dialog is opened before the preview is set. setGraphicDescriber relies on the table and
    // row stored just above.
    showGraphicDescriberDialog(table, gd,row);
    setGraphicDescriber();
    return panel;
  }

  //from GraphicDescriberDialogManagerListener
  public void notifyGraphicDescriberChange() {
    setGraphicDescriber();  
  }

  /**
   * The row height is the preview's preferred height plus 6; for example, 38 gives 44. It is set
   * only when it differs from the current height.
   */
  public void setGraphicDescriber() {
    graphicDescriberCellComponent.setGraphicDescriber(gd);
    int height = graphicDescriberCellComponent.getPreferredSize().height+6;
    int oldHeight = table.getRowHeight(row);
    if (height != oldHeight) table.setRowHeight(row, height);
    panel.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
    panel.setBackground(table.getBackground());
    table.repaint();
  }
  
  /**
   * Opens the dialog only when the table's root pane sits in a Dialog, which becomes the dialog's
   * owner. The title appends the 1-based row number to a localized label, so row 0 shows as 1.
   */
  public void showGraphicDescriberDialog(JTable table,GraphicDescriber gd, int row) {
    GraphicDescriberDialogManager gddm = GraphicDescriberDialogManager.getIstance();
    if (table.getRootPane() != null){
      Container mainParent = table.getRootPane().getParent();
      if (mainParent instanceof Dialog) {
        gddm.setGraphicDescriberDialogManagerListener(this);
        gddm.showDialog((Dialog)mainParent,gd,ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString("j3.util.ui.scale.range") + " "+String.valueOf(row+1));
      } else if (mainParent instanceof Frame) {
      }
    }
  }

}
