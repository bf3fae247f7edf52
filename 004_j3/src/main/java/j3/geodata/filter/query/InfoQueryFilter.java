package j3.geodata.filter.query;

import j3.geodata.iterators.GeoDataIterator;
import j3.geodata.iterators.IteratorDoubleGeoDataPoint;
import j3.geodata.iterators.IteratorDoubleGeoDataPolygon;
import j3.geodata.iterators.IteratorDoubleGeoDataPolyline;
import j3.geodata.iterators.IteratorFloatGeoDataPoint;
import j3.geodata.iterators.IteratorFloatGeoDataPolygon;
import j3.geodata.iterators.IteratorFloatGeoDataPolyline;

/**
 * Diese Klasse dient dazu die zu filternden Ausgaben zu formatieren. Je nach
 * Abfragetyp (selektiert oder hervorgehoben) und Geometrie wird ein passender
 * Filter über den Geodateniterator gelegt.
 * 
 */
public abstract class InfoQueryFilter implements GeoDataIterator {

	/**
	 * Die Suchindexe, die ausgelesen werden sollen
	 */
	protected int[][] indexs = null;

	/**
	 * Der Iterator, der durchlaufen werden soll
	 */
	protected GeoDataIterator iterator = null;

	/**
	 * Konstruktor der Klasse.
	 */
	protected InfoQueryFilter() {
		super();
	}

	/**
	 * @see j3.geodata.iterators.GeoDataIterator#currentDataProviderIndex()
	 */
	public int currentDataProviderIndex() {
		// Needs setGeoDataIterator first; with the field still null this throws
		// NullPointerException.
		return iterator.currentDataProviderIndex();
	}

	/**
	 * Gibt den Index des aktuellen Objektes zurück
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#currentObjectIndex()
	 */
	public int currentObjectIndex() {
		return iterator.currentObjectIndex();
	}

	/**
	 * Gibt den zugrunde liegenden Iterator frei
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#dispose()
	 */
	public void dispose() {
		iterator.dispose();
	}

	/**
	 * @param iterator
	 *            Punktiterator
	 * @param queryidx
	 *            queryidx
	 * @param queryType
	 *            1 für selektiert, 0 für hervorgehoben
	 * @return InfoQueryFilter
	 */
	public static InfoQueryFilter getInfoQueryFilter(
			IteratorFloatGeoDataPoint iterator, int[][] queryidx, int queryType) {
		InfoQueryFilter res = null;
		// queryType 1 picks the selected filter and 0 the highlighted one; any other value leaves
		// res null.
		if (queryType == 1)
			res = new InfoQueryFilterSelectedPoint();
		if (queryType == 0)
			res = new InfoQueryFilterHighLightedPoint();
		// Unknown query types fall back to a new empty filter instead of failing.
		if (res == null) {
			return getInfoQueryFilter();
		} else {
			// Order matters: serachIndexs reads both the iterator and the indexes, so both are set
			// before it runs.
			res.setGeoDataIterator(iterator);
			res.setIndexs(queryidx);
			res.serachIndexs();
			// A new instance is returned on every call, so a filter obtained earlier keeps its own
			// iterator and indexes.
			return res;
		}
	}

	/**
	 * 
	 * @param iterator
	 *            Punktiterator
	 * @param queryidx
	 *            queryidx
	 * @param queryType
	 *            1 für selektiert, 0 für hervorgehoben
	 * @return InfoQueryFilter
	 */
	public static InfoQueryFilter getInfoQueryFilter(
			IteratorDoubleGeoDataPoint iterator, int[][] queryidx, int queryType) {
		InfoQueryFilter res = null;
		// Same selection as the float overload, using new point filters.
		if (queryType == 1)
			res = new InfoQueryFilterSelectedPoint();
		if (queryType == 0)
			res = new InfoQueryFilterHighLightedPoint();
		if (res == null) {
			return getInfoQueryFilter();
		} else {
			res.setGeoDataIterator(iterator);
			res.setIndexs(queryidx);
			res.serachIndexs();
			return res;
		}
	}

	/**
	 * @param iterator
	 *            Polylinieniterator
	 * @param queryidx
	 *            queryidx
	 * @param queryType
	 *            1 für selektiert, 0 für hervorgehoben
	 * @return InfoQueryFilter
	 */
	public static InfoQueryFilter getInfoQueryFilter(
			IteratorFloatGeoDataPolyline iterator, int[][] queryidx,
			int queryType) {
		InfoQueryFilter res = null;
		// Same selection rule, using new polyline filters.
		if (queryType == 1)
			res = new InfoQueryFilterSelectedPolyline();
		if (queryType == 0)
			res = new InfoQueryFilterHighLightedPolyline();
		if (res == null) {
			return getInfoQueryFilter();
		} else {
			res.setGeoDataIterator(iterator);
			res.setIndexs(queryidx);
			res.serachIndexs();
			return res;
		}
	}

	/**
	 * 
	 * @param iterator
	 *            Polylinieniterator
	 * @param queryidx
	 *            queryidx
	 * @param queryType
	 *            1 für selektiert, 0 für hervorgehoben
	 * @return InfoQueryFilter
	 */
	public static InfoQueryFilter getInfoQueryFilter(
			IteratorDoubleGeoDataPolyline iterator, int[][] queryidx,
			int queryType) {
		// Same selection rule, using new polyline filters.
		InfoQueryFilter res = null;
		if (queryType == 1)
			res = new InfoQueryFilterSelectedPolyline();
		if (queryType == 0)
			res = new InfoQueryFilterHighLightedPolyline();
		if (res == null) {
			return getInfoQueryFilter();
		} else {
			res.setGeoDataIterator(iterator);
			res.setIndexs(queryidx);
			res.serachIndexs();
			return res;
		}
	}

	/**
	 * @param iterator
	 *            Polygoniterator
	 * @param queryidx
	 *            queryidx
	 * @param queryType
	 *            1 für selektiert, 0 für hervorgehoben
	 * @return InfoQueryFilter
	 */
	public static InfoQueryFilter getInfoQueryFilter(
			IteratorFloatGeoDataPolygon iterator, int[][] queryidx,
			int queryType) {
		InfoQueryFilter res = null;
		// Same selection rule, using new polygon filters.
		if (queryType == 1)
			res = new InfoQueryFilterSelectedPolygon();
		if (queryType == 0)
			res = new InfoQueryFilterHighLightedPolygon();
		if (res == null) {
			return getInfoQueryFilter();
		} else {
			res.setGeoDataIterator(iterator);
			res.setIndexs(queryidx);
			res.serachIndexs();
			return res;
		}
	}

	/**
	 * @param iterator
	 *            Polygoniterator
	 * @param queryidx
	 *            queryidx
	 * @param queryType
	 *            1 für selektiert, 0 für hervorgehoben
	 * @return InfoQueryFilter
	 */
	public static InfoQueryFilter getInfoQueryFilter(
			IteratorDoubleGeoDataPolygon iterator, int[][] queryidx,
			int queryType) {
		InfoQueryFilter res = null;
		// Same selection rule, using new polygon filters.
		if (queryType == 1)
			res = new InfoQueryFilterSelectedPolygon();
		if (queryType == 0)
			res = new InfoQueryFilterHighLightedPolygon();
		if (res == null) {
			return getInfoQueryFilter();
		} else {
			res.setGeoDataIterator(iterator);
			res.setIndexs(queryidx);
			res.serachIndexs();
			return res;
		}
	}

	/**
	 * Gibt einen leeren Filter zurück
	 * 
	 * @return InfoQueryFilter
	 */
	public static InfoQueryFilter getInfoQueryFilter() {
		// As with the typed filters, a fresh instance is created on each call.
		return new InfoNullQueryFilter();
	}

	/**
	 * Gibt zurück ob der Fortlauf fertig ist
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#isDone()
	 */
	public boolean isDone() {
		return iterator.isDone();
	}

	/**
	 * Läuft genau ein next weiter
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#next()
	 */
	public void next() {
		iterator.next();
		// Re-run after advancing so the subclass can match the new element against the indexes.
		serachIndexs();
	}

	/**
	 * Durchsucht die Indexe
	 */
	protected abstract void serachIndexs();

	/**
	 * Setzen des geodataIteratros
	 * 
	 * @param iter
	 *            neuer GeoData
	 */
	void setGeoDataIterator(GeoDataIterator iter) {
		// Replaces the iterator of this instance.
		iterator = iter;
	}

	/**
	 * Setzen der Indexs
	 * 
	 * @param idxs
	 *            Indexs
	 */
	void setIndexs(int[][] idxs) {
		// The array is stored as given; no copy is made.
		indexs = idxs;
	}
}
