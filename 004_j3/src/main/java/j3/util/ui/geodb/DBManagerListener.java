/*
 * Callbacks the services panel invokes from its OK and cancel buttons.
 */
package j3.util.ui.geodb;

public interface DBManagerListener {
    public void apply();
    public void close();
}
