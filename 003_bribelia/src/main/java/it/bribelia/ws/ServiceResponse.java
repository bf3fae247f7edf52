/*
 * Contract for a string-keyed attribute bag returned by ElaborationService.
 */
package it.bribelia.ws;

import java.util.Map;

public interface ServiceResponse {

    public Object getAttribute(String key);

    public Map getAttributes();

    public void setAttribute(String key, Object value);
}
