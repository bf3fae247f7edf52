package j3.util.dbf;

/**
 * Token di tipo Valore: una parola (nome di colonna o parola chiave),
 * un numero o un testo fra virgolette.
 */
public class ValueToken extends GenericToken
{
  String value;

  public ValueToken(String value)
  {
    super(GenericToken.VALUE);
    this.value=value;
  }

  /**
   * Rende il testo del valore.
   */
  public String getValue()
  {
    return value;
  }

  public String toString()
  {
    return super.toString()+" -> "+value;
  }
}
