package j3.geodata.data;

import j3.geodata.iterators.RasterGeoDataIterator;

import java.awt.geom.Rectangle2D;

/**
 * clone is redeclared public so callers can copy through the interface; Cloneable alone does not
 * expose it.
 */
public interface RasterGeoData extends Cloneable
{
	public Object clone( );

	/**
	 * Rende il <code>Rectangle2D</code> contenente i dati geografici.
	 *
	 * @return java.awt.geom.Rectangle2D
	 */
	public Rectangle2D getBounds( );

	/**
	 * Restituisce un iteratore sulle catene dell'oggetto remoto corrispondente al rettangolo specificato.
	 *
	 * @return j3.geodata.iterators.RasterGeoDataIterator
	 * @param searchedBounds double[]
	 */
	public RasterGeoDataIterator getRasterGeoDataIterator( double[]searchedBounds );
}
