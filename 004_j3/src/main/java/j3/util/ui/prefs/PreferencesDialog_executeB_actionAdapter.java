/*
 * Routes clicks on a PreferencesDialog's executeB button to that dialog's package-level
 * executeB_actionPerformed, passing the event on unchanged.
 */
package j3.util.ui.prefs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreferencesDialog_executeB_actionAdapter implements ActionListener {
    PreferencesDialog adaptee;

    PreferencesDialog_executeB_actionAdapter(PreferencesDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.executeB_actionPerformed(e);
    }
}
