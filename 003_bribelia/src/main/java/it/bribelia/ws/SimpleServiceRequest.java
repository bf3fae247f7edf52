/*
 * ServiceRequest backed by one HashMap that every accessor reads or writes.
 */
package it.bribelia.ws;

import java.util.HashMap;
import java.util.Map;

public class SimpleServiceRequest implements ServiceRequest {

    private Map parameters = new HashMap();

    @Override
    public Object getParameter(String paramKey) {
        return parameters.get(paramKey);
    }

    @Override
    public Map getParameters() {
        // Returns the live map, so caller changes alter this request.
        return parameters;
    }

    @Override
    public void setParameter(String paramKey, Object param) {
        parameters.put(paramKey, param);
    }

    public void setParameters(Map pars) {
        // Swaps in the given map by reference; later setParameter calls write into it.
        parameters = pars;
    }
}
