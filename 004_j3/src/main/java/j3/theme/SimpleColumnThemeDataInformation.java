/*
 * Holds the description of one theme data column: name, label, type and unit. It also holds two
 * number patterns, one for parsing and one for display, and each is compiled into its own
 * DecimalFormat when the object is built. Fields are set only in the constructor, so the getters
 * always return the same values and objects. getPersister wraps this object in the XML persister,
 * which writes these fields out and can rebuild a new object from them.
 */
package j3.theme;

import j3.theme.data.ColumnThemeDataInformation;
import j3.theme.data.ColumnThemeDataInformationPersister;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class SimpleColumnThemeDataInformation
    implements ColumnThemeDataInformation
{
    private String name = null;
    private String label = null;
    private int dataType = 0;
    private String measureUnit = null;
    private String formatTemplate = null;
    private DecimalFormat parser = null;
    private String formatTemplateShow = null;
    private DecimalFormat parserShow = null;

    SimpleColumnThemeDataInformation(int dtype, String name, String label, String mu,
                               String ft, String fts)
    {
        this.name=name;
        this.label=label;
        this.dataType=dtype;
        this.measureUnit=mu;
        this.formatTemplate=ft;
        // getNumberInstance follows the default locale, so grouping and decimal symbols depend on
        // it; with "#,##0.0" in an English locale, 1234.5 formats as "1,234.5". An invalid pattern
        // makes applyPattern throw IllegalArgumentException, and construction fails.
        this.parser=(DecimalFormat)NumberFormat.getNumberInstance();
        this.parser.applyPattern(this.formatTemplate);
        this.formatTemplateShow=fts;
        this.parserShow=(DecimalFormat)NumberFormat.getNumberInstance();
        this.parserShow.applyPattern(this.formatTemplateShow);
    }

    public int getDataType()
    {
        return this.dataType;
    }

    public String getFormatTemplate()
    {
        return this.formatTemplate;
    }

    public String getFormatTemplateShow()
    {
        return this.formatTemplateShow;
    }

    public String getLabel()
    {
        return this.label;
    }

    public String getMeasureUnit()
    {
        return this.measureUnit;
    }

    public String getName()
    {
        return this.name;
    }

    public DecimalFormat getParser()
    {
        return this.parser;
    }

    public DecimalFormat getParserShow()
    {
        return this.parserShow;
    }

    public ColumnThemeDataInformationPersister getPersister()
    {
        // A new persister is created on each call, bound to this object.
        return new SimpleColumnThemeDataInformationPersister_v10(this);
    }
}
