package j3.util.ui.scale;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class ScaleValueTableCellEditor extends DefaultCellEditor implements FocusListener {
  ScaleValueField scaleValue;
  ScaleLabel scaleLabel;
  AbstractTableModel model;
  int row;
  int column;
  /**
   * Each editor owns its own text field, with this editor as its focus listener, as in
   * ScaleLabelTableCellEditor.
   */
  JTextField scaleValueTextField;

  public ScaleValueTableCellEditor() {
    super(new JTextField());
    scaleValueTextField = (JTextField) getComponent();
    scaleValueTextField.addFocusListener(this);
  }

  public void focusGained(FocusEvent fe) {
  }

  public void focusLost(FocusEvent fe) {
    stopCellEditing();
    stopCellEditing();
  }

  public Object getCellEditorValue() {
    String newValue = scaleValueTextField.getText();
    // The comparison uses the formatted text, so closing the editor without edits does not
    // reparse.
    String oldValue = scaleValue.getValue();
    // verifica se esiste una variazione di campo
    if (!oldValue.equals(newValue))
      scaleValue.setValue(newValue);
    // The label is expected in the column right after the value.
    if (scaleLabel.isAutoSetted()) {
      // An automatic label follows the value: changing 1 ** 2 to 3 ** 4 also changes the row's
      // label.
      scaleLabel.setLabel(scaleValue.getValue());
      // necessario in quanto il modello non si accorge da solo
      // delle variazioni dovute all'autosetting e ce lo notifica in anticipo.
      model.fireTableCellUpdated(row, column + 1);
    }
    return scaleValue;
  }

  public Component getTableCellEditorComponent(JTable jtable, Object value,
                                               boolean param, int row,
                                               int column) {
    // scaleValue corrisponde alla cella attualmente in modifica
    scaleValue = (ScaleValueField)value;
    scaleValueTextField.setText(scaleValue.toString());
    // scaleLabel corrisponde all'eventuale label da modificare
    scaleLabel = (ScaleLabel)(jtable.getValueAt(row, column + 1));
    // The model must be an AbstractTableModel so the label update can be fired.
    model = (AbstractTableModel)(jtable.getModel());
    this.row = row;
    this.column = column;
    return scaleValueTextField;
  }
}
