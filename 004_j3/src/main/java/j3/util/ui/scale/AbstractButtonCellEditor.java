/*
 * Lets any Swing button serve as a table cell editor: the check box only satisfies the superclass
 * constructor, the button replaces it, a double click starts editing, and each button action ends
 * editing.
 */
package j3.util.ui.scale;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;

public class AbstractButtonCellEditor extends DefaultCellEditor {

	public AbstractButtonCellEditor(AbstractButton ab) {
		super(new JCheckBox());
		editorComponent = ab;
		clickCountToStart = 2;
		ab.addActionListener(delegate);
		ab.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}

		});
	}

	protected void fireEditingStopped() {
		super.fireEditingStopped();
	}

}
