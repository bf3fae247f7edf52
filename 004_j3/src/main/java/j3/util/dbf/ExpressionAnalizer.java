package j3.util.dbf;

import java.io.IOException;
import java.io.Reader;

/**
 * La classe che si occupa del riconoscimento e di trasformare i token lessicali
 * in codice postfisso e valori.
 * L'espressione viene trasformata in notazione <B>Polacca Inversa</B> o <B>postfissa</B>.
 */
public class ExpressionAnalizer 
{
  /**
   * The logical keywords arrive from the lexer as plain VALUE tokens. They match in lower case
   * only because the lexer lower-cases words.
   */
  public final static String AND_OPERATOR        = "and";
  public final static String OR_OPERATOR         = "or";
  public final static String NOT_OPERATOR        = "not";

  /**
   * This is the output buffer. Each Parse() call replaces it, and the recursive methods append to
   * it.
   */
  ExprCode ec;
  OperatorToken lastOp;
  LexicalAnalizer la;
  
  static final String factorErr = "Aspetto un numero, una variabile, '-' o '('";


  /**
   * Costruttore della classe, inizializza il {@link j3.util.dbf.LexicalAnalizer LexicalAnalizer}
   * */
  public ExpressionAnalizer(Reader is)
  {
    la = new LexicalAnalizer(is);
    lastOp = null;
  }
  /**
   * Riconosce una sequenza di termini legati da "and" o "or".
   */
  void Expression() throws SyntaxException,LexicalException,IOException
  {
    // "and" and "or" share one precedence level and group left to right. For example, "a=1 or b=2
    // and c=3" gives a 1 UGL b 2 UGL OR c 3 UGL AND, which means (a=1 or b=2) and c=3.
    Term();

    for (;;)
    {
      GenericToken gt;
      
      gt = la.nextToken();
      
      if (gt.getType() == GenericToken.VALUE &&
        (((ValueToken)gt).getValue().equals(AND_OPERATOR) ||
         ((ValueToken)gt).getValue().equals(OR_OPERATOR)))
      {                    
       
        if (((ValueToken)gt).getValue().equals(AND_OPERATOR))
        {
          Term();
          ec.add(new OperatorToken(OperatorToken.AND));                                
          continue;
        }

        if (((ValueToken)gt).getValue().equals(OR_OPERATOR))
        {
          Term();                
          ec.add(new OperatorToken(OperatorToken.OR));                
          continue;
        }      
      }
      
      break;
    }

    // The token that stopped the loop belongs to the caller (a ')' or the end of the expression),
    // so it goes back to the stream.
    la.pushBack();
  }
  /**
   *  Questo metodo effettua il vero e proprio parsing e
   *  chiama le funzioni ausiliarie.
   *  @throws IOException errore nell'I/O
   *  @throws LexicalException rilanciata da {@link j3.util.dbf.LexicalAnalizer LexicalAnalizer}
   *  @throws SyntaxException lanciata dai metodi della classe
   *  @return ExprCode contenente la traduzione in notazione Polacca Inversa.
   *  @see j3.util.dbf.ExprCode 
   */  
  public ExprCode Parse() throws SyntaxException, LexicalException, IOException
  {
    GenericToken gt;

    ec = new ExprCode();
    Expression();
        
    // Anything left after the top-level expression is rejected here, for example a ')' with no
    // matching '('.
    gt = la.nextToken();
    if (gt.getType() != GenericToken.EOE)
      throw new SyntaxException("Aspetto un operatore.");

    return ec;
  }
  /**
   * Tratta il caso di presenza di un operatore di confronto: viene eseguito
   * factor() sulla prima parte, poi letto l'operatore ed infine 
   * eseguito factor() sulla seconda parte. Dopo viene aggiunto
   * l'operatore a ec, in tal modo si ottiene la notazione postfissa.
   * @throws IOException errore nell'I/O
   * @throws LexicalException rilanciata da {@link j3.util.dbf.LexicalAnalizer#nextToken() LexicalAnalizer.nextToken}
   * @throws SyntaxException lanciata dalle ausiliarie factor() e Expression()
   * */
  void Term() throws SyntaxException,LexicalException,IOException
  {
    // Comparisons bind tighter than and/or. The operator is appended after its right factor, which
    // keeps the code postfix: "a > 3" gives a 3 MAG.
    factor();                

    for (;;)
    {
      GenericToken gt;
      
      gt = la.nextToken();
      
      if (gt.getType()==GenericToken.OPERATOR &&
        (
         ((OperatorToken)gt).getOp()==OperatorToken.MAG ||
         ((OperatorToken)gt).getOp()==OperatorToken.MIN ||
         ((OperatorToken)gt).getOp()==OperatorToken.MUG ||
         ((OperatorToken)gt).getOp()==OperatorToken.NUG ||
         ((OperatorToken)gt).getOp()==OperatorToken.DIV ||
         ((OperatorToken)gt).getOp()==OperatorToken.UGL)        
     )
      {
        factor();
        
        // The operator token read from the lexer goes into the code as is.
        ec.add((OperatorToken)gt);
        continue;
      }
      
      break;
    }

    // The token that stopped the loop is returned for Expression() or factor() to read.
    la.pushBack();
  }
  /**
  *  Tratta le parti piu' minute dell'espressione, incluse quelle in parentesi. 
  *  Estrae dal lessicale un token. Se e' una parentesi aperta ricomincia 
  *  da Expression(); altrimenti si aspetta un valore, un "not" seguito da
  *  una parentesi, oppure un '-' o '+' unario.
  * @throws IOException errore nell'I/O
  * @throws LexicalException rilanciata da {@link j3.util.dbf.LexicalAnalizer#nextToken() LexicalAnalizer.nextToken}
  * @throws SyntaxException lanciata dai metodi della classe
  *  */
  void factor() throws SyntaxException, LexicalException,IOException
  {
    GenericToken gt;

    gt = la.nextToken();
    
    OperatorToken ot;
    switch (gt.getType())
      {
        case GenericToken.VALUE:
            
          // "not" must be followed by '('. The '(' is pushed back so that the recursive factor()
          // parses the whole group before NOT is emitted.
          if  (((ValueToken)gt).getValue().equals(NOT_OPERATOR))
          {
             ot= new OperatorToken(OperatorToken.NOT);
              GenericToken gttemp = la.nextToken();
              if (gttemp.getType()==GenericToken.SYMBOL && ((SymbolToken)gttemp).getSymbol()=='(')
              {
                  la.pushBack();
                  factor();
                  ec.add(ot);
                  return;
              }
              throw new SyntaxException("Dopo un ! aspetto '('");
          }
          else
          {
            // Any other word, number or quoted text becomes an operand. At run time the left
            // operand of a comparison is looked up as a column name and the right one is used as a
            // value.
            ec.add((ValueToken)gt);
              return;              
          }
          
          
        case GenericToken.OPERATOR:
            
            // dovrebbe essere un MENO unario
            
            if (((OperatorToken)gt).getOp()==OperatorToken.MINUS)
            {
                ot = new OperatorToken(OperatorToken.MINUS);
                // The operand comes first and MINUS after it, so the runner pops one entry for it.
                factor();
                ec.add(ot);
                return;
            }
            
            // '+' unario: viene letto solo il fattore che segue
            
            if (((OperatorToken)gt).getOp()==OperatorToken.PLUS)
            {
                // Unary plus adds nothing to the code; only the factor that follows is parsed.
                ot = new OperatorToken(OperatorToken.PLUS);
                factor();
                return;
            }
            
            throw new SyntaxException(factorErr);      
      
        case GenericToken.SYMBOL:
            if (((SymbolToken)gt).getSymbol()=='(')
            {
                // A group in parentheses starts again at the and/or level, so it can hold a whole
                // expression.
                Expression();
                
                gt = la.nextToken();
                
                // ricominciando dalla expression, ora dovrebbe avere 
                // una parentesi chiusa
                
                if (!(gt.getType() == GenericToken.SYMBOL && 
                      ((SymbolToken)gt).getSymbol() == ')'))
                  throw new SyntaxException("Aspetto ')'");
                return;
            }
            else
                throw new SyntaxException(factorErr);

        default:            
            throw new SyntaxException(factorErr);
      }      
  }
}
