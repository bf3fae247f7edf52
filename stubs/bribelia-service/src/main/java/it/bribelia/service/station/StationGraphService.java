/*
 * STAND-IN: part of the stand-in service plug-in jar of the Bribelia client (stubs/bribelia-service); no
 * real plug-in is part of this project.
 */
package it.bribelia.service.station;

import it.bribelia.service.TableReportService;
import it.bribelia.service.data.DataTable;
import it.bribelia.service.report.TableGraphResult;

import j3.frontend.result.ReportResult;

/**
 * Stand-in service plug-in: the measurements of a monitoring station (StationLombBean, the
 * point layer's serviceskey) from the stand-in server's WSStationService, as a J3 graph.
 */
public class StationGraphService extends TableReportService {
    public static final String SERVICE_ID = "STATION_GRAPH_SERVICE";

    public StationGraphService() {
        super(SERVICE_ID);
    }

    public String getName() {
        return "Misure della stazione";
    }

    public String getRemark() {
        return "Grafico delle misure orarie della stazione";
    }

    protected String getOperationName() {
        return "getStationMeasures";
    }

    protected TableReportService newInstance() {
        return new StationGraphService();
    }

    protected ReportResult buildReportResult(DataTable table) {
        return new TableGraphResult(table, "Stazione");
    }

    protected String getIconName() {
        return "station.png";
    }
}
