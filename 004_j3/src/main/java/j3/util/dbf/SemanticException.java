/*
 * Checked exception for an operator or column that the evaluator cannot apply.
 */
package j3.util.dbf;

class SemanticException extends Exception
{
  public SemanticException(String s)
  {
    super(s);
  }
}
