/*
 * Describes one column of graph data: how its text values are typed and parsed, how they are
 * shown, its name, label and unit, its validity bounds, and how it is saved.
 */
package j3.graph.data;

import java.text.DateFormat;
import java.text.NumberFormat;

/**
 * interface ColumnGraphDataInformation<br><br>
 */


public interface ColumnGraphDataInformation
{
	/**
	 * Type codes returned by getDataType; DefaultGraphDataModel takes the first NUMERIC column as
	 * its Y field.
	 */
	static final int UNKNOWN = -1;
	static final int STRING = 0;
	static final int NUMERIC = 1;
	static final int DATE = 2;

	int getDataType();

	DateFormat getDateParser();
	NumberFormat getNumericParser();

	DateFormat getDateParserShow();
	NumberFormat getNumericParserShow();

	String getFormatTemplate();
	String getFormatTemplateShow();

	String getName();
	String getLabel();

	String getMeasureUnit();

	float getValidityMin ();
	float getValidityMax ();
    String getValidityName ();

	public ColumnGraphDataInformationPersister getPersister();
};
