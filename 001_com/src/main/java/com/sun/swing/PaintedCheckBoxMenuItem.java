/*
 * Menu item that toggles on each click and shows a checked or unchecked image icon matching its
 * selection. It starts out selected.
 */
package com.sun.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

public class PaintedCheckBoxMenuItem extends JMenuItem
                                     implements ActionListener {

    /**
     * Icons load as resources beside this class, and itemClass caches the Class so loadClass runs
     * only once. Field initializers run before the constructor body, so setSelected(true) there
     * already has both icons.
     */
    private Icon checkedIcon = new ImageIcon((itemClass ==
        null ? (itemClass =
            loadClass("com.sun.swing.PaintedCheckBoxMenuItem"))
            : itemClass).getResource("cechboxdown.gif"));
    private Icon uncheckedIcon = new ImageIcon((itemClass ==
		null ? (itemClass =
                    loadClass("com.sun.swing.PaintedCheckBoxMenuItem"))
                        : itemClass).getResource("cechboxup.gif"));

    static Class itemClass;

    public PaintedCheckBoxMenuItem(Action a) {
	super(a);
	// The toggle model flips the selection on each click, and actionPerformed then fires and
	// matches the icon to the new state.
	setModel(new JToggleButton.ToggleButtonModel());
	setSelected(true);
	addActionListener(this);
    }

    public void actionPerformed(ActionEvent ae) {
	if (isSelected()) {
	    setIcon(checkedIcon);
	} else {
	    setIcon(uncheckedIcon);
	}
    }

    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException cnfe) {
	    throw new NoClassDefFoundError(cnfe.getMessage());
	}
    }

    public void setSelected(boolean b) {
	super.setSelected(b);
	if (b) {
	    setIcon(checkedIcon);
	} else {
	    setIcon(uncheckedIcon);
	}
    }
}
