/*
 * Dialog with a scrollable text area and OK and Cancel buttons for editing a text. A caller sets
 * the text with setText, shows the dialog, and after it is hidden reads getText and update, which
 * tells whether OK closed it. Both buttons hide the dialog: OK sets the ok flag and Cancel clears
 * it. The constructors taking a parent make a modal, titled, non-resizable dialog; the no-argument
 * one makes a modeless dialog with no owner, without calling initDialog.
 */
package j3.report.geo.func.resdnt.edit;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class TextDialog  extends BaseDialog {
   Border border1;
    JButton cancelButton;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2;
    JPanel jPanel1;
    JScrollPane jScrollPane1;
    /**
     * False from construction and after Cancel, true after OK; update returns it.
     */
    boolean ok;
    JButton okButton = new JButton();
    JTextArea textArea;


    public TextDialog() {
        // Without an owner and not modal, setVisible(true) returns at once; initDialog is skipped,
        // so no title is set and resizing stays allowed.
        super( (Dialog)null, false);
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        textArea = new JTextArea();
        gridBagLayout2 = new GridBagLayout();
        ok   = false;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public TextDialog(Dialog parent) {
        // Modal, so setVisible(true) blocks until OK or Cancel hides the dialog; update and
        // getText then give the result.
        super(parent, true);
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        textArea = new JTextArea();
        gridBagLayout2 = new GridBagLayout();
        ok   = false;
        initDialog();
    }

    public TextDialog(Frame parent) {
        super(parent, true);
       cancelButton = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        textArea = new JTextArea();
        gridBagLayout2 = new GridBagLayout();
        ok   = false;
        initDialog();
    }


    void cancelButton_actionPerformed(ActionEvent e) {
        ok  = false;
        setVisible(false);
    }


    /**
     * Shared by all instances; it is built on the first getResourceBundleImpl call, with the
     * superclass bundle as parent, and reused afterwards.
     */
    private static SimpleResourceBundle resourceBundle = null;

    public ResourceBundle getResourceBundleImpl(){
          if (resourceBundle != null)
               return resourceBundle;
          resourceBundle = new SimpleResourceBundle("j3.report.geo.resources.geo",super.getResourceBundleImpl());
          return resourceBundle;
    }

    public String getText() {
      return  textArea.getText();
    }

    private void initDialog(){
       setTitle("j3.report.geo.func.resdnt.edit.texttitle");
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
       setResizable(false);
    }

    private void jbInit() throws Exception {
        border1 = BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142));
        okButton.setText("j3.report.geo.func.resdnt.edit.ok");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        this.getContentPane().setLayout(gridBagLayout1);
        cancelButton.setText("j3.report.geo.func.resdnt.edit.cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout2);
        jScrollPane1.setViewportBorder(border1);
        // Row 1 puts OK at column 0 anchored east and Cancel at column 1 anchored west, both with
        // weight 1.0, so the buttons meet near the centre.
        this.getContentPane().add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        this.getContentPane().add(okButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        // The text panel spans both columns of row 0, takes all extra space and gets 50 pixels of
        // extra internal height.
        this.getContentPane().add(jPanel1, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 50));
        jPanel1.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // The text area becomes the scroll pane's view, so long text scrolls inside the fixed
        // dialog.
        jScrollPane1.getViewport().add(textArea, null);
    }

    void okButton_actionPerformed(ActionEvent e) {
      ok     = true;
      setVisible(false);
    }

    public void setText(String text){
      textArea.setText(text);
    }

  /**
   * True only if OK was the last button that closed the dialog.
   */
  public boolean update(){
        return ok;
  }
}
