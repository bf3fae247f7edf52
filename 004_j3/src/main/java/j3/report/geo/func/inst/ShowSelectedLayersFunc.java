/*
 * Action that sets the geo view's range to the bounds of the selected drawables and then repaints
 * the model. Its icons are loaded from resources beside this class, the large one under
 * AIF_BIG_ICON.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class ShowSelectedLayersFunc extends AbstractInstantFunc {

	
	private GeoReportViewManagerModel model = null;
    
    public ShowSelectedLayersFunc(GeoReportViewManagerModel mdl) {
        super(mdl);
        model = mdl;
        putValue(Action.NAME,                "j3.report.geo.func.inst.showselectedlayers");
        putValue(Action.SMALL_ICON,        new ImageIcon(
                ShowSelectedLayersFunc.class.getResource("resources/RepaintAll16.gif")));
        putValue("AIF_BIG_ICON",        new ImageIcon(
        		ShowSelectedLayersFunc.class.getResource("resources/RepaintAll24.gif")));
        putValue(Action.SHORT_DESCRIPTION,    "j3.report.geo.func.inst.ttshowselectedlayers");
    }
	
	public void actionPerformed(ActionEvent e) {
		// setRange2D notifies range listeners and only marks the transform dirty; fitting the
		// range to the view's aspect happens on the next getter call.
		model.getGeoConfiguration().setRange2D(model.getLocalLayerSetManager().getBoundsSelectedDrawable());
		model.repaint();		
		
	}

}
