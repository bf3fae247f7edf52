/*
 * Stands for an attribute table with no fields and no records: every getter ignores its indexes
 * and returns zero, an empty string, the unknown data type or a newly allocated empty array.
 */
package j3.geodata.data;

/**
 * Implementazione vuota di <code>GeoDataAttributes</code>: nessun campo e nessun record.
 */

public final class NullGeoDataAttributes implements GeoDataAttributes
{
	public NullGeoDataAttributes( )
	{
		super( );
	};

	public Object clone( )
	{
		try
		{
			NullGeoDataAttributes	obj = (NullGeoDataAttributes) super.clone( );
			return obj;
		}
		catch( CloneNotSupportedException e )
		{
			// Cannot be reached, since GeoDataAttributes extends Cloneable, so Object.clone
			// succeeds.
			throw new InternalError( );
		}
	};

	/**
	 * Nothing is allocated, so there is nothing to release.
	 */
	public void dispose()
	{}

	/**
	 * @return int
	 */
	public int getDataType(int fieldnum)
	{
		return GeoDataAttributes.DATA_TYPE_UNKNOWN;
	};

	public double[] getDoubleColumn(int fieldnum)
	{
		return new double[ 0 ];
	};

	/**
	 * @return double
	 */
	public double getDoubleField(int recnum, int fieldnum)
	{
		return 0.0;
	};

	/**
	 * @return java.lang.String[]
	 */
	public String[] getFieldsName()
	{
		return new String[ 0 ];
	};

	public long[] getLongColumn(int fieldnum)
	{
		return new long[ 0 ];
	};

	/**
	 * @return long
	 */
	public long getLongField(int recnum, int fieldnum)
	{
		return 0L;
	};

	/**
	 * @return java.lang.Object[]
	 */
	public Object[] getRecord(int recnum)
	{
		return new Object[ 0 ];
	};

	/**
	 * @return int
	 */
	public int getRecordCount()
	{
		// With zero records no recnum is valid, yet the field getters still answer 0, 0.0 or an
		// empty string rather than failing.
		return 0;
	};

	public String[] getStringColumn(int fieldnum)
	{
		return new String[ 0 ];
	};

	/**
	 * @return java.lang.String
	 */
	public String getStringField(int recnum, int fieldnum)
	{
		return "";
	};

}
