package j3.util.ui;

import j3.main.MainView;
import j3.report.ReportViewManagerModel;
import j3.system.GeoSystem;
import j3.system.HostApplicationSimulator;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.Assume;

/**
 * Shared helpers of the GUI job tests: the one J3 session of the test JVM, and waiting for the
 * program's own (modal) windows, finding their components and pressing their buttons.
 */
public final class StyleJobsSwing {

    private StyleJobsSwing() {
    }

    /** The GUI job tests run only with a display (CI runs them under Xvfb). */
    public static void assumeDisplay() {
        Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
    }

    /**
     * J3 started as HostApplicationSimulator starts it, on the shipped home/ unless app.dir.home
     * says otherwise; one J3 session per test JVM: another job test may have started it.
     */
    public static GeoSystem startJ3() {
        assumeDisplay();
        if (System.getProperty("app.dir.home") == null)
            System.setProperty("app.dir.home", new File("../home").getAbsolutePath());
        // J3 installs an RMI security manager at start: the policy of its start command
        if (System.getProperty("java.security.policy") == null)
            System.setProperty("java.security.policy", new File(System.getProperty("app.dir.home"), "j3.policy").getAbsolutePath());
        boolean started = false;
        for (Window w : Window.getWindows())
            started |= w instanceof MainView && w.isShowing();
        if (!started)
            new HostApplicationSimulator().startup();
        return (GeoSystem) GeoSystem.getJ3GeoSystemManager();
    }

    /** The open reports of the given class. */
    public static <T> Set<T> reports(Class<T> cls) {
        Set<T> found = new HashSet<T>();
        for (Iterator it = ((GeoSystem) GeoSystem.getJ3GeoSystemManager()).getReportList(); it.hasNext(); ) {
            Object r = it.next();
            if (cls.isInstance(r))
                found.add(cls.cast(r));
        }
        return found;
    }

    /** Writes the report's file, on the EDT. */
    public static void writeReportFile(final ReportViewManagerModel m, final File f) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                try {
                    FileOutputStream out = new FileOutputStream(f);
                    m.getReportFileConfiguration().writeReportFile(out, f);
                    out.close();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Waits up to 10 s for a showing window of the given class, or else for a showing window
     * holding a component of it, and returns that window or component.
     */
    public static <T extends Component> T waitForShowing(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && first(w, cls) != null)
                    return first(w, cls);
            Thread.sleep(50);
        }
        throw new AssertionError("no window with " + cls.getName());
    }

    /** Waits for the showing file chooser, selects the file in it and approves it. */
    public static void choose(final File file) throws Exception {
        final JFileChooser chooser = waitForShowing(JFileChooser.class);
        onEdt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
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

    /** All components of the given class inside the container (itself first), in layout order. */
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

    /** The first of {@link #find}, null when there is none. */
    public static <T> T first(Container root, Class<T> cls) {
        List<T> found = find(root, cls);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first button of the given class with the given text inside the container, null when none. */
    public static <T extends AbstractButton> T button(Container root, Class<T> cls, String text) {
        for (T b : find(root, cls))
            if (text.equals(b.getText()))
                return b;
        return null;
    }

    /** The menu item, under the element, whose action is of the given class; null when none. */
    public static JMenuItem menuItem(MenuElement e, Class<?> action) {
        if (e instanceof JMenuItem && action.isInstance(((JMenuItem) e).getAction()))
            return (JMenuItem) e;
        for (MenuElement k : e.getSubElements()) {
            JMenuItem r = menuItem(k, action);
            if (r != null)
                return r;
        }
        return null;
    }

    /** Presses (on the EDT, without waiting) the button with the given text inside the container. */
    public static void press(Container root, String text) {
        final AbstractButton button = button(root, AbstractButton.class, text);
        if (button == null)
            throw new AssertionError("no button " + text);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                button.doClick();
            }
        });
    }
}
