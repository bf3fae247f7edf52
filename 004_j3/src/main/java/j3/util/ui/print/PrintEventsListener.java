package j3.util.ui.print;

/**
 * The listener interface for receiving print events.
 */
public interface PrintEventsListener {
}
