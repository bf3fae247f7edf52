/*
 * STAND-IN: part of the stand-in service plug-in jar of the Bribelia client (stubs/bribelia-service); no
 * real plug-in is part of this project.
 */
package it.bribelia.service.data;

import java.io.Serializable;

/**
 * Stand-in: the bean that the stand-in Bribelia server returns to the stand-in service plug-in
 * (a table of values, one row per key). Mapped in each service's service.xml
 * (soap.mapping.typeMapping) and in the server's server-config.wsdd under the same qname.
 * The values are kept row by row in one array: value(row, col) = values[row * columns.length + col].
 * The thresholds of the table's measures: thresholdValues[i] is the value of thresholdNames[i].
 */
public class DataTable implements Serializable {
    private String name = "";
    private String title = "";
    private String subtitle = "";
    private String[] columns = new String[0];
    private String[] units = new String[0];
    private String[] keys = new String[0];
    private String[] values = new String[0];
    private String[] thresholdNames = new String[0];
    private String[] thresholdValues = new String[0];

    public DataTable() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public String[] getColumns() { return columns; }
    public void setColumns(String[] columns) { this.columns = columns; }
    public String[] getUnits() { return units; }
    public void setUnits(String[] units) { this.units = units; }
    public String[] getKeys() { return keys; }
    public void setKeys(String[] keys) { this.keys = keys; }
    public String[] getValues() { return values; }
    public void setValues(String[] values) { this.values = values; }
    public String[] getThresholdNames() { return thresholdNames; }
    public void setThresholdNames(String[] thresholdNames) { this.thresholdNames = thresholdNames; }
    public String[] getThresholdValues() { return thresholdValues; }
    public void setThresholdValues(String[] thresholdValues) { this.thresholdValues = thresholdValues; }

    /** The values of one column, one per key. */
    public String[] column(int col) {
        String[] res = new String[keys.length];
        for (int r = 0; r < keys.length; r++)
            res[r] = values[r * columns.length + col];
        return res;
    }
}
