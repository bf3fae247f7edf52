/*
 * Walks the same 1-based per-provider index lists as the selection filter, stopping only on listed
 * objects. It also attaches QueryLayer.queryGraphicDescriber as the highlight of each object it
 * stops on. The constructor resets the cursor state and runs the first search, so a new filter is
 * already positioned.
 */
package j3.geodata.filter.query;

import j3.geodata.iterators.GeoDataIterator;
import j3.util.rendering.GraphicDescriberPolyline;
import j3.util.ui.query.QueryLayer;

class QueryFilterHighLightedGeoData extends QueryFilterGeoData {

	private int dataProviderIndex = -1;

	private int indexPosition = 0;

	private int currentProvider = 0;

	/**
	 * Set to the shared describer on a match and cleared at the start of every check, so it is
	 * null once the iterator is exhausted.
	 */
	private GraphicDescriberPolyline highLight = null;

	private int objectIndex = -1;

	protected QueryFilterHighLightedGeoData(GeoDataIterator iter, int[][] queryidx) {
		super(iter, queryidx);
		highLight = null;
		objectIndex = -1;
		dataProviderIndex = -1;
		indexPosition = 0;
		currentProvider = 0;
		highLight = null;
		serachIndexs();
	}

	public GraphicDescriberPolyline getHighLight() {
		return highLight;
	}

	protected void serachIndexs() {

		while (!checkCurrent())
			iterator.next();
	}

	// True when the iterator is exhausted or its current object is among the
	// (1-based) query indexes of its data provider; matches get the highlight.
	private boolean checkCurrent() {
		// Clearing first keeps the previous object's highlight from carrying over to a skipped
		// object or an exhausted position.
		highLight = null;
		objectIndex = iterator.currentObjectIndex();
		dataProviderIndex = iterator.currentDataProviderIndex();
		if ((objectIndex == -1) || (dataProviderIndex == -1))
			return true;

		if (dataProviderIndex > currentProvider) {
			currentProvider = dataProviderIndex;
			indexPosition = 0;
		}
		if (indexs[currentProvider] == null) {

			return false;
		}

		if (indexPosition >= indexs[currentProvider].length) {

			return false;
		}

		if (objectIndex == (indexs[currentProvider][indexPosition] - 1)) {
			indexPosition++;
			highLight = QueryLayer.queryGraphicDescriber;
			return true;
		}

		if (objectIndex > (indexs[currentProvider][indexPosition] - 1))

		{
			while (indexPosition < indexs[currentProvider].length) {

				if (objectIndex == (indexs[currentProvider][indexPosition] - 1)) {
					indexPosition++;
					highLight = QueryLayer.queryGraphicDescriber;
					return true;
				}
				if (objectIndex < (indexs[currentProvider][indexPosition] - 1)) {

					return false;
				}
				indexPosition++;
			}
			return false;
		}

		return false;
	}
}
