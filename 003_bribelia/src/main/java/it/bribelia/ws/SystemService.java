/*
 * WSService subtype adding only SERVICE_ID, a SimpleRole named SYSTEM_SERVICE.
 */
package it.bribelia.ws;

import it.bribelia.security.Role;
import it.bribelia.security.impl.SimpleRole;

public interface SystemService extends WSService {

    public static final Role SERVICE_ID = new SimpleRole("SYSTEM_SERVICE");
}
