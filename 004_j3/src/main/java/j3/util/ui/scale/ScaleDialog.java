package j3.util.ui.scale;

import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;
import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 * ScaleDialog displays a single ScalePanel in a dialog window.
 * @see j3.util.ui.scale.ScalePanel
 */
public class ScaleDialog
    extends BaseDialog {

  /**
   * This bundle is shared by all dialogs and built once, on first request.
   */
  private static SimpleResourceBundle resourceBundle = null;
  private ScalePanel scalePanel;
  private Window owner;

  static {
    // This runs once at class load and stores "2" as the default for "scale.decimals" when the
    // preference is absent or empty.
    String decs = SystemProperties.getUserPreferences().get("scale.decimals",
        "");
    if (decs.equals("")) {
      SystemProperties.getUserPreferences().put("scale.decimals", "2");
    }

  }

  /**
   * ScaleDialog constructor
   *
   * @param dialog the parent Dialog
   * @param title the dialog title
   * @param modal if true the window is modal, if false is non modal
   */
  public ScaleDialog(Dialog dialog, String title, boolean modal) {
    super(dialog, modal);
    setTitle(title);

    // The owner is kept so showDialog can centre the dialog over it.
    this.owner = dialog;

    initListeners();
  }

  /**
   * ScaleDialog constructor
   *
   * @param frame the parent Frame
   * @param title the dialog title
   * @param modal if true the window is modal, if false is non modal
   */
  public ScaleDialog(Frame frame, String title, boolean modal) {
    super(frame, modal);
    setTitle(title);

    this.owner = frame;

    initListeners();
  }

  public ResourceBundle getResourceBundleImpl() {
    if (resourceBundle != null)
      return resourceBundle;
    else {
      resourceBundle =
          new SimpleResourceBundle("j3.util.ui.scale.resources.scale",
                                   super.getResourceBundleImpl());
      return resourceBundle;
    }
  }

  /**
   * Configures the dialog and registers the close listener.
   */
  private void initListeners() {
    // the dialog is not resizable
    setResizable(false);
    // set default close operation
    setDefaultCloseOperation(javax.swing.JDialog.DISPOSE_ON_CLOSE);

    // With DISPOSE_ON_CLOSE this fires after disposal. showDialog must have been called first, or
    // scalePanel is null here.
    addWindowListener(new WindowAdapter() {

      public void windowClosed(WindowEvent e) {
        onWindowClosed(e);
      }
    });
  }

  /**
   * Shows the scale dialog on screen.
   *
   * @param panel the ScalePanel displayed in this dialog
   */
  public void showDialog(ScalePanel panel) {
    scalePanel = panel;
    // Put the renderer panel inside a dialog
    getContentPane().add(panel);
    //
    // Calculate screen position
    //
    // fetch the screen size
    pack();
    // pack runs before getSize so the size reflects the panel's preferred size.
    java.awt.Dimension screenSize = Toolkit.getDefaultToolkit().
        getScreenSize();
    // fetch the window size
    java.awt.Dimension frameSize = getSize();
    // The size is clamped to the screen so the position arithmetic below keeps the dialog on
    // screen.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    // If there is a parent center the frame over it
    if (owner != null) {
      // fetch parent window size
      java.awt.Dimension parentSize = owner.getSize();
      // fetch parent window position
      java.awt.Point parentPosition = owner.getLocation();
      // calculate the middle of the parent window
      java.awt.Point center = new Point(parentPosition.x + parentSize.width / 2,
                                        parentPosition.y + parentSize.height / 2);
      // calculate the frame position
      java.awt.Point framePosition = new Point(center.x - frameSize.width / 2,
                                               center.y - frameSize.height / 2);

      // check if the window is disjointed from screen size or not completely
      // included
      if ( (framePosition.x + frameSize.width) > screenSize.width) {
        // Right and bottom overflow are corrected first, then negatives are clamped to 0, so the
        // top-left corner always stays visible.
        framePosition.x = screenSize.width - frameSize.width;
      }
      if ( (framePosition.y + frameSize.height) > screenSize.height) {
        framePosition.y = screenSize.height - frameSize.height;
      }
      if (framePosition.x < 0) {
        framePosition.x = 0;
      }
      if (framePosition.y < 0) {
        framePosition.y = 0;
      }
      // place the window center over the parent one
      setLocation(framePosition.x, framePosition.y);
    }
    // place the frame at the middle of the screen
    else {
      // On a 1920x1080 screen a 400x300 dialog is placed at (760, 390).
      setLocation( ( (screenSize.width) - frameSize.width) / 2,
                  ( (screenSize.height) - frameSize.height) / 2);
    }

    // Makes the panel visible.
    setVisible(true);

  }

  void onWindowClosed(WindowEvent e) {
    scalePanel.exit();
  }
}
