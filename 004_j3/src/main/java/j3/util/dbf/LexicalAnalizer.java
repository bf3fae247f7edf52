package j3.util.dbf;

import java.io.IOException;
import java.io.Reader;

/**
 *
 *
 * Classe utilizzata per la generazione dello stream di token usato dal
 * sintattico...
 */
public class LexicalAnalizer
{
  StreamTokenizerImpl st;
  /**
   *  Costruisce l'oggetto interno utilizzato per la gestione dell'
   *  input cosi' come viene fornito dal reader..
   */ 
  public LexicalAnalizer(Reader r)
  {
    st = new StreamTokenizerImpl(r);
    // Words are lower-cased here, which lets the parser compare "and", "or" and "not" in lower
    // case.
    st.lowerCaseMode(true);
    st.ordinaryChar('.');
    st.ordinaryChar('=');    
    st.ordinaryChar('>');
    st.ordinaryChar('<');
    // '+' and '-' come back as single characters, so "-5" reaches the parser as MINUS followed by
    // 5.
    st.ordinaryChar('+');    
    st.ordinaryChar('-');
    st.ordinaryChar('%');
    st.ordinaryChar('?');
    st.ordinaryChar('^');
    st.ordinaryChars('|','\u00FF');
    // The underscore is a word character, so a column name like A_B stays one word.
    st.wordChars('_','_');
    st.eolIsSignificant(false);

  }

  /**
   *  Rende il prossimo token utilizzando l'oggetto
   *  StreamTokenizerImpl.
   *  NON CONTROLLA LA VALIDITA' DEI TOKEN!!!
   *  @see j3.util.dbf.StreamTokenizerImpl
   *  @throws IOException perche' {@link j3.util.dbf.StreamTokenizerImpl StreamTokenizerImpl} la rilancia.
   *  @return GenericToken il prossimo token
   */
  public GenericToken nextToken()  throws IOException,LexicalException   
  {
    int t = st.nextToken();
    
    switch (t)
    {
      // -1, -2 and -3 are the tokenizer's codes for end of input, number and word.
      case -1: // fine dello stream
          return new GenericToken(GenericToken.EOE);
        
      case -2: // numero
        // The number becomes the text of a double, so 5 becomes "5.0". Comparisons parse this text
        // back.
        return new ValueToken(String.valueOf(st.nval));

      case -3: // parola
          return new ValueToken(st.sval);
      
      case '\"':
        // Quoted text loses any double quotes and then becomes an operand, just like a word.
        String tempString = st.sval.replaceAll("\"","");
        
        return new ValueToken(tempString);
        
      case '(':
      case ')':
        return new SymbolToken((char)t);
        
      // QueryExecutor rewrites >=, <= and <> as '%', '?' and '^' before lexing, so each of these
      // single characters carries a two-character operator.
      case '%':        
        return new OperatorToken(OperatorToken.MUG);
      case '>': 
        return new OperatorToken(OperatorToken.MAG);
      case '<': 
        return new OperatorToken(OperatorToken.MIN);
        case '=':
            return new OperatorToken(OperatorToken.UGL);
        case '+': 
            return new OperatorToken(OperatorToken.PLUS);
      case '-': 
          return new OperatorToken(OperatorToken.MINUS);
      case '?': 
        return new OperatorToken(OperatorToken.NUG);
        case'^':
            return new OperatorToken(OperatorToken.DIV);
      default:        
        throw new LexicalException("Carattere non valido '"+(char)t+
                                   "' ("+t+").");
    }
    
    
  }
  /**
   *  Reinserisce nel flusso il token appena letto.
   *  La chiamata successiva a nextToken
   *  dopo la pushBack() riestrae lo 
   *  stesso token.
   */
  public void pushBack()
  {
    // The parser always reads a new token before it calls this again.
    st.pushBack();    
  }
  
}
