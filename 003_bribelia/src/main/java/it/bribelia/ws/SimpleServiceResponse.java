/*
 * ServiceResponse backed by one HashMap that every accessor reads or writes.
 */
package it.bribelia.ws;

import java.util.HashMap;
import java.util.Map;

public class SimpleServiceResponse implements ServiceResponse {

    private Map attibutes = new HashMap();

    @Override
    public Object getAttribute(String key) {
        return attibutes.get(key);
    }

    @Override
    public Map getAttributes() {
        // Returns the live map, so caller changes alter this response.
        return attibutes;
    }

    @Override
    public void setAttribute(String key, Object value) {
        attibutes.put(key, value);
    }

    public void setAttributes(Map attrs) {
        // Swaps in the given map by reference; later setAttribute calls write into it.
        attibutes = attrs;
    }
}
