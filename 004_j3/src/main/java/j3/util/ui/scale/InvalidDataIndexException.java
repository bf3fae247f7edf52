/*
 * Checked exception with an optional detail message passed to Exception.
 */
package j3.util.ui.scale;

public class InvalidDataIndexException extends Exception {

  public InvalidDataIndexException(String s) {
    super(s);
  }
  public InvalidDataIndexException(){}

}
