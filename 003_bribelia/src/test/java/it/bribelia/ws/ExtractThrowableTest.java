package it.bribelia.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.bribelia.security.AuthenticationException;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;
import org.junit.Test;

/**
 * WSProxy.extractThrowable rebuilds the server's exception from a fault string "fqcn: msg".
 */
public class ExtractThrowableTest {

    @Test
    public void faultStringBecomesTheLocalException() {
        Throwable th = WSProxy.extractThrowable(
                new AxisFault("it.bribelia.security.AuthenticationException: bad password"),
                AuthenticationException.class);
        assertTrue(th instanceof AuthenticationException);
        assertEquals(": bad password", th.getMessage());

        // a subclass of the asked type is accepted
        th = WSProxy.extractThrowable(new AxisFault("java.lang.IllegalStateException: no session"),
                RuntimeException.class);
        assertTrue(th instanceof IllegalStateException);

        // a fault class with only a no-argument constructor
        th = WSProxy.extractThrowable(new AxisFault("java.util.EmptyStackException"), RuntimeException.class);
        assertTrue(th instanceof java.util.EmptyStackException);
    }

    @Test
    public void otherFaultsGiveNull() {
        // not a Throwable
        assertNull(WSProxy.extractThrowable(new AxisFault("java.lang.String: text"), Exception.class));
        // a Throwable, but not of the asked type
        assertNull(WSProxy.extractThrowable(new AxisFault("java.lang.IllegalStateException: x"),
                AuthenticationException.class));
        // a class that does not exist
        assertNull(WSProxy.extractThrowable(new AxisFault("no.such.Fault: x"), Exception.class));
        // not an Axis fault at all
        assertNull(WSProxy.extractThrowable(new RemoteException("it.bribelia.security.AuthenticationException: x"),
                AuthenticationException.class));
    }
}
