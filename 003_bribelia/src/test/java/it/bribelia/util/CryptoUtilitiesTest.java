package it.bribelia.util;

import static org.junit.Assert.assertEquals;

import java.util.Base64;

import org.junit.Test;

/**
 * B2/B7: a password crypted into the preferences by one run is decrypted by the next run,
 * so the crypted bytes must not depend on the run.
 */
public class CryptoUtilitiesTest {

    @Test
    public void cryptedPasswordReadsBackInAnotherRun() throws Exception {
        // bytes written by an earlier run (another JVM)
        byte[] stored = Base64.getDecoder().decode("TF6px6bqvOc=");
        assertEquals("ppass", new String(CryptoUtilities.decrypt(stored), "ISO-8859-1"));
    }
}
