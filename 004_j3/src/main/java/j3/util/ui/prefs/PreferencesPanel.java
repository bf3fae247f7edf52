package j3.util.ui.prefs;

import java.awt.LayoutManager;
import java.util.prefs.BackingStoreException;

import javax.swing.JPanel;

/**
 * Definisce un pannello per la modifica delle preferenze di una certa classe.
 * Da utilizzare con {@link PreferencesDialog}.
 */
public abstract class PreferencesPanel extends JPanel {
    /**
     * @see JPanel#JPanel(boolean)
     */
	public PreferencesPanel(boolean isDoubleBuffered) {
		// Constructors only pass their arguments to JPanel. Subclasses supply getTitle,
		// loadPreferences and storePreferences, which PreferencesDialog calls for each panel in
		// array order.
		super(isDoubleBuffered);
	}
	/**
     * @see JPanel#JPanel(LayoutManager)
     */
	public PreferencesPanel(LayoutManager layout) {
		super(layout);
	}
	/**
     * @see JPanel#JPanel(LayoutManager,boolean)
     */
	public PreferencesPanel(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
	/**
     * @see JPanel#JPanel()
     */
	public PreferencesPanel() {
		super();
	}
	
	/**
	 * @return Il titolo del pannello
	 */
	public abstract String getTitle();

	/**
	 * Carica le preferenze dal sistema
	 * 
	 * @throws BackingStoreException
	 */
	public abstract void loadPreferences() throws BackingStoreException;
	
	/**
	 * Salva le preferenze utilizzando i meccanismi del sistema
	 * 
	 * @throws BackingStoreException
	 */
	public abstract void storePreferences() throws BackingStoreException;
}
