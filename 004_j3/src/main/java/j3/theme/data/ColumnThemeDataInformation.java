package j3.theme.data;

import java.text.DecimalFormat;

/**
 * One column of theme data. Its type is STRING or NUMERIC; DefaultThemeDataModel stores any value
 * other than NUMERIC as a string column.
 */
public interface ColumnThemeDataInformation {
    public final static int STRING = 0;

    public final static int NUMERIC = 1;

    /**
     * Returns the string identifiying the column in the geographic database
     */
    public String getName();

    /**
     * Returns the label for indicators.
     */
    public String getLabel();

    /**
     * Returns the type for data (STRING=0,NUMERIC=1)
     */
    public int getDataType(); //STRING=0,NUMERIC=1

    /**
     * Returns the measure unit for data (e.g. m3/m2)
     */
    public String getMeasureUnit();

    /**
     * Returns the format template of data.
     */
    public String getFormatTemplate();

    /**
     * Returns the format template for showing data.
     */
    public String getFormatTemplateShow();

    /**
     * Returns the DecimalFormat to parse data.
     */
    public DecimalFormat getParser();

    /**
     * Returns the DecimalFormat to parse data for showing.
     */
    public DecimalFormat getParserShow();

    /**
     * Returns the persister for this information.
     */
    public ColumnThemeDataInformationPersister getPersister();
}
