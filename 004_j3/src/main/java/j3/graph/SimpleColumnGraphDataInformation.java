/*
 * Holds the description of one graph data column: its name, label, unit, validity bounds and a
 * format pattern, with a format object built from that pattern according to the column's data
 * type. setFormatTemplate sets both the parsing and the display pattern and format, while
 * setFormatTemplateShow later replaces only the display ones, so the order of those two calls
 * matters.
 */
package j3.graph;

import j3.graph.data.ColumnGraphDataInformation;
import j3.graph.data.ColumnGraphDataInformationPersister;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

/**
 *  Class SimpleColumnGraphDataInformation.
 *  Set\Get the information for single column of graph data collection.
 *
 */
public class SimpleColumnGraphDataInformation implements ColumnGraphDataInformation
{
    /**
     * Date formats are built only for data type 2 and number formats only for data type 1; for any
     * other type all four parser fields stay null.
     */
    private DateFormat        dateParser              = null;
    private DateFormat        dateParserShow          = null;
    
    private String            label                    = null;
    private String            measureUnit              = null;
    private String            name                     = null;
    private NumberFormat      numericParser            = null;
    private NumberFormat      numericParserShow        = null;
    private String            formatTemplate           = null;
    private String            formatTemplateShow       = null;
	/**
	 * Set only by the constructor, so a column keeps the type it was created with and the kind of
	 * parser that type implies.
	 */
	private int				  dataType				   =-1;
    private float             validityMax;
    private float             validityMin;
    private String            validityName             = null;
	
    /**
     * A null name or label becomes an empty string, and the validity bounds start as Float.NaN
     * rather than zero.
     */
    public SimpleColumnGraphDataInformation(String name, String label, int type)
    {
        this.name = (name==null?"":name);
        this.label = (label==null?"":label);
		this.dataType = type;
        measureUnit = "";
        formatTemplate = "";
        formatTemplateShow = "";
        validityName = "";
        validityMin = Float.NaN;
        validityMax = Float.NaN;
    }
    public int getDataType() {
        return dataType;
    }
    public DateFormat getDateParser() {
        return dateParser;
    }
    public DateFormat getDateParserShow() {
        return dateParserShow;
    }
    public String getFormatTemplate() {
        return formatTemplate;
    }
    public String getFormatTemplateShow() {
        return formatTemplateShow;
    }
    public String getLabel() {
        return label;
    }
    public String getMeasureUnit() {
        return measureUnit;
    }
    public String getName() {
        return name;
    }
    public NumberFormat getNumericParser() {
        return numericParser;
    }
    public NumberFormat getNumericParserShow() {
        return numericParserShow;
    }

	public ColumnGraphDataInformationPersister getPersister()
	{
		return new SimpleColumnGraphDataInformationPersister_v10(this);
	}

    public float getValidityMax() {
        return validityMax;
    }
    public float getValidityMin() {
        return validityMin;
    }
    public String getValidityName() {
        return validityName;
    }
    // data type 2 is parsed as a date, data type 1 as a number
    public void setFormatTemplate(String ft) {
        formatTemplate = (ft==null?"":ft);
        formatTemplateShow = formatTemplate;
        if(dataType==2)
        {
            SimpleDateFormat df = new SimpleDateFormat();
            df.applyPattern(formatTemplate);
            dateParser = df;
            dateParserShow = df;
        }
        if(dataType==1)
        {
            DecimalFormat df = new DecimalFormat();
            df.applyPattern(formatTemplate);
            numericParser = df;
            numericParserShow = df;
        }
    }
    /**
     * Changes only the display side; calling setFormatTemplate afterwards overwrites this with its
     * own pattern.
     */
    public void setFormatTemplateShow(String ft) {
        formatTemplateShow = (ft==null?"":ft);
        if(dataType==2)
        {
            SimpleDateFormat df = new SimpleDateFormat();
            df.applyPattern(formatTemplateShow);
            dateParserShow = df;
        }
        if(dataType==1)
        {
            DecimalFormat df = new DecimalFormat();
            df.applyPattern(formatTemplateShow);
            numericParserShow = df;
        }
    }
    public void setMeasureUnit(String m) {
        measureUnit = (m==null?"":m);
    }
    public void setValidityMax(float vmax) {
        validityMax = vmax;
    }
    public void setValidityMin(float vmin) {
        validityMin = vmin;
    }
    public void setValidityName(String vn) {
        validityName = (vn==null?"":vn);
    }
}
