package j3.util.dbf;

/**
 *
 * Rappresenta il token generico prodotto dal riconoscitore lessicale.
 * E' caratterizzato da un tipo.
 */
public class GenericToken
{
  /**
   * These are the type codes returned by getType(); the parser switches on them. The lexer builds
   * OPERATOR as OperatorToken, VALUE as ValueToken and SYMBOL as SymbolToken.
   */
  public static final int SYMBOL   = 0;
  public static final int VARIABLE = 1;
  public static final int VALUE    = 2;
  public static final int OPERATOR = 3;
  public static final int EOE      = 4; // End Of Expression
  
  int tk_type;

  /**
   * Costruisce il token.
   * @param tk_type Tipo del token.
   */
  public GenericToken(int tk_type)
  {
    this.tk_type=tk_type;
  }
  /**
   *
   * Rende il tipo del token...
   */
  public int getType()
  {
    return tk_type;
  }  
  /**
   *
   * rende la String del token.
   */
  public String toString()
  {      
    // This gives a readable label for the type; codes not listed print as "NONE".
    String s;
    
    switch(getType())
    {
      case SYMBOL:
        s="SIMBOLO  ";
      break;
             
      case VALUE:
        s="VALUE   ";
      break;
      
      case VARIABLE:
        s="VARIABILE";
      break;      
       
      case OPERATOR:     
        s="OPERATORE";
      break;
      
      case EOE :         
        s="FINE DI ESPRESSIONE";
      break;        
      
      default:
        s="NONE";
    }
    
    return s;
  }
}
