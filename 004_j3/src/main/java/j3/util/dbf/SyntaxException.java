package j3.util.dbf;

/**
 * Eccezione sollevata in caso di errore sintattico
 * trovato durante l'analisi dell'espressione.
 */
public class SyntaxException extends Exception
{
  public SyntaxException(String s)
  {
    super(s);
  }
}
