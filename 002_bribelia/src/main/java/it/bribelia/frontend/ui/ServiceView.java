package it.bribelia.frontend.ui;

/**
 * Window-like operations a service view must offer. Any AWT window already provides both.
 */
public interface ServiceView {
	/**
	 * Imposta dimensione ottimale per la finestra
	 */
	public void pack();
	/**
	 * Mostra la finestra
	 * @param b
	 */
	public void setVisible(boolean b);
}
