/*
 * Renders list entries that are themselves ColorLabel panels, recoloring each one for its
 * selection state and returning that same object as the cell component.
 */
package j3.util.ui.label;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ColorListCellRenderer implements ListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// Entries must be ColorLabel objects; any other value makes this cast throw
		// ClassCastException.
		ColorLabel icon = (ColorLabel)value;

		// Colore di sfondo e primo piano
		if (isSelected)
		{
			icon.setTextColor(Color.white);
			icon.setBackground(list.getSelectionBackground());
			icon.setForeground(list.getSelectionForeground());
		}
		else
		{
			icon.setTextColor(Color.black);
			icon.setBackground(list.getBackground());
			icon.setForeground(list.getForeground());
		}

		return (icon);
	}
}
