/*
 * Provides the preferences tab for the external help browser path and for the number of decimals
 * in the scale. The constructor lays out two titled sub-panels: a text field with a file-picking
 * button, and a combo with the choices 0 to 6. PreferencesDialog calls loadPreferences to fill
 * them from the user preferences, and calls storePreferences to write them back, after which
 * SystemProperties.loadUserPreferences runs. The file chooser is a static field, so all instances
 * share one chooser and its filters are rebuilt on each use.
 */
package j3.util.ui.prefs;

import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Pannello per la personalizzazione del browser e della scala 
 */
public class GeneralPreferencesPanel extends PreferencesPanel {
  /**
   * These keys are read in loadPreferences and written in storePreferences, so a change here
   * affects both.
   */
  public final static String PREFERENCES_BROWSER = "app.extprograms.helpbrowser";
  public final static String PREFERENCES_SCALE_DECIMALS = "scale.decimals";
  
  Border border3;
  Border border4;
  Border border5;
  Border border6;
  JButton browserButton;
  JLabel browserLabel;
  JPanel browserPanel;
  JTextField browserText;
  JComboBox decsCombo;
  /**
   * Shared by every instance; the first constructor call creates it and later panels reuse it.
   */
  private static JFileChooser fileChooser = null;
  GridBagLayout gridBagLayout5 = new GridBagLayout();
  GridBagLayout gridBagLayout6;
  GridBagLayout gridBagLayout7;
  private static ResourceBundle bundle = 
    new SimpleResourceBundle("j3.util.ui.prefs.resources.prefs", 
      SystemProperties.getSystemResourceBundle());
  ImageIcon open;
  JLabel scaleLabel = new JLabel();
  JPanel scalePanel = new JPanel();
  TitledBorder titledBorder3;
  TitledBorder titledBorder4;

  public GeneralPreferencesPanel() {
    gridBagLayout6 = new GridBagLayout();
    browserText = new JTextField();
    browserPanel = new JPanel();
    gridBagLayout7 = new GridBagLayout();
    decsCombo = new JComboBox(
      new Object[] {"0", "1", "2", "3", "4", "5", "6"});
    browserLabel = new JLabel();
    if (fileChooser == null) {
      fileChooser = new JFileChooser();
    }
    open = new ImageIcon(getClass().getResource("resources/Open24.gif"));
    browserButton = new JButton(open);
    border3 = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
    titledBorder3 = new TitledBorder(border3, bundle.getString("preferences.browser.title"));
    border4 = BorderFactory.createCompoundBorder(titledBorder3, BorderFactory.createEmptyBorder(2, 2, 2, 2));
    border5 = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
    titledBorder4 = new TitledBorder(border5, bundle.getString("preferences.scale.title"));
    border6 = BorderFactory.createCompoundBorder(titledBorder4, BorderFactory.createEmptyBorder(2, 2, 2, 2));

    this.setLayout(gridBagLayout5);

    scaleLabel.setText(bundle.getString("preferences.scale"));
    scalePanel.setBorder(border6);
    scalePanel.setLayout(gridBagLayout6);

    browserLabel.setText(bundle.getString("preferences.browser"));
    // The preferred width of 40 plus the ipadx of 30 given below yields about 70 pixels in the
    // grid.
    decsCombo.setPreferredSize(new Dimension(40, decsCombo.getPreferredSize().height));
    // Minimum, maximum and preferred widths are all 100, yet the HORIZONTAL fill given below can
    // still stretch the field to its cell.
    browserText.setMinimumSize(new Dimension(100, browserText.getMinimumSize().height));
    browserText.setMaximumSize(new Dimension(100, browserText.getMaximumSize().height));
    browserText.setPreferredSize(new Dimension(100, browserText.getPreferredSize().height));
    browserText.setSelectionStart(0);
    browserPanel.setBorder(border4);
    browserPanel.setLayout(gridBagLayout7);
    browserButton.addActionListener(new PreferencesDialog_browserButton_actionAdapter());
    browserButton.setPreferredSize(new Dimension(40, browserText.getPreferredSize().height + 2));


    scalePanel.add(scaleLabel, 
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 15), 0, 0));

    scalePanel.add(decsCombo, 
                    new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, 
               GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 30, 0));

    browserPanel.add(browserLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 9), 0, 0));
    // A weight of 0.1 is the only horizontal weight in this row, so any extra width in
    // browserPanel goes to the text field.
    browserPanel.add(browserText, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 5, 0));
    browserPanel.add(browserButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    this.add(browserPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 5), 0, 0));
    // Weights of 1.0 let this cell take all spare space; with a NORTHWEST anchor and only
    // horizontal fill, both sub-panels stay at the top of the tab.
    this.add(scalePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
  }

  /**
   * @see PreferencesPanel#loadPreferences()
   */
  public void loadPreferences() throws BackingStoreException {
    // When the J3 node is missing, the method logs and returns, which leaves the combo on its
    // first item and the text field empty.
    if (!Preferences.userRoot().nodeExists("J3")) {
      Logger.getLogger("j3.util.ui").log(Priority.INFO, "Le preferenze per J3" + "non esistono");
      return;
    }
    Preferences pref = SystemProperties.getUserPreferences();
    String res = pref.get(GeneralPreferencesPanel.PREFERENCES_SCALE_DECIMALS, "");
    // An absent key yields the empty default and leaves the combo as it is. Otherwise the text is
    // used as an index, so 3 selects item 3. Text that is not a number throws
    // NumberFormatException, and a number outside 0 to 6 makes setSelectedIndex throw
    // IllegalArgumentException; neither of these is a BackingStoreException.
    if(!res.equals("")) {
      decsCombo.setSelectedIndex(Integer.parseInt(res));
    }
    res = pref.get(GeneralPreferencesPanel.PREFERENCES_BROWSER, "");
    if(!res.equals("")) {
      browserText.setText(res);
    }
  }

  /**
   * @see PreferencesPanel#storePreferences()
   */
  public void storePreferences() throws BackingStoreException {
    Preferences pref = SystemProperties.getUserPreferences();
    // An empty field writes nothing, so a browser path stored earlier remains in the preferences.
    if(!browserText.getText().equals("")) {
      pref.put(GeneralPreferencesPanel.PREFERENCES_BROWSER, browserText.getText());
    }
    // Stores the item text, for example 2, which loadPreferences later parses back to index 2.
    if(decsCombo.getSelectedIndex() >= 0) {
      pref.put(GeneralPreferencesPanel.PREFERENCES_SCALE_DECIMALS, 
        decsCombo.getSelectedItem().toString());
    }

    SystemProperties.loadUserPreferences();
  }

  /**
   * @see PreferencesPanel#getTitle()
   */
  public String getTitle() {
    return bundle.getString("preferences.various");
  }

  /**
   * Listener del pulsante di scelta del browser
   */
  class PreferencesDialog_browserButton_actionAdapter implements 
                                                      ActionListener {
    PreferencesDialog_browserButton_actionAdapter() {
    }

    public void actionPerformed(ActionEvent e) {
      String name = "";
      // The wait cursor is set before the modal chooser opens and is cleared with null afterwards,
      // so the panel takes its parent's cursor again.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // Because the chooser is shared, filters left by earlier use are cleared and the all-files
      // filter is turned off before this filter is added.
      fileChooser.resetChoosableFileFilters();
      fileChooser.setAcceptAllFileFilterUsed(false);
      fileChooser.addChoosableFileFilter(new FileFilter() {
        public boolean accept(File f) {
          // Directories pass so the user can move through folders. A file passes only if its name
          // ends in .exe in any letter case, for example Browser.EXE.
          if (f.isDirectory())
            return true;
          if (f.getName().toLowerCase().endsWith(".exe"))
            return true;
          return false;
        }
        public String getDescription() {
          return bundle.getString("preferences.browser.ext");
        }
      });
      fileChooser.setApproveButtonText(bundle.getString("preferences.select"));
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fileChooser.setMultiSelectionEnabled(false);
      fileChooser.setDialogTitle(bundle.getString("preferences.browser.select.title"));
      if (fileChooser.showOpenDialog(GeneralPreferencesPanel.this) 
              ==JFileChooser.APPROVE_OPTION) {
        // If the approved file does not exist or is a directory, name stays empty and the field is
        // cleared; cancelling leaves the field untouched.
        if (fileChooser.getSelectedFile().exists() 
                && !fileChooser.getSelectedFile().isDirectory())
          name = fileChooser.getSelectedFile().getAbsolutePath();
        browserText.setText(name);
      }
      setCursor(null);
    }
  }
}
