package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

/**
 * Instant function that widens the visible range of the geo view.
 */

public class UnzoomFunc extends AbstractInstantFunc{
  private GeoReportViewManagerModel model= null;

	public UnzoomFunc(GeoReportViewManagerModel mdl) {
     super(mdl);
     model= mdl;
     putValue(NAME,"j3.report.geo.func.inst.unzoom");
     putValue(SMALL_ICON,new ImageIcon(UnzoomFunc.class.getResource("resources/ZoomOut16.gif")));
     putValue("AIF_BIG_ICON",new ImageIcon(UnzoomFunc.class.getResource("resources/ZoomOut24.gif")));
     putValue(SHORT_DESCRIPTION,"j3.report.geo.func.inst.ttunzoom");
	}

	public void actionPerformed(ActionEvent e) {
          		  // First, lets get the actual range
            Rectangle2D rect = model.getGeoConfiguration().getRange2D();
            double xmin, ymin, xmax, ymax;
            // get the extrems of the range
            xmin = rect.getMinX();
            ymin = rect.getMinY();
            xmax = rect.getMaxX();
            ymax = rect.getMaxY();
            // calculate what is 1/10 of the range
            double xdiff = (xmax-xmin)/10.0;
            double ydiff = (ymax-ymin)/10.0;
            
            // widen the range by 1/10 on every side
              model.getGeoConfiguration().setRange2D(
                new Rectangle2D.Double(
                  // min
                  xmin - xdiff,
                  ymin - ydiff,
                  // size
                  xmax + xdiff - (xmin - xdiff),
                  ymax + ydiff - (ymin - ydiff)
                )
              );

            // Lets do the repaint
            model.repaint();
	}
}
