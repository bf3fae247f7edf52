/*
 * Filter with no results. It reports -1 for both indexes and is done from the start, and its next,
 * search and dispose do nothing.
 */
package j3.geodata.filter.query;

import j3.util.rendering.GraphicDescriberPolyline;

final class NullQueryFilter extends QueryFilterGeoData {

	NullQueryFilter() {
		super(null, null);
	}

	public int currentDataProviderIndex() {
		return -1;
	}

	public int currentObjectIndex() {
		return -1;
	}

	public void dispose() {
	}

	public GraphicDescriberPolyline getHighLight() {
		return null;
	}

	public boolean isDone() {
		return true;
	}

	public void next() {
	}

	protected void serachIndexs() {
	}

}
