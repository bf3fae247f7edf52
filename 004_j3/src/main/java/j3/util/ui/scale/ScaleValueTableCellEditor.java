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
   * Static, so all editors share this text field; only the owner below listens to it.
   */
  static JTextField scaleValueTextField = new JTextField();
  /**
   * The editor whose listeners are currently registered on the shared text field.
   */
  private static ScaleValueTableCellEditor owner;

  public ScaleValueTableCellEditor() {
    super(scaleValueTextField);
    claimTextField();
  }

  private void claimTextField() {
    if (owner == this)
      return;
    if (owner != null) {
      scaleValueTextField.removeFocusListener(owner);
      scaleValueTextField.removeActionListener(owner.delegate);
    }
    owner = this;
    scaleValueTextField.addFocusListener(this);
    scaleValueTextField.removeActionListener(delegate);
    scaleValueTextField.addActionListener(delegate);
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
    claimTextField();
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
