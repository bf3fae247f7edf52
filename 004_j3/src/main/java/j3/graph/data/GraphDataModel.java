/*
 * Chart data model that the JClass chart reads as a labelled, manageable data source. It adds
 * queries over sequences that share one X axis, where one named numeric field supplies Y values
 * and can be switched at run time, plus export and persistence.
 */
package j3.graph.data;

import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.LabelledChartDataModel;

import j3.util.data.ExportTextElement;

import java.util.Enumeration;

/**
 * interface GraphDataModel
 *
 * @see com.klg.jclass.chart.ChartDataModel
 */

public interface GraphDataModel
extends ChartDataModel, ChartDataManageable, LabelledChartDataModel
{
	String getCurrentYFieldMU();

	String getCurrentYFieldName();

	ExportTextElement[] getExportTextElements();

	Enumeration getGraphSequenceData();

	String[] getListYFieldName();

	GraphDataModelPersister getPersister();

	SimpleGraphInfo getSimpleGraphInfo(int seriesIdx, int dataIdx);

	int getTypeXData();

	JCAxis getXAxis();

	double[] getXMinMaxRanges();

	double getXMinRange();

	int getXNumElement( double min, double max);

	double[] getYMinMaxRanges();

	void notifyChangeData ();

	void setCurrentYFieldName (String n);
};
