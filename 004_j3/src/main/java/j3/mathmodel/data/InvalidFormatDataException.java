/*
 * Checked exception with an optional message, declared by Parameter's addElement methods.
 */
package j3.mathmodel.data;

public class InvalidFormatDataException extends Exception
{
  public InvalidFormatDataException(String s)
  {
    super(s);
  }
  
  public InvalidFormatDataException()
  {
  }
}
