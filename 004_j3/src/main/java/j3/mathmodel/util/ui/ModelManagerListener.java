/*
 * Lets ModelPanel report that it has written its selections, and ask its owner to hide the dialog.
 */
package j3.mathmodel.util.ui;

public interface ModelManagerListener {

	public void apply();

    public void close();
}
