/*
 * Operator token that names an operation by an int code and also carries it out during
 * ExpressionRunner's postfix evaluation. The runner asks getArity how many stack entries to pop.
 * It then calls the Boolean doOp for and, or and not over earlier results, or the ValueToken doOp
 * to compare a named column of the current record with a literal. Comparisons find the column by
 * name, choose numeric or string handling from its data type code, and return a Boolean that the
 * runner pushes back on the stack.
 */
package j3.util.dbf;

import j3.geodata.data.GeoDataAttributes;

/**
 *
 *
 * Token di tipo Operatore.
 */
public class OperatorToken extends GenericToken
{
  /**
   * Op codes. LexicalAnalizer maps '>', '<', '=', '+' and '-' to MAG, MIN, UGL, PLUS and MINUS,
   * and maps '%', '?' and '^', which QueryExecutor substitutes for >=, <= and <>, to MUG, NUG and
   * DIV. ExpressionAnalizer builds AND, OR and NOT from words.
   */
  public final static int MAG   = 2;       // Maggiore
  public final static int MIN   = 3;       // Minore
  public final static int AND   = 4;
  public final static int OR    = 5;
  public final static int NOT   = 6;
  public final static int UGL   = 7;        // Uguale
  public final static int MINUS = 8;
  public final static int PLUS  = 9;
  public final static int DIV   = 10;        // Diverso
  public final static int MUG   = 0;    // Maggiore o Uguale
  public final static int NUG   = 1;    // Minore o Uguale
  

  /**
   * Op code fixed at construction; getArity, both doOp methods and toString branch on it through
   * getOp.
   */
  int op;
  /**
   * @param op (di tipo int), rappresenta il tipo di operazione
   */
  public OperatorToken(int op)
  {
    super(GenericToken.OPERATOR);

    this.op=op;    
  }

  /**
   * Applica l'operatore logico.
   * @param i Boolean
   * @param j Boolean
   * @return Boolean valore derivato dall'op fra gli operandi di valore <I>i</I> e  <I>j</I>
   */  
  public Boolean doOp(Boolean  i, Boolean j) throws SemanticException
  {
      
    // For NOT the runner copies the single popped result into both operands, so only i is read
    // here. Any comparison or sign op that reaches this method throws SemanticException.
    switch (getOp())
    {    
      case AND:
        if (i.booleanValue() && 
            j.booleanValue() )        
          return new Boolean(true);
        return new Boolean(false);         
    
      case OR:
        if (i.booleanValue() ||
            j.booleanValue() )        
          return new Boolean(true);
        return new Boolean(false);         
      case NOT:
        
          // Negation: a true operand gives false, and a false operand gives true through
          // autoboxing.
          if (i.booleanValue() ) return new Boolean(false);
          return true;
          
          default:
        throw new SemanticException("Operazione non corretta");    
    }              
  }

  /**
   * Confronta il valore della colonna <I>i</I> del record corrente con il valore <I>j</I>.
   * @param i ValueToken nome della colonna
   * @param j ValueToken valore da confrontare
   * @return Boolean risultato del confronto
   */  
  public Boolean doOp(ValueToken  i, ValueToken j, GeoDataAttributes dbfReader,int currentRecord) throws NumberFormatException, SemanticException
  {     
    // Column lookup ignores case and keeps the first match, e.g. the operand "pop" matches a field
    // named POP.
    String[] columnName = dbfReader.getFieldsName();
    int columnnumber=-1;
    
    for(int x=0;x<columnName.length;x++)
    {
        if (columnName[x].toLowerCase().equals(i.getValue().toLowerCase())) 
        {
          columnnumber=x;
          break;
        }
    }
        
    // An unknown column name aborts evaluation of this record with SemanticException.
    if (columnnumber==-1)
    throw new SemanticException("Nen esistono colonne con il nome : "+i);    
    
    // Handling follows the column's data type code: 2 is marked long, 3 double and 1 string. Any
    // other code skips every branch and the comparison yields false.
    if (dbfReader.getDataType(columnnumber) == 2) // long
    {
        // The right operand is parsed as a double and compared without truncation, so with a
        // column value of 3, "col >= 3.9" is false. Text that is not a number throws
        // NumberFormatException.
        long colValue=Long.parseLong(String.valueOf(dbfReader.getLongField(currentRecord,columnnumber)));
        double paraValue = Double.parseDouble(j.getValue()); 
    
        // In both numeric branches NOT compares as inequality, like DIV. For example, a column
        // value of 5 and a literal of 5.0 give false for both, because the long is widened to 5.0
        // before the test.
        switch (getOp())
        {            
            case MUG: // >=
                if (colValue >= paraValue)
                    return true;
            return false;
            
            case NUG: // <=
                if (colValue <= paraValue)
                    return true;
            return false;
            
            case MAG : 
                if (colValue > paraValue)
                    return true;
            return false;
            
            case MIN :
                if (colValue < paraValue)
                    return true;
            return false;
            
          
            case DIV: // <>
                if (colValue != paraValue)
                    return true;
            return false;
          
            case UGL: //=
                if (colValue == paraValue)
                    return true;          
            return false;
            
           case NOT: //<>
                if (colValue != paraValue)
                    return true;          
            return false;
            
            default:
                throw new SemanticException("Operazione non corretta");        
        }
    }
    else
    if (dbfReader.getDataType(columnnumber) == 3) // double
    {
        // Both sides are doubles, so UGL and DIV test exact equality of the parsed binary values.
        double colValue=Double.parseDouble(String.valueOf(dbfReader.getDoubleField(currentRecord,columnnumber)));
        double paraValue = Double.parseDouble(j.getValue()); 
    
        switch (getOp())
        {            
            case MUG: // >=
                if (colValue >= paraValue)
                    return true;
            return false;
            
            case NUG: // <=
                if (colValue <= paraValue)
                    return true;
            return false;
            
            case MAG : 
                if (colValue > paraValue)
                    return true;
            return false;
            
            case MIN :
                if (colValue < paraValue)
                    return true;
            return false;
            
          
            case DIV: // <>
                if (colValue != paraValue)
                    return true;
            return false;
          
            case UGL: //=
                if (colValue == paraValue)
                    return true;          
            return false;
           
            case NOT: //<>
                if (colValue != paraValue)
                    return true;          
            return false;
           
            default:
                throw new SemanticException("Operazione non corretta");        
        }
    }
    else
    if (dbfReader.getDataType(columnnumber) == 1) // stringa
    {
        // String columns support only equality (UGL) and its negation through NOT, and both ignore
        // case; e.g. a field "Roma" compared with the literal roma is equal. Ordering ops and DIV
        // throw SemanticException.
        String columnValue=dbfReader.getStringField(currentRecord,columnnumber);  
        switch (getOp())
        {
            case MUG: // >=
                throw new SemanticException("Operazione non corretta");            

            case NUG: // <=
                throw new SemanticException("Operazione non corretta");            
            
            case MAG : 
                throw new SemanticException("Operazione non corretta");            
            
            case MIN :
                throw new SemanticException("Operazione non corretta");            
          
            case DIV: // <>
                throw new SemanticException("Operazione non corretta");
        
            case NOT: //<>
                if (!columnValue.toLowerCase().equals(j.getValue().toLowerCase()))
                    return true;          
            return false;           
            
            case UGL: //=
                if (columnValue.toLowerCase().equals(j.getValue().toLowerCase()))
                    return true;          
            return false;
            
            default:
                throw new SemanticException("Operazione non corretta");        
        }    
        
    }
    // Reached only when the data type code is none of 1, 2 or 3, since each branch returns or
    // throws.
    return false;  
  }

  
  /**
   * Rende l'arita' (1 per not, meno e piu' unari, 2 per tutti gli altri).
   * @return int arita' dell'operatore
   */
  public int getArity()
  {
    // ExpressionRunner pops this many operands: NOT, PLUS and MINUS take one, and the other
    // operators take two.
    switch (getOp())
    {
      case MAG:
        return 2;
      case MIN:
        return 2;
      case AND:
        return 2; 
      case OR:
        return 2;        
      case NOT:
        return 1;        
      case UGL:
        return 2;  
      case PLUS:
              return 1;
        case MINUS:
            return 1;    
        case NUG:
            return 2;
        case MUG:
            return 2;
       case DIV:
       return 2; 
    }    
    // Unknown codes report 0. The runner pops a second operand only for arity 2, so it handles
    // such an op like a unary one.
    return 0;
  }
  /**
  * Rende il tipo di operatore.
  * @return int tipo di operatore
  **/
  public int getOp()
  {
    return op;
  }
  /**
   * 
   * @return rende la String del token.
   */
  public String toString()
  {      
    String s;

    // PLUS has no case here and prints as NONE.
    switch(getOp())
    {
      case MAG:
        s="MAG(>)";
      break;
      
      case MIN:
        s="MIN(<)";
      break;
      case AND:
        s="AND(&)";
      break;
      case OR:
        s="OR(|)";        
      break;
      case NOT:
        s="NOT(!)";        
      break;
        case UGL:
            s="UGL(=)";        
        break;  
        case MINUS:
            s="MINUS(-)";   
        break;
        case DIV:
            s="DIV(<>)";
        break;    
        case NUG:
            s="NUG(<=)";
        break;
        case MUG:
            s="MUG(>=)";
        break;
        default :
        s="NONE";
    }
            

    // Prefixes the generic type label, giving e.g. "OPERATORE -> UGL(=)".
    return super.toString()+" -> "+s;
  }
}
