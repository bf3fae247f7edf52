package j3.util.ui.print;

/**
 * The listener interface notified by the PrintPanel.
 */
public interface PrintManagerListener {

	/**
	 * Calls a print listener to close the print view.
	 */
	public void close();

	/**
	 * Calls a print listener to apply changes made in the panel.
	 */
	public void apply();
}
