/*
 * Checked exception raised when ExprCode.peek finds no postfix token left.
 */
package j3.util.dbf;

public class ExprCodeException extends Exception
{
  public ExprCodeException(String s)
  {
    super(s);
  }

  public ExprCodeException()
  {
    super("Operazione non valida. Errore nella generazione di codice.");
  }
}
