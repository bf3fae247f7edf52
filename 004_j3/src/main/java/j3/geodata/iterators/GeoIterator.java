package j3.geodata.iterators;

/**
 * Interfaccia base per tutti i GeoIterator.
 */
public interface GeoIterator {
	/**
	 * Fa avanzare il cursore
	 */
	public void next();
	
	
	/**
	 * Se è finita
	 */
	public boolean isDone();
	
	
	/**
	 * Rilascia le risorse
	 */
	public void dispose();
	
	
	
}
