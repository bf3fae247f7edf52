/*
 * WSService subtype adding only SERVICE_ID, a SimpleRole named SECURITY_SERVICE.
 */
package it.bribelia.ws;

import it.bribelia.security.Role;
import it.bribelia.security.impl.SimpleRole;

public interface SecurityService extends WSService {

    public static final Role SERVICE_ID = new SimpleRole("SECURITY_SERVICE");
}
