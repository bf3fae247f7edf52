/*
 * Callback through which the dialog manager reports that a describer has changed.
 */
package j3.util.ui.graphicdescriber;

public interface GraphicDescriberDialogManagerListener
{
	public void notifyGraphicDescriberChange();
}
