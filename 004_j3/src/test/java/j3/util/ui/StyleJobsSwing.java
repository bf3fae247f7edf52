package j3.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Assume;

/**
 * Swing helpers of the layer tree, styling, scale, label, query and layer chooser job tests:
 * they wait for the program's own (modal) windows and press their buttons.
 */
public final class StyleJobsSwing {

    private StyleJobsSwing() {
    }

    /** The GUI job tests run only with a display (CI runs them under Xvfb). */
    public static void assumeDisplay() {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits up to 10 s for a showing window of the given class. */
    public static <T extends Window> T waitForWindow(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows())
                if (cls.isInstance(w) && w.isShowing())
                    return cls.cast(w);
            Thread.sleep(100);
        }
        throw new AssertionError("no window " + cls.getName());
    }

    /** Waits up to 10 s until no window of the given class is showing. */
    public static void waitForClosed(Class<? extends Window> cls) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            boolean open = false;
            for (Window w : Window.getWindows())
                if (cls.isInstance(w) && w.isShowing())
                    open = true;
            if (!open)
                return;
            Thread.sleep(100);
        }
        throw new AssertionError("window still open " + cls.getName());
    }

    /** All components of the given class inside the container, in layout order. */
    public static <T> List<T> find(Container root, Class<T> cls) {
        List<T> found = new ArrayList<T>();
        collect(root, cls, found);
        return found;
    }

    private static <T> void collect(Component c, Class<T> cls, List<T> found) {
        if (cls.isInstance(c))
            found.add(cls.cast(c));
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                collect(k, cls, found);
    }

    /** Presses (on the EDT, without waiting) the button with the given text inside the container. */
    public static void press(Container root, String text) {
        for (AbstractButton b : find(root, AbstractButton.class))
            if (text.equals(b.getText())) {
                final AbstractButton button = b;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        button.doClick();
                    }
                });
                return;
            }
        throw new AssertionError("no button " + text);
    }
}
