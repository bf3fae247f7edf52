/*
 * Steps the wrapped iterator only onto objects listed in the query index table, with no highlight
 * attached. The constructor resets the cursor state and runs the first search, so a new filter
 * already sits on the first queried object or is done.
 */
package j3.geodata.filter.query;

import j3.geodata.iterators.GeoDataIterator;
import j3.util.rendering.GraphicDescriberPolyline;

class QueryFilterSelectedGeoData extends QueryFilterGeoData {

	private int dataProviderIndex = -1;

	private int indexPosition = 0;

	/**
	 * Provider whose index list is being walked; moving to a higher provider restarts
	 * indexPosition at 0.
	 */
	private int currentProvider = 0;

	private int objectIndex = -1;

	protected QueryFilterSelectedGeoData(GeoDataIterator iter, int[][] queryidx) {
		super(iter, queryidx);
		objectIndex = -1;
		dataProviderIndex = -1;
		indexPosition = 0;
		currentProvider = 0;
		serachIndexs();
	}

	public GraphicDescriberPolyline getHighLight() {
		return null;
	}

	protected void serachIndexs() {

		while (!checkCurrent())
			iterator.next();
	}

	// True when the iterator is exhausted or its current object is among the
	// (1-based) query indexes of its data provider.
	private boolean checkCurrent() {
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
			return true;
		}

		// An object past the current listed index means the listed objects before it were never
		// visited, so those entries are stepped over until a match or a larger index is found.
		if (objectIndex > (indexs[currentProvider][indexPosition] - 1))

		{
			while (indexPosition < indexs[currentProvider].length) {

				if (objectIndex == (indexs[currentProvider][indexPosition] - 1)) {
					indexPosition++;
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
