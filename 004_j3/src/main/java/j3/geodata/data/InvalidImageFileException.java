/*
 * Checked exception with two constructors, one taking a message and one without.
 */
package j3.geodata.data;

public class InvalidImageFileException extends Exception
{
	public InvalidImageFileException( String msg )
	{
		super( msg );
	};

	public InvalidImageFileException( )
	{
		super( );
	};
}
