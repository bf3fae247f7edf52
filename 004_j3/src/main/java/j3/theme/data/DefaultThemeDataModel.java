/*
 * Holds thematic indicator data grouped by container key. addCodes registers each container's
 * element codes, and addColumnData appends numeric or text columns whose entries line up row by
 * row with those codes. Numeric text is parsed to float, with missing markers stored as NaN, and
 * each column records its insertion position within its key, so labels and values can be rebuilt
 * in the order they were added. getElementInfo finds a code's row and returns the labels and
 * formatted values of every column for that container, while getCurrentData and the name methods
 * select one numeric column through the shared currentIndex. The inner export element walks every
 * container in registration order and turns each row into a text record joined by a separator.
 */
package j3.theme.data;

import j3.theme.geodata.ThemeGeoData;
import j3.util.IntVector;
import j3.util.data.ExportTextElement;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class DefaultThemeDataModel implements ThemeDataModel, ThemeGeoData {
    /**
     * Last container key passed to setContainer; it is only stored and returned, and does not
     * select which columns other methods read.
     */
    private String containerKey = null;

    /**
     * The parent code given with that container, likewise only stored and returned.
     */
    private String containerCode = null;

    /**
     * Container keys in the order addCodes first saw them, without duplicates; the export walks
     * keys in this order and takes field names and the initial codes from the first one.
     */
    private Vector contentKeys = null;

    /**
     * Maps a container key to its code array; row i of every column stored under the same key is
     * taken to describe codes[i].
     */
    private Hashtable codesMap = null;

    /**
     * Field initializers run before this body even though several fields are declared further
     * down, so these empty values are what a new model starts with, and the getters return ""
     * rather than null until set.
     */
    public DefaultThemeDataModel() {
        parameter = "";
        containerKey = "";
        containerCode = "";
        contentKeys = new Vector();
        codesMap = new Hashtable();
        floatData = new Hashtable();
        infoFloatData = new Hashtable();
        idxFloatData = new Hashtable();
        stringData = new Hashtable();
        infoStringData = new Hashtable();
        idxStringData = new Hashtable();
        dataCount = 0;
        currentIndex = 0;
    }

    /**
     * Free-form string kept for callers; nothing else in this class reads it.
     */
    private String parameter = null;

    /**
     * Sets the parameter.
     */
    public void setParameter(String p) {
        parameter = p;
    }

    /**
     * returns the paramater.
     */
    public String getParameter() {
        return parameter;
    }

    /**
     * Geo -> ThemeGeoData
     * Sets the container key and code.
     */
    public void setContainer(String container, String parentCode) {
        containerKey = container;
        containerCode = parentCode;
    }

    /**
     * A null array is ignored. Adding a container again replaces its codes but keeps its first
     * position in contentKeys, so export order does not change.
     */
    public void addCodes(String container, String[] codes) {
        if (codes == null) {
            return;
        }
        codesMap.put(container, codes);
        if (!contentKeys.contains(container)) {
            contentKeys.addElement(container);
        }
    }

    public String getContainerKey() {
        return containerKey;
    }

    public String getContainerCode() {
        return containerCode;
    }

    public Enumeration getContentKeys() {
        return contentKeys.elements();
    }

    public String[] getCodes(String container) {
        String[] lcodes = (String[]) codesMap.get(container);
        return lcodes;
    }

    /**
     * Geo -> ThemeGeoData
     * Returns the labels and values of the element with the given code.
     */
    public ThemeElementInfo getElementInfo(String container, String code) {
        // The lookup is a linear scan, and the position of the first equal code becomes the row
        // index read from every column of the same container. Null comes back when the container
        // is unknown, the code is absent, or no column was added under that key. Example: codes
        // {"A","B","C"} and code "B" give row 1.
        String[] lcode = (String[]) codesMap.get(container);
        if (lcode == null) {
            return null;
        }
        int find = -1;
        for (int i = 0; i < lcode.length; i++) {
            if (lcode[i].equals(code)) {
                find = i;
                break;
            }
        }
        if (find == -1) {
            return null;
        }
        String[] label = buildLabels(container);
        String[] info = buildInfo(container, find);
        if (label == null || info == null) {
            return null;
        }
        return new SimpleThemeElementInfo(label, info);
    }

    //Hashtable that contain for each float column data filed, a Vector of float[]
    Hashtable floatData = null;

    //Hashtable that contain for each float column information filed, a Vector of ColumnThemeDataInformation
    Hashtable infoFloatData = null;

    //index: Hashtable that contain for each float column data filed, a IntVector of column indexes
    Hashtable idxFloatData = null;

    //Hashtable that contain for each string column data filed, a Vector of String[]
    Hashtable stringData = null;

    /**
     * For each string column key, a Vector of ColumnThemeDataInformation parallel to that key's
     * Vector in stringData.
     */
    Hashtable infoStringData = null;

    //index: Hashtable that contain for each string column data filed, a IntVector of column indexes
    Hashtable idxStringData = null;

    /**
     * One counter for all keys and both types, counting every column added. Insertion positions
     * are kept per key, so a key's positions run 0..n-1.
     */
    private int dataCount = 0;

    /**
     * Index into each key's Vector of numeric columns; it starts at 0, the first numeric column,
     * and only setCurrentNameData changes it.
     */
    private int currentIndex = 0;

    /**
     * Add a new columns that contain indicators
     */
    public void addColumnData(String key, ColumnThemeDataInformation colInfo, String[] data) {
        // A null column is dropped without being counted. For numeric columns every entry must be
        // non-null, since each one is compared with equals.
        if (data == null) {
            return;
        }

        // Any type other than NUMERIC, not just STRING, is stored as text.
        if (colInfo.getDataType() == ColumnThemeDataInformation.NUMERIC) {
            Vector vData = (Vector) floatData.get(key);
            Vector viData = (Vector) infoFloatData.get(key);
            IntVector idxData = (IntVector) idxFloatData.get(key);

            // The three vectors are created on the first column for this key and stored back by
            // the put calls below.
            if (vData == null) {
                vData = new Vector();
            }

            if (viData == null) {
                viData = new Vector();
            }

            if (idxData == null) {
                idxData = new IntVector();
            }

            float[] fdata = new float[data.length];

            for (int i = 0;
                    i < data.length;
                    i++) {
                // An empty string, "nd" or the saved "--" marks missing data and becomes NaN. Any other text goes
                // to Float.parseFloat, which throws NumberFormatException if it cannot parse it.
                if (data[i].equals("") || data[i].equals("nd") || data[i].equals(SYM_NOT_AVAILABLE)) {
                    fdata[i] = Float.NaN;
                } else {
                    fdata[i] = Float.parseFloat(data[i]);
                }
            }

            vData.addElement(fdata);
            viData.addElement(colInfo);

            // The insertion position is this column's index among the key's numeric columns plus
            // the count of its string columns so far. Example: numeric A gets 0, then string B
            // gets 0+1=1, then numeric C gets 1+1=2, so positions follow insertion order across
            // both types.
            idxData.addElement(vData.size() - 1 + columnCount(stringData, key));

            floatData.put(key, vData);
            infoFloatData.put(key, viData);
            idxFloatData.put(key, idxData);

            dataCount++;
        } else {
            Vector vData = (Vector) stringData.get(key);
            Vector viData = (Vector) infoStringData.get(key);
            IntVector idxData = (IntVector) idxStringData.get(key);

            if (vData == null) {
                vData = new Vector();
            }

            if (viData == null) {
                viData = new Vector();
            }

            if (idxData == null) {
                idxData = new IntVector();
            }

            vData.addElement(data);
            viData.addElement(colInfo);

            // The same rule mirrored: this text column's own index plus the numeric columns
            // already present under the key.
            idxData.addElement(vData.size() - 1 + columnCount(floatData, key));

            stringData.put(key, vData);
            infoStringData.put(key, viData);
            idxStringData.put(key, idxData);

            dataCount++;
        }
    }

    /**
     * Number of columns a table holds for a key, 0 when the key has none yet.
     */
    private int columnCount(Hashtable table, String key) {
        Vector v = (Vector) table.get(key);
        return (v == null) ? 0 : v.size();
    }

    /**
     * Builds the display value of row idx for each column of the key, placed at the column's
     * insertion position. For each position it first looks for a numeric column with that
     * position, then for a string column. Returns null when the key has no columns.
     */
    private String[] buildInfo(String key, int idx) {
        Vector vFloat = (Vector) floatData.get(key);
        Vector vString = (Vector) stringData.get(key);

        Vector viFloat = (Vector) infoFloatData.get(key);
        Vector viString = (Vector) infoStringData.get(key);

        IntVector idxFloat = (IntVector) idxFloatData.get(key);
        IntVector idxString = (IntVector) idxStringData.get(key);

        int length = 0;

        if (vFloat != null) {
            length += vFloat.size();
        }
        if (vString != null) {
            length += vString.size();
        }

        if (length == 0) {
            return null;
        }

        float infof = Float.NaN;
        boolean find = false;
        String[] info = new String[length];
        for (int i = 0;
                i < length;
                i++) {
            find = false;

            for (int j = 0;
                    idxFloat != null && j < idxFloat.size();
                    j++) {
                if (idxFloat.elementAt(j) == i) {
                    infof = ((float[]) vFloat.elementAt(j))[idx];

                    // NaN shows as "--"; otherwise the column's display formatter is used. The
                    // unit is appended after a space in both cases, so a missing value reads like
                    // "-- m2".
                    info[i] = (Float.isNaN(infof)) ? "--" : ((ColumnThemeDataInformation) viFloat.elementAt(j)).getParserShow().format(infof);
                    info[i] += " " + ((ColumnThemeDataInformation) viFloat.elementAt(j)).getMeasureUnit();
                    find = true;
                    break;
                }
            }

            if (find == true) {
                continue;
            } else {
                for (int j = 0;
                        idxString != null && j < idxString.size();
                        j++) {
                    if (idxString.elementAt(j) == i) {
                        // Text values are shown as stored, then the unit is appended the same way.
                        info[i] = ((String[]) vString.elementAt(j))[idx];
                        info[i] += " " + ((ColumnThemeDataInformation) viString.elementAt(j)).getMeasureUnit();
                        break;
                    }
                }
            }
        }

        return info;
    }

    /**
     * Uses the same position search as buildInfo but yields each column's label, so label[i] and
     * info[i] describe the same column.
     */
    private String[] buildLabels(String key) {
        Vector viFloat = (Vector) infoFloatData.get(key);
        Vector viString = (Vector) infoStringData.get(key);

        IntVector idxFloat = (IntVector) idxFloatData.get(key);
        IntVector idxString = (IntVector) idxStringData.get(key);

        int length = 0;

        if (viFloat != null) {
            length += viFloat.size();
        }
        if (viString != null) {
            length += viString.size();
        }

        if (length == 0) {
            return null;
        }

        boolean find = false;
        String[] label = new String[length];
        for (int i = 0;
                i < length;
                i++) {
            find = false;

            for (int j = 0;
                    idxFloat != null && j < idxFloat.size();
                    j++) {
                if (idxFloat.elementAt(j) == i) {
                    label[i] = ((ColumnThemeDataInformation) viFloat.elementAt(j)).getLabel();
                    find = true;
                    break;
                }
            }

            if (find == true) {
                continue;
            } else {
                for (int j = 0;
                        idxString != null && j < idxString.size();
                        j++) {
                    if (idxString.elementAt(j) == i) {
                        label[i] = ((ColumnThemeDataInformation) viString.elementAt(j)).getLabel();
                        break;
                    }
                }
            }
        }

        return label;
    }

    /**
     * Returns the numeric column at currentIndex for the container, or null when it has no numeric
     * columns. currentIndex must be below that container's numeric column count, otherwise
     * elementAt throws.
     */
    public float[] getCurrentData(String container) {
        Vector vData = (Vector) floatData.get(container);

        if (vData == null) {
            return null;
        }

        return (float[]) vData.elementAt(currentIndex);
    }

    /**
     * Get alias name for data
     */
    public String[] getAvailableNameData() {
        // Names come from whichever key the Hashtable enumerates first, so this assumes every key
        // carries the same numeric columns in the same order; with no numeric column added at all,
        // nextElement throws NoSuchElementException.
        Vector viFloat = (Vector) infoFloatData.get(infoFloatData.keys().nextElement());

        String[] labelData = new String[viFloat.size()];

        for (int i = 0;
                i < viFloat.size();
                i++) {
            labelData[i] = ((ColumnThemeDataInformation) viFloat.elementAt(i)).getName();
        }

        return labelData;
    }

    /**
     * Get current alias name for data
     */
    public String getCurrentNameData() {
        // Reads the name at currentIndex from that same first key.
        Vector viFloat = (Vector) infoFloatData.get(infoFloatData.keys().nextElement());

        return ((ColumnThemeDataInformation) viFloat.elementAt(currentIndex)).getName();
    }

    /**
     * Set current alias name for data
     */
    public void setCurrentNameData(String name) {
        // Get column if of data using InfoFloatData 
        Vector viFloat = (Vector) infoFloatData.get(infoFloatData.keys().nextElement());

        // The first column whose name equals the argument wins; an unknown name leaves
        // currentIndex unchanged.
        for (int i = 0;
                i < viFloat.size();
                i++) {
            if (true == (((ColumnThemeDataInformation) viFloat.elementAt(i)).getName()).equals(name)) {
                currentIndex = i;
                break;
            }
        }
    }

    /**
     * The persistence sugar for the ThemeDataModel
     */
    public ThemeDataModelPersister getPersister() {
        // A new persister wrapping this model is created on every call.
        return new DefaultThemeDataModelPersister_v10(this);
    }

    /**
     * Gets the array of elements that retain data for export text
     */
    public ExportTextElement[] getExportTextElements() {
        ExportTextElement[] expElem = new ExportTextElement[1];

        expElem[0] = new ThemeExportTextElement();

        return expElem;
    }

    private class ThemeExportTextElement implements ExportTextElement {
        private ThemeExportTextElement() {
        }

        /**
         * Returns the names of the exported fields, the code field first.
         */
        public String[] getFields() {
            // The field count comes from the first container only: one slot for the code field,
            // then numeric column names, then string column names, each type in insertion order.
            // Example: two numeric and one text column give four fields.
            int len = 0;
            Vector viFloat = (Vector) infoFloatData.get(contentKeys.firstElement());
            Vector viString = (Vector) infoStringData.get(contentKeys.firstElement());

            if (viFloat != null) {
                len += viFloat.size();
            }
            if (viString != null) {
                len += viString.size();
            }

            String[] fields = new String[len + 1];

            // Get the RessourceBundle
            ResourceBundle themeBundle = ResourceBundle.getBundle("j3.theme.resources.theme");
            // The code field's name is a localized bundle string; getRecords recognizes the code
            // field by comparing with the same bundle entry.
            fields[0] = themeBundle.getString("j3.theme.data.code");

            int i = 1;

            if (viFloat != null) {
                Enumeration enumeration = viFloat.elements();
                while (enumeration.hasMoreElements()) {
                    fields[i++] = ((ColumnThemeDataInformation) enumeration.nextElement()).getName();
                }
            }

            if (viString != null) {
                Enumeration enumeration = viString.elements();
                while (enumeration.hasMoreElements()) {
                    fields[i++] = ((ColumnThemeDataInformation) enumeration.nextElement()).getName();
                }
            } else {
                return fields;
            }

            return fields;
        }

        /**
         * It returns the descriptive name of the export texts.
         */
        public String getName() {
            // Get the RessourceBundle
            ResourceBundle themeBundle = ResourceBundle.getBundle("j3.theme.resources.theme");
            return themeBundle.getString("j3.theme.data.exportlabel");
        }

        /**
         * Returns an enumeration of records, each holding the requested fields joined by the separator.
         */
        public Enumeration getRecords(final String[] fields, final String separator) {
            // Number pars for writing in the text file the numeric data
            DecimalFormat appNumPars = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

            // Apply the pattern, ###0.0000 means: at least one integer digit and four fraction digits
            appNumPars.applyPattern("###0.0000");

            // The formatter is built for Locale.US, so output uses a dot whatever the default
            // locale; for example 1234.5 becomes "1234.5000". The enumeration walks each container
            // in contentKeys order and, within it, each row of that container's codes.
            return new Enumeration() {
                final private DecimalFormat numberFormat = appNumPars;
                final private String[] fieldNames = fields;
                final private String sep = separator;

                private String[] codes;

                private StringBuffer buffer;

                private int recordIndex = 0;

                private int keyIndex = 0;

                private DecimalFormat format;

                {
                    // Starts with the first container's codes; nextElement swaps in the next
                    // container's array when this one is used up.
                    codes = (String[]) codesMap.get(contentKeys.firstElement());
                    buffer = new StringBuffer();
                    format = numberFormat;
                }

                public boolean hasMoreElements() {
                    // An empty code array makes this false at once, which ends the walk at that
                    // container rather than skipping it.
                    return (keyIndex < contentKeys.size() && recordIndex < codes.length);
                }

                public Object nextElement() {
                    ColumnThemeDataInformation cinfo = null;

                    //Empting the buffer
                    buffer = buffer.delete(0, buffer.length());

                    //For all requested fields
                    for (int i = 0;
                            i < fieldNames.length;
                            i++) {
                        //Searching an float
                        int j = 0;
                        // For each requested field, every numeric and then every string column
                        // with that name is appended with a separator, so a name shared by several
                        // columns yields several values; j tracks the column index parallel to the
                        // info vector.
                        Vector viFloat = (Vector) infoFloatData.get(contentKeys.elementAt(keyIndex));
                        if (viFloat != null) {
                            Vector vFloat = (Vector) floatData.get(contentKeys.elementAt(keyIndex));

                            Enumeration enumeration = viFloat.elements();
                            while (enumeration.hasMoreElements()) {
                                cinfo = (ColumnThemeDataInformation) enumeration.nextElement();
                                if (cinfo.getName().equals(fieldNames[i])) {
                                    // recordIndex must lie within this column's length, so columns
                                    // need to be at least as long as the container's codes.
                                    float data = (((float[]) vFloat.elementAt(j))[recordIndex]);
                                    if (Float.isNaN(data)) {
                                        buffer = buffer.append("--");
                                    } else {
                                        buffer = buffer.append(format.format(data));
                                    }
                                    buffer = buffer.append(sep);
                                }
                                j++;
                            }
                        }

                        //Searching on strings
                        j = 0;
                        Vector viString = (Vector) infoStringData.get(contentKeys.elementAt(keyIndex));
                        if (viString != null) {
                            Vector vString = (Vector) stringData.get(contentKeys.elementAt(keyIndex));

                            Enumeration enumeration = viString.elements();
                            while (enumeration.hasMoreElements()) {
                                cinfo = (ColumnThemeDataInformation) enumeration.nextElement();
                                if (cinfo.getName().equals(fieldNames[i])) {
                                    buffer = buffer.append(((String[]) vString.elementAt(j))[recordIndex]);
                                    buffer = buffer.append(sep);
                                }
                                j++;
                            }
                        }

                        //Searching on the code.
                        // Get the RessourceBundle
                        ResourceBundle themeBundle = ResourceBundle.getBundle("j3.theme.resources.theme");
                        // Example: fields {code name, "pop"}, separator ";", code "A1" and pop
                        // 1234.5 build "A1;1234.5000;", and the trailing separator is then cut
                        // off, which needs at least one field to have matched.
                        if ((themeBundle.getString("j3.theme.data.code")).equals(fieldNames[i])) {
                            buffer = buffer.append(codes[recordIndex]);
                            buffer = buffer.append(sep);
                        }
                    }

                    //Delete the last sep.
                    buffer = buffer.delete(buffer.length() - sep.length(), buffer.length());

                    //Look for updating the counter
                    recordIndex++;
                    // After a container's last row the row counter returns to 0 and the next
                    // container's codes are loaded; past the last container, codes stays as is and
                    // hasMoreElements turns false through keyIndex.
                    if (recordIndex >= codes.length) {
                        //Reset the counter
                        recordIndex = 0;

                        keyIndex++;
                        if (keyIndex < contentKeys.size()) {
                            codes = (String[]) codesMap.get(contentKeys.elementAt(keyIndex));
                        }
                    }

                    // The buffer is reused across calls, so a new String is returned each time.
                    return buffer.toString();
                }
            };
        }
    }
}
