package j3.geodata.data;

import j3.geodata.iterators.GeoDataIterator;

/**
 * Iteratore vuoto: risulta sempre terminato.
 */

public final class NullGeoDataIterator implements GeoDataIterator
{

	public NullGeoDataIterator( )
	{
		super( );
	};

	/**
	 * @return int
	 */
	public int currentDataProviderIndex( )
	{
		// -1 means there is no current element. isDone is always true, so these indexes never
		// become valid.
		return -1;
	};

	/**
	 * @return int
	 */
	public int currentObjectIndex( )
	{
		return -1;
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
