/*
 * Callbacks from ElabPanel: apply gets the chosen times and elaboration, close signals a cancel.
 */
package j3.util.ui.elaboration;

public interface ElabManagerListener {
	public void apply(String times[], Elaboration elab);
	public void close();
}
