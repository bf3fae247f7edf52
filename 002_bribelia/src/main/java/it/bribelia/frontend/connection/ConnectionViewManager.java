/*
 * Drives the client's startup and account dialogs: choosing a connection mode, logging in and
 * changing the password, with the server reached through the ConnectionManager and SecurityService
 * singletons. showConnectionDialog fills its view from the geo-service fields and the
 * saved-credential preferences, waits for the dialog to close, then copies the user's choices back
 * into those fields and returns whether startup should go on. showLoginDialog and
 * showChangePasswordDialog build a LoginView and attach OK and quit listeners that check the
 * input, call the server and close the view only on success. All three share continueStartup,
 * which every quit button clears, and three preference keys that hold an optional remembered user
 * name and password.
 */
package it.bribelia.frontend.connection;

import com.fennovik.swing.BaseDialog;

import it.bribelia.frontend.SecurityService;
import it.bribelia.frontend.ServicesManager;
import it.bribelia.security.AuthenticationException;
import it.bribelia.security.AuthorizationException;
import it.bribelia.security.User;
import it.bribelia.system.SystemProperties;
import it.bribelia.util.CryptoUtilities;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Holds the connection choices made in the last connection dialog so the next one opens with them,
 * and the views its listeners act on.
 */
public class ConnectionViewManager {

    /**
     * Preference key whose value is "true" or "false" and decides whether the saved user and
     * password are read at all. A missing key reads as "", which the readers treat as false, and
     * any text other than "true" parses to false as well.
     */
    public static final String PREFERENCES_SECURITY_AUTH = "security.auth";

    /**
     * Preference key for the password bytes, stored through CryptoUtilities.crypt and read back
     * through CryptoUtilities.decrypt.
     */
    public static final String PREFERENCES_SECURITY_PWD = "security.pwd";
    public static final String PREFERENCES_SECURITY_USER = "security.user";
    /**
     * Whether the distributed cartography option is chosen. It is read from cartDistributedButton
     * when the connection dialog closes.
     */
    private boolean cartographyFlag;
    private ConnectionView connectionView;
    /**
     * Result returned by showConnectionDialog. It starts true, the connection dialog's OK sets it
     * true, and every quit button sets it false.
     */
    private boolean continueStartup;
    /**
     * The view built by the most recent showLoginDialog or showChangePasswordDialog call, which
     * the anonymous listeners reach through this field.
     */
    private LoginView loginView;
    /**
     * List contents given to the connection dialog. They start empty and are replaced only through
     * setGeoServiceVectorSelected.
     */
    private String[] rasterList;
    private int rasterSelectedIndex;
    private String[] vectorList;
    private int vectorSelectedIndex;

    /**
     * Starts with empty lists, index 0 for both selections, cartography off and startup allowed to
     * continue.
     */
    public ConnectionViewManager() {
        super();
        this.vectorList = new String[0];
        this.rasterList = new String[0];
        this.vectorSelectedIndex = 0;
        this.rasterSelectedIndex = 0;
        this.cartographyFlag = false;
        this.continueStartup = true;
    }

    public int getGeoServiceRasterSelected() {
        return this.rasterSelectedIndex;
    }

    public int getGeoServiceVectorSelected() {
        return this.vectorSelectedIndex;
    }

    public boolean isGeoServiceConnect() {
        return this.cartographyFlag;
    }

    /**
     * Replaces all five geo-service settings at once. The arrays are kept as the same objects the
     * caller passed, so later changes the caller makes to them show up in the next dialog.
     */
    public void setGeoServiceVectorSelected(String[] vectList, int vectSelectedIndex, String[] rastList,
            int rastSelectedIndex, boolean cartFlag) {
        this.vectorList = vectList;
        this.rasterList = rastList;
        this.vectorSelectedIndex = vectSelectedIndex;
        this.rasterSelectedIndex = rastSelectedIndex;
        this.cartographyFlag = cartFlag;
    }

    /**
     * Opens the password-change form for the logged-in user. The current user must be non-null,
     * because its name is read to fill the user field.
     */
    public void showChangePasswordDialog(Frame parent) {
        ConnectionManager connManager = ConnectionManager.getInstance();
        loginView = new LoginView(parent, this);
        // Called before the fields are filled, so the panel is presumably set up for the old, new
        // and confirm password fields this listener reads.
        loginView.updatePanel();
        loginView.userTF.setText(((Principal) connManager.getCurrentUser()).getName());
        final ResourceBundle i18n = loginView.getResourceBundleImpl();
        loginView.okB.addActionListener(new ActionListener() {

            // Checks run in order and stop at the first failure, leaving the form open with the
            // default cursor. For example, old "abcd", new "abc", confirm "abc" passes the first
            // four checks and fails the length check with msg.InvalidUser1. Only a successful
            // server change reaches the dispose at the end.
            public void actionPerformed(ActionEvent e) {

                ((Window) loginView).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                String username = loginView.userTF.getText();
                String oldPassword = new String(loginView.passwordPF.getPassword());
                String newPassword = new String(loginView.newPwdPF.getPassword());
                String confirmPassword = new String(loginView.confPwdPF.getPassword());
                // Only the user name is logged, never any of the passwords.
                Logger.getLogger("it.bribelia.frontend.connection").log(Priority.INFO, "--- CAMBIO PASSWORD ---");
                Logger.getLogger("it.bribelia.frontend.connection").log(Priority.INFO,
                        "--- username    : " + username);
                Logger.getLogger("it.bribelia.frontend.connection").log(Priority.INFO,
                        "-----------------------");
                if (username.length() == 0 || oldPassword.length() == 0) {
                    JOptionPane
                            .showMessageDialog(connectionView, i18n.getString("msg.InvalidUser"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                    ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                    return;
                } else if (oldPassword.length() < 4) {
                    JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser1"), i18n
                            .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                    ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                    return;
                } else if (newPassword.equals(oldPassword)) {
                    JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidNewPassword"), i18n
                            .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                    ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                    return;
                } else if (!newPassword.equals(confirmPassword)) {
                    JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidConfirmPassword"),
                            i18n.getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                    ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                    return;
                } else if ((newPassword.length() < 4) || (confirmPassword.length() < 4)) {
                    JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser1"), i18n
                            .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                    ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                    return;
                } else {
                    ServicesManager srvManager = ServicesManager.getInstance();
                    SecurityService secService = (SecurityService) srvManager.getSecurityService();
                    try {
                        // The stored password is rewritten only when remembering is already on, so
                        // the saved copy follows the new password. The remember flag itself is
                        // left as it was.
                        secService.userChangePassword(username, oldPassword, newPassword);
                        Preferences pref = SystemProperties.getUserPreferences();
                        String str = pref.get(ConnectionViewManager.PREFERENCES_SECURITY_AUTH, "");
                        boolean authe = str.equals("") ? false : Boolean.valueOf(str).booleanValue();
                        if (authe) {
                            pref.put(ConnectionViewManager.PREFERENCES_SECURITY_USER, username);
                            pref.putByteArray(ConnectionViewManager.PREFERENCES_SECURITY_PWD, CryptoUtilities
                                    .crypt(newPassword.getBytes()));
                        }
                    } catch (AuthenticationException ex1) {
                        // A rejected old password ends the attempt with msg.InvalidUser4 and keeps
                        // the form open for another try.
                        JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser4"), i18n
                                .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                        ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                        return;
                    } catch (AuthorizationException ex2) {
                        // the session is no longer authorized: log in again and retry once
                        ConnectionManager connMgr = ConnectionManager.getInstance();
                        try {
                            // The log-in again always uses status 0, the distributed mode, with
                            // the old password, whatever mode the session was in before.
                            connMgr.setConnectionStatus(0, username, oldPassword);
                        } catch (AuthenticationException ex3) {
                            JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser4"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                            ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                            return;
                        } catch (ConnectionException ex3) {
                            JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser5"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.WARNING_MESSAGE);
                            ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                            return;
                        }
                        Logger.getLogger("it.bribelia.frontend.connection").log(
                                Priority.INFO,
                                "--- mi sono ri-Autenticato, riprovo a fare changePassword) ---");
                        try {
                            // This retry happens only once. Each of its failures shows a message
                            // and returns, and a second AuthorizationException is not retried
                            // again.
                            secService.userChangePassword(username, oldPassword, newPassword);
                            Preferences pref = SystemProperties.getUserPreferences();
                            String str = pref.get(ConnectionViewManager.PREFERENCES_SECURITY_AUTH, "");
                            boolean authe = str.equals("") ? false : Boolean.valueOf(str).booleanValue();
                            if (authe) {
                                pref.put(ConnectionViewManager.PREFERENCES_SECURITY_USER, username);
                                pref.putByteArray(ConnectionViewManager.PREFERENCES_SECURITY_PWD, CryptoUtilities
                                        .crypt(newPassword.getBytes()));
                            }
                        } catch (AuthenticationException ex1) {
                            JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser4"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                            ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                            return;
                        } catch (AuthorizationException ex3) {
                            JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser4"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                            ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                            return;
                        } catch (RemoteException ex) {
                            JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser5"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                            ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                            return;
                        }
                    } catch (RemoteException ex) {
                        // A RemoteException from the first attempt shows msg.InvalidUser5 without
                        // any retry.
                        JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser5"), i18n
                                .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                        ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                }
                // Reached only after a successful change, either on the first attempt or on the
                // retry.
                loginView.dispose();

            }

        });
        loginView.quitB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Clears the startup flag, although this method returns nothing, so the flag is
                // seen only through a later showConnectionDialog return.
                continueStartup = false;
                loginView.dispose();
            }

        });
        loginView.pack();
        loginView.setLocationRelativeTo(parent);
        loginView.setVisible(true);

    }

    /**
     * Returns false if the user quit and true if OK closed the dialog. Before returning, it also
     * stores the list selections and the cartography flag the user left in the view.
     */
    public boolean showConnectionDialog(Frame parent) {
        ConnectionManager connManager = ConnectionManager.getInstance();
        // The server is checked once, before the view is built. Both the setup below and the
        // local-mode notice after closing use this value.
        boolean systemAlive = connManager.isSystemAlive();
        this.connectionView = new ConnectionView(parent, true);
        ResourceBundle i18n = connectionView.getResourceBundle();
        // With the server unreachable, the remote options and credential fields are disabled and
        // localButton is forced on. OK can then only take the path that sets status 2 without
        // credentials.
        if (!systemAlive) {
            connectionView.distributedButton.setEnabled(false);
            connectionView.meteoButton.setEnabled(false);
            connectionView.userNameField.setEnabled(false);
            connectionView.savePasswordBox.setEnabled(false);
            connectionView.passwordField.setEnabled(false);
            connectionView.localButton.setSelected(true);
            JOptionPane.showMessageDialog(parent, i18n.getString("msg.ServerUnreachable"), i18n
                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
        } else {
            // With the server reachable, the distributed option is preselected.
            connectionView.distributedButton.setSelected(true);
        }
        // Fills the lists and selections from the fields set by setGeoServiceVectorSelected or
        // left by the last dialog.
        connectionView.vectorList.setListData(this.vectorList);
        connectionView.vectorList.setSelectedIndex(this.vectorSelectedIndex);
        connectionView.rasterList.setListData(this.rasterList);
        connectionView.rasterList.setSelectedIndex(this.rasterSelectedIndex);
        // With the cartography flag off, cartDistributedButton is disabled so it cannot be chosen. The
        // flag read back after closing is therefore false as well.
        if (!this.cartographyFlag) {
            connectionView.cartLocalButton.setSelected(true);
            connectionView.cartDistributedButton.setEnabled(false);
        } else {
            connectionView.cartDistributedButton.setSelected(true);
        }
        // When remembering is on, both the user and password fields are filled from preferences,
        // even if the server is down and those fields are disabled. A missing password reads as an
        // empty byte array and is passed through decrypt.
        Preferences pref = SystemProperties.getUserPreferences();
        String str = pref.get(ConnectionViewManager.PREFERENCES_SECURITY_AUTH, "");
        boolean authe = str.equals("") ? false : Boolean.valueOf(str).booleanValue();
        if (authe) {
            connectionView.savePasswordBox.setSelected(true);
            connectionView.userNameField.setText(pref.get(ConnectionViewManager.PREFERENCES_SECURITY_USER, ""));
            connectionView.passwordField.setText(new String(CryptoUtilities.decrypt(pref.getByteArray(
                    ConnectionViewManager.PREFERENCES_SECURITY_PWD, new byte[0]))));
        }
        connectionView.okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The local option is handled first and needs no credentials.
                if (connectionView.localButton.isSelected()) {
                    try {
                        // A ConnectionException here is ignored, so choosing local always closes
                        // the dialog and lets startup continue.
                        connManager.setConnectionStatus(2);
                    } catch (ConnectionException ex) {
                    }
                    continueStartup = true;
                    connectionView.dispose();
                } else if (connectionView.distributedButton.isSelected() || connectionView.meteoButton.isSelected()) {
                    ((Window) connectionView).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    String username = connectionView.userNameField.getText();
                    String password = new String(connectionView.passwordField.getPassword());
                    // The same empty and four-character checks as the login dialog. A failure
                    // keeps the dialog open and clears the wait cursor.
                    if (username.length() == 0 || password.length() == 0) {
                        JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser"), i18n
                                .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                        ((Window) connectionView).setCursor(Cursor.getDefaultCursor());
                        return;
                    } else if (password.length() < 4) {
                        JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser1"), i18n
                                .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                        ((Window) connectionView).setCursor(Cursor.getDefaultCursor());
                        return;
                    } else {
                        // Maps the selected option to the status code: distributed gives 0 and
                        // meteo gives 1. The meteo check runs last, so it would win if both were
                        // selected. For example, distributed alone gives setConnectionStatus(0,
                        // user, password).
                        int conn = 2;
                        if (connectionView.distributedButton.isSelected()) {
                            conn = 0;
                        }
                        if (connectionView.meteoButton.isSelected()) {
                            conn = 1;
                        }
                        try {
                            // Preferences are written only after the connection succeeds, so a
                            // failed login leaves the saved credentials as they were.
                            connManager.setConnectionStatus(conn, username, password);
                            Preferences pref = SystemProperties.getUserPreferences();
                            // The remember flag is rewritten on every successful remote login.
                            // When it is unchecked, older user and password entries stay stored
                            // but are ignored, because readers look at them only when this flag is
                            // "true".
                            pref.put(ConnectionViewManager.PREFERENCES_SECURITY_AUTH, Boolean
                                    .toString(connectionView.savePasswordBox.isSelected()));
                            if (connectionView.savePasswordBox.isSelected()) {
                                pref.put(ConnectionViewManager.PREFERENCES_SECURITY_USER, username);
                                pref.putByteArray(ConnectionViewManager.PREFERENCES_SECURITY_PWD, CryptoUtilities
                                        .crypt(password.getBytes()));
                            }
                        } catch (AuthenticationException ex1) {
                            // Rejected credentials give msg.InvalidUser2, and a failure to connect
                            // gives msg.InvalidUser3. Both keep the dialog open so the user can
                            // try again.
                            JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser2"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                            ((Window) connectionView).setCursor(Cursor.getDefaultCursor());
                            return;
                        } catch (ConnectionException ex1) {
                            JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser3"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.WARNING_MESSAGE);
                            ((Window) connectionView).setCursor(Cursor.getDefaultCursor());
                            return;
                        }
                    }
                    ((Window) connectionView).setCursor(Cursor.getDefaultCursor());
                    // Reached only after a successful remote connection, and closes the dialog for
                    // good.
                    continueStartup = true;
                    connectionView.dispose();
                }
            }

        });
        connectionView.quitButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Quit makes showConnectionDialog return false, and the choices read back after
                // closing still come from whatever the view holds.
                continueStartup = false;
                connectionView.dispose();
            }

        });
        connectionView.pack();
        connectionView.setLocationRelativeTo(parent);
        connectionView.setVisible(true);

        // This check and the reads below run after setVisible returns, and they treat the dialog's
        // state as its final result. So they expect setVisible to return only once the dialog has
        // been disposed. Status 2 at that point, with the server reachable, means the user picked
        // localButton and gets the local-mode notice.
        if (systemAlive && (connManager.getConnectionStatus() == 2)
                && this.continueStartup) {
            JOptionPane.showMessageDialog(parent, i18n.getString("msg.LocalMode"), i18n
                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
        }
        // The view's selections and cartography button become the stored state, so the next dialog
        // opens with them.
        this.vectorSelectedIndex = connectionView.vectorList.getSelectedIndex();
        this.rasterSelectedIndex = connectionView.rasterList.getSelectedIndex();
        this.cartographyFlag = connectionView.cartDistributedButton.isSelected();

        return continueStartup;
    }

    /**
     * Logs in to the distributed mode (status 0). When the server is unreachable it only shows a
     * notice and returns without opening the view, leaving continueStartup unchanged.
     */
    public void showLoginDialog(Frame parent) {
        ConnectionManager connManager = ConnectionManager.getInstance();
        boolean systemAlive = connManager.isSystemAlive();
        loginView = new LoginView(parent, this);
        ResourceBundle i18n = loginView.getResourceBundle();
        if (!systemAlive) {
            JOptionPane.showMessageDialog(parent, i18n.getString("msg.ServerUnreachable"), i18n
                    .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The current user's name is shown first, but a remembered user name from preferences
        // replaces it when remembering is on.
        User user = connManager.getCurrentUser();
        if (user != null) {
            loginView.userTF.setText(((Principal) user).getName());
        }
        // Preferences are read the same way as in showConnectionDialog. A value other than "true"
        // leaves the fields as set above.
        Preferences pref = SystemProperties.getUserPreferences();
        String str = pref.get(ConnectionViewManager.PREFERENCES_SECURITY_AUTH, "");
        boolean authe = str.equals("") ? false : Boolean.valueOf(str).booleanValue();
        if (authe) {
            loginView.savePasswordCB.setSelected(true);
            loginView.userTF.setText(pref.get(ConnectionViewManager.PREFERENCES_SECURITY_USER, ""));
            loginView.passwordPF.setText(new String(CryptoUtilities.decrypt(pref.getByteArray(
                    ConnectionViewManager.PREFERENCES_SECURITY_PWD, new byte[0]))));
        }
        // Validation order: empty user or password first, then a password shorter than four
        // characters. The view is disposed only after setConnectionStatus succeeds and the
        // preferences are saved.
        loginView.okB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                ((Window) loginView).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                String username = loginView.userTF.getText();
                String password = new String(loginView.passwordPF.getPassword());
                Logger.getLogger("it.bribelia.frontend.connection").log(Priority.INFO, "-------- Login --------");
                Logger.getLogger("it.bribelia.frontend.connection").log(Priority.INFO,
                        "--- username    : " + username);
                Logger.getLogger("it.bribelia.frontend.connection").log(Priority.INFO,
                        "-----------------------");
                // Error messages here are shown over connectionView rather than loginView, the
                // same way the password-change listener does.
                if (username.length() == 0 || password.length() == 0) {
                    JOptionPane
                            .showMessageDialog(connectionView, i18n.getString("msg.InvalidUser"), i18n
                                    .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                    ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                    return;
                } else if (password.length() < 4) {
                    JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser1"), i18n
                            .getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
                    ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                    return;
                } else {
                    try {
                        // The login always asks for status 0. The remember flag and credentials
                        // are then saved under the same rules as in the connection dialog.
                        connManager.setConnectionStatus(0, username, password);
                        Preferences pref = SystemProperties.getUserPreferences();
                        pref.put(ConnectionViewManager.PREFERENCES_SECURITY_AUTH, Boolean.toString(loginView.savePasswordCB
                                .isSelected()));
                        if (loginView.savePasswordCB.isSelected()) {
                            pref.put(ConnectionViewManager.PREFERENCES_SECURITY_USER, username);
                            pref.putByteArray(ConnectionViewManager.PREFERENCES_SECURITY_PWD, CryptoUtilities
                                    .crypt(password.getBytes()));
                        }
                    } catch (AuthenticationException ex1) {
                        JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser2"), i18n
                                .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                        ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                        return;
                    } catch (ConnectionException ex) {
                        JOptionPane.showMessageDialog(connectionView, i18n.getString("msg.InvalidUser3"), i18n
                                .getString("title.ApplicationName"), JOptionPane.INFORMATION_MESSAGE);
                        ((Window) loginView).setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                }
                loginView.dispose();

            }

        });
        // Quit only clears continueStartup and closes the view, leaving the connection status
        // untouched.
        loginView.quitB.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                continueStartup = false;
                loginView.dispose();
            }

        });
        loginView.pack();
        loginView.setLocationRelativeTo(parent);
        // Nothing is read from the view after this call, so everything this dialog changes is done
        // by its listeners.
        loginView.setVisible(true);
    }

}
