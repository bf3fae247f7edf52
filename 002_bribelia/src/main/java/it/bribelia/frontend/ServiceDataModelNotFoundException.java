/*
 * Checked exception that can carry a second message, which getLocalizedMessage returns instead of
 * the inherited one.
 */
package it.bribelia.frontend;

public class ServiceDataModelNotFoundException extends Exception {
  private String localMessage;
  public ServiceDataModelNotFoundException(Throwable cause) {
    super(cause);
  }
  public ServiceDataModelNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }
  public ServiceDataModelNotFoundException(String message, String lcMsg) {
    super(message);
    localMessage = lcMsg;
  }
  public ServiceDataModelNotFoundException(String message) {
    super(message);
  }
  public ServiceDataModelNotFoundException() {
    super();
  }
  /**
   * Only the two-string constructor sets localMessage, so after any other constructor this returns
   * null.
   */
  public String getLocalizedMessage() {
    return localMessage;
  }
}
