/*
 * Shows a modal or modeless dialog with one tab per PreferencesPanel, plus executeB and quitB
 * buttons. Both constructors store the panels before jbInit, which adds one tab per panel titled
 * by its getTitle. They then call loadPreferences so that each panel fills itself. executeB stores
 * every panel in array order and then disposes the dialog; quitB and the window's close button
 * dispose it without storing anything.
 */
package j3.util.ui.prefs;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Dialog per la modifica delle preferenze. Ogni voce puo' essere modificata
 * con i vari pannelli che vengono passati al costruttore della dialog.
 */
public class PreferencesDialog extends BaseDialog {
    JPanel buttonP;
    JButton executeB;
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    /**
     * Static, so the bundle is built on the first call and then shared by every dialog.
     */
    private static SimpleResourceBundle bundle = null;
    /**
     * The constructor sets this, and it must be non-null because jbInit and both the load and
     * store loops index it. Its order gives the tab order as well as the load and store order.
     */
    private PreferencesPanel[] panels = null;
    JTabbedPane preferencesTabPane;
    JPanel contentPanel;
    JButton quitB;

    public PreferencesDialog(Frame parent, boolean modal, PreferencesPanel[] panels) {
        super(parent, modal);
        buttonP = new JPanel();
        quitB = new JButton();
        executeB = new JButton();
        preferencesTabPane = new JTabbedPane();
        contentPanel = new JPanel();
        setTitle("preferences.title");
  	 	this.panels = panels;
        jbInit();
        loadPreferences();
    }

    public PreferencesDialog(Dialog parent, boolean modal, PreferencesPanel[] panels) {
        super(parent, modal);
        buttonP = new JPanel();
        quitB = new JButton();
        executeB = new JButton();
        preferencesTabPane = new JTabbedPane();
        contentPanel = new JPanel();
        setTitle("preferences.title");
  	 	this.panels = panels;
        jbInit();
        loadPreferences();
    }
    /**
     * Salva le preferenze di tutti i pannelli e chiude la dialog.
     */
    void executeB_actionPerformed(ActionEvent e) {
  	   this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
       // The first panel that throws BackingStoreException ends the loop. Earlier panels are
       // already stored and later ones are not, and after the warning the dialog stays open.
       for (int i = 0; i < panels.length; i++) {
    		panels[i].storePreferences();
  	   }
     } catch (BackingStoreException exc) {
  	   this.setCursor(null);
       Logger.getLogger("j3.util.ui").log(Priority.WARN, 
             "Si sono verificati degli errori nel salvataggio delle preferenze.", exc);
        return;
     }
    this.setCursor(null);
    this.dispose();
    }
    
    /**
     *  @return Risorsa con le etichette per la dialog.
     */
    public ResourceBundle getResourceBundleImpl() {
        if (bundle != null) {
            return bundle;
        }
        // Built over the superclass's bundle; later calls return this cached bundle even if the
        // superclass would now return a different one.
        bundle = new SimpleResourceBundle("j3.util.ui.prefs.resources.prefs", 
          super.getResourceBundleImpl());
        return bundle;
    }

    
    void jbInit() {
    	this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.contentPanel.setLayout(new BorderLayout());
        // Closing the window only disposes it, as quitB does, so nothing is stored.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Pressing Enter triggers executeB, so it stores all panels.
        this.getRootPane().setDefaultButton(executeB);		
        buttonP.setLayout(gridBagLayout4);
        quitB.setPreferredSize(com.fennovik.swing.BaseDialog.BUTTON_PREFERRED_SIZE);
        quitB.setText("button.Cancel");
        quitB.addActionListener(new PreferencesDialog_quitB_actionAdapter(this));
        executeB.setPreferredSize(com.fennovik.swing.BaseDialog.BUTTON_PREFERRED_SIZE);
        executeB.setText("button.Apply");
        executeB.addActionListener(new PreferencesDialog_executeB_actionAdapter(this));
        this.setResizable(false);
        // A weight of 1.0 with an EAST anchor on the first cell pushes both buttons to the right
        // edge.
        buttonP.add(executeB, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        buttonP.add(quitB, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
  	   for (int i = 0; i < this.panels.length; i++) {
  		   this.preferencesTabPane.add(this.panels[i], this.panels[i].getTitle());
  	   }
        this.contentPanel.add(this.preferencesTabPane, BorderLayout.CENTER);
        this.contentPanel.add(this.buttonP, BorderLayout.SOUTH);
        this.setContentPane(this.contentPanel);
    }

    void quitB_actionPerformed(ActionEvent e) {
        dispose();
    }

    /**
     * Carica le preferenze dal sistema.
     */
    private void loadPreferences() {
	   try {
	   // A failure in one panel stops the loading of the rest. The warning is logged, and the
	   // dialog still opens with the remaining panels not loaded.
	   for (int i = 0; i < panels.length; i++) {
    		panels[i].loadPreferences();
     }
    }
    catch(BackingStoreException exc) {
     Logger.getLogger("j3.util.ui").log(Priority.WARN, 
    "Si sono verificati degli errori nel caricamento delle preferenze.", exc);
     }
    }
}
