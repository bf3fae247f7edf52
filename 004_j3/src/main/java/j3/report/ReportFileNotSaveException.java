package j3.report;

import java.io.IOException;

/**
 * ReportFileNotSaveException - Generalized exception for a report file that could not be saved;
 *
 *
 */
public class ReportFileNotSaveException extends IOException {

  /**
   * The given text becomes the message of this IOException.
   */
  public ReportFileNotSaveException(String type) {
    super(type);
  }

  public ReportFileNotSaveException() {
    super();
  }
}
