/*
 * Geo report variant of the generic undo function; it only replaces the tooltip key and inherits
 * all behavior.
 */
package j3.report.geo.func.inst;

import j3.report.geo.GeoReportViewManagerModel;

public class UndoFunc extends j3.report.func.inst.UndoFunc{
  private GeoReportViewManagerModel model= null;

	public UndoFunc(GeoReportViewManagerModel mdl) {
		super(mdl);
    model= mdl;
    putValue(SHORT_DESCRIPTION,"j3.report.geo.func.inst.ttundo");
	}
}
