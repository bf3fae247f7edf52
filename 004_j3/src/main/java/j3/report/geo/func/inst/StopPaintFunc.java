/*
 * Instant function bound to the geo view manager model: the constructor sets its name, tooltip and
 * two icon sizes from i18n keys and bundled GIFs, and firing it calls the model's stopPaint.
 */
package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Instant function that stops the painting of the geo view.
 */

public class StopPaintFunc extends AbstractInstantFunc{
  private GeoReportViewManagerModel model= null;

	public StopPaintFunc(GeoReportViewManagerModel mdl) {
     super(mdl);
     model= mdl;
     putValue(NAME,"j3.report.geo.func.inst.stoppaint");
     // getResource resolves these paths relative to this class's package, so the GIFs must sit in
     // a resources folder beside it.
     putValue(SMALL_ICON,new ImageIcon(StopPaintFunc.class.getResource("resources/Stop16.gif")));
     putValue("AIF_BIG_ICON",new ImageIcon(StopPaintFunc.class.getResource("resources/Stop24.gif")));
     putValue(SHORT_DESCRIPTION,"j3.report.geo.func.inst.ttstoppaint");
	}

	public void actionPerformed(ActionEvent e) {
	  model.stopPaint();
	}
}
