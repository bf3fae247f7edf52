/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import it.bribelia.entity.hpm.impl.OmogeneousAreaLombBean;
import it.bribelia.service.data.DataTable;

/**
 * Stand-in Bribelia server: the server side of the plug-in's area service. The values of every
 * area, asked from one of them, for a logged-in session only.
 */
public class WSAreaServiceImpl {
    public static final String SERVICE_NAME = "WSAreaService";

    public boolean isAlive() {
        return true;
    }

    public DataTable getAreaValues(OmogeneousAreaLombBean area) {
        WSSecurityServiceImpl.currentUser();
        String name = area.getName() == null || area.getName().length() == 0 ? area.getId() : area.getName();
        return ServerData.getData().areaValues(area.getId(), name);
    }
}
