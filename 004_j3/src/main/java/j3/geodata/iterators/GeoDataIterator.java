package j3.geodata.iterators;

/**
 * Iteratore sugli oggetti del Data Model.
 */
public interface GeoDataIterator extends GeoIterator {	
	/**
	 * Indice sequenziale dell'oggetto corrente
	 */
	int currentObjectIndex();
	/**
	 * Indice del data provider al quale fa riferimento l'oggetto corrente
	 */
	int currentDataProviderIndex();
}
