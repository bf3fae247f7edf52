/*
 * Graph data model whose values can be switched between relative and percentage modes through
 * setTypeData.
 */
package j3.graph.data;

/**
 * interface PercentageGraphDataModel<br><br>
 */


public interface PercentageGraphDataModel
extends GraphDataModel
{
	final static int DATA_RELATIVE = 0;
	final static int DATA_PERCENTAGE = 1;

	int getTypeData();

	void setTypeData(int type);

};
