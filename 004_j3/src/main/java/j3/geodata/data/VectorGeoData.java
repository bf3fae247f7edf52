package j3.geodata.data;

import j3.geodata.iterators.GeoDataIterator;

import java.awt.geom.Rectangle2D;

public interface VectorGeoData extends Cloneable
{
	/**
	 * Codes returned by getTypeData. They start at 0, unlike DATA_TYPE_* in GeoDataAttributes, so
	 * the two sets must not be mixed.
	 */
	public static final int TYPE_DATA_DOUBLE = 0;
	public static final int TYPE_DATA_FLOAT=1;

	/**
	 * Redeclared public so copies can be made through the interface, which Cloneable alone does
	 * not allow.
	 */
	public Object clone( );

	/**
	 * Rende il <code>Rectangle2D</code> contenente i dati geografici.
	 *
	 * @return java.awt.geom.Rectangle2D
	 */
	public Rectangle2D getBounds( );

	/**
	 * Rende l'insieme degli attributi descritti in forma estesa: l'array dei GeoDataAttributes.
	 *
	 * @return j3.geodata.data.GeoDataAttributes[]
	 */
	public GeoDataAttributes[] getGeoDataAttributes( );

	/**
	 *
	 * @return j3.geodata.data.GeoDataAttributes
	 * @param providerIndex int
	 */
	public GeoDataAttributes getGeoDataAttributes( int providerIndex );

	/**
	 * Restituisce un iteratore sulle catene dell'oggetto remoto corrispondente al rettangolo specificato.
	 *
	 * @return j3.geodata.iterators.GeoDataIterator
	 * @param searchedBounds double[]
	 */
	public GeoDataIterator getGeoDataIterator( double[] searchedBounds );

	/**
	 * Restituisce un iteratore sulle catene dell'oggetto remoto corrispondente al rettangolo specificato.
	 *
	 * @return j3.geodata.iterators.GeoDataIterator
	 * @param searchedBounds double[]
	 */
	public GeoDataIterator getStaticGeoDataIterator( double[] searchedBounds );

	/**
	 * @return int
	 */
	public int getTypeData( );

}
