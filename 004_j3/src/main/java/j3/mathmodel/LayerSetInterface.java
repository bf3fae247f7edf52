/*
 * Adds model-specific behaviour to the general layer set for grid layers. updateTitle builds the
 * view title from the selections in a grid layer's DataMathModelDescriber and runs when a grid
 * layer is added or updated. updateGridLayer switches the view between a vertical geo
 * configuration for x or y section layers and a simple one for z layers. Before entering vertical
 * mode it stores the horizontal range in savedRange, and it restores that range on the way back.
 * Grid parameters can become a new report through createLayerFromElaboration.
 * updateScaleDataProvider keeps contour-style scales to at most 12 ranges of type 2.
 */
package j3.mathmodel;

import com.fennovik.util.SimpleResourceBundle;

import j3.geodata.GeoLayer;
import j3.geodata.util.TransformManager;
import j3.mathmodel.data.Parameter;
import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.mathmodel.geodata.GridLayerImpl;
import j3.mathmodel.util.ui.GridLayer;
import j3.report.geo.GeoConfiguration;
import j3.report.geo.SimpleGeoConfiguration;
import j3.util.UIUtils;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.scale.InnerScale;
import j3.util.ui.scale.Range;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;

/**
 * The mathmodel-specific <CODE>j3.report.geo.LayerSetInterface</CODE>.
 *
 */
public class LayerSetInterface extends j3.report.geo.LayerSetInterface {
	/**
	 * Horizontal range saved on the last switch into vertical mode; a zero rectangle until then.
	 */
	private Rectangle2D savedRange = null;
	public ResourceBundle i18n;

	/**
	 * Creates a new <CODE>LayerSetInterface</CODE>.
	 */
	public LayerSetInterface() {
            // System strings are looked up with the mathmodel bundle passed as a second source,
            // and every message and title label below comes from here.
            i18n = new SimpleResourceBundle("j3.system.resources.system",
                            ResourceBundle.getBundle("j3.mathmodel.resources.mathmodel"));
	    // Both rectangles are created once and changed in place with setRect afterwards.
	    savedRange = new Rectangle2D.Double(0, 0, 0, 0);
            verticalRange = new Rectangle2D.Double(0, 0, 0, 0);
	}

    /**
     * The parent adds the layer first, and only grid layers then get a computed title.
     */
    public void addSystemLayer(GeoLayer glayer, boolean select) {
	    super.addSystemLayer(glayer, select);
	    if(glayer instanceof GridLayer) {
		    updateTitle((GridLayer)glayer);
	    }
	}

	/**
	 * Example: scalar "temp" with unit "C", vector "wind" with unit "m/s", three hours with
	 * "12:00" selected, and type 0 at z value "10" give "temp (C), wind (m/s) - <instant label> :
	 * 12:00 - <z label> : 10". With nothing selected the title is empty.
	 */
	private void updateTitle(GridLayer layer) {
	    DataMathModelDescriber dDesc = ((GridLayer)layer).getDataMathModelDescriber();
            if (dDesc == null) return;
	    String title = "";
	    
	    // Minus one means no selection in that list.
	    if(dDesc.getScalarListSelected() != -1) {
                title += dDesc.getScalarList()[dDesc.getScalarListSelected()];
                // gestione per visualizzare nel titolo l'unità di misura
                Parameter[] lparam = ((GridLayer)layer).getListParameter();
                // A unit is appended for each parameter whose name matches, so two parameters with
                // the same name add two units.
                for(int i = 0; i < lparam.length; i++) {
                    if(lparam[i].getName().equals(dDesc.getScalarList()[dDesc.getScalarListSelected()]))
                        title += " (" + lparam[i].getUm() + ")";
                }
		}
		
	    if(dDesc.getVectorialListSelected() != -1) {
		    if(dDesc.getScalarListSelected() != -1) title += ", ";
                    title += dDesc.getVectorialList()[dDesc.getVectorialListSelected()];
                    
                    // gestione per visualizzare nel titolo l'unità di misura
                    Parameter[] lparam = ((GridLayer)layer).getListParameter();
                    for(int i = 0; i < lparam.length; i++) {
                        if(lparam[i].getName().equals(dDesc.getVectorialList()[dDesc.getVectorialListSelected()]))
                            title += " (" + lparam[i].getUm() + ")";
                    }                    
		}
		
	    // The instant is shown only when more than one hour exists.
	    if(dDesc.getHourListSelected() != -1 && dDesc.getHourList().length > 1) {
		    if(!title.equals("")) title += " - ";
		    title += i18n.getString("j3.mathmodel.instantselected") + " : " +
				     dDesc.getHourList()[dDesc.getHourListSelected()];
	    }
	    
	    // Only the z layer list length decides whether a layer part is shown. The label and value
	    // then come from the list that matches the layer type.
	    if(dDesc.getZLayerList().length > 1) {
		    if(!title.equals("")) title += " - ";
            // layer type: 0 = z layer, 1 = x layer, 2 = y layer
            if(dDesc.getLayerType() == 0)
                title += i18n.getString("j3.mathmodel.zlayer") + " : " +
                         dDesc.getZLayerList()[dDesc.getZLayerListSelected()];
            if(dDesc.getLayerType() == 1)
                title += i18n.getString("j3.mathmodel.xlayer") + " : " +
                         dDesc.getXLayerList()[dDesc.getXLayerListSelected()];
            if(dDesc.getLayerType() == 2)
                title += i18n.getString("j3.mathmodel.ylayer") + " : " +
                         dDesc.getYLayerList()[dDesc.getYLayerListSelected()];
	    }
             	    
	    ((MathModelViewManagerModel)model).setTitles(null, title);
	}

    /**
     * Works only for a Parameter on a grid layer. The parameter becomes the single entry of a new
     * GridLayerImpl built on a clone of the source grid's configuration, and it opens as a
     * separate report titled "<first title> - <nameElab>". Anything else shows an error.
     */
    public void createLayerFromElaboration(LayerNode layerNode, ElabElement elem, String nameElab) {
            if ((layerNode.getRefLayer() instanceof GridLayer) &&
                elem instanceof Parameter) {
                Parameter[] lparam = new Parameter[]{(Parameter)elem};
                GridLayerImpl glayer = new GridLayerImpl(
                        new String[0], lparam,
                    (GridConfiguration)((GridLayer)layerNode.getRefLayer()).getGridConfiguration().clone());
		glayer.setLabel(i18n.getString("j3.mathmodel.grid"));
                MathModelViewManager tvMgr = MathModelViewManager.
                        getMathModelViewManager(model.getJ3GeoSystemManager(),
                                                glayer, model.getTitles()[0] + " - " + nameElab);
                model.getJ3GeoSystemManager().addReport(tvMgr);
		return;
            }
            UIUtils.showStandardErrorMessage(model.getViewModel().getView(),
                    i18n.getString("j3.app.name"),
                    i18n.getString("j3.mathmodel.novalidelab"));
       }

       /**
        * Extent of the current vertical section, or a zero rectangle outside vertical mode.
        */
       private Rectangle2D verticalRange = null;

       /**
        * Returns the field object itself, so later setRect calls show through the returned
        * reference.
        */
       public Rectangle2D getVerticalBounds() {
               return verticalRange;
       }

	/**
	 * The geo configuration is swapped before the parent updates the layer, so the layer is drawn
	 * with the new ranges.
	 */
	public void updateGridLayer(LayerNode layerNode, DataMathModelDescriber dDesc) {
                GridLayer glayer = (GridLayer)layerNode.getRefLayer();
                // x layer: vertical section over y and z
                if(dDesc.getLayerType() == 1) {
                    double zranges[][] = glayer.getGridConfiguration().getZRanges();
                    double yranges[][] = glayer.getGridConfiguration().getYRanges();

                    // The minimum is taken from the first entry of row 0 and the maximum from the
                    // last entry of row 1. With z from 0 to 100 and y from 10 to 50, the section
                    // is the rectangle (10, 0, 40, 100).
                    double zmm[] = new double[]{zranges[0][0], zranges[1][zranges[1].length - 1]};
                    double ymm[] = new double[]{yranges[0][0], yranges[1][yranges[1].length - 1]};

                    GeoConfiguration geoConfig = new VerticalGeoConfiguration();
                    geoConfig.setRange2D(new Rectangle2D.Double(ymm[0], zmm[0], ymm[1] - ymm[0], zmm[1] - zmm[0]));
                    geoConfig.setXFactor(TransformManager.getCurrentXFactor());
                    geoConfig.setYFactor(TransformManager.getCurrentYFactor());

                    verticalRange.setRect(ymm[0], zmm[0], ymm[1] - ymm[0], zmm[1] - zmm[0]);

                    // Save only while still horizontal: moving straight from an x section to a y
                    // section keeps the first saved range rather than overwriting it with a
                    // vertical one.
                    if(!(model.getGeoConfiguration() instanceof VerticalGeoConfiguration))
                        savedRange.setRect(model.getGeoConfiguration().getLastUncomputeRange2D());

                    model.setGeoConfiguration(geoConfig);
                    // Undo history is cleared because its edits were made under the previous
                    // configuration.
                    model.getReportUndoManager().discardAllEdits();
                    super.updateGridLayer(layerNode, dDesc);
		    ((MathModelViewManagerModel)model).enableVerticalInstantFunc(false);
                    updateTitle(glayer);
		    return;
		}
		// y layer: vertical section over x and z
		if(dDesc.getLayerType() == 2) {
                    double zranges[][] = glayer.getGridConfiguration().getZRanges();
                    double xranges[][] = glayer.getGridConfiguration().getXRanges();

                    double zmm[] = new double[]{zranges[0][0], zranges[1][zranges[1].length - 1]};
                    double xmm[] = new double[]{xranges[0][0], xranges[1][xranges[1].length - 1]};

                    GeoConfiguration geoConfig = new VerticalGeoConfiguration();
                    geoConfig.setRange2D(new Rectangle2D.Double(xmm[0], zmm[0], xmm[1] - xmm[0], zmm[1] - zmm[0]));
                    geoConfig.setXFactor(TransformManager.getCurrentXFactor());
                    geoConfig.setYFactor(TransformManager.getCurrentYFactor());

                    verticalRange.setRect(xmm[0], zmm[0], xmm[1] - xmm[0], zmm[1] - zmm[0]);

                    if(!(model.getGeoConfiguration() instanceof VerticalGeoConfiguration)) 
                        savedRange.setRect(model.getGeoConfiguration().getLastUncomputeRange2D());

                    model.setGeoConfiguration(geoConfig);
                    model.getReportUndoManager().discardAllEdits();
                    super.updateGridLayer(layerNode, dDesc);
		    ((MathModelViewManagerModel)model).enableVerticalInstantFunc(false);
                    updateTitle(glayer);
		    return;
		}		
        // A z layer that follows a vertical section restores the saved horizontal range.
        if(model.getGeoConfiguration() instanceof VerticalGeoConfiguration) {
            GeoConfiguration geoConfig = new SimpleGeoConfiguration();
            geoConfig.setRange2D(savedRange);
            geoConfig.setXFactor(TransformManager.getCurrentXFactor());
            geoConfig.setYFactor(TransformManager.getCurrentYFactor());

            verticalRange.setRect(0, 0, 0, 0);

            model.setGeoConfiguration(geoConfig);
            model.getReportUndoManager().discardAllEdits();
            super.updateGridLayer(layerNode, dDesc);
			((MathModelViewManagerModel)model).enableVerticalInstantFunc(true);
            updateTitle(glayer);
	    } else {
		    // Already horizontal, so the configuration is kept and only the layer and title are
		    // updated.
		    super.updateGridLayer(layerNode, dDesc);
	            updateTitle(glayer);
		}
	 }

    /**
     * Contour-style checks apply only to non-vectorial grid scales; every other case goes straight
     * to the parent.
     */
    public void updateScaleDataProvider(LayerNode layerNode, ScaleDataProvider scaleDataProvider) {
		if((layerNode.getRefLayer() instanceof GridLayer) && 
		   (scaleDataProvider.getCurrentScale() != null)) {
			if(((GridLayer)layerNode.getRefLayer()).isVectorialCurrentScale()) {
				super.updateScaleDataProvider(layerNode, scaleDataProvider);
				return;
			}
			
			GridLayer glayer = (GridLayer)layerNode.getRefLayer();
			// For view styles 1 and 2 the current scale is cast to InnerScale, so it must be of
			// that type.
			if(glayer.getViewStyle() == 1 || glayer.getViewStyle() == 2) {
				InnerScale scale = (InnerScale)scaleDataProvider.getCurrentScale();
				// A scale with more than 12 ranges is rejected with an information message and not
				// applied; the "12" is inserted between the second and third message parts.
				if(scale.getRanges().length > 12) {
					String inter[] = new String[]{"12"};
					UIUtils.showStandardInformationMessage(model.getViewModel().getView(),
														   i18n.getString("j3.app.name"),
														   i18n.getString("j3.mathmodel.contourscale1")+"\n"+
														   i18n.getString("j3.mathmodel.contourscale2")+
														   inter[0]+"\n"+
														   i18n.getString("j3.mathmodel.contourscale3"));
					return;
				}
				
				Range rngs[] = scale.getRanges();
				for(int i = 0; i < rngs.length; i++) {
					// Every range must be of type 2. The first other type shows the same message
					// and stops.
					if(rngs[i].getType() != 2) {
						String inter[] = new String[]{"12"};
						UIUtils.showStandardInformationMessage(model.getViewModel().getView(),
															   i18n.getString("j3.app.name"),
															   i18n.getString("j3.mathmodel.contourscale1")+"\n"+
															   i18n.getString("j3.mathmodel.contourscale2")+
															   inter[0]+"\n"+
															   i18n.getString("j3.mathmodel.contourscale3"));
						return;
					}
				}
				
				// Reached only when the scale has at most 12 ranges, all of type 2.
				super.updateScaleDataProvider(layerNode, scaleDataProvider);
			} else super.updateScaleDataProvider(layerNode, scaleDataProvider);
			return; 
		}
		super.updateScaleDataProvider(layerNode, scaleDataProvider);
	 }
}
