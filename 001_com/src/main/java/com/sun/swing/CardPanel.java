package com.sun.swing;

import java.awt.CardLayout;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JPanel;

/**
 * A panel showing one of its children at a time, chosen by the child itself. Children are added
 * with a name, as with CardLayout.
 */
public class CardPanel extends JPanel {

	// child -> card name
	private Hashtable names = new Hashtable();

	public CardPanel() {
		super(new CardLayout());
	}

	protected void addImpl(Component comp, Object constraints, int index) {
		String name = constraints instanceof String ? (String) constraints : comp.getName();
		if (name == null)
			name = String.valueOf(System.identityHashCode(comp));
		names.put(comp, name);
		super.addImpl(comp, name, index);
	}

	public void remove(int index) {
		names.remove(getComponent(index));
		super.remove(index);
	}

	/**
	 * Shows the given child, which must have been added to this panel.
	 */
	public void showCard(Component card) {
		String name = (String) names.get(card);
		if (name != null)
			((CardLayout) getLayout()).show(this, name);
	}
}
