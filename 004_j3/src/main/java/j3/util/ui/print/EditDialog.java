/*
 * Provides a dialog that edits a list of strings as the lines of a text area. setTextList joins
 * the strings with newlines. getTextList splits the text back at newlines. The OK and Cancel
 * buttons both hide the dialog and record which one was pressed, and update() reports that choice
 * afterwards. Button labels are looked up by key in the print resource bundle.
 */
package j3.util.ui.print;

import com.fennovik.swing.BaseDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.Border;

public class EditDialog extends BaseDialog {

    Border border1;
    JButton cancelButton;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2;
    JPanel jPanel1;
    JScrollPane jScrollPane1;
    /**
     * Stays false until OK is pressed; Cancel sets it back to false.
     */
    boolean ok;
    JButton okButton = new JButton();
    JTextArea textArea;

    /**
     * Construct the dialog
     */
    public EditDialog( Dialog parent, String title) {
        super (parent, true);
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        textArea = new JTextArea();
        gridBagLayout2 = new GridBagLayout();
        ok = false;

        super.setTitle(title);

        // Must run after every component field above is created, because the layout code adds them
        // to the dialog.
        initUi();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        ok = false;
        this.setVisible(false);

    }


    public ResourceBundle getResourceBundleImpl() {
        return ResourceBundle.getBundle("j3.util.ui.print.resources.print");
    }

    /**
     * Splits the edited text into its non-empty lines.
     *
     * @return the lines, or the whole text if it has none
     */
    public String[] getTextList() {
        String text = textArea.getText();
        // StringTokenizer treats a run of newlines as a single separator, so empty lines are
        // dropped: "a\n\nb" gives {"a", "b"}.
        StringTokenizer stk = new StringTokenizer(text, "\n");
        // When the text has no characters other than newlines, there are no tokens, so a
        // one-element array holding the text unchanged is returned.
        if (stk.countTokens() <= 0) {
            String[] val = new String[1];
            val[0] = text;
            return val;
        }
        String val[] = null;
        int i = 0;
        // The count is taken before any token is consumed, so the array size matches the loop.
        val = new String[stk.countTokens()];
        while (stk.hasMoreTokens()) {
            val[i] = stk.nextToken();
            i++;
        }
        return val;
    }

        private void initUi() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            // Layout errors, such as a missing bundle key, are printed rather than rethrown, so
            // the dialog is still built but may be incomplete.
            e.printStackTrace();
        }
        this.setResizable(false);
    }

    private void buildLayout() throws Exception {
        border1 = BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142));
        okButton.setText(getResourceBundle().getString("j3.util.ui.print.ok"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        this.getContentPane().setLayout(gridBagLayout1);
        cancelButton.setText(getResourceBundle().getString("j3.util.ui.print.cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        jPanel1.setLayout(gridBagLayout2);
        jScrollPane1.setViewportBorder(border1);
        // Row 1 holds OK at column 0 anchored east and Cancel at column 1 anchored west, so the
        // two buttons meet in the middle.
        this.getContentPane().add(cancelButton,
                                  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
        this.getContentPane().add(okButton,
                                  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST,
                GridBagConstraints.NONE,
                new Insets(0, 5, 5, 5), 0, 0));
        // The text panel spans both columns, fills the cell, and has 50 pixels of internal height
        // padding added.
        this.getContentPane().add(jPanel1,
                                  new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0, 50));
        jPanel1.add(jScrollPane1,
                    new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(0, 0, 0, 0), 0, 0));
        jScrollPane1.getViewport().add(textArea, null);
    }


    void okButton_actionPerformed(ActionEvent e) {
        ok = true;
        // ok is set before hiding, so update() called after the dialog closes reports OK.
        this.setVisible(false);

    }

    /**
     * Shows the given lines in the text area, one per line.
     *
     * @param value
     */
    public void setTextList(String[] value) {
        String txt = "";
        // Joins the strings with a newline between them and none at the end: {"a", "b"} becomes
        // "a\nb". The array must hold at least one element, or the last-element read fails.
        for (int i = 0; i < value.length - 1; i++)
            txt += value[i] + "\n";
        txt += value[value.length - 1];
        textArea.setText(txt);
    }

    /**
     * @return true if the dialog was closed with the ok button
     */
    public boolean update() {
        // Only reports which button closed the dialog; it changes no state.
        return ok;
    }


}
