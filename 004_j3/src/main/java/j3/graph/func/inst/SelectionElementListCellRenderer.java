package j3.graph.func.inst;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer della lista di GenericSelectionDialog: mostra ogni SelectionElement come una
 * casella di spunta con il suo nome, spuntata se l'elemento e' visibile.
 */
public class SelectionElementListCellRenderer extends JCheckBox implements ListCellRenderer {

  public Component getListCellRendererComponent(JList list, Object value, int index,
      boolean isSelected, boolean cellHasFocus) {
    SelectionElement element = (SelectionElement) value;
    setText(element.getName());
    setSelected(element.isVisible());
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
