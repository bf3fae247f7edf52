package j3.util.ui.export;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Mostra ogni FieldElement della lista come una casella di spunta con il nome
 * del campo: spuntata se il campo e' selezionato per l'esportazione.
 */
public class FieldsListCellRenderer extends JCheckBox implements ListCellRenderer {

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    FieldElement element = (FieldElement) value;
    setText(element.fieldName);
    setSelected(element.isSelected());
    setEnabled(list.isEnabled());
    setFont(list.getFont());
    if (isSelected) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    return this;
  }
}
