/*
 * Vertical, non-floating toolbar that picks the editing mode and asks for a save or an open. Four
 * toggle buttons share one ButtonGroup, so one mode at a time is selected. Each button's action
 * goes to a handler that forwards a mode code or a save/open request to the
 * EditSelectionToolBarListener given at construction. setEditor lets other code select a mode: it
 * marks the button and notifies the listener in a single step.
 */
package j3.report.geo.func.resdnt.edit;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class EditSelectionToolBar extends JToolBar {
  /**
   * These four toggles are the mutually exclusive mode buttons; save and open below are plain
   * buttons outside the group.
   */
  JToggleButton iconToggleButton = new JToggleButton();
  JToggleButton polylineToggleButton = new JToggleButton();
  JToggleButton polygonToggleButton = new JToggleButton();
  JToggleButton viewToggleButton = new JToggleButton();

  JButton saveButton = new JButton();
  JButton openButton = new JButton();
  ButtonGroup buttonGroup = new ButtonGroup();

  /**
   * May be null, and every handler checks for that before forwarding, so the toolbar works with no
   * receiver.
   */
  EditSelectionToolBarListener listener = null;
  public EditSelectionToolBar(EditSelectionToolBarListener listener) {
    // Vertical orientation stacks the buttons from top to bottom in the order buildUi adds them.
    super(JToolBar.VERTICAL);
    this.listener = listener;
    initUi();
  }
  void iconToggleButton_actionPerformed(ActionEvent e) {
if (listener!=null)
    listener.setEditor(EditSelectionToolBarListener.ICON);
  }

  private void initUi() {
    // Any exception while building, such as a missing icon resource, is printed and construction
    // goes on. The toolbar then keeps the buttons added before the failure.
    try {
      buildUi();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    setFloatable(false);
  }

  private void buildUi() throws Exception {
     // Grouping the toggles means selecting one deselects the others.
     buttonGroup.add(iconToggleButton);
    buttonGroup.add(polylineToggleButton);

    buttonGroup.add(polygonToggleButton);
    buttonGroup.add(viewToggleButton);

    // The resource path is relative, so it is looked up beside this class's package on the
    // classpath.
    iconToggleButton.setIcon(new ImageIcon(
        getClass().getResource("resources/point.gif")));
    // Null text leaves only the icon on the button.
    iconToggleButton.setText(null);
    iconToggleButton.setToolTipText("j3.report.geo.func.resdnt.edit.tticon");

    polylineToggleButton.setIcon(new ImageIcon(
        getClass().getResource("resources/polyline.gif")));
    polylineToggleButton.setText(null);
    polylineToggleButton.setToolTipText("j3.report.geo.func.resdnt.edit.ttpolyline");

    polygonToggleButton.setIcon(new ImageIcon(
        getClass().getResource("resources/polygon.gif")));
    polygonToggleButton.setText(null);
    polygonToggleButton.setToolTipText("j3.report.geo.func.resdnt.edit.ttpolygon");

    viewToggleButton.setIcon(new ImageIcon(
        getClass().getResource("resources/edit.gif")));
    viewToggleButton.setText(null);
    viewToggleButton.setToolTipText("j3.report.geo.func.resdnt.edit.ttedit");

    saveButton.setIcon(new ImageIcon(
        getClass().getResource("resources/Save24.gif")));
    saveButton.setText(null);
    saveButton.setToolTipText("j3.report.geo.func.resdnt.edit.ttsave");

    openButton.setIcon(new ImageIcon(
        getClass().getResource("resources/Open24.gif")));
    openButton.setText(null);
    openButton.setToolTipText("j3.report.geo.func.resdnt.edit.ttopen");

    // Each anonymous listener passes the event to a package-level handler method of this class.
    iconToggleButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        iconToggleButton_actionPerformed(e);
      }
    });
    polylineToggleButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        polylineToggleButton_actionPerformed(e);
      }
    });

    viewToggleButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewToggleButton_actionPerformed(e);
      }
    });
    polygonToggleButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
       polygonToggleButton_actionPerformed(e);
      }
    });
    saveButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
       saveButton_actionPerformed(e);
      }
    });

    openButton.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
       openButton_actionPerformed(e);
      }
    });

    // Minimum, maximum and preferred size are all fixed at 30x30 so the toolbar layout cannot
    // stretch or shrink the buttons.
    viewToggleButton.setMinimumSize(new Dimension(30,30));
    viewToggleButton.setMaximumSize(new Dimension(30,30));
    viewToggleButton.setPreferredSize(new Dimension(30,30));
    add(viewToggleButton);
    polygonToggleButton.setMinimumSize(new Dimension(30,30));
    polygonToggleButton.setMaximumSize(new Dimension(30,30));
    polygonToggleButton.setPreferredSize(new Dimension(30,30));
    add(polygonToggleButton);
    polylineToggleButton.setMinimumSize(new Dimension(30,30));
    polylineToggleButton.setMaximumSize(new Dimension(30,30));
    polylineToggleButton.setPreferredSize(new Dimension(30,30));
    add(polylineToggleButton);
    iconToggleButton.setMinimumSize(new Dimension(30,30));
    iconToggleButton.setMaximumSize(new Dimension(30,30));
    iconToggleButton.setPreferredSize(new Dimension(30,30));
    add(iconToggleButton);
    // A 10-pixel vertical gap separates the mode buttons from save and open.
    addSeparator(new Dimension(0,10));
    saveButton.setMinimumSize(new Dimension(30,30));
    saveButton.setMaximumSize(new Dimension(30,30));
    saveButton.setPreferredSize(new Dimension(30,30));
    add(saveButton);
    openButton.setMinimumSize(new Dimension(30,30));
    openButton.setMaximumSize(new Dimension(30,30));
    openButton.setPreferredSize(new Dimension(30,30));
    add(openButton);
  }

  void openButton_actionPerformed(ActionEvent e) {
    if (listener!=null)
      listener.openConfiguration();
  }

  void polygonToggleButton_actionPerformed(ActionEvent e) {
    if (listener!=null)
      listener.setEditor(EditSelectionToolBarListener.POLYGON);
  }

  void polylineToggleButton_actionPerformed(ActionEvent e) {
    if (listener!=null)
      listener.setEditor(EditSelectionToolBarListener.POLYLINE);
  }

  void saveButton_actionPerformed(ActionEvent e) {
    if (listener!=null)
      listener.saveConfiguration();
  }

  public void setEditor(int editor) {
   // setSelected on a toggle fires no ActionEvent, so the button handler does not run and the
   // listener is called here exactly once. A code outside the four constants selects nothing and
   // does not notify the listener.
   switch (editor) {
     case EditSelectionToolBarListener.VIEW:
       viewToggleButton.setSelected(true);
       if (listener!=null)
         listener.setEditor(EditSelectionToolBarListener.VIEW);
       break;
     case EditSelectionToolBarListener.ICON:
       iconToggleButton.setSelected(true);
       if (listener!=null)
         listener.setEditor(EditSelectionToolBarListener.ICON);
       break;
     case EditSelectionToolBarListener.POLYLINE:
       polylineToggleButton.setSelected(true);
       if (listener!=null)
         listener.setEditor(EditSelectionToolBarListener.POLYLINE);
       break;
     case EditSelectionToolBarListener.POLYGON:
       polygonToggleButton.setSelected(true);
       if (listener!=null)
         listener.setEditor(EditSelectionToolBarListener.POLYGON);
       break;
   }
  }

  void viewToggleButton_actionPerformed(ActionEvent e) {
    if (listener!=null)
      listener.setEditor(EditSelectionToolBarListener.VIEW);
  }


}
