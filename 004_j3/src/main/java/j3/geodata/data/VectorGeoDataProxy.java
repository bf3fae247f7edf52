package j3.geodata.data;

import j3.geodata.data.impl.RealVectorGeoData;
import j3.geodata.iterators.GeoDataIterator;

import java.awt.geom.Rectangle2D;

/**
 * VectorGeoDataProxy è la classe "locale" che fa da proxy alle richieste di servizi
 * di RealVectorGeoData.
 */
public class VectorGeoDataProxy implements VectorGeoData
{
	private RealVectorGeoData realGeoData;

	/**
	 * Every method forwards to gData, which is stored without a check. A null fails only at the
	 * first call.
	 */
	public VectorGeoDataProxy( RealVectorGeoData gData )
	{
		super( );
		realGeoData = gData;
	};

	public Object clone( )
	{
		try
		{
			// Shallow copy: the clone shares the same RealVectorGeoData, so changes made through
			// one are seen by the other.
			return super.clone( );
		}
		catch( CloneNotSupportedException e )
		{
			throw new InternalError( );
		}
	};

	/**
	 * Rende il <code>Rectangle2D</code> contenente i dati geografici.
	 *
	 * @return java.awt.geom.Rectangle2D
	 */
	public Rectangle2D getBounds( )
	{
		return realGeoData.getBounds( );
	};

	/**
	 * Rende l'insieme degli attributi descritti in forma estesa: l'array dei GeoDataAttributes.
	 *
	 * @return j3.geodata.data.GeoDataAttributes[]
	 */
	public GeoDataAttributes[] getGeoDataAttributes( )
	{
		return realGeoData.getGeoDataAttributes( );
	};

	/**
	 *
	 * @return j3.geodata.data.GeoDataAttributes
	 * @param providerIndex int
	 */
	public GeoDataAttributes getGeoDataAttributes( int providerIndex )
	{
		return realGeoData.getGeoDataAttributes( providerIndex );
	};

	/**
	 * Restituisce un iteratore sulle catene dell'oggetto remoto corrispondente al rettangolo specificato.
	 *
	 * @return j3.geodata.iterators.GeoDataIterator
	 * @param searchedBounds double[]
	 */
	public GeoDataIterator getGeoDataIterator( double[] searchedBounds )
	{
		return realGeoData.getGeoDataIterator( searchedBounds );
	};

	/**
	 * Restituisce un iteratore sulle catene dell'oggetto remoto corrispondente al rettangolo specificato.
	 *
	 * @return j3.geodata.iterators.GeoDataIterator
	 * @param searchedBounds double[]
	 */
	public GeoDataIterator getStaticGeoDataIterator( double[] searchedBounds )
	{
		// The proxy keeps no state of its own, so any difference from getGeoDataIterator comes
		// entirely from RealVectorGeoData.
		return realGeoData.getStaticGeoDataIterator( searchedBounds );
	};

	/**
	 * @return int
	 */
	public int getTypeData()
	{
		return realGeoData.getTypeData( );
	};

}
