/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import it.bribelia.entity.hpm.impl.StationLombBean;
import it.bribelia.service.data.DataTable;

/**
 * Stand-in Bribelia server: the server side of the plug-in's station service. The measurements
 * of a station, for a logged-in session only.
 */
public class WSStationServiceImpl {
    public static final String SERVICE_NAME = "WSStationService";

    public boolean isAlive() {
        return true;
    }

    public DataTable getStationMeasures(StationLombBean station) {
        WSSecurityServiceImpl.currentUser();
        String name = station.getName() == null || station.getName().length() == 0 ? station.getId() : station.getName();
        return ServerData.getData().stationMeasures(station.getId(), name);
    }
}
