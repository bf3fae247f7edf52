package j3.util.dbf;

import java.util.Vector;

/**
 * Pila dei valori usata da ExpressionRunner: contiene i ValueToken
 * degli operandi e i Boolean dei risultati parziali.
 */
public class ValuesStack
{
  Vector stack = new Vector();

  /**
   * Mette un valore in cima alla pila.
   */
  public void push(Object o)
  {
    stack.addElement(o);
  }

  /**
   * Toglie e rende il valore in cima alla pila.
   * @throws ExprCodeException se la pila e' vuota (mancano operandi)
   */
  public Object pop() throws ExprCodeException
  {
    if (stack.isEmpty())
      throw new ExprCodeException();
    Object o = stack.lastElement();
    stack.removeElementAt(stack.size()-1);
    return o;
  }
}
