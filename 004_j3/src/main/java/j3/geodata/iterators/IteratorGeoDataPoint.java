package j3.geodata.iterators;

/**
 * Interfaccia base degli iteratori di punti del Data Model
 */
public interface IteratorGeoDataPoint extends GeoDataIterator {

}
