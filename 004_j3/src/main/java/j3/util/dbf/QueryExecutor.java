/*
 * Filters the records of a dBase-style attribute table with a textual condition. The constructor
 * rewrites the condition, doCompile parses it once into postfix code, and doExecute evaluates that
 * code against each record in turn, collecting the numbers of matching records. doExecute returns
 * matches only after a successful doCompile.
 */
package j3.util.dbf;

import j3.geodata.data.GeoDataAttributes;
import j3.util.IntVector;

import java.io.IOException;
import java.io.StringReader;

/**
 * Classe per l'esecuzione di una query SQL-Like su un database dBase.
 */
public class QueryExecutor 
{
    String queryString;
    
    ExprCode ec;
    ExpressionRunner er;
    /**
     * Set only by a successful doCompile; doExecute checks it before scanning.
     */
    boolean success = false;
    
    public QueryExecutor(String queryString)
    {
        // The rewrite must come before parsing because the lexer returns each operator character
        // as a separate token.
        this.queryString=transformQueryString(queryString);
    }
    
    public boolean doCompile()
    {
        // Reset first, so a failed recompile blocks execution of previously compiled code.
        success=false;
        try
        {            
            StringReader r = new StringReader(queryString);
            ExpressionAnalizer ea=new ExpressionAnalizer(r);            
            ec= ea.Parse();  
            success = true;            
        }
        catch(java.io.IOException ex1)
        {
            // Errors are printed rather than thrown; callers see only the false result.
            System.out.println(ex1.getMessage());            
        }
        catch(LexicalException e)
        {
            System.out.println(e.getMessage());            
        }
        catch(SyntaxException e){
            
            System.out.println(e.getMessage());
        }
        
        return success;
    }
    
    public IntVector doExecute(GeoDataAttributes dbfReader) throws IOException
    {
        IntVector vectorResultRecord = new IntVector();
          
        // Without compiled code the result is an empty vector.
        if (success)
        {            
            
            for(int x=0;x<dbfReader.getRecordCount();x++)
            {                                
                // Each record gets a fresh runner that clones the shared code, so ec is never
                // consumed and can serve every record.
                er = new ExpressionRunner(ec,dbfReader,x);
                try
                {              
                    // Record numbers are stored 1-based: the first record (x = 0) is reported as
                    // 1.
                    if ((er.execute()))  vectorResultRecord.addElement(x+1);                                
                }
                catch(j3.util.dbf.SemanticException ex)
                {
                    // A failing record is printed and skipped, and the scan goes on to the next
                    // one.
                    System.out.println(ex.getMessage());    
                }
                catch(LexicalException ex)
                {
                    System.out.println(ex.getMessage());
                }
                catch(ExprCodeException ex)
                {
                    System.out.println(ex.getMessage());
                }               
            }            
        }   
        er =null;
        return vectorResultRecord;
    }
    
    String transformQueryString(String stringToParse)
    {
        // Each two-character operator becomes one character that LexicalAnalizer maps to an op
        // code, e.g. "area >= 10" becomes "area % 10". The patterns hold no regex metacharacters,
        // so replaceAll matches them literally.
        stringToParse=stringToParse.replaceAll(">=","%");
        stringToParse=stringToParse.replaceAll("<=","?");
        stringToParse=stringToParse.replaceAll("<>","^");
        return stringToParse;        
    }
    
    
}
