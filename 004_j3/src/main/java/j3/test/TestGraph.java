/*
 * Supplies a fixed, in-memory graph report with one sequence of 24 hourly rows in four columns:
 * timestamps, values in mm, a percentage validity column with limits 75 to 100, and a text column.
 * getColumnInfo describes the columns and getData returns the values column by column, so data[k]
 * lines up with getColumnInfo()[k]. The seqIndex arguments are ignored, which fits
 * getSequenceCount returning 1. Column descriptions come from a private inner class whose validity
 * limits stay at -1 unless a setter changes them.
 */
package j3.test;

import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ValidityInfoReportResult;

import java.util.Hashtable;

public class TestGraph
    implements GraphReportResult
{
    public TestGraph()
    {
    }

    public ValidityInfoReportResult[] getColumnInfo()
    {
        // The array length of 4 matches the four column arrays built in getData, so each
        // description pairs with one data column by index.
        SimpleValidityInfoGraphResult[] res=new SimpleValidityInfoGraphResult[4];
        // The pattern "dd/MM/yy:HH" matches the timestamp strings in data[0], such as
        // "03/08/99:01".
        res[0]=new SimpleValidityInfoGraphResult("Date",
                                                 1,
                                                 "dd/MM/yy:HH");
        res[1]=new SimpleValidityInfoGraphResult("Valori",
                                                 3,
                                                 "#,##0.0");
        res[1].setMeasureUnit("mm");
        // Only this column gets real validity limits; the other three keep the -1 set by the
        // constructor.
        res[2]=new SimpleValidityInfoGraphResult("Validità", 3, "000");
        res[2].setMeasureUnit("%");
        res[2].setValidityMin(75);
        res[2].setValidityMax(100);
        // The text column has an empty template, since its values are names rather than numbers.
        res[3]=new SimpleValidityInfoGraphResult("Test", 2, "");
        return res;
    }

    public int getColumnValidity()
    {
        // No column index is reported; -1 lies outside the 0 to 3 range of the columns above.
        return -1;
    }

    public String[][] getData(int seqIndex)
    {
        // Each of the four arrays holds 24 entries, and entries at the same index form one row.
        String[][] data=new String[4][];

        data[0]=new String[] {
            "03/08/99:01", "03/08/99:02",
            "03/08/99:03", "03/08/99:04",
            "03/08/99:05", "03/08/99:06",
            "03/08/99:07", "03/08/99:08",
            "03/08/99:09", "03/08/99:10",
            "03/08/99:11", "03/08/99:12",
            "03/08/99:13", "03/08/99:14",
            "03/08/99:15", "03/08/99:16",
            "03/08/99:17", "03/08/99:18",
            "03/08/99:19", "03/08/99:20",
            "03/08/99:21", "03/08/99:22",
            "03/08/99:23", "04/08/99:00"};
        data[1] = new String[] {"2.2", "4.0", "3.4", "2.3", "3.5", "6.2", "3.4", "2.2", "4.0", "3.4", "2.3", "3.5", "6.2", "3.4", "2.2", "4.0", "3.4",
            "2.3", "3.5", "6.2", "3.4", "2.2", "4.0", "3.4"};
        data[2] = new String[] {"20", "40", "34", "23", "35", "62", "34", "20",
            "40", "34", "23", "35", "62", "34", "20", "40",
            "34", "23", "35", "62", "34", "20", "40", "34"};
        data[3] = new String[] {"pippo", "pluto", "paperino", "minnie", "zio pape", "aaa", "bbb",
            "pippo", "pluto", "paperino", "minnie", "zio pape", "aaa", "bbb",
            "pippo", "pluto", "paperino", "minnie", "zio pape", "aaa", "bbb",
            "pippo", "pluto", "paperino"};

        return data;
    }

    public int getDisplayType()
    {
        // Bitwise OR of 1 and 2 gives 3, so both low flag bits are set.
        return 1 | 2;
    }

    public Hashtable getProperties()
    {
        // No properties table is given; the result is null, whereas getThresholds returns an empty
        // table.
        return null;
    }

    public String getReportId()
    {
        return "";
    }

    public int getSequenceCount()
    {
        return 1;
    }

    public String getSequenceLabel(int seqIndex)
    {
        return "Stazione pioggia";
    }

    public String getSequenceName(int seqIndex)
    {
        return "Spriana";
    }

    public Hashtable getThresholds()
    {
        Hashtable th = new Hashtable();
        return th;
    }

    public String getTitle()
    {
        return "Pioggia media dal 10-11-2000 al 15-11-2000";
    }

    public String getTitleXAxis()
    {
        return "Data";
    }

    public boolean isEmpty()
    {
        return false;
    }

    /**
     * Per-column description with name, type, number template, unit and validity limits; the label
     * and name are the same string, and both template getters return the same template.
     */
    private class SimpleValidityInfoGraphResult
        implements ValidityInfoReportResult
    {
        private int dataType;
        private float validityMax, validityMin;
        private String measureUnit;
        private String name;
        private String template;

        SimpleValidityInfoGraphResult(String name, int dataType,
                                      String template)
        {
            this.name=name;
            // -1 stands for both limits until setValidityMin or setValidityMax replaces it.
            this.validityMax=-1;
            this.validityMin=-1;
            this.measureUnit="";
            this.dataType=dataType;
            this.template=template;
        }

        public int getDataType()
        {
            return this.dataType;
        }

        public String getLabel()
        {
            return this.name;
        }

        public String getMeasureUnit()
        {
            return this.measureUnit;
        }

        public String getName()
        {
            return this.name;
        }

        public String getTemplateFormat()
        {
            return this.template;
        }

        public String getTemplateFormatShow()
        {
            return this.template;
        }

        public float getValidityMax()
        {
            return this.validityMax;
        }

        public float getValidityMin()
        {
            return this.validityMin;
        }

        public String getValidityName()
        {
            // Wraps the column name in "##", so "Valori" becomes "##Valori##".
            return new StringBuffer("##").append(this.getName()).append("##").
                toString();
        }

        void setMeasureUnit(String mu)
        {
            this.measureUnit=mu;
        }

        void setValidityMax(float max)
        {
            this.validityMax=max;
        }

        void setValidityMin(float min)
        {
            this.validityMin=min;
        }
    }
}
