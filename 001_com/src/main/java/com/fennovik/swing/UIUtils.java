/*
 * Translates the visible texts of a Swing component tree in place, using each current text as a
 * key into a ResourceBundle. applyResourceBundle walks the given array and replaces tab titles,
 * titled-border titles, button text and tooltips, and label text. It then recurses into JMenu
 * items and into any container's children. translate returns the key itself when the bundle lacks
 * it, so a missing entry keeps its text and only logs a warning.
 */
package com.fennovik.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class UIUtils {
	
	/**
	 * Texts are overwritten, so a second pass over the same tree looks up the already translated
	 * strings as keys.
	 */
	static public void applyResourceBundle(Component[] childs, ResourceBundle i18n) {
		// gestisce l'i18n di tutti i vari componenti passati
		String key = null; 
		for (int i = 0; i < childs.length; i++) {				
			try {
				// i JTree non vengono tradotti
				if (childs[i] instanceof JTree) continue; 
				
				if (childs[i] instanceof javax.swing.JMenuBar) {
					Logger.getLogger("com.fennovik.swing").log(Priority.DEBUG, "Traduco la menubar");
				}
				if (childs[i] instanceof javax.swing.JToolBar) {
					Logger.getLogger("com.fennovik.swing").log(Priority.DEBUG, "Traduco la toolbar");
				}
				if (childs[i] instanceof javax.swing.JTabbedPane) {
					// Null or empty tab titles are left untouched.
					for (int j = 0; j < ((JTabbedPane)childs[i]).getTabCount(); j++) {
						key = ((JTabbedPane)childs[i]).getTitleAt(j);
						if (! ((null == key) || ("".equals(key)))) {
							((JTabbedPane)childs[i]).setTitleAt(j, translate(key, i18n));
						}
					}
				}						
				if (childs[i] instanceof javax.swing.JComponent) {
					if (((JComponent)childs[i]).getBorder() instanceof javax.swing.border.TitledBorder) {
						key = ((javax.swing.border.TitledBorder)((JComponent)childs[i]).getBorder()).getTitle();
						if (! ((null == key) || ("".equals(key)))) {
							((javax.swing.border.TitledBorder)((JComponent)childs[i]).getBorder()).setTitle(translate(key, i18n));
						}
					}
				}
				if (childs[i] instanceof javax.swing.AbstractButton) {
					AbstractButton button = (AbstractButton)childs[i];
					key = button.getToolTipText();
					if (! ((null == key) || ("".equals(key)))) {
						button.setToolTipText(translate(key, i18n));
					}
					key = button.getText();
					if (! ((null == key) || ("".equals(key)))) {
						button.setText(translate(key, i18n));
					}
					// A menu's items are read through getMenuComponents rather than its own
					// children.
					if (childs[i] instanceof javax.swing.JMenu) {
						applyResourceBundle(((JMenu)childs[i]).getMenuComponents(), i18n);
					}
				}				
				if (childs[i] instanceof javax.swing.JLabel) {					
					key = ((JLabel)childs[i]).getText();
					// Skipping an empty label also skips the container recursion for that label.
					if ((null == key) || ("".equals(key))) continue;
					((JLabel)childs[i]).setText(translate(key, i18n));							
				}
				// This recursion reaches menu bars, toolbars and panels with at least one child.
				if (childs[i] instanceof java.awt.Container) {
					if (((Container)childs[i]).getComponentCount() > 0) {
						applyResourceBundle(((Container)childs[i]).getComponents(), i18n);
					}
				}
			} catch (MissingResourceException exc) {
				Logger.getLogger("com.fennovik.swing").log(Priority.WARN, "Chiave dell'i18n mancante: <<"+key+">>");
			}
		}
	}

	/**
	 * With key "Save", a bundle holding "Save" returns its value; without it the warning is logged
	 * and "Save" is returned.
	 */
	private static String translate(String key, ResourceBundle i18n) {
		try {
			return i18n.getString(key);
		} catch (MissingResourceException exc) {
			Logger.getLogger("com.fennovik.swing").log(Priority.WARN, "Chiave dell'i18n mancante: <<"+key+">>");
			return key;
		}
	}

}
