package j3.report;

import java.io.IOException;

/**
 * ReportFileNotOpenException - Generalized exception for a report file that could not be opened;
 *
 *
 */
public class ReportFileNotOpenException extends IOException {

  /**
   * The given text becomes the message of this IOException.
   */
  public ReportFileNotOpenException(String type) {
    super(type);
  }

  public ReportFileNotOpenException() {
    super();
  }
}
