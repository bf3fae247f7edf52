/*
 * Action that calls hookLayerTreeFrameManager on the model's layer set interface. A wait cursor is
 * shown around the call, and the view cursor is then reset to null so it follows its parent again.
 * Its small and large icons come from resources beside this class, the large one stored under the
 * AIF_BIG_ICON key.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ShowLayerTreeFrameManagerFunc extends AbstractInstantFunc {

	
	private GeoReportViewManagerModel model = null;
    
    public ShowLayerTreeFrameManagerFunc(GeoReportViewManagerModel mdl) {
        super(mdl);
        model = mdl;
        putValue(Action.NAME,                "j3.report.geo.func.inst.showlayertree");
        putValue(Action.SMALL_ICON,        new ImageIcon(
                ShowLayerTreeFrameManagerFunc.class.getResource("resources/TipOfTheDay16.gif")));
        putValue("AIF_BIG_ICON",        new ImageIcon(
        		ShowLayerTreeFrameManagerFunc.class.getResource("resources/TipOfTheDay24.gif")));
        putValue(Action.SHORT_DESCRIPTION,    "j3.report.geo.func.inst.ttshowlayertree");
    }
	
	public void actionPerformed(ActionEvent e) {
		model.getViewModel().getView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		model.getLayerSetInterface().hookLayerTreeFrameManager();
		model.getViewModel().getView().setCursor(null);
	}


}
