/*
 * STAND-IN: part of the stand-in service plug-in jar of the Bribelia client (stubs/bribelia-service); no
 * real plug-in is part of this project.
 */
package it.bribelia.service.report;

import it.bribelia.service.data.DataTable;
import j3.frontend.result.ColumnInfoReportResult;
import j3.frontend.result.ThemeReportResult;

import java.util.Hashtable;

/**
 * Stand-in plug-in: per-area values (a DataTable whose keys are the area codes of the polygon
 * layer, its codfield) as a J3 theme map of the areas whose layer has serviceskey childClass.
 */
public class TableThemeResult implements ThemeReportResult {
    private final DataTable table;
    private final String childClass;

    public TableThemeResult(DataTable table, String childClass) {
        this.table = table;
        this.childClass = childClass;
    }

    public ColumnInfoReportResult[] getColumnInfo() {
        String[] cols = table.getColumns();
        ColumnInfoReportResult[] res = new ColumnInfoReportResult[cols.length];
        for (int i = 0; i < cols.length; i++)
            res[i] = new ColumnInfo(cols[i], ColumnInfoReportResult.DATA_TYPE_NUMBER, "#,##0.0", table.getUnits()[i]);
        return res;
    }

    public String[][] getData() {
        String[][] data = new String[table.getColumns().length + 1][];
        data[0] = table.getKeys();
        for (int i = 0; i < table.getColumns().length; i++)
            data[i + 1] = table.column(i);
        return data;
    }

    public String getFirstTitle() {
        return table.getTitle();
    }

    public String getGeoChildClassName() {
        return childClass;
    }

    public String getGeoParentClassName() {
        return GEO_PARENT_CLSNM_UNKNOWN;
    }

    public String getGeoParentId() {
        return GEO_PARENT_ID_UNKNOWN;
    }

    public String getReportId() {
        return table.getName();
    }

    public String getSecondTitle() {
        return table.getSubtitle();
    }

    public Hashtable getProperties() {
        return new Hashtable();
    }

    public boolean isEmpty() {
        return table.getKeys().length == 0;
    }
}
