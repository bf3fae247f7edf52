/*
 * A daemon thread that, every 300 ms, scans the showing JDialogs on the event dispatch thread and
 * answers the first one it can handle. If that dialog holds a JOptionPane, it records the pane's
 * message and answers OK. If not, it clicks the button whose text matches the one given to the
 * constructor. Each pass handles at most one dialog. The test thread reads the recorded messages
 * while the poller adds to them, so both sides lock the list. finish() stops polling after the
 * pass in progress.
 */
package it.bribelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: answers the client's modal dialogs as a user would. A message box is closed and
 * its text recorded; any other dialog gets its button with the given text pressed.
 */
public class DialogAnswerer extends Thread {

    private final String buttonText;
    private final List messages = new ArrayList();
    private volatile boolean running = true;

    public DialogAnswerer(String buttonText) {
        this.buttonText = buttonText;
        // A daemon thread does not keep the JVM alive if a test never calls finish(); setDaemon
        // must run before start(), so it is called here.
        setDaemon(true);
    }

    public void run() {
        while (running) {
            try {
                Thread.sleep(300);
                // Swing components may only be read or changed on the event dispatch thread;
                // invokeAndWait also keeps two passes from overlapping.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {
                        answer();
                    }
                });
            } catch (Exception ex) {
                // An interrupt, or any failure thrown back by invokeAndWait, ends the thread for
                // good.
                return;
            }
        }
    }

    private void answer() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
            // Window.getWindows also returns hidden windows, so only dialogs actually on screen
            // are considered.
            if (!(windows[i] instanceof JDialog) || !windows[i].isShowing())
                continue;
            JDialog dialog = (JDialog) windows[i];
            JOptionPane pane = (JOptionPane) find(dialog.getContentPane(), JOptionPane.class, null);
            if (pane != null) {
                synchronized (messages) {
                    messages.add(String.valueOf(pane.getMessage()));
                }
                // A dialog built by JOptionPane closes when the pane's value changes, so setting
                // OK_OPTION dismisses it as a click on OK would.
                pane.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
                return;
            }
            JButton button = (JButton) find(dialog.getContentPane(), JButton.class, buttonText);
            if (button != null) {
                button.doClick();
                return;
            }
        }
    }

    private static Component find(Container parent, Class type, String text) {
        Component[] childs = parent.getComponents();
        for (int i = 0; i < childs.length; i++) {
            // The JButton cast runs only when text is non-null, so a text must be passed only
            // together with JButton.class.
            if (type.isInstance(childs[i])
                    && (text == null || text.equals(((JButton) childs[i]).getText())))
                return childs[i];
            if (childs[i] instanceof Container) {
                Component found = find((Container) childs[i], type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public List getMessages() {
        synchronized (messages) {
            // The caller gets a snapshot, taken under the lock, that later additions do not
            // change.
            return new ArrayList(messages);
        }
    }

    public void finish() {
        // The flag is volatile so the polling thread sees the change; the loop ends once its
        // current sleep and pass finish.
        running = false;
    }
}
