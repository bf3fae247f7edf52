/*
 * STAND-IN: part of the stand-in for the Bribelia web-service server (stubs/bribelia-server), which is not
 * part of this project. Not the real server.
 */
package it.bribelia.wsp;

import it.bribelia.service.data.DataTable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in Bribelia server: the measurements of the stations, the values of the areas and the
 * thresholds of the measures, from three ';'-separated files with a header line; the value
 * columns of the first two read "name:unit".
 * measurements.csv: station code (the point layer's CODICE); date dd/MM/yy:HH; values.
 * areas.csv: area code (the polygon layer's COD_PRO); values.
 * thresholds.csv: measure (a measurements column); threshold name; value.
 */
public class DataStore {
    private final List<String[]> measures;
    private final List<String[]> areas;
    private final List<String[]> thresholds;

    public DataStore(File measuresFile, File areasFile, File thresholdsFile) throws IOException {
        measures = read(measuresFile);
        areas = read(areasFile);
        thresholds = read(thresholdsFile);
    }

    /**
     * The rows of one station: keys are the dates, columns the measures it has values for, with
     * the thresholds of those measures; no rows for an unknown station.
     */
    public DataTable stationMeasures(String code, String name) {
        DataTable table = table(measures, 2, code, 0, 1);
        table.setName("MISURE_" + code);
        table.setTitle(table.getColumns()[0] + " - " + name + " (" + code + ")");
        table.setSubtitle(name);
        List<String> names = new ArrayList<>();
        List<String> values = new ArrayList<>();
        List<String> columns = Arrays.asList(table.getColumns());
        for (int i = 1; i < thresholds.size(); i++)
            if (columns.contains(thresholds.get(i)[0])) {
                names.add(thresholds.get(i)[1]);
                values.add(thresholds.get(i)[2]);
            }
        table.setThresholdNames(names.toArray(new String[0]));
        table.setThresholdValues(values.toArray(new String[0]));
        return table;
    }

    /** The values of every area, keys the area codes; no rows when the area is unknown. */
    public DataTable areaValues(String code, String name) {
        boolean known = false;
        for (int i = 1; i < areas.size(); i++)
            known |= areas.get(i)[0].equals(code);
        DataTable table = table(areas, 1, known ? null : code, 0, 0);
        // the report id under which J3 finds the theme's scale in home/scale/scaledatabase.xml
        table.setName("PIOGGIA_PROV");
        table.setTitle("Pioggia per provincia");
        table.setSubtitle(name + " (" + code + ")");
        return table;
    }

    /**
     * The rows whose column filterCol is filter (every row when filter is null) with their
     * column keyCol as key and, as values, the columns from firstValue on that hold a value in
     * those rows (all of them when no row is found).
     */
    private static DataTable table(List<String[]> rows, int firstValue, String filter, int filterCol, int keyCol) {
        String[] header = rows.get(0);
        List<String[]> found = new ArrayList<>();
        for (int i = 1; i < rows.size(); i++)
            if (filter == null || rows.get(i)[filterCol].equals(filter))
                found.add(rows.get(i));
        List<Integer> used = new ArrayList<>();
        for (int c = firstValue; c < header.length; c++) {
            boolean any = found.isEmpty();
            for (String[] row : found)
                any |= row[c].length() > 0;
            if (any)
                used.add(c);
        }
        String[] columns = new String[used.size()];
        String[] units = new String[columns.length];
        for (int c = 0; c < columns.length; c++) {
            String[] nu = header[used.get(c)].split(":", 2);
            columns[c] = nu[0].trim();
            units[c] = nu.length > 1 ? nu[1].trim() : "";
        }
        List<String> keys = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (String[] row : found) {
            keys.add(row[keyCol]);
            for (int c : used)
                values.add(row[c]);
        }
        DataTable table = new DataTable();
        table.setColumns(columns);
        table.setUnits(units);
        table.setKeys(keys.toArray(new String[0]));
        table.setValues(values.toArray(new String[0]));
        return table;
    }

    private static List<String[]> read(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().length() == 0 || line.startsWith("#"))
                continue;
            String[] cells = line.split(";", -1);
            for (int i = 0; i < cells.length; i++)
                cells[i] = cells[i].trim();
            rows.add(cells);
        }
        if (rows.isEmpty())
            throw new IOException("no header in " + file.getAbsolutePath());
        return rows;
    }
}
