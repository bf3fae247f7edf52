/*
 * Geo-view redo action that keeps the inherited redo behaviour and only sets its own
 * short-description key, which Swing shows as the tooltip.
 */
package j3.report.geo.func.inst;

import j3.report.geo.GeoReportViewManagerModel;

import javax.swing.Action;

/**
 * Function for redoing changes.
 */
public class RedoFunc extends j3.report.func.inst.RedoFunc {
    
	private GeoReportViewManagerModel model = null;
	
	public RedoFunc(GeoReportViewManagerModel mdl) {
		super(mdl);
	    model = mdl;
	    putValue(Action.SHORT_DESCRIPTION, "j3.report.geo.func.inst.ttredo");
	}
	
}
