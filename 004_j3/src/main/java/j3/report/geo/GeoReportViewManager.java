package j3.report.geo;

import j3.geodata.manage.GeoLayerSetInfo;
import j3.geodata.manage.LocalLayerSetManager;
import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.report.J3GeoSystemManager;
import j3.report.ReportViewManager;
import j3.report.ReportViewManagerModelPersister;
import j3.report.geo.func.resdnt.AbstractResidentFunc;
import j3.util.LegendItem;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Base for geo reports: ties a geo configuration, a paint manager and a layer set interface to the
 * view, and turns range changes into undoable edits.
 */
public abstract class GeoReportViewManager extends ReportViewManager
{
	private GeoReportView geoReportView=null;
	private GeoConfiguration geoConfiguration=null;
	private LayerSetInterface layerSetInterface;
	private LocalLayerSetManager localLayerSetManager=null;
	private GeoPaintManager geoPaintManager=null;
	private AbstractResidentFunc lastResidentFunc;
	/**
	 * Stack of installed resident functions; while it is not empty its last element is
	 * lastResidentFunc.
	 */
	private Vector residentFuncs=null;
	/**
	 * True while RepaintEdit applies a range, so that change does not post a new edit.
	 */
	private boolean ignoreRangeChanges;
	//1 : a tool bar was added, -1 : a tool bar was removed, 0 : no pending tool bar change
	private int toolBarState;

	/** Creates a new instance of GeoReportViewManager */
	public GeoReportViewManager(J3GeoSystemManager geoSystemManager)
	{
		super(geoSystemManager);
		geoConfiguration=null;
		localLayerSetManager=null;
		geoPaintManager=null;
		layerSetInterface=null;
		residentFuncs=null;
		lastResidentFunc=null;
		toolBarState=0;
		ignoreRangeChanges=false;

		// The configuration is built first because the paint manager takes it, and the layer set
		// interface takes that paint manager.
		geoConfiguration=new SimpleGeoConfiguration();
		geoConfiguration.addRangeChangeListener(new RngListener());
		geoConfiguration.setXFactor(TransformManager.getCurrentXFactor());
		geoConfiguration.setYFactor(TransformManager.getCurrentYFactor());

		geoReportView=(GeoReportView)buildView();
		// The resize listener starts from the panel size at construction, so the first resize is
		// compared with it.
		geoReportView.getGeoPanel().addComponentListener(new ViewListener(geoReportView.getGeoPanel().getSize()));
		// Subclass hook called from this constructor, before any subclass field initialisers have
		// run.
		localLayerSetManager=getLocalLayerSetManager();
  	geoPaintManager=new GeoPaintManager((GeoPanel)geoReportView.getGeoPanel(), localLayerSetManager, geoConfiguration);
		layerSetInterface=new LayerSetInterface((GeoReportViewManagerModel)getReportViewManagerModel(), geoPaintManager);
		residentFuncs=new Vector();
		lastResidentFunc=null;
		toolBarState=0;
	}
	
  protected abstract LocalLayerSetManager getLocalLayerSetManager();
	
	private class ViewListener extends ComponentAdapter
	{
		Dimension backupDim=null;
		private ViewListener(Dimension dim)
		{
			backupDim=dim;
		}
	
		public void componentResized(ComponentEvent e)
		{
			// A resize that leaves the size unchanged does nothing.
			if(backupDim.equals(e.getComponent().getSize()))
			{
				return;
			}
		
			// A tool bar was just added and narrowed the panel, so the divider moves by the width
			// lost. Example: 800 wide before, 760 after, divider location grows by 40. backupDim
			// is kept, so a later resize is still compared with the size before the tool bar.
			if(toolBarState==1 && geoReportView.haveDivider())
			{
				// The pending tool bar change is consumed even when the divider cannot move.
				toolBarState=0;
				if(geoReportView.getDividerLocation()+(backupDim.width-e.getComponent().getSize().width)>geoReportView.getMaximumDividerLocation())
				{
					//not possible : we would like to change the divider location but it is to big
				}
				else
				{
					geoReportView.setDividerLocation(geoReportView.getDividerLocation()+(backupDim.width-e.getComponent().getSize().width));
					return;
				}
			}
		
			// A tool bar was removed and widened the panel, so the divider moves back by the width
			// gained, unless that goes below the minimum.
			if(toolBarState==-1 && geoReportView.haveDivider())
			{
				toolBarState=0;
				if(geoReportView.getDividerLocation()-((e.getComponent().getSize().width-backupDim.width))<geoReportView.getMinimumDividerLocation())
				{
					//not possible : we would like to change the divider location but it is to small
				}
				else
				{
						geoReportView.setDividerLocation(geoReportView.getDividerLocation()-((e.getComponent().getSize().width-backupDim.width)));
						return;
				}
			}
		
			// Only a resize the divider did not absorb is remembered and passed to the paint
			// manager.
			backupDim=e.getComponent().getSize();
			geoPaintManager.resize();
		}
	} //end private class ViewListener
	
	
	private class TransListener implements TransformChangeListener
	{
		private TransListener()
		{
			
		}
	
		public void transformChange()
		{
			geoConfiguration.setXFactor(TransformManager.getCurrentXFactor());
			geoConfiguration.setYFactor(TransformManager.getCurrentYFactor());
		}
	} //end private class TransListener
	
	
	private class RngListener implements RangeChangeListener
	{
		private RngListener()
		{
		}

  	public void notifyRangeChange(Rectangle2D oldR, Rectangle2D currentR)
  	{
  		// Ranges applied by undo or redo must not post another edit, or every undo would record a
  		// new edit.
  		if(ignoreRangeChanges)
  		{
  			return;
  		}

			// A range with a NaN centre cannot be restored, so no edit is posted when either range
			// has one.
			if(Double.isNaN(currentR.getCenterX()) 
				|| Double.isNaN(currentR.getCenterY()) 
				|| Double.isNaN(oldR.getCenterX()) 
				|| Double.isNaN(oldR.getCenterY()))
			{
				return;
			}

			getReportViewManagerModel().postEdit(new RepaintEdit(oldR, currentR));	
  	}
  }//end private class RngListener

	/**
	 * Undoable range change: undo restores oldRange and redo restores newRange, each followed by a
	 * repaint.
	 */
	private class RepaintEdit extends AbstractUndoableEdit
	{
		private Rectangle2D oldRange=null;
		private Rectangle2D newRange=null;

		private RepaintEdit(Rectangle2D oldR, Rectangle2D newR)
		{
			super();
			oldRange=oldR;
			newRange=newR;
		}

		public void redo()
		{
			// super.redo() runs first, so AbstractUndoableEdit refuses an edit that cannot be
			// redone before the range changes.
			ignoreRangeChanges=true;
			super.redo();
			geoConfiguration.setRange2D(newRange);
			geoPaintManager.repaint();
			ignoreRangeChanges=false;
		}
	
		public void undo()
		{
			ignoreRangeChanges=true;
			// Same order as redo: the state check comes before the range is touched.
			super.undo();
			geoConfiguration.setRange2D(oldRange);
			geoPaintManager.repaint();
			ignoreRangeChanges=false;
		}
	}//end private class RepaintEdit extends AbstractUndoableEdit
	
	
	//////////////////////////////////////////////////////////////////////////////////
	////////////////////                                  ////////////////////////////
	//////////////////// PUBLIC MODEL PART OF THIS CLASS! ////////////////////////////
	////////////////////                                  ////////////////////////////
	//////////////////////////////////////////////////////////////////////////////////
	protected abstract class PublicModel extends ReportViewManager.PublicModel implements GeoReportViewManagerModel
	{
		private VectorMenuListener vectorMenuListener=null;
		private RasterMenuListener rasterMenuListener=null;
		
		protected PublicModel()
		{
			super();
			vectorMenuListener=null;
			rasterMenuListener=null;
		}

		public Image buildImage()
		{
			return(getBackingStore());
		}

		public Image buildViewImage()
		{
			// Paints the view with all its child components into a new image of the view's size.
			Image imgv=geoReportView.createImage(geoReportView.getWidth(), geoReportView.getHeight());
			Graphics g=imgv.getGraphics();
			try
			{
				geoReportView.paintAll(g);
			}
			finally
			{
				g.dispose();
			}
			return(imgv);
		}
		public void closeReport()
		{
	  	// Painting is stopped before the layer sets are released.
	  	super.closeReport();
	  	geoPaintManager.stopPaint();
			layerSetInterface.releaseLayerTreeFrameManager();
	  	localLayerSetManager.releaseCurrentVectorLayerSet();
			localLayerSetManager.releaseCurrentRasterLayerSet();
		}

		public void completePaint()
		{
	  	geoPaintManager.completePaint();
		}

		public void computeScrollBar()
		{
			geoPaintManager.setCurrentMaxBounds(localLayerSetManager.getMaxBounds());
		}
		
		public Image getBackingStore()
		{
			return(geoPaintManager.getBackingStore());
		}

		public double getCurrentMapScale()
		{
			return(TransformManager.getCurrentTransformUtil().computeScale(geoConfiguration.getRange2D().getMinX(), geoConfiguration.getRange2D().getMinY(), geoConfiguration.getRange2D().getMaxX(), geoConfiguration.getRange2D().getMaxY(), geoConfiguration.getAffineTransform2D()));
		}
		public GeoConfiguration getGeoConfiguration()
		{
			return(geoConfiguration);
		}
	
		public ActionListener getGeoLayerRasterMenuListener()
		{
			// Created on the first call; later calls return the same instance.
			return(((rasterMenuListener==null)?(rasterMenuListener=new RasterMenuListener()):(rasterMenuListener)));
		}
	
		public GeoLayerSetInfo[] getGeoLayerSetInfoRaster()
		{
	  	return(localLayerSetManager.getGeoLayerSetInfoRaster());
		}
	
		public GeoLayerSetInfo[] getGeoLayerSetInfoVector()
		{
	  	return(localLayerSetManager.getGeoLayerSetInfoVector());
		}

		public ActionListener getGeoLayerVectorMenuListener()
		{
			// Created on the first call; later calls return the same instance.
			return(((vectorMenuListener==null)?(vectorMenuListener=new VectorMenuListener()):(vectorMenuListener)));
		}

		protected GeoPaintManager getGeoPaintManager()
		{
			return(geoPaintManager);
		}
	
		public GeoPrintableVector getGeoPrintableVector()
		{
	  	// Needs an installed resident function; with none, lastResidentFunc is null and this
	  	// throws NullPointerException. A clone of the configuration is passed, not the live one.
	  	return(new GeoPrintableVector(localLayerSetManager.parseSelectedGeoLayer(), lastResidentFunc.getPrintableElement(), geoConfiguration.getRange2D(), (GeoConfiguration)geoConfiguration.clone(), geoReportView.getGeoPanel().getWidth(), geoReportView.getGeoPanel().getHeight(), getBackingStore()));
		}

		public AbstractResidentFunc getLastResidentFunc()
		{
	  	return(lastResidentFunc);
		}

		public LayerSetInterface getLayerSetInterface()
		{
			return(layerSetInterface);
		}

		public LegendItem[] getListLegendItem()
		{
			return(layerSetInterface.getListLegendItem());
		}
	
		public LocalLayerSetManager getLocalLayerSetManager()
		{
	  	return(localLayerSetManager);
		}

		public ReportViewManagerModelPersister getPersister()
		{
			return(new GeoReportViewManagerModelPersister_v10(this));
		}

		public void installResidentFunc(AbstractResidentFunc resFunc)
		{
			// The next panel resize is then treated as caused by this tool bar, and the divider
			// absorbs it.
			if(resFunc.haveToolBar())
			{
				toolBarState=1;
			}
		
			geoReportView.installResidentFunc(resFunc);
			// Only one paint listener is active at a time, while geo paint listeners add up, one
			// per installed function.
			geoPaintManager.setPaintListener(resFunc.getPaintListener());
			geoPaintManager.addGeoPaintListener(resFunc.getGeoPaintListener());
			residentFuncs.addElement(resFunc);
			lastResidentFunc=resFunc;
		}
	
		public void rebuildMenuRaster()
		{
	  	geoReportView.rebuildMenuRaster();
		}

		public void removeLastResidentFunc()
		{
			if(lastResidentFunc==null)
			{
				return;
			}
		
			// The paint listener is cleared before the function is closed.
			geoPaintManager.setPaintListener(null);
			geoPaintManager.removeGeoPaintListener(lastResidentFunc.getGeoPaintListener());
			
			if(lastResidentFunc.haveToolBar())
			{
				toolBarState=-1;
			}
	
			geoReportView.removeResidentFunc(lastResidentFunc);
			lastResidentFunc.close();
			residentFuncs.removeElement(lastResidentFunc);
			
			lastResidentFunc=null;
			if(residentFuncs.isEmpty())
			{
				return;
			}
		
			// The previous function becomes current again. Its geo paint listener was never
			// removed, so only the view and the paint listener are restored.
			lastResidentFunc=(AbstractResidentFunc)residentFuncs.lastElement();
			if(lastResidentFunc.haveToolBar())
			{
				toolBarState=1;
			}
			geoReportView.installResidentFunc(lastResidentFunc);
			geoPaintManager.setPaintListener(lastResidentFunc.getPaintListener());
		}	
	
		public void repaint()
		{
	  	geoPaintManager.repaint();
		}
	
		public void repaintBackingStore()
		{
	  	geoPaintManager.repaintBackingStore();
		}
		
		public void repaintLegend()
		{	
			layerSetInterface.updateLegend();
			geoReportView.getLegendPanel().repaint();
		}
	
		public void setGeoConfiguration(GeoConfiguration geoConf)
		{
	  	// The new configuration gets its own range listener so its range changes are still
	  	// recorded as edits.
	  	geoConfiguration=geoConf;
	  	geoConfiguration.addRangeChangeListener(new RngListener());
	  	geoPaintManager.setGeoConfiguration(geoConfiguration);
		}
	
		public void setLayerSetInterface(LayerSetInterface layerSIface)
		{
			// The outgoing interface's tree frame manager is released before it is replaced.
			layerSetInterface.releaseLayerTreeFrameManager();
			layerSetInterface=layerSIface;
			layerSetInterface.updateSystem((GeoReportViewManagerModel)getReportViewManagerModel(), geoPaintManager);
		}
	
		public void stopPaint()
		{
	  	geoPaintManager.stopPaint();
		}

		public void windowIconified(WindowEvent e)
		{
			layerSetInterface.releaseLayerTreeFrameManager();
		}

		private class VectorMenuListener implements ActionListener
		{
			private VectorMenuListener()
			{
			}
	
			public void actionPerformed(ActionEvent e)
			{
				geoReportView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				//we have to load the geoLayerSet here, in order to set up the model bounds of the panel for the zoom and recentring (if there is no layerSet associated to the panel, the model bounds are unknown and I am nt able to setup the model to viewport for recentring and auto-zoom).
				try
				{
					//if we unselect the current geoLayerSet, we have to release it.
					if(e.getActionCommand().equals("VECTOR_NOTHING"))
					{
						// Unselecting when no vector set is loaded changes nothing; only the wait
						// cursor is reset.
						if(!localLayerSetManager.isVectorLayerSetLoaded())
						{
							geoReportView.setCursor(null);
				  		return;
						}
				
						localLayerSetManager.releaseCurrentVectorLayerSet();
						layerSetInterface.notifyLayerSetChange();
				
						if(!localLayerSetManager.isRasterLayerSetLoaded())
						{
							getReportViewManagerModel().getReportUndoManager().discardAllEdits();    //in order to release the edits because we released the current vector
						}
					}
					else
					{
						// A refused load returns before the range, bounds or legend are touched.
						if(!localLayerSetManager.loadVectorLayerSet(e.getActionCommand()))
						{
							geoReportView.setCursor(null);
				  		return;
						}
					}
				}
				catch(Throwable t)
				{
					// Any Throwable, errors included, is reported and the vector set released,
					// keeping the undo history only while a raster set is still loaded.
					ResourceBundle i18n=geoReportView.getResourceBundle();
					UIUtils.showStandardErrorMessage(geoReportView, i18n.getString("j3.app.name"), i18n.getString("j3.report.geo.geoexception1")+"\n"+i18n.getString("j3.report.geo.geoexception2")+"\n"+i18n.getString("j3.report.geo.geoexception3"));
					localLayerSetManager.releaseCurrentVectorLayerSet();
					layerSetInterface.notifyLayerSetChange();
					if(!localLayerSetManager.isRasterLayerSetLoaded())
					{
						getReportViewManagerModel().getReportUndoManager().discardAllEdits();    //in order to release the edits because we released the current vector
					}
				}
					
				//configure the ranges to conform to the boundsscroll in order to have the image centered in the panel (see the scrollBar range)
				geoConfiguration.setRange2D(localLayerSetManager.getBoundsSelectedDrawable());
				geoPaintManager.setCurrentMaxBounds(localLayerSetManager.getMaxBounds());
				geoReportView.setCursor(null);
				geoPaintManager.repaint();
				layerSetInterface.notifyLayerSetChange();
			}
		}
	
		private class RasterMenuListener implements ActionListener
		{
			private RasterMenuListener()
			{
			}
		
			public void actionPerformed(ActionEvent e)
			{
				geoReportView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				//we have to load the geoLayerSet here, in order to set up the model bounds of the panel for the zoom and recentring (if there is no layerSet associated to the panel, the model bounds are unknown and I am nt able to setup the model to viewport for recentring and auto-zoom).
				try
				{
					//if we unselect the current geoLayerSet, we have to release it.
					if(e.getActionCommand().equals("RASTER_NOTHING"))
					{
						// Unselecting when no raster set is loaded changes nothing; only the wait
						// cursor is reset.
						if(!localLayerSetManager.isRasterLayerSetLoaded())
						{
							geoReportView.setCursor(null);
				  		return;
						}
				
						localLayerSetManager.releaseCurrentRasterLayerSet();
						layerSetInterface.notifyLayerSetChange();
				
						if(!localLayerSetManager.isVectorLayerSetLoaded())
						{
							getReportViewManagerModel().getReportUndoManager().discardAllEdits();    //in order to release the edits because we released the current raster
						}
					}
					else
					{
						// A refused load returns before the range, bounds or legend are touched.
						if(!localLayerSetManager.loadRasterLayerSet(e.getActionCommand()))
						{
							geoReportView.setCursor(null);
				  		return;
						}
					}
				}
				catch(Throwable t)
				{
					// Any Throwable, errors included, is reported and the raster set released,
					// keeping the undo history only while a vector set is still loaded.
					ResourceBundle i18n=geoReportView.getResourceBundle();
					UIUtils.showStandardErrorMessage(geoReportView, i18n.getString("j3.app.name"), i18n.getString("j3.report.geo.geoexception1")+"\n"+i18n.getString("j3.report.geo.geoexception2")+"\n"+i18n.getString("j3.report.geo.geoexception3"));
					localLayerSetManager.releaseCurrentRasterLayerSet();
					layerSetInterface.notifyLayerSetChange();
					if(!localLayerSetManager.isVectorLayerSetLoaded())
					{
						getReportViewManagerModel().getReportUndoManager().discardAllEdits();    //in order to release the edits because we released the current raster
					}
				}
					
				//configure the ranges to conform to the boundsscroll in order to have the image centered in the panel (see the scrollBar range)
				if(!localLayerSetManager.isVectorLayerSetLoaded())  //it is possible only if there is no current vector layerSet loaded
				{
					geoConfiguration.setRange2D(localLayerSetManager.getBoundsSelectedDrawable());
				}
				geoPaintManager.setCurrentMaxBounds(localLayerSetManager.getMaxBounds());
				geoReportView.setCursor(null);
				geoPaintManager.repaint();
				layerSetInterface.notifyLayerSetChange();
			}
		}
	} //end protected abstract class PublicModel extends ReportViewManager.PublicModel implements GeoReportViewManagerModel
}
