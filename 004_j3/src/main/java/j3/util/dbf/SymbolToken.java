package j3.util.dbf;

/**
 * Token di tipo Simbolo: le parentesi '(' e ')'.
 */
public class SymbolToken extends GenericToken
{
  char symbol;

  public SymbolToken(char symbol)
  {
    super(GenericToken.SYMBOL);
    this.symbol=symbol;
  }

  /**
   * Rende il carattere del simbolo.
   */
  public char getSymbol()
  {
    return symbol;
  }

  public String toString()
  {
    return super.toString()+" -> "+symbol;
  }
}
