package j3.report.geo;

import j3.geodata.GeoLayer;
import j3.geodata.RasterLayer;
import j3.geodata.manage.LayerNodeUtils;
import j3.geodata.manage.LocalLayerSetManager;
import j3.mathmodel.geodata.DataMathModelDescriber;
import j3.util.LegendItem;
import j3.util.UIUtils;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.PaintGeoEngine;
import j3.util.ui.LayerChooser;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.label.LabelLayer;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.layertree.LayerTreeEventsListener;
import j3.util.ui.layertree.LayerTreeFrameManager;
import j3.util.ui.scale.ScaleDataProvider;

import java.util.Vector;

/**
 * Interface to manage the layers of the report view
 *  
 * @see j3.util.ui.layertree.LayerTreeEventsListener
 * @see j3.util.ui.layertree.LayerTreeFrameManager
 */
public class LayerSetInterface
implements LayerTreeEventsListener {

	private LocalLayerSetManager localLayerSetManager = null;
	private LayerNodeUtils layerNodeUtils = null;          // Utility object for
	                                                       // one node
	private GeoReportView reportView = null;
	protected GeoReportViewManagerModel model = null;
	protected GeoPaintManager paintMgr = null;
	private LayerTreeFrameManager layerTreeFrameManager = null; // main frame

	/*-----------------------------------------------------------------*
	 * CONTRUCTOR *
	 *-----------------------------------------------------------------*/
	protected LayerSetInterface(GeoReportViewManagerModel mdl, GeoPaintManager pmgr) {
		model = mdl;
		paintMgr = pmgr;
		localLayerSetManager = model.getLocalLayerSetManager();
		layerNodeUtils = localLayerSetManager.getLayerNodeUtils();
		reportView = (GeoReportView) model.getViewModel().getView();
	}

	/**
	 * All fields stay null until updateSystem sets them, so every other method would fail before
	 * that.
	 */
	protected LayerSetInterface(){
	}
	
	/** Add a sequence of external layers obtained by a file dialog */
	public void addExternalLayers(LayerChooser.LayerFile[] layerFile) {
		// Each utility call returns false to stop before the trees, repaint or legend are
		// refreshed.
		if(!layerNodeUtils.addExternalLayers(layerFile)) return;
		if (layerTreeFrameManager == null)
			return;
		layerTreeFrameManager.setUserTree(localLayerSetManager.getUserLayerNodes());
	}

	/** Add a system layer obtained by code */
	public void addSystemLayer(GeoLayer glayer, boolean select) {
		// Picks the first "id_systemN", counting from 0, that no system node uses. For example,
		// existing id_system0 and id_system1 give id_system2, and only id_system1 gives
		// id_system0. A null list gives id_system0.
		LayerNode[] listln = localLayerSetManager.getSystemLayerNodes();
		int iid = 0;
		String sid = "id_system"+Integer.toString(iid);
		if (listln != null) {
			boolean build = false;
			while (! build) {
				sid = "id_system" + Integer.toString(iid);
				for (int i = 0; i < listln.length; i++) {
					if (listln[i].getId().equals(sid)) {
						iid++;
						break;
					}
				}
				String siid = "id_system" + Integer.toString(iid);
				if (siid.equals(sid)) build = true;
			}
		}
		
		glayer.setId(sid);
		glayer.setParentId("");
		// A selected layer is made drawable before its node is built.
		if (select) glayer.setDrawable(true);
		LayerNode ln = new LayerNode(glayer);
		localLayerSetManager.addSystemLayerNodes(ln, select);
		// With no frame hooked, this returns early, so even a selected layer leaves the range and
		// the max bounds unchanged.
		if (layerTreeFrameManager == null)
			return;
		layerTreeFrameManager.setSystemTree(localLayerSetManager.getSystemLayerNodes());
		if (select) {
			layerTreeFrameManager.setSelectedTree(localLayerSetManager.getSelectedLayerNodes());
			model.getGeoConfiguration().setRange2D(localLayerSetManager.getBoundsSelectedDrawable());
			paintMgr.setCurrentMaxBounds(localLayerSetManager.getMaxBounds());
		}
	}

	/**
	 * Interface for spatial elaboration function of the layers
	 */
	public void createLayerFromElaboration(LayerNode layerNode, ElabElement elem, String nameElab) {
		UIUtils.showStandardErrorMessage(
				reportView,
				reportView.getResourceBundle().getString("j3.app.name"),
				reportView.getResourceBundle().getString("j3.report.geo.elaborationerror"));
	}

	/*-----------------------------------------------------------------*
	 * handling LEGEND PANEL *
	 *-----------------------------------------------------------------*/
	LegendItem[] getListLegendItem() {
		// A null layer list gives an empty array. Otherwise it holds the legend items of all
		// selected layers, in layer order.
		GeoLayer[] gllist = localLayerSetManager.parseSelectedGeoLayer();
		if (gllist == null) 
			return new LegendItem[0];

		Vector vli = new Vector();
		LegendItem[] lilist = null;
		for(int i=0; i< gllist.length; i++) {
			lilist = gllist[i].getLegendItem();
			for(int j=0; j<lilist.length; j++) vli.addElement(lilist[j]);
		}
		Object[] lobj = vli.toArray();
		lilist = new LegendItem[lobj.length];
		for(int i=0; i<lobj.length; i++) lilist[i] = (LegendItem) lobj[i];
		
		return lilist;
	}
	
	/*-----------------------------------------------------------------*
	 * handling LAYER TREE PANEL AND LAYER TREE FRAME *
	 *-----------------------------------------------------------------*/
	/**
	 * Prepare the environment to enable the handling of layer tree frame
	 * manager.
	 * <ul>
	 * <li> Connect the frame with the report view
	 * </ul>
	 */
	public void hookLayerTreeFrameManager() {
		// One layer tree frame manager is present - 
		// just show it again
		if (layerTreeFrameManager != null) {
			// show the reference frame
			layerTreeFrameManager.showFrame(reportView);
			return;
		}
		// no layer tree frame manager is present in the environment
		// get it, fill its trees and show it
		layerTreeFrameManager = LayerTreeFrameManager.getInstance();
		// Registering this object as listener lets the frame's tree events come back here. The
		// trees are filled before the frame is shown.
		layerTreeFrameManager.setLayerTreeEventsListener(this);
		layerTreeFrameManager.setSelectedTree(localLayerSetManager.getSelectedLayerNodes());
		layerTreeFrameManager.setAvailableTree(localLayerSetManager.getAvailableLayerNodes());
		layerTreeFrameManager.setSystemTree(localLayerSetManager.getSystemLayerNodes());
		layerTreeFrameManager.setUserTree(localLayerSetManager.getUserLayerNodes());
		layerTreeFrameManager.showFrame(reportView);
	}

	/**
	 * An environment that use a LayerSetInterface has to notify that its own
	 * listenerChanging method was called. The LayerSetInterface will drop its
	 * reference to the layer tree frame manager.
	 */
	public void listenerChanging() {
		// Only the reference is dropped and the frame is not exited. Later notifications then skip
		// the frame.
		layerTreeFrameManager = null;
	}

	/**
	 * Report the current state of the layer set.
	 * <ul>
	 * <li> Update the legend panel
	 * <li> Update the layer tree frame manager
	 * </ul>
	 */
	public void notifyLayerSetChange() {
		// The legend is always rebuilt, but the trees only when a frame is hooked.
		updateLegend();
		if (layerTreeFrameManager == null) 
			return;
		layerTreeFrameManager.setSelectedTree(localLayerSetManager.getSelectedLayerNodes());
		layerTreeFrameManager.setAvailableTree(localLayerSetManager.getAvailableLayerNodes());
		layerTreeFrameManager.setSystemTree(localLayerSetManager.getSystemLayerNodes());
		layerTreeFrameManager.setUserTree(localLayerSetManager.getUserLayerNodes());
	}


	/**
	 * Process the close event of the layer tree window frame.
	 */
	void releaseLayerTreeFrameManager() {
		if (layerTreeFrameManager == null)
			return;
		layerTreeFrameManager.exit();
	}

	/** Remove a query layer */
	public void removeQuery(LayerNode queryLayer) {
		if ( ! layerNodeUtils.removeQuery(queryLayer)) return;
		model.repaint();
	}

	/**
	 * restore a list of modified maintaing the visualization order of the
	 * selected layers
	 */
	public void restoreModified(LayerNode[] modifiedLayersList) {
		layerNodeUtils.restoreModified(modifiedLayersList);
	}

	/** Add or remove a border to a graphic layer */
	public void updateBorderedLayer(LayerNode layerNode, boolean bord) {
		if ( ! layerNodeUtils.updateBorderedLayer(layerNode, bord)) return;
		// Only raster layers touch the image cache, which is switched through static
		// PaintGeoEngine calls and so is not limited to this layer.
		if (layerNode.getRefLayer() instanceof RasterLayer) {
			if (bord) {
				PaintGeoEngine.disableImageCache();
			}
			else {
				PaintGeoEngine.enableImageCache();
			}
		}
		model.repaint();
	}

	/** Update a grafic layer */
	public void updateGraphicDescriber(LayerNode layerNode, GraphicDescriber gd) {
		if ( ! layerNodeUtils.updateGraphicDescriber(layerNode, gd)) return;
		model.repaint();
		refreshLegendItems(layerNode);
	}

	/**
	 * Add of remove from the available or selected layer tree a grid of points
	 * or objects generated by grid manager
	 * 
	 * @param layerNode -
	 *            a grid of objects
	 * @param show -
	 *            true if is need to shown
	 */
	public void updateGridLayer(LayerNode layerNode, boolean show){
		if ( ! layerNodeUtils.updateGridLayer(layerNode, show)) return;
		model.repaint();
	}

	/**
	 * Change the style of a grid layer
	 * 
	 * @param layerNode
	 *            a grid layer
	 * @param style -
	 *            the new style
	 */
	public void updateGridLayer(LayerNode layerNode, int style) {
		if ( ! layerNodeUtils.updateGridLayer(layerNode, style)) return;
		model.repaint();
		updateLegend();
	}

	/**
	 * recompute the grid layer with the sampling and mask of the parent grid
	 * layer.
	 */
	public void updateGridLayer(LayerNode layerNode, DataMathModelDescriber dDesc) {
		if ( ! layerNodeUtils.updateGridLayer(layerNode, dDesc)) return;
		model.repaint();
		updateLegend();		
	}

	/** Update a the resolution of a label layer on the scale change */
	public void updateLabelLayer(LayerNode layerNode) {
		if (layerNode.getRefLayer() instanceof LabelLayer) {
			LabelLayer lbllayer = (LabelLayer)layerNode.getRefLayer();
			// The label size falls as the map scale grows. A scale of 0 gives 18.487, 1,000,000
			// gives about 16.29, and 10,000,000 gives about 5.21.
			double kdim = 18.487*Math.exp(-0.1267*(model.getCurrentMapScale()/1E06));
			// Only layers already in auto dimension are resized. This runs even if the utility
			// call below returns false.
			if (lbllayer.isAutoDimension()) lbllayer.setAutoDimension(true, kdim);
		}
		if ( ! layerNodeUtils.updateLabelLayer(layerNode)) 
			return;
		model.repaint();
	}
	
	/*-----------------------------------------------------------------*
	 * handling LEGEND *
	 *-----------------------------------------------------------------*/
	/** Refresh a sequence of LegendItem used for only one layer */
	private void refreshLegendItems(LayerNode lnode) {
		// The node's layer must be a GeoLayer. Only this layer's items are updated in place,
		// without a full legend rebuild.
		GeoLayer gl = (GeoLayer)lnode.getRefLayer();
		LegendItem[] lilist = gl.getLegendItem();
		for(int i=0; i< lilist.length; i++) {
			reportView.updateLegendItem(lilist[i]);
		}
	}

	/** Refresh the legend panel */
	void updateLegend() {

		GeoLayer[] gllist = localLayerSetManager.parseSelectedGeoLayer();
		if (gllist == null) {
			// A null list clears the legend.
			reportView.setLegendItem(null);
			return;
		}

		Vector vli = new Vector();
		LegendItem[] lilist = null;
		for(int i=0; i< gllist.length; i++) {
			lilist = gllist[i].getLegendItem();
			for(int j=0; j<lilist.length; j++) vli.addElement(lilist[j]);
		}
		Object[] lobj = vli.toArray();
		lilist = new LegendItem[lobj.length];
		for(int i=0; i<lobj.length; i++) lilist[i] = (LegendItem) lobj[i];
		
		reportView.setLegendItem(lilist);
	}

	/**
	 * Compute the selection index vectors of a target layer
	 * and update this coordinates within the layer node refobject
	 * 
	 * @param indexs - vector of result index of query
	 * @param typeQuery - query type (intersection, union, difference, etc)
	 * @param typeShow - specify the type of the query id (string or int)
	 */
	public void updateQueryLayer(LayerNode layerNode, int[][] indexs, int typeQuery, int typeShow) {
		if ( ! layerNodeUtils.updateQueryLayer(layerNode, indexs, typeQuery, typeShow)) return;
		model.repaint();
	}

	/** Update the attributes of an object on the variation from the layer scale */
	public void updateScaleDataProvider(LayerNode layerNode, ScaleDataProvider scaleDataProvider) {
		if (!layerNodeUtils.updateScaleDataProvider(layerNode, scaleDataProvider)) 
			return;
		model.repaint();
		refreshLegendItems(layerNode);
	}

	/** Remove from selection an available list and a selected list*/
	public void updateSelected(LayerNode[] updatedLayersList, LayerNode[] modifiedLayersList) {
		if (!layerNodeUtils.updateSelected(updatedLayersList, modifiedLayersList)) return;
		
		// The range and max bounds are recomputed from the selected drawable layers only while no
		// vector or raster layer set is loaded.
		if ( ! ( localLayerSetManager.isVectorLayerSetLoaded() || 
				localLayerSetManager.isRasterLayerSetLoaded()) ) {
			model.getGeoConfiguration().setRange2D(localLayerSetManager.getBoundsSelectedDrawable());
			paintMgr.setCurrentMaxBounds(localLayerSetManager.getMaxBounds());
		}

		model.repaint();
		updateLegend();
	}
	

	/**
	 * Update the model and paint manager references
	 * 
	 * @param mdl
	 *            the new report view manager model
	 * @param pmgr
	 *            the new paint manager
	 */
	void updateSystem(GeoReportViewManagerModel mdl, GeoPaintManager pmgr) {
		// The old frame reference is dropped without being exited. Every derived reference is then
		// rebuilt from the new model, in dependency order.
		layerTreeFrameManager = null;
		model = mdl;
		paintMgr = pmgr;
		localLayerSetManager = model.getLocalLayerSetManager();
		layerNodeUtils = localLayerSetManager.getLayerNodeUtils();
		reportView = (GeoReportView) model.getViewModel().getView();
	}

	/** Set the transparency on a graphic layer */
	public void updateTransparentLayer(LayerNode layerNode, boolean trans) {
		if ( ! layerNodeUtils.updateTransparentLayer(layerNode, trans)) return;
		model.repaint();
	}

}
