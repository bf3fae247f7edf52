package j3.util.ui.label;

/**
 * <p>
 * Title: Gestore eventi di generazione etichette
 * </p>
 */
public interface LabelEventsListener
{
	/**
	 * Called by LabelManager.apply, only when a listener has been set.
	 */
	public void updatedLabelLayer();
}
