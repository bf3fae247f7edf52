package j3.util.dbf;

import j3.geodata.data.GeoDataAttributes;

/**
 * Questa classe esegue materialmente l'espressione.
 */
public class ExpressionRunner
{
    public ExprCode ec;
    public ValuesStack ts;
    GeoDataAttributes dbfReader;
    int currentRecord;
    
  /**
   * Costruisce l'oggetto.
   */
  public ExpressionRunner(ExprCode ec, GeoDataAttributes dbfReader, int currentRecord)
  {
    this.dbfReader =dbfReader;
    this.currentRecord=currentRecord;
    // peek() removes tokens, so the runner works on a copy. This leaves the compiled code reusable
    // for every record.
    this.ec=(ExprCode)ec.clone();
    ts = new ValuesStack();    
  }

  /**
   * Esegue un singolo passo del metodo {@link j3.util.dbf.ExpressionRunner#execute() execute()}.
   * @throws ExprCodeException se mancano istruzioni
   * @throws LexicalException Eccezione della classe {@link j3.util.dbf.LexicalException LexicalException}
   * @throws SemanticException se un'operazione non e' corretta
   * @return true finche' ci sono istruzioni da eseguire
   */  
  public boolean Step() throws ExprCodeException, LexicalException, SemanticException
  {
    ValueToken n1 = null;
    ValueToken n2 = null;
    Boolean    v1 = null;
    Boolean v2 = null;
              
    GenericToken gt;
    
    gt = ec.peek();
        
    switch (gt.getType())
    {
      // il valore va messo sullo stack
      case GenericToken.VALUE :        
      
        ts.push((ValueToken)gt);
      break;
       
      case GenericToken.OPERATOR:  
        OperatorToken ot = (OperatorToken)gt;
        
        // preso l'operatore, gli operandi vanno presi dallo stack
        Object obj = ts.pop();
        
        if (obj instanceof Boolean)
          v2=(Boolean)obj;
        else
          n2 = (ValueToken) obj;
          
        
        if (ot.getArity()==2)
        {
          obj = ts.pop();
            
          if (obj instanceof Boolean)
            v1=(Boolean)obj;
          else
            n1 = (ValueToken) obj;          
        }          
        else
        {
          // For a one-operand operator only the Boolean is copied to the left side; n1 stays null.
          v1=v2;          
        }
        
        // se sono tutti e due null significa che deve fare dei confronti
        // tra colonna e valore
        if (v1==null && v2==null)
          ts.push(ot.doOp(n1, n2,dbfReader,currentRecord));
        
        // se sono tutti e due non null significa che sta valutando un booleano
        // dentro un' espressione
          
        if (v1!=null && v2!=null)
          ts.push(ot.doOp(v1, v2));                             
      break;     
    }
  
    // Returns true while code remains and false once the last token has run.
    return !ec.isEmpty();
  }

  
  /**
   * Esegue l'espressione passo per passo.
   * @throws ExprCodeException se mancano istruzioni in {@link j3.util.dbf.ExprCode} 
   * @throws LexicalException Eccezione della classe {@link j3.util.dbf.LexicalException LexicalException}
   * @throws SemanticException se un'operazione non e' corretta
   * @return boolean risultato dell'espressione
   * */
  public boolean execute() throws ExprCodeException, LexicalException, SemanticException
  {
    while (Step());

    // After all the code has run, the top of the stack holds the Boolean result of the whole
    // expression.
    return ((Boolean)ts.pop()).booleanValue();
  }
}
