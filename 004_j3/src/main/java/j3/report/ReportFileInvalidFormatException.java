package j3.report;

import java.io.IOException;

/**
 * ReportFileInvalidFormatException - Generalized exception for invalid report format file;
 *
 *
 */
public class ReportFileInvalidFormatException extends IOException {

  /**
   * The given text becomes the message of this IOException.
   */
  public ReportFileInvalidFormatException(String type) {
    super(type);
  }

  public ReportFileInvalidFormatException() {
    super();
  }
}
