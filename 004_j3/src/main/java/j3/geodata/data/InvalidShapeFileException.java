/*
 * Checked exception with two constructors, one passing a message to Exception and one without.
 */
package j3.geodata.data;

public class InvalidShapeFileException extends Exception
{
	public InvalidShapeFileException( String msg )
	{
		super( msg );
	};

	public InvalidShapeFileException( )
	{
		super( );
	};
}
