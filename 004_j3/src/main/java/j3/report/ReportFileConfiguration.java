/*
 * Declares how one kind of report is saved to and loaded from files. It supplies a type code, the
 * current file, file chooser filters and an extension, plus write and read methods over streams,
 * an XML Document or DataOutput and DataInput. ThesaurusReportFile uses the DataOutput and
 * DataInput pair when it is externalized.
 */
package j3.report;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.filechooser.FileFilter;

import org.w3c.dom.Document;

public interface ReportFileConfiguration {
  public final static String REPORT_FORMAT_ENCODING="ISO-8859-1";
  public final static String REPORT_FORMAT_TYPE="XML";
  abstract public int getType();
  abstract public File getCurrentReportFile();
  abstract public FileFilter[] getReportFileFilter();
  abstract public String getExtension();
  abstract public void writeReportFile(OutputStream out, File outfile) throws IOException;
  /**
   * ThesaurusReportFile.writeExternal passes its ObjectOutput here.
   */
  abstract public void writeReportFile(DataOutput out) throws IOException;
  abstract public void readReportFile(InputStream in, File file) throws IOException, ReportFileInvalidFormatException;
  abstract public void readReportFile(Document doc, File file) throws IOException, ReportFileInvalidFormatException;
  abstract public void readReportFile(DataInput in) throws IOException, ReportFileInvalidFormatException;
  abstract public boolean isNeedWriteBeforeRead();
}
