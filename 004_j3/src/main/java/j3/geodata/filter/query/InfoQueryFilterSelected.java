/*
 * Moves the inherited iterator forward only onto objects whose indexes appear in the inherited
 * query index table. Cursor state is kept between calls so each provider's index list is walked
 * once, in ascending order. setGeoDataIterator and setIndexs both reset that state, so changing
 * either one starts matching again from provider 0.
 */
package j3.geodata.filter.query;

import j3.geodata.iterators.GeoDataIterator;

abstract class InfoQueryFilterSelected extends InfoQueryFilter {

	private int dataProviderIndex = -1;

	private int indexPosition = 0;

	/**
	 * Provider whose index list indexPosition walks; it only ever moves up, and each move restarts
	 * indexPosition at 0.
	 */
	private int currentProvider = 0;

	private int objectIndex = -1;

	protected InfoQueryFilterSelected() {
		objectIndex = -1;
		dataProviderIndex = -1;
		indexPosition = 0;
		currentProvider = 0;
	}

	protected void serachIndexs() {

		// Stops on a match or once the iterator reports -1, so ending the loop relies on the
		// iterator reaching that state.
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

		// Stored indexes are 1-based. With indexs[0] = {2, 5}, object 1 matches, objects 0, 2 and
		// 3 are skipped, and object 4 matches and moves indexPosition past the end.
		if (objectIndex == (indexs[currentProvider][indexPosition] - 1)) {
			indexPosition++;
			return true;
		}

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

	@Override
	void setGeoDataIterator(GeoDataIterator iter) {
		super.setGeoDataIterator(iter);
		objectIndex = -1;
		dataProviderIndex = -1;
		indexPosition = 0;
		currentProvider = 0;
	}

	@Override
	void setIndexs(int[][] idxs) {
		super.setIndexs(idxs);
		objectIndex = -1;
		dataProviderIndex = -1;
		indexPosition = 0;
		currentProvider = 0;
	}

}
