package com.fennovik.swing;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A check box menu item built from an Action: it takes the action's name, icon, tool tip and
 * enabled state, sends its clicks to the action, and follows later changes of those properties.
 * The item is held weakly by its listener on the action.
 */
public class JCheckBoxMenuItem extends javax.swing.JCheckBoxMenuItem {

	public JCheckBoxMenuItem(Action a) {
		super();
		setText((String) a.getValue(Action.NAME));
		setIcon((Icon) a.getValue(Action.SMALL_ICON));
		setToolTipText((String) a.getValue(Action.SHORT_DESCRIPTION));
		setEnabled(a.isEnabled());
		addActionListener(a);
		a.addPropertyChangeListener(new ActionChangedListener(this, a));
	}

	private static class ActionChangedListener extends AbstractActionPropertyChangeListener {

		ActionChangedListener(JComponent c, Action a) {
			super(c, a);
		}

		public void propertyChange(PropertyChangeEvent e) {
			JCheckBoxMenuItem item = (JCheckBoxMenuItem) getTarget();
			if (item == null) {
				getAction().removePropertyChangeListener(this);
				return;
			}
			String name = e.getPropertyName();
			if (Action.NAME.equals(name))
				item.setText((String) e.getNewValue());
			else if ("enabled".equals(name)) //$NON-NLS-1$
				item.setEnabled(((Boolean) e.getNewValue()).booleanValue());
			else if (Action.SMALL_ICON.equals(name))
				item.setIcon((Icon) e.getNewValue());
			else if (Action.SHORT_DESCRIPTION.equals(name))
				item.setToolTipText((String) e.getNewValue());
		}
	}
}
