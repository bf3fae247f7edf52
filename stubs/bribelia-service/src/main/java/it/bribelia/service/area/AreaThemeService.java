/*
 * STAND-IN: part of the stand-in service plug-in jar of the Bribelia client (stubs/bribelia-service); no
 * real plug-in is part of this project.
 */
package it.bribelia.service.area;

import it.bribelia.entity.hpm.impl.OmogeneousAreaLombBean;
import it.bribelia.service.TableReportService;
import it.bribelia.service.data.DataTable;
import it.bribelia.service.report.TableThemeResult;

import j3.frontend.result.ReportResult;

/**
 * Stand-in service plug-in: the per-area values (OmogeneousAreaLombBean, the polygon layer's
 * serviceskey) from the stand-in server's WSAreaService, as a J3 theme map of the areas.
 */
public class AreaThemeService extends TableReportService {
    public static final String SERVICE_ID = "AREA_THEME_SERVICE";

    public AreaThemeService() {
        super(SERVICE_ID);
    }

    public String getName() {
        return "Tematismo delle aree";
    }

    public String getRemark() {
        return "Mappa tematica dei valori per area";
    }

    protected String getOperationName() {
        return "getAreaValues";
    }

    protected TableReportService newInstance() {
        return new AreaThemeService();
    }

    protected ReportResult buildReportResult(DataTable table) {
        return new TableThemeResult(table, OmogeneousAreaLombBean.class.getName());
    }

    protected String getIconName() {
        return "area.png";
    }
}
