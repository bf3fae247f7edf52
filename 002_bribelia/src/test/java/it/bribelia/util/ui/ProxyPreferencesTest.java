/*
 * Drives the network preferences panel the way a user would. It starts from empty user preferences
 * and checks that the fields follow the proxy and authentication check boxes. It then checks that
 * a non-integer port is refused with a message box and applies nothing. Valid values become system
 * properties as soon as they are stored. The test clears those properties and reloads the
 * preferences, which must restore both the properties and a freshly built panel. Storing with the
 * proxy switched off must remove all four proxy properties.
 */
package it.bribelia.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.bribelia.DialogAnswerer;
import it.bribelia.system.SystemManager;
import it.bribelia.system.SystemProperties;

import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.junit.Test;

/**
 * B7 network/proxy preferences: the panel the client gives J3's preferences dialog, saved to the
 * user preferences and applied at the next start (SystemManager.startUp loads them).
 */
public class ProxyPreferencesTest {

    private static final String[] PROXY_PROPERTIES = { "http.proxyHost", "http.proxyPort", "http.proxyUser",
            "http.proxyPassword" };

    @Test
    public void proxySavedCheckedAndAppliedAtNextStart() throws Exception {
        // Removing the stored node makes the panel start from its defaults; checking nodeExists
        // first avoids creating the node only to delete it.
        if (Preferences.userRoot().nodeExists(SystemProperties.APPLICATION_PREFERENCES))
            SystemProperties.getUserPreferences().removeNode();
        // The cast assumes the first panel SystemManager offers is the network one.
        NetworkPreferencesPanel panel = (NetworkPreferencesPanel) new SystemManager().getPreferencesPanels()
                .iterator().next();
        panel.loadPreferences();
        assertFalse(panel.serverText.isEnabled());

        panel.proxyCheck.setSelected(true);
        assertTrue(panel.serverText.isEnabled());
        // With the proxy on but authentication off, the credential fields are still disabled.
        assertFalse(panel.userText.isEnabled());
        panel.serverText.setText("localhost");
        panel.portText.setText("80a");

        // the port must be an integer: the user is told, nothing is applied
        DialogAnswerer answerer = new DialogAnswerer("OK");
        // The answerer must be running before storePreferences, because the error message box is
        // modal and would otherwise block the test.
        answerer.start();
        try {
            panel.storePreferences();
            fail("a port that is not an integer is saved");
        } catch (BackingStoreException expected) {
        } finally {
            // Stopping the answerer in finally ends its polling even when an assertion fails.
            answerer.finish();
        }
        ResourceBundle i18n = ResourceBundle.getBundle("it.bribelia.util.ui.resources.ui");
        // The expected text comes from the same bundle, so the check holds in any locale.
        assertEquals(i18n.getString("msg.NoValidProxyPortNum"), answerer.getMessages().get(0));
        assertNull(System.getProperty("http.proxyPort"));

        panel.portText.setText("3128");
        panel.authCheck.setSelected(true);
        assertTrue(panel.userText.isEnabled());
        panel.userText.setText("mario");
        panel.pwdText.setText("segreta");
        // Once the port is an integer, storing succeeds and sets all four properties at once.
        panel.storePreferences();
        assertEquals("localhost", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
        assertEquals("mario", System.getProperty("http.proxyUser"));
        assertEquals("segreta", System.getProperty("http.proxyPassword"));

        // next start
        for (int i = 0; i < PROXY_PROPERTIES.length; i++)
            System.clearProperty(PROXY_PROPERTIES[i]);
        // Clearing the properties and then loading the preferences imitates what a new start does.
        SystemProperties.loadUserPreferences();
        assertEquals("localhost", System.getProperty("http.proxyHost"));
        assertEquals("3128", System.getProperty("http.proxyPort"));
        // A new panel reads only the saved preferences, so this shows that the check boxes and the
        // port were persisted.
        NetworkPreferencesPanel reopened = new NetworkPreferencesPanel();
        reopened.loadPreferences();
        assertTrue(reopened.proxyCheck.isSelected());
        assertTrue(reopened.authCheck.isSelected());
        assertEquals("3128", reopened.portText.getText());
        assertTrue(reopened.userText.isEnabled());

        // proxy off: the proxy and its credentials leave the system properties
        reopened.proxyCheck.setSelected(false);
        assertFalse(reopened.userText.isEnabled());
        // With the proxy off, the credentials are removed as well, even though the auth box is
        // still ticked.
        reopened.storePreferences();
        for (int i = 0; i < PROXY_PROPERTIES.length; i++)
            assertNull(PROXY_PROPERTIES[i], System.getProperty(PROXY_PROPERTIES[i]));
    }
}
