/*
 * One data series made of typed columns, where one column gives X positions on a shared axis and
 * any numeric column can be picked by name for Y; it is selectable and exportable.
 */
package j3.graph.data;

import com.klg.jclass.chart.JCAxis;

import j3.graph.func.inst.SelectionElement;
import j3.util.data.ExportTextElement;

/**
 * interface GraphSequenceData<br><br>
 */


public interface GraphSequenceData
extends SelectionElement, ExportTextElement
{
	static final int TYPE_XDATA_STRING = 0;
	static final int TYPE_XDATA_DATE = 1;
	static final int TYPE_XDATA_UNKNOWN = -1;

	static final String SYM_NOT_AVAILABLE = "--";

	String[] getFirstStringColumn();

	ColumnGraphDataInformation[] getNumericColumnGraphDataInformation();

	GraphSequenceDataPersister getPersister();

	SimpleGraphInfo getSimpleGraphInfo(int dataIndex);

	double[] getXData();

	double[] getXMinMaxRanges();

	double getXMinRange();

	int getXNumElement(double min, double max);

	double[] getYData(String fieldName);

	double[] getYMinMaxRanges(String fieldName);

	/**
	 * DefaultGraphDataModel calls this on each stored sequence when it moves the axis time base
	 * earlier.
	 */
	void rebuildXData(JCAxis axis);
};
