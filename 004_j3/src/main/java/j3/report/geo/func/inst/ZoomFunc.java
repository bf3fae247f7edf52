package j3.report.geo.func.inst;

import j3.report.func.inst.AbstractInstantFunc;
import j3.report.geo.GeoReportViewManagerModel;
import j3.util.UIUtils;

import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.ImageIcon;

/**
 * Instant function that narrows the visible range of the geo view.
 */

public class ZoomFunc extends AbstractInstantFunc{
  private GeoReportViewManagerModel model= null;

	public ZoomFunc(GeoReportViewManagerModel mdl) {
		 super(mdl);
     model= mdl;
     putValue(NAME,"j3.report.geo.func.inst.zoom");
     putValue(SMALL_ICON,new ImageIcon(ZoomFunc.class.getResource("resources/ZoomIn16.gif")));
     putValue("AIF_BIG_ICON",new ImageIcon(ZoomFunc.class.getResource("resources/ZoomIn24.gif")));
     putValue(SHORT_DESCRIPTION,"j3.report.geo.func.inst.ttzoom");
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
            
            // if it is impossible to zoom further, tell the user
            if((xmin + xdiff >= xmax - xdiff) || (ymin + ydiff >= ymax - ydiff)){
               UIUtils.showStandardInformationMessage(
			                                    model.getViewModel().getView(),
			        	                            i18n.getString("j3.app.name"),
		       	        	                    i18n.getString("j3.report.geo.func.inst.maxlevelzoom")
		           );
    	        return;
            }else{
              // The new range is stored first so the limit check below can read it back through
              // getRange2D together with the current transform scale.
              model.getGeoConfiguration().setRange2D(
                new Rectangle2D.Double(
                  xmin + xdiff,
                  ymin + ydiff,
                  (xmax - xdiff) - (xmin + xdiff),
                  (ymax - ydiff) - (ymin + ydiff)
                )
              );
              // Transformed coordinates above 15000000 cause problems in the
              // projection, so such a zoom is undone
              if((Math.abs(model.getGeoConfiguration().getRange2D().getMaxX()*model.getGeoConfiguration().getAffineTransform2D().getScaleX()) > 15000000)||
                 (Math.abs(model.getGeoConfiguration().getRange2D().getMaxY()*model.getGeoConfiguration().getAffineTransform2D().getScaleY()) > 15000000)) {
                // restore the previous range
                model.getGeoConfiguration().setRange2D(
                  new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin)
                );
                UIUtils.showStandardInformationMessage(
			                                    model.getViewModel().getView(),
			        	                            i18n.getString("j3.app.name"),
		       	        	                    i18n.getString("j3.report.geo.func.inst.maxlevelzoom")
		           );
    	          return;
              }
            }
            // Lets do the repaint
            model.repaint();
	}
}
