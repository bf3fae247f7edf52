/*
 * Raster iterator that is finished from the start: isDone always returns true, next does nothing,
 * and the current image, world file and indexes are null or -1.
 */
package j3.geodata.data;

import j3.geodata.iterators.RasterGeoDataIterator;

import java.util.NoSuchElementException;

import javax.media.jai.PlanarImage;

/**
 * Iteratore raster vuoto: risulta sempre terminato.
 */

public final class NullRasterGeoDataIterator implements RasterGeoDataIterator
{
	public NullRasterGeoDataIterator( )
	{
		super( );
	};

	/**
	 * @return int
	 */
	public int currentDataProviderIndex( )
	{
		return -1;
	};

	/**
	 * @return javax.media.jai.PlanarImage
	 */
	public PlanarImage currentImage( ) throws NoSuchElementException
	{
		// Returns null instead of throwing the declared NoSuchElementException.
		return null;
	};

	/**
	 * @return int
	 */
	public int currentObjectIndex( )
	{
		return -1;
	};

	/**
	 * @return j3.geodata.data.TfwFile
	 */
	public TfwFile currentTfw( )
	{
		return null;
	};

	public void dispose()
	{};

	/**
	 * @return boolean
	 */
	public boolean isDone( )
	{
		return true;
	};

	public void next( )
	{};

}
