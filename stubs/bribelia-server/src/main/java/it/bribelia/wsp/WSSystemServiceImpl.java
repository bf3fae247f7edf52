/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in Bribelia server: WSSystemService, the service the client binds first
 * (ws.system.urlbase + "/" + ws.system.urlservice). It names the security service and the
 * plug-in services, each relative to the same base, and echoes beans back for CommTest.
 */
public class WSSystemServiceImpl {
    public static final String SECURITY_SERVICE = "WSSecurityService";

    public boolean isAlive() {
        return true;
    }

    public String getID() {
        return "SYSTEM_SERVICE";
    }

    public String getSecurityServiceURL() {
        return SECURITY_SERVICE;
    }

    /** Service ID (the plug-in's) to URL of its server side. */
    public Map getAvailableServicesList() {
        Map services = new HashMap();
        services.put("STATION_GRAPH_SERVICE", WSStationServiceImpl.SERVICE_NAME);
        services.put("AREA_THEME_SERVICE", WSAreaServiceImpl.SERVICE_NAME);
        return services;
    }

    public Object echoObject(Object obj) {
        return obj;
    }
}
