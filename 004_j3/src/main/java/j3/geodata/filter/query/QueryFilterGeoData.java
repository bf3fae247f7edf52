/*
 * Base of the query filters: it pairs a GeoDataIterator with a per-provider table of 1-based
 * object indexes and passes index, done and dispose calls straight to the wrapped iterator. next
 * advances the wrapped iterator, then calls the subclass's serachIndexs to skip any object outside
 * the query. The static factories choose the concrete filter by geometry, precision and a query
 * type code.
 */
package j3.geodata.filter.query;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;
import j3.util.rendering.GraphicDescriberPolyline;

public abstract class QueryFilterGeoData implements GeoDataIterator {

	/**
	 * One row per data provider index the iterator reports, walked forward only, so the indexes in
	 * each row must be ascending; a null row means that provider's objects are all skipped.
	 */
	protected int indexs[][] = null;

	protected GeoDataIterator iterator = null;

	protected QueryFilterGeoData(GeoDataIterator iter, int[][] queryidx) {
		indexs = queryidx;
		iterator = iter;
	}

	public int currentDataProviderIndex() {
		return iterator.currentDataProviderIndex();
	}

	public int currentObjectIndex() {
		return iterator.currentObjectIndex();
	}

	public void dispose() {
		iterator.dispose();
	}

	public abstract GraphicDescriberPolyline getHighLight();

	// queryType 1 selects, 0 highlights, anything else yields a filter without results
	public static QueryFilterGeoData getQueryFilterGeoData(IteratorFloatGeoDataPoint iterator, int[][] queryidx, int queryType) {

		// The chosen constructor runs the first search at once, so the returned filter already
		// sits on the first queried object or is done.
		if (queryType == 1)
			return new QueryFilterSelectedGeoDataPoint(iterator, queryidx);
		if (queryType == 0)
			return new QueryFilterHighLightedGeoDataPoint(iterator, queryidx);
		return getQueryFilterGeoData();

	}

	public static QueryFilterGeoData getQueryFilterGeoData(IteratorDoubleGeoDataPoint iterator, int[][] queryidx, int queryType) {

		if (queryType == 1)
			return new QueryFilterSelectedGeoDataPoint(iterator, queryidx);
		if (queryType == 0)
			return new QueryFilterHighLightedGeoDataPoint(iterator, queryidx);
		return getQueryFilterGeoData();

	}

	public static QueryFilterGeoData getQueryFilterGeoData(IteratorFloatGeoDataPolyline iterator, int[][] queryidx, int queryType) {

		if (queryType == 1)
			return new QueryFilterSelectedGeoDataPolyline(iterator, queryidx);
		if (queryType == 0)
			return new QueryFilterHighLightedGeoDataPolyline(iterator, queryidx);
		return getQueryFilterGeoData();

	}

	public static QueryFilterGeoData getQueryFilterGeoData(IteratorDoubleGeoDataPolyline iterator, int[][] queryidx, int queryType) {

		if (queryType == 1)
			return new QueryFilterSelectedGeoDataPolyline(iterator, queryidx);
		if (queryType == 0)
			return new QueryFilterHighLightedGeoDataPolyline(iterator, queryidx);
		return getQueryFilterGeoData();

	}

	public static QueryFilterGeoData getQueryFilterGeoData(IteratorFloatGeoDataPolygon iterator, int[][] queryidx, int queryType) {

		if (queryType == 1)
			return new QueryFilterSelectedGeoDataPolygon(iterator, queryidx);
		if (queryType == 0)
			return new QueryFilterHighLightedGeoDataPolygon(iterator, queryidx);
		return getQueryFilterGeoData();

	}

	public static QueryFilterGeoData getQueryFilterGeoData(IteratorDoubleGeoDataPolygon iterator, int[][] queryidx, int queryType) {

		if (queryType == 1)
			return new QueryFilterSelectedGeoDataPolygon(iterator, queryidx);
		if (queryType == 0)
			return new QueryFilterHighLightedGeoDataPolygon(iterator, queryidx);
		return getQueryFilterGeoData();

	}

	/**
	 * Returns a new NullQueryFilter on every call; its isDone is true from the start.
	 */
	public static QueryFilterGeoData getQueryFilterGeoData() {
		return new NullQueryFilter();
	}

	public boolean isDone() {
		return iterator.isDone();
	}

	public void next() {
		// The wrapped iterator moves first and the search then skips objects outside the query, so
		// after next the filter is on a queried object or the iterator is exhausted.
		iterator.next();
		serachIndexs();
	}

	protected abstract void serachIndexs();

}
