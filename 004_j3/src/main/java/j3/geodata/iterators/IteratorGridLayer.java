/*
 * Grid layer iterator using only the base next, isDone and dispose cursor.
 */
package j3.geodata.iterators;

public interface IteratorGridLayer extends GeoIterator {
	
}
