/*
 * Contract for named data exported as delimited text records.
 */
package j3.util.data;

import java.util.Enumeration;

public interface ExportTextElement {
  String[] getFields();

  String getName();

  Enumeration getRecords(String[] fields, String delimiter);
}
