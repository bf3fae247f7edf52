package j3.geodata.filter.query;

/**
 * Leere Erweiterung des InfoQueryFilter, die leere Anfragen weitergibt. Falls
 * kein passender Abfragefilter gefunden wird, dann wird auf diesen Filter
 * zurueckgegriffen.
 * 
 */
final class InfoNullQueryFilter extends InfoQueryFilter {

	/**
	 * Gibt immer -1 zurück
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#currentDataProviderIndex()
	 */
	public int currentDataProviderIndex() {
		// -1 marks that there is no data provider.
		return -1;
	}

	/**
	 * Gibt immer -1 zurück
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#currentObjectIndex()
	 */
	public int currentObjectIndex() {
		// -1 marks that there is no object.
		return -1;
	}

	/**
	 * Macht nichts
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#dispose()
	 */
	public void dispose() {
		// macht nichts
	}

	/**
	 * Gibt immer true zurück
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#isDone()
	 */
	public boolean isDone() {
		// Always true, so callers read nothing; the iterator field stays null and is never touched
		// here.
		return true;
	}

	/**
	 * Macht nichts
	 * 
	 * @see j3.geodata.iterators.GeoDataIterator#next()
	 */
	public void next() {
		// macht nichts
	}

	/**
	 * Macht nichts
	 * 
	 * @see j3.geodata.filter.query.InfoQueryFilter#serachIndexs()
	 */
	protected void serachIndexs() {
		// nicts tun
	}
}
