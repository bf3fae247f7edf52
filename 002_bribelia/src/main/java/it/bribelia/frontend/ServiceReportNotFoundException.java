/*
 * Checked exception whose getLocalizedMessage returns its own field instead of the detail message.
 */
package it.bribelia.frontend;

public class ServiceReportNotFoundException extends Exception {
  private String localMessage;
  public ServiceReportNotFoundException(Throwable cause) {
    super(cause);
  }
  public ServiceReportNotFoundException(String message, Throwable cause) {
    super(message, cause);
  }
  public ServiceReportNotFoundException(String message, String lcMsg) {
    super(message);
    localMessage = lcMsg;
  }
  public ServiceReportNotFoundException(String message) {
    super(message);
  }
  public ServiceReportNotFoundException() {
    super();
    localMessage = "";
  }
  /**
   * Returns the two-string constructor's second argument, or an empty string after the no-argument
   * constructor, or null after the other three.
   */
  public String getLocalizedMessage() {
    return localMessage;
  }
}
