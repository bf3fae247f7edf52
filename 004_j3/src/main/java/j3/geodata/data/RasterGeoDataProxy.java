package j3.geodata.data;

import j3.geodata.data.impl.RealRasterGeoData;
import j3.geodata.iterators.RasterGeoDataIterator;

import java.awt.geom.Rectangle2D;

/**
 * RasterGeoDataProxy è la classe "locale" che fa da proxy alle richieste di servizi
 * di RealRasterGeoData.
 */
public class RasterGeoDataProxy implements RasterGeoData
{
	private RealRasterGeoData realGeoData;

	/**
	 * gData is stored without a check. A null shows up only later, as a NullPointerException on
	 * the first getBounds or iterator call.
	 */
	public RasterGeoDataProxy( RealRasterGeoData gData )
	{
		super( );
		realGeoData = gData;
	};

	public Object clone( )
	{
		try
		{
			// Shallow copy: the clone shares the same RealRasterGeoData, so both see the same
			// underlying data.
			return super.clone( );
		}
		catch( CloneNotSupportedException e )
		{
			throw new InternalError( );
		}
	};

	/**
	 * Restituisce il bounds dell'intero dataset.
	 * @return java.awt.geom.Rectangle2D
	 */
	public Rectangle2D getBounds( )
	{
		return realGeoData.getBounds( );
	};

	/**
	 * Restituisce un iteratore sulle catene dell'oggetto remoto corrispondente al rettangolo specificato.
	 *
	 * @return RasterGeoDataIterator
	 * @param searchedBounds double[]
	 */
	public RasterGeoDataIterator getRasterGeoDataIterator( double[]searchedBounds )
	{
		return realGeoData.getRasterGeoDataIterator( searchedBounds );
	};

}
