package j3.util.ui.scale;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class ScaleLabelTableCellEditor extends DefaultCellEditor implements FocusListener {

  ScaleLabel scaleLabel;
  /**
   * Each editor owns its own text field, with this editor as its focus listener.
   */
  JTextField scaleLabelTextField;

  public ScaleLabelTableCellEditor() {
    super(new JTextField());
    scaleLabelTextField = (JTextField) getComponent();
    scaleLabelTextField.addFocusListener(this);
  }

  public void focusGained(FocusEvent fe) {
  }

  public void focusLost(FocusEvent fe) {
    stopCellEditing();
    stopCellEditing();
  }

  public Object getCellEditorValue() {
    String newValue = scaleLabelTextField.getText();
    // getTableCellEditorComponent must have set scaleLabel first.
    String oldValue = scaleLabel.getLabel();
    // verifica se esiste una variazione di campo
    if (!oldValue.equals(newValue)) {
      // la label passa da autosetted a custom setted
        scaleLabel.setAutoSetted(false);
        // Any edit turns the label manual, so later value edits stop overwriting it. autoSetted is
        // cleared first so the new text is stored verbatim, not reformatted.
        scaleLabel.setLabel(newValue);
    }
    return scaleLabel;
  }

  public Component getTableCellEditorComponent(JTable jtable, Object value,
      boolean param, int row, int column) {
    // scaleLabel corrisponde alla cella attualmente in modifica
    scaleLabel = (ScaleLabel)value;
    scaleLabelTextField.setText(scaleLabel.toString());
    return scaleLabelTextField;
  }
}
