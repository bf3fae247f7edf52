/*
 * Action that asks the geo model to repaint. It carries a small and a large icon loaded from
 * resources next to this class, the large one under the custom AIF_BIG_ICON key, together with
 * name and short-description strings. actionPerformed simply delegates to model.repaint.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

public class RepaintFunc  extends AbstractInstantFunc {
	
	private GeoReportViewManagerModel model = null;
    
    public RepaintFunc(GeoReportViewManagerModel mdl) {
        super(mdl);
        model = mdl;
        putValue(Action.NAME,                "j3.report.geo.func.inst.repaint");
        putValue(Action.SMALL_ICON,        new ImageIcon(
        		RepaintFunc.class.getResource("resources/Refresh16.gif")));
        putValue("AIF_BIG_ICON",        new ImageIcon(
                RepaintFunc.class.getResource("resources/Refresh24.gif")));
        putValue(Action.SHORT_DESCRIPTION,    "j3.report.geo.func.inst.ttrepaint");
    }
    
    public void actionPerformed(ActionEvent e) {
        model.repaint();
    }
}
