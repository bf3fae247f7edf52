/*
 * Callbacks for apply, close and ok, which ScaleManager implements and registers with ScalePanel.
 */
package j3.util.ui.scale;

public interface ScaleManagerListener{
  public void apply();
  public void close();
  public void ok();
}
