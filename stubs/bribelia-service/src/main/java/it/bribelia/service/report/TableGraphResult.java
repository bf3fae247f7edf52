/*
 * STAND-IN: part of the stand-in service plug-in jar of the Bribelia client (stubs/bribelia-service); no
 * real plug-in is part of this project.
 */
package it.bribelia.service.report;

import it.bribelia.service.data.DataTable;
import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ValidityInfoReportResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.IntStream;

/**
 * Stand-in plug-in: a station's measurements (a DataTable whose keys are dd/MM/yy:HH dates) as a
 * J3 graph. Column 0 is the date; a column whose unit is "%" is the validity of the values (75 to
 * 100), the others are measures. A wind direction (unit "gradi", J3 plots the first value column)
 * with its speed (unit "m/s") is one sequence shown as wind arrows and wind rose. Several measures
 * of one unit are one sequence per measure, named after it, on one shared value column, shown as
 * stacked and percentage bars (they compare sequences); other values are one sequence shown as
 * lines and bars. The thresholds are the table's.
 */
public class TableGraphResult implements GraphReportResult {
    public static final String DATE_PATTERN = "dd/MM/yy:HH";
    private final DataTable table;
    private final String sequenceLabel;
    /** The table's columns of the measures and of the validity ("%"). */
    private final List<Integer> measures = new ArrayList<>(), validity = new ArrayList<>();
    /** Several measures, all of one unit: one sequence a measure. */
    private final boolean multiSequence;

    public TableGraphResult(DataTable table, String sequenceLabel) {
        this.table = table;
        this.sequenceLabel = sequenceLabel;
        for (int i = 0; i < table.getUnits().length; i++)
            ("%".equals(table.getUnits()[i]) ? validity : measures).add(i);
        multiSequence = measures.size() > 1 && measures.stream().map(c -> table.getUnits()[c]).distinct().count() == 1;
    }

    /** The table's columns of one sequence: all of them, or its measure then the validity. */
    private int[] sequenceColumns(int sequence) {
        if (!multiSequence)
            return IntStream.range(0, table.getColumns().length).toArray();
        int[] cols = new int[1 + validity.size()];
        cols[0] = measures.get(sequence);
        for (int i = 0; i < validity.size(); i++)
            cols[i + 1] = validity.get(i);
        return cols;
    }

    public ValidityInfoReportResult[] getColumnInfo() {
        int[] cols = sequenceColumns(0);
        ValidityInfoReportResult[] res = new ValidityInfoReportResult[cols.length + 1];
        res[0] = new Column("Data", ColumnInfo.DATA_TYPE_DATE, DATE_PATTERN, "", -1, -1);
        for (int i = 0; i < cols.length; i++) {
            String unit = table.getUnits()[cols[i]];
            // several sequences share their value column, each with its own measure
            String name = multiSequence && i == 0 ? "Valore" : table.getColumns()[cols[i]];
            if ("%".equals(unit))
                res[i + 1] = new Column(name, ColumnInfo.DATA_TYPE_NUMBER, "000", unit, 75, 100);
            else
                res[i + 1] = new Column(name, ColumnInfo.DATA_TYPE_NUMBER, "#,##0.0", unit, -1, -1);
        }
        return res;
    }

    public int getColumnValidity() {
        return -1;
    }

    public String[][] getData(int sequence) {
        int[] cols = sequenceColumns(sequence);
        String[][] data = new String[cols.length + 1][];
        data[0] = table.getKeys();
        for (int i = 0; i < cols.length; i++)
            data[i + 1] = table.column(cols[i]);
        return data;
    }

    public int getDisplayType() {
        List units = Arrays.asList(table.getUnits());
        if (units.contains("gradi") && units.contains("m/s"))
            return DISPLAY_TYPE_ARROW | DISPLAY_TYPE_WIND_ROSE;
        if (multiSequence)
            return DISPLAY_TYPE_STACKING_BAR | DISPLAY_TYPE_STACKING_PERC_BAR;
        return DISPLAY_TYPE_PLOT | DISPLAY_TYPE_BAR;
    }

    public Hashtable getProperties() {
        return new Hashtable();
    }

    public String getReportId() {
        return table.getName();
    }

    public int getSequenceCount() {
        return multiSequence ? measures.size() : 1;
    }

    public String getSequenceLabel(int sequence) {
        return sequenceLabel;
    }

    public String getSequenceName(int sequence) {
        if (multiSequence)
            return table.getColumns()[measures.get(sequence)];
        return table.getSubtitle();
    }

    /** Threshold name to its Float value, as J3 reads them. */
    public Hashtable getThresholds() {
        Hashtable thresholds = new Hashtable();
        for (int i = 0; i < table.getThresholdNames().length; i++)
            thresholds.put(table.getThresholdNames()[i], Float.valueOf(table.getThresholdValues()[i]));
        return thresholds;
    }

    public String getTitle() {
        return table.getTitle();
    }

    public String getTitleXAxis() {
        return "Data";
    }

    public boolean isEmpty() {
        return table.getKeys().length == 0;
    }

    /** A graph column: a ColumnInfo with validity bounds. */
    static class Column extends ColumnInfo implements ValidityInfoReportResult {
        private final float vmin, vmax;

        Column(String name, int type, String template, String unit, float vmin, float vmax) {
            super(name, type, template, unit);
            this.vmin = vmin;
            this.vmax = vmax;
        }

        public float getValidityMax() {
            return vmax;
        }

        public float getValidityMin() {
            return vmin;
        }

        public String getValidityName() {
            return "##" + getName() + "##";
        }
    }
}
