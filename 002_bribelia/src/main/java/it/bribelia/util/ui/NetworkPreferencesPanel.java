/*
 * Edits the HTTP proxy settings kept in the application's user preferences node, under the same
 * keys SystemProperties reads. The constructor lays out a proxy checkbox above a panel holding
 * host and port, with a nested panel for user and password. The itemStateChanged handlers keep
 * each field enabled only when its checkboxes allow it. loadPreferences copies stored values into
 * the widgets and storePreferences writes them back, then calls
 * SystemProperties.loadUserPreferences so the JVM proxy system properties follow the saved values.
 */
package it.bribelia.util.ui;

import com.fennovik.util.SimpleResourceBundle;

import it.bribelia.system.SystemProperties;
import it.bribelia.util.CryptoUtilities;

import j3.util.ui.prefs.PreferencesPanel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Pannello delle preferenze di rete (proxy HTTP e relativa autenticazione).
 */
public class NetworkPreferencesPanel
    extends PreferencesPanel
{

  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JCheckBox proxyCheck = new JCheckBox();
  JPanel proxyPanel = new JPanel();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  JTextField portText = new JTextField();
  JTextField serverText = new JTextField();
  JLabel serverLabel = new JLabel();
  JLabel columnLabel = new JLabel();
  JLabel userLabel = new JLabel();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  JCheckBox authCheck = new JCheckBox();
  JTextField userText = new JTextField();
  JPasswordField pwdText = new JPasswordField();
  JPanel authPanel = new JPanel();
  JLabel pwdLabel = new JLabel();

  Border border1;
  Border border2;

  /**
   * Shared by all instances and built once at class load, which also fetches the system bundle
   * from SystemProperties at that moment; every label, title and message key in this panel is
   * looked up here.
   */
  private static ResourceBundle i18n =
      new SimpleResourceBundle(
      "it.bribelia.util.ui.resources.ui",
       SystemProperties.getSystemResourceBundle());


  /**
   * Costruttore.
   */
  public NetworkPreferencesPanel()
  {
    this.setLayout(gridBagLayout1);
    border1 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(134, 134, 134)),
                                                 i18n.getString("preferences.proxy.title")),
                                                 BorderFactory.
                                                 createEmptyBorder(2, 2, 2, 2));
    border2 = BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.
        createEtchedBorder(Color.white, new Color(134, 134, 134)),
                                                 i18n.getString("preferences.auth.title")),
                                                 BorderFactory.
                                                 createEmptyBorder(3, 3, 3, 3));

    proxyCheck.setText(i18n.getString("preferences.proxy"));
    proxyCheck.addItemListener(new PreferencesDialog_proxyCheck_itemAdapter(this));

    proxyPanel.setLayout(gridBagLayout2);
    // Host, port and the authentication box start disabled to match the unchecked proxy box, until
    // loadPreferences or a checkbox handler changes them.
    portText.setEnabled(false);
    serverText.setEnabled(false);
    serverText.setSelectionStart(0);
    serverLabel.setEnabled(true);
    serverLabel.setText(i18n.getString("preferences.server"));
    proxyPanel.setBorder(border1);
    columnLabel.setText(":");
    userLabel.setEnabled(true);
    userLabel.setText(i18n.getString("preferences.user"));
    authCheck.setEnabled(false);
    authCheck.setText(i18n.getString("preferences.auth"));
    authCheck.setBorderPaintedFlat(false);
    authCheck.addItemListener(new PreferencesDialog_authCheck_itemAdapter(this));
    userText.setSelectionStart(0);
    userText.setEnabled(false);
    // Equal minimum, maximum and preferred widths of 100 px pin the user field to that width in
    // its fill-NONE GridBag cell, keeping its own height; the password field gets the same
    // treatment.
    userText.setMinimumSize(new Dimension(100, userText.getMinimumSize().height));
    userText.setMaximumSize(new Dimension(100, userText.getMaximumSize().height));
    userText.setPreferredSize(new Dimension(100, userText.getPreferredSize().height));
    pwdText.setSelectionStart(0);
    pwdText.setEnabled(false);
    pwdText.setMinimumSize(new Dimension(100, pwdText.getMinimumSize().height));
    pwdText.setMaximumSize(new Dimension(100, pwdText.getMaximumSize().height));
    pwdText.setPreferredSize(new Dimension(100, pwdText.getPreferredSize().height));
    authPanel.setLayout(gridBagLayout3);
    authPanel.setBorder(border2);
    pwdLabel.setEnabled(true);
    pwdLabel.setText(i18n.getString("preferences.pwd"));
    // The outer grid puts the checkbox in row 0 and proxyPanel in row 1; proxyPanel's weights of
    // 1.0 take all spare space, but fill HORIZONTAL stretches it only sideways.
    this.add(proxyCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                ,GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(10, 5, 5, 5), 0, 0));
    this.add(proxyPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                                                ,GridBagConstraints.NORTHWEST,
                                                GridBagConstraints.HORIZONTAL,
                                                new Insets(5, 5, 5, 5), 0, 0));
    // proxyPanel row 0 reads label, host (column 1), colon, port (column 3); ipadx widens the port
    // by 40 px and the host by 150 px, and the host's weightx 1.0 takes spare width.
    proxyPanel.add(portText, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                                                    ,GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 2), 40, 0));
    proxyPanel.add(serverText, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                                                      ,GridBagConstraints.EAST,
                                                      GridBagConstraints.NONE,
                                                      new Insets(0, 5, 0, 2), 150, 0));
    proxyPanel.add(columnLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                       ,GridBagConstraints.CENTER,
                                                       GridBagConstraints.NONE,
                                                       new Insets(0, 0, 0, 0), 0, 0));
    // authPanel sits in row 3 spanning all four columns; rows 1 and 2 hold nothing, so GridBag
    // gives them no height and it lies right under the host row.
    proxyPanel.add(authPanel, new GridBagConstraints(0, 3, 4, 1, 0.0, 0.0
                                                     ,GridBagConstraints.CENTER,
                                                     GridBagConstraints.HORIZONTAL,
                                                     new Insets(5, 0, 0, 0), 0, 0));
    authPanel.add(pwdText, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
                                                  ,GridBagConstraints.CENTER,
                                                  GridBagConstraints.NONE,
                                                  new Insets(0, 5, 0, 0), 0, 0));
    authPanel.add(pwdLabel, new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0
                                                   ,GridBagConstraints.EAST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 0, 0, 0), 10, 0));
    authPanel.add(userLabel, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0
                                                    ,GridBagConstraints.EAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 0), 10, 0));
    authPanel.add(userText, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                                                   ,GridBagConstraints.CENTER,
                                                   GridBagConstraints.NONE,
                                                   new Insets(0, 5, 5, 0), 0, 0));
    authPanel.add(authCheck, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
                                                    ,GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 0, 0, 5), 0, 0));
    proxyPanel.add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                       ,GridBagConstraints.WEST,
                                                       GridBagConstraints.
                                                       NONE,
                                                       new Insets(0, 3, 0, 6), 0, 0));

  }

  /**
   * Abilita i campi utente e password secondo la casella di autenticazione.
   * @param e ItemEvent
   */
  void authCheck_itemStateChanged(ItemEvent e)
  {
    // Follows the authentication box alone; where the proxy box is off, loadPreferences and
    // proxyCheck_itemStateChanged disable these fields separately.
    userText.setEnabled(authCheck.isSelected());
    pwdText.setEnabled(authCheck.isSelected());
  }

  /**
   * getTitle
   * @return String
   */
  public String getTitle()
  {
    return i18n.getString("preferences.net");
  }

  /**
   * Carica le preferenze dell'utente.
   * @throws BackingStoreException
   * @todo Alcuni tentativi di rimuovere questa dipendenza sono stati fatti
   *   nella classe SystemProperties con i seguenti metodi:
   *     {public static void loadUserPreferences()},
   *     {public static Preferences getUserPreferences()}
   */
  public void loadPreferences() throws BackingStoreException
  {
    // Existence is checked on the root first because getUserPreferences calls node(), which
    // creates a missing node; reading thus never creates it. nodeExists may throw
    // BackingStoreException, passed on to the caller.
    java.util.prefs.Preferences pref = java.util.prefs.Preferences.userRoot();

    if(!pref.nodeExists(it.bribelia.system.SystemProperties.APPLICATION_PREFERENCES))
    {
      proxyCheck.setSelected(false);
      serverText.setEnabled(false);
      portText.setEnabled(false);
      authCheck.setEnabled(false);
      userText.setEnabled(false);
      pwdText.setEnabled(false);
      Logger.getLogger("it.bribelia.util.ui").
        log(Priority.INFO,
        "Le preferenze per "+
        it.bribelia.system.SystemProperties.APPLICATION_PREFERENCES+
        "non esistono");
      return;
    }

    pref = it.bribelia.system.SystemProperties.getUserPreferences();
    // The texts are filled whatever the flags say, so disabled fields still show the stored host,
    // port and user; a missing key yields an empty string.
    serverText.setText(pref.get(SystemProperties.PREFERENCES_PROXY_HOST,""));
    portText.setText(pref.get(SystemProperties.PREFERENCES_PROXY_PORT,""));
    userText.setText(pref.get(SystemProperties.PREFERENCES_PROXY_AUTH_USER,""));
    // The password is kept with putByteArray as encrypted bytes, decrypted here and decoded with
    // the platform default charset, the same one storePreferences uses to encode it.
    pwdText.setText(new String(CryptoUtilities.decrypt(
        pref.getByteArray(SystemProperties.PREFERENCES_PROXY_AUTH_PWD,
                          new byte[0]))));
    /**
     * non può essere usato il metodo getBoolean perche va in
     * InvalidPreferencesFormatException
     */
    String str = pref.get(
      SystemProperties.PREFERENCES_PROXY, "");
    // An empty value takes the explicit false; otherwise only a case-insensitive "true" gives
    // true, so "TRUE" is true and "yes" is false.
    boolean proxye = str.equals("") ? false :
        Boolean.valueOf(str).booleanValue();

    if(proxye)
    {
      proxyCheck.setSelected(true);
      serverText.setEnabled(true);
      portText.setEnabled(true);
      authCheck.setEnabled(true);

      /**
       * non può essere usato il metodo getBoolean perche va in
       * InvalidPreferencesFormatException
       */
      str = pref.get(
                  SystemProperties.PREFERENCES_PROXY_AUTH, "");
      boolean auth = str.equals("") ? false :
               Boolean.valueOf(str).booleanValue();
      if(auth)
      {
        authCheck.setSelected(true);
        userText.setEnabled(true);
        pwdText.setEnabled(true);
      }
      else
      {
        authCheck.setSelected(false);
        userText.setEnabled(false);
        pwdText.setEnabled(false);
      }
    }
    else
    {
      // With the proxy off, the box still shows the stored auth flag, so authCheck keeps that
      // earlier choice if the proxy box is checked later.
      proxyCheck.setSelected(false);
      serverText.setEnabled(false);
      portText.setEnabled(false);
      authCheck.setEnabled(false);

      str = pref.get(
                 SystemProperties.PREFERENCES_PROXY_AUTH, "");
       boolean auth = str.equals("") ? false :
               Boolean.valueOf(str).booleanValue();
      if(auth)
      {
        authCheck.setSelected(true);
      }
      else
      {
        authCheck.setSelected(false);
      }
      // These run after the authCheck.setSelected calls, so the fields end disabled whatever any
      // item listener did when the selection changed.
      userText.setEnabled(false);
      pwdText.setEnabled(false);
    }
  }

  /**
   * Abilita i campi del proxy secondo la casella del proxy.
   * @param e ItemEvent
   */
  void proxyCheck_itemStateChanged(ItemEvent e)
  {
    // User and password need both boxes: unchecking the proxy with authentication selected
    // disables all five fields, and checking it again re-enables user and password since authCheck
    // kept its selection.
    serverText.setEnabled(proxyCheck.isSelected());
    portText.setEnabled(proxyCheck.isSelected());
    authCheck.setEnabled(proxyCheck.isSelected());
    userText.setEnabled(proxyCheck.isSelected() && authCheck.isSelected());
    pwdText.setEnabled(proxyCheck.isSelected() && authCheck.isSelected());
  }

  /**
   * Registra/salva le preferenze dell'utente.
   * @throws BackingStoreException
   * @todo QUESTA CLASSE DIPENDE DALLA FACILITY DI LETTURA DELLE PREFERENZE
   *       DELL'UTENTE (BackingStoreException), RIVEDERE QUESTO ASPETTO.
   */
  public void storePreferences() throws BackingStoreException
  {
    java.util.prefs.Preferences pref = it.bribelia.system.SystemProperties.
                                       getUserPreferences();

    // Both flags are written even with the proxy off, which lets loadPreferences restore the
    // authentication box in its proxy-off branch.
    pref.put(SystemProperties.PREFERENCES_PROXY, Boolean.toString(proxyCheck.
        isSelected()));
    pref.put(SystemProperties.PREFERENCES_PROXY_AUTH, Boolean.toString(authCheck.
        isSelected()));

    if(proxyCheck.isSelected())
    {
      // The host is put before the port is checked, so a bad port leaves flags and host already
      // written while port, credentials and system properties stay as they were.
      pref.put(SystemProperties.PREFERENCES_PROXY_HOST, serverText.getText());

      try
      {
        // The parsed value is discarded; this only tests that the text is an int, e.g. "8080"
        // passes while "" or "80a" throws.
        Integer.parseInt(portText.getText());
      }
      catch(NumberFormatException exc)
      {
        Logger.getLogger("it.bribelia.util.ui").log(Priority.INFO,
            "Il numero della porta per il server proxy non \u00e8 valido",exc);
        JOptionPane.showMessageDialog(this, i18n.getString("msg.NoValidProxyPortNum")
                                      ,i18n.getString("title.ApplicationName")
                                      ,JOptionPane.WARNING_MESSAGE);
        /**
         * devo passare una BackingStore in quanto il metodo che
         * utilizza questo metodo e' obbligato a conoscere tale
         * java.util.prefs.Preferences
         */
        throw new BackingStoreException(exc);
      }
      pref.put(SystemProperties.PREFERENCES_PROXY_PORT, portText.getText());
      // Credentials are written only with both boxes checked; otherwise earlier stored user and
      // password stay in the node, and loadUserPreferences ignores them while the auth flag is
      // false.
      if(authCheck.isSelected())
      {
        pref.put(SystemProperties.PREFERENCES_PROXY_AUTH_USER,
                 userText.getText());

        // The char array becomes a String encoded with the default charset before encryption,
        // mirroring the decoding in loadPreferences.
        pref.putByteArray(SystemProperties.PREFERENCES_PROXY_AUTH_PWD,
                          CryptoUtilities.crypt(new String(pwdText.getPassword()).
                              getBytes()));

      }
    }
    // Runs after every put because it reads the node back: it sets http.proxyHost and
    // http.proxyPort as system properties, plus http.proxyUser and http.proxyPassword when both
    // flags are on, and removes them otherwise.
    SystemProperties.loadUserPreferences();
  }


}
