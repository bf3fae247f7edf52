/*
 * Routes clicks on a PreferencesDialog's quitB button to that dialog's package-level
 * quitB_actionPerformed, which disposes the dialog without storing.
 */
package j3.util.ui.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesDialog_quitB_actionAdapter implements ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_quitB_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.quitB_actionPerformed(e);
    }
}
