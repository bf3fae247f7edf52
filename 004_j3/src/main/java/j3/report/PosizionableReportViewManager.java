/*
 * Declares a single operation for showing a report view at given screen bounds.
 */
package j3.report;

import java.awt.Rectangle;

public interface PosizionableReportViewManager {
  abstract public void showView(Rectangle bounds) ;
}
