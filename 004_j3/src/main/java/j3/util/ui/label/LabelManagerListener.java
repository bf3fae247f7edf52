package j3.util.ui.label;

/**
 * <p>Title: Gestore eventi di generazione etichette</p>
 */
public interface LabelManagerListener
{
	/**
	 * apply forwards to the events listener; close hides the dialog.
	 */
	public void apply();
	public void close();
}
