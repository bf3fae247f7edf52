/*
 * Callbacks from the list panel: apply gets the chosen element, close signals a cancel.
 */
package j3.util.ui.elaboration;

public interface ElabListManagerListener {
	public void apply(ElabElement ee);
	public void close();
}
