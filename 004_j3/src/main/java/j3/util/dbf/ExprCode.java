package j3.util.dbf;

import java.util.NoSuchElementException;
import java.util.Vector;

/**
 *
 Rappresenta il codice, in postfisso, da eseguire per la valutazione dell'
 espressione.
 Viene istanziato e riempito da ExpressionAnalizer.
 ExpressionRunner pesca i token da ExprCode, prendendoli dalla testa della
 struttura dati con la funzione peek().

 */
class ExprCode extends Vector
{
  /**
   *  Costruisce l'oggetto.
   */
  public ExprCode()
  {
  }
  /**
   *  Aggiunge il token echo in coda alla struttura dati.
   *  @param echo token aggiunto
   */
  public void add(GenericToken echo)
  {
    addElement(echo);
  }
  /**
   *  Estrae un elemento dalla testa della struttura dati e lo rende al
   *  chiamante.
   *  @return GenericToken estratto dalla struttura dati.
   */ 
  public GenericToken peek() throws ExprCodeException 
  {
    GenericToken o;

    try
    {
      // Tokens are taken from the head, so they run in the postfix order they were added. Each
      // call removes one token.
      o=(GenericToken)firstElement();
      removeElementAt(0);

      return o;
    }
    catch (NoSuchElementException e)
    {
      // Running out of code means the runner asked for more tokens than were generated. Both
      // empty-list signals become the same exception.
      throw new ExprCodeException();
    }
    catch (ArrayIndexOutOfBoundsException ae)
    {
      throw new ExprCodeException();
    }
  }
}
