package j3.util.ui.graphicdescriber;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer per liste e ComboBox i cui elementi sono gia' componenti grafici
 * (StrokedLineComponent, StrokedShapeComponent): restituisce l'elemento stesso
 * con i colori della selezione.
 */
public class JComponentListCellRenderer implements ListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		JComponent comp = (JComponent) value;
		if (comp == null)
			return new JComponent() { };
		comp.setOpaque(true);
		comp.setEnabled(list.isEnabled());
		if (isSelected) {
			comp.setBackground(list.getSelectionBackground());
			comp.setForeground(list.getSelectionForeground());
		} else {
			comp.setBackground(list.getBackground());
			comp.setForeground(list.getForeground());
		}
		return comp;
	}
}
