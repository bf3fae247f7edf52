package j3.util.dbf;

/**
 *
 *
 * Eccezione sollevata in caso di errore lessicale
 * trovato durante la generazione del lessico.
 */
public class LexicalException extends Exception
{
  /**
   * Thrown by nextToken() for a character that has no token mapping.
   */
  public LexicalException(String s)
  {
    super(s);
  }
}
