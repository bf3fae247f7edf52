/*
 * Contract for a string-keyed parameter bag taken by executeElaboration.
 */
package it.bribelia.ws;

import java.util.Map;

public interface ServiceRequest {

    public Object getParameter(String paramKey);

    public Map getParameters();

    public void setParameter(String paramKey, Object param);
}
