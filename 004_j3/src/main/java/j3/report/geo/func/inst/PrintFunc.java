/*
 * Collects printable parts from the geo model and hands them to a PrintManager dialog, after
 * showing a wait cursor and stopping painting. An optional title block and an optional legend come
 * first, and the map from getGeoPrintableVector is always the last entry.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;
import j3.util.LegendItem;
import j3.util.ui.print.GrafVector;
import j3.util.ui.print.LegendVector;
import j3.util.ui.print.PrintManager;
import j3.util.ui.print.TextVector;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class PrintFunc extends AbstractInstantFunc {

	
    private GeoReportViewManagerModel model = null;
    
    public PrintFunc(GeoReportViewManagerModel mdl) {
        super(mdl);
        model = mdl;
        putValue(Action.NAME,     "j3.report.geo.func.inst.print");
    }
    
    
	public void actionPerformed(ActionEvent e) {
		model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		model.stopPaint();
		
		int index = 0;
		GrafVector[] printables = new GrafVector[3];
        String[] titles = model.getTitles();
        if (titles.length > 0) {
            printables[index] = new TextVector("Title", titles);
            index++;
        }
		LegendItem[] legendItems =  model.getListLegendItem();
		if (legendItems.length > 0) {
		    printables[index] = new LegendVector("Legend", legendItems);
            index++;
        }
		printables[index] = model.getGeoPrintableVector();
		
		// index counts the optional parts, so the map sits at printables[index]. With fewer than
		// two optional parts the array is cut to index+1 so no null slot remains. Example: no
		// titles but a legend gives index 1 and the array [legend, map].
		if (index<2) {
			GrafVector[] tmpPrintables = new GrafVector[index+1];
			System.arraycopy(printables, 0, tmpPrintables, 0, index+1);
			printables = tmpPrintables;
		}
		
		PrintManager printManager = new PrintManager();
		printManager.setGrafVectorList(printables);
		printManager.applayLayout();		
		printManager.setParent(model.getViewModel().getView());
		printManager.showDialog();
		model.getViewModel().getView().setCursor(null);

	}
	
}
