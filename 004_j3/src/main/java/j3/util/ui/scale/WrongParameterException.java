package j3.util.ui.scale;

/**
 * lancia un eccezione nel caso che un codice non supporta
 *
 */
public class WrongParameterException extends java.lang.Exception {

  /**
   * Constructs a WrongParameterException with the specified detail message.
   * A detail message is a String that describes this particular
   * exception.
   *
   * @param s String that will be used as the detail message will the
   * later retrieval by the getMessage() method.
   */
  public WrongParameterException(String s) {
    // Checked exception, so callers must declare or catch it. The message is passed unchanged.
    super(s);
  }
  
}
