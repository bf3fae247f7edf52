/*
 * Drives map painting for a GeoPanel draw area using an off-screen backing image and a
 * PaintGeoEngine that renders the selected layers as a separate pass. Swing calls paint(), which
 * does one of three things: starts a full engine pass over the configured range; starts a partial
 * pass that shifts the existing image and redraws only the uncovered strip after a scroll; or
 * copies the backing image to the screen. Scroll bar events add up unit offsets in hOffset and
 * vOffset. The engine's afterGeoPaint callback clears the painting flag and queues another partial
 * pass if offsets built up in the meantime. repaint(), completePaint() and resize() stop the
 * engine and make the next paint() a full one, and each full pass recentres the scroll bars
 * through updateScrollBars().
 */
package j3.report.geo;

import j3.geodata.manage.LocalLayerSetManager;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintGeoEngine;
import j3.util.rendering.PaintListener;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JScrollBar;

public class GeoPaintManager implements GeoDrawAreaPaintListener, AdjustmentListener, GeoPaintListener
{
	
	/**
	 * Off-screen image the engine draws into. paint() creates it lazily at the draw area size, and
	 * resize() discards it so the next paint() recreates it at the new size.
	 */
	private Image backingStore = null;
	
	/**
	 * When false, the next full pass keeps the backing image content instead of filling it with
	 * the background. completePaint() clears this flag, and the full paint branch sets it back to
	 * true after one use.
	 */
	private boolean clearImage = true;
	
	/**
	 * Extent of all layers, which updateScrollBars() treats as the outer range the bars map onto.
	 * An empty rectangle at the origin turns scrolling off.
	 */
	private Rectangle2D maxBounds;
	
	private GeoConfiguration  geoConfig = null;
	
	/**
	 * Listeners added through this manager. Each one is also registered with the engine, and this
	 * vector only records membership so removeGeoPaintListener() can report it.
	 */
	private Vector geoPaintListeners;
	
	private Vector pendingListeners;
	
	/**
	 * True from the start of an engine pass until afterGeoPaint(). While it is set, scroll events
	 * only add to the offsets and start no new pass.
	 */
	private boolean painting;
	
	private LocalLayerSetManager layerSetManager = null;
	
	/**
	 * Last scroll bar values seen, so adjustmentValueChanged() can turn each absolute value into a
	 * delta. updateScrollBars() and enableScrollBar() resync these whenever they reposition the
	 * bars.
	 */
	private int lastHValue;
	
	private int lastVValue;
	
	private GeoPanel geoPanel = null;

    /**
     * Set when the next paint() must shift the backing image by the pending offset and redraw only
     * the uncovered strip.
     */
    private boolean partialRepaint;
    
    // レイヤの描画を行うエンジン
    private PaintGeoEngine paintEngine = null;

	/**
	 * Fraction of the view width or height moved per scroll bar unit. With 0.1 and a 500 pixel
	 * wide area, one unit shifts the map 50 pixels, and ten or more units make paint() redraw the
	 * whole view.
	 */
	private double scrollRatio = 0.1;
	
    /**
     * Listener passed on to the engine. The previous one is told to stop before it is replaced.
     */
    private PaintListener  paintListener;

	/**
	 * インスタンスを構築する．
	 */
	GeoPaintManager( GeoPanel pl, LocalLayerSetManager llsm, GeoConfiguration gc )
	{
		// The manager registers as the draw area's paint delegate and as an engine listener, so
		// afterGeoPaint() and whileGeoPaint() drive the follow-up painting. The first paint()
		// after construction is a full one.
		this.geoPaintListeners     = new Vector();
		this.pendingListeners = new Vector();
		this.paintEngine      = new PaintGeoEngine();
		
		this.geoPanel        = pl;
		this.geoPanel.drawArea.setGeoDrawAreaPaintListener( this );
		
		this.layerSetManager = llsm;
		this.geoConfig       = gc;
		this.fullRepaint     = true;
		this.maxBounds       = this.layerSetManager.getMaxBounds();
		this.paintEngine.addGeoPaintListener( this );
		
	}

	public void addGeoPaintListener(GeoPaintListener listener) 
	{
        // Null is ignored, but duplicates are not checked, so the same listener can be stored and
        // registered more than once.
        if( listener == null ) return;
        geoPaintListeners.addElement( listener );
        this.paintEngine.addGeoPaintListener( listener );
	}

	/**
	 * @see java.awt.event.AdjustmentListener#adjustmentValueChanged(AdjustmentEvent)
	 */
	public void adjustmentValueChanged(AdjustmentEvent ede) 
	{
		// Both bars report absolute values. The difference from the last value is added to that
		// axis's pending offset even while the thumb is being dragged or a pass is running, so no
		// movement is lost.
		int value  = ede.getValue();
		Adjustable adj = ede.getAdjustable();
		int orientation = adj.getOrientation();
		JScrollBar scrollBar   = (JScrollBar)adj;
		int width = this.geoPanel.drawArea.getWidth();
		int height = this.geoPanel.drawArea.getHeight();
		if( orientation == Adjustable.HORIZONTAL ) {
			int delta = value - this.lastHValue;
			this.hOffset += delta;
			this.lastHValue = value;
			// A pass starts only once the thumb is released, the net offset is nonzero and no pass
			// is running. Dragging from 5 to 8 and back to 5 leaves hOffset at 0 and paints
			// nothing. The vertical offset is dropped because paint() shifts along one axis per
			// pass.
			if( scrollBar.getValueIsAdjusting()==false
					&& this.hOffset != 0 
					&& this.painting == false ) {
				this.partialRepaint = true;
				this.vOffset = 0;
				this.geoPanel.drawArea.paintImmediately( 0, 0, width, height );
			}		
		} else if( orientation ==  Adjustable.VERTICAL ) {
			// Mirrors the horizontal case, and here the pending horizontal offset is dropped
			// instead.
			int delta = value - this.lastVValue;
			this.vOffset += delta;
			this.lastVValue = value;
			if( scrollBar.getValueIsAdjusting()==false
			   && this.vOffset != 0
			   && this.painting == false   ) {
			   	this.partialRepaint = true;
			   	this.hOffset = 0;
				this.geoPanel.drawArea.paintImmediately( 0, 0, width, height );
		   }
		}
	}

	/**
	 * Engine callback at the end of a pass. If no offset built up during the pass, the finished
	 * image is shown at once and the top glass panel is repainted. Otherwise another partial pass
	 * is queued so the pending scroll gets applied.
	 */
	public void afterGeoPaint() {
		this.painting = false;
		if( this.hOffset==0
				&&this.vOffset==0 ) {
			this.geoPanel.drawArea.paintImmediately( 0, 0, this.geoPanel.drawArea.getWidth(), this.geoPanel.drawArea.getHeight() );
			this.geoPanel.repaintAllGlassPanel();
		} else {
			this.partialRepaint = true;
			this.geoPanel.drawArea.repaint();
		}
	}

	public void beforeGeoPaint() {
		
	}

	/**
	 * 描画を停止し、全体の再描画を要求する。
	 * 次回の全体描画では backingStore を消去しない。
	 *
	 */
	void completePaint() {
		
		// Unlike repaint(), this clears clearImage so the next full pass draws over the current
		// backing image rather than a blank background. The view size is pushed into the
		// configuration before the repaint so the pass uses the current area size.
		this.paintEngine.stopPaint();
		
		this.fullRepaint     = true;
		this.partialRepaint  = false;
		this.clearImage      = false;
        this.hOffset         = 0;
        this.vOffset         = 0;
		this.geoConfig.setViewDiemsions( new Dimension( this.geoPanel.drawArea.getWidth(), 
		        										this.geoPanel.drawArea.getHeight()) );
		this.geoPanel.drawArea.repaint();
	}

	/**
	 * スクロールバーの状態を設定する。
	 *
	 */
	private void updateScrollBars() {
		
		// Bars are repositioned only while both of them are enabled.
		if( this.geoPanel.isScrollBarEnabled() == false ) return;
        
	    Rectangle2D currentBounds = this.geoConfig.getRange2D();
	    
	    // A bar is parked at value 1 in a 0 to 3 range when the view already spans the whole
	    // extent on that axis, when the extent is empty at the origin, or when the view centre is
	    // NaN. The listener is removed first so the programmatic setValue() fires no scroll, and
	    // it is re-added only when the extent is not empty.
	    if( this.maxBounds.getMinX() >= currentBounds.getMinX()
	        	&& this.maxBounds.getMaxX() <= currentBounds.getMaxX() 
	        		|| ( this.maxBounds.getX()==0 && this.maxBounds.getWidth()==0 ) 
	        		|| Double.isNaN(currentBounds.getCenterX()) ) {
	        this.geoPanel.horizontalSB.removeAdjustmentListener( this );
	        this.geoPanel.horizontalSB.setMinimum( 0 );
	        this.geoPanel.horizontalSB.setMaximum( 3 );
	        this.geoPanel.horizontalSB.setUnitIncrement( 1 );
	        this.geoPanel.horizontalSB.setBlockIncrement( 1 );
	        this.geoPanel.horizontalSB.setVisibleAmount( 1 );
	        this.geoPanel.horizontalSB.setValue( 1 );
	        this.lastHValue = 1;
	        this.geoPanel.horizontalSB.setVisibleAmount( 1 );
	        if( this.maxBounds.getX() != 0 || this.maxBounds.getWidth() != 0 )
			    this.geoPanel.horizontalSB.addAdjustmentListener( this );
	    } else {
	        // Otherwise the bar maps centres: bar is the view centre, ibar the extent centre, and
	        // dbar the distance from ibar to the extent edge on the view's side, pushed out to the
	        // view centre if that lies past the edge.
	        double bar =  ( currentBounds.getMaxX() - currentBounds.getMinX() ) / 2 
	                    + currentBounds.getMinX();
	        
	        double ibar = ( this.maxBounds.getMaxX() - this.maxBounds.getMinX() ) / 2
	                        + this.maxBounds.getMinX();
	        double dbar = ( bar - ibar ) >= 0 
	        				?   Math.abs( ibar 
	        							- ( bar > this.maxBounds.getMaxX() 
		            							? bar 
		            							: this.maxBounds.getMaxX()) )
        					:	Math.abs( ibar 
		            				- ( bar < this.maxBounds.getMinX() 
		            						? bar : this.maxBounds.getMinX() ) ) ;
	        
	        // vmm is the number of tenths of the view width that fit in dbar, plus one, so the bar
	        // runs from 0 to 2*vmm and vmm means centred. Example: extent 0 to 100 and view 60 to
	        // 80 give bar 70, ibar 50, dbar 50, vmm 26, v 10 and a bar value of 36.
	        int vmm = (int)( dbar / ( ( currentBounds.getMaxX() - currentBounds.getMinX() ) / 10 ) ) + 1; 
	        int v = (int)( vmm * Math.abs( ibar - bar ) / dbar );
	        if( ( bar - ibar ) < 0 ) v = - v;
	        this.geoPanel.horizontalSB.removeAdjustmentListener( this );
	        this.geoPanel.horizontalSB.setMinimum( 0 );
	        this.geoPanel.horizontalSB.setMaximum( vmm * 2 + 1 );
	        this.geoPanel.horizontalSB.setUnitIncrement( 1 );
	        this.geoPanel.horizontalSB.setBlockIncrement( 10 );
	        this.geoPanel.horizontalSB.setVisibleAmount( 1 );
	        // lastHValue is synced to the value just set so the next event produces a delta from
	        // it.
	        this.geoPanel.horizontalSB.setValue( v + vmm );
	        this.lastHValue =  v + vmm;
	        this.geoPanel.horizontalSB.setVisibleAmount( 1 );
			this.geoPanel.horizontalSB.addAdjustmentListener( this );
	        
	    }
	    
	    /*  vertical   */
	    
	    if( this.maxBounds.getMinY() >= currentBounds.getMinY()
	        	&& this.maxBounds.getMaxY() <= currentBounds.getMaxY() 
		    		|| ( this.maxBounds.getY()==0 && this.maxBounds.getHeight()==0 ) 
		    		|| Double.isNaN(currentBounds.getCenterY()) ) {
	        this.geoPanel.verticalSB.removeAdjustmentListener( this );
	        this.geoPanel.verticalSB.setMinimum( 0 );
	        this.geoPanel.verticalSB.setMaximum( 3 );
	        this.geoPanel.verticalSB.setUnitIncrement( 1 );
	        this.geoPanel.verticalSB.setBlockIncrement( 1 );
	        this.geoPanel.verticalSB.setVisibleAmount( 1 );
	        this.geoPanel.verticalSB.setValue( 1 );
	        this.lastVValue = 1;
	        this.geoPanel.verticalSB.setVisibleAmount( 1 );
	        if( this.maxBounds.getY() != 0 || this.maxBounds.getHeight() != 0 )
	        	this.geoPanel.verticalSB.addAdjustmentListener( this );
	    } else {
	        // The y axis uses the same mapping, but the bar value is vmm - v, so a view centre
	        // with larger y than the extent centre gives a value below vmm. The example above on y
	        // gives a value of 16.
	        double bar =  ( currentBounds.getMaxY() - currentBounds.getMinY() ) / 2 
					        + currentBounds.getMinY();
				
				double ibar = ( this.maxBounds.getMaxY() - this.maxBounds.getMinY() ) / 2
						        + this.maxBounds.getMinY();
				double dbar = ( bar - ibar ) >= 0 
								?   Math.abs( ibar 
											- ( bar > this.maxBounds.getMaxY() 
													? bar 
													: this.maxBounds.getMaxY()) )
								:	Math.abs( ibar 
										- ( bar < this.maxBounds.getMinY() 
												? bar : this.maxBounds.getMinY() ) ) ;
				
				int vmm = (int)( dbar / ( ( currentBounds.getMaxY() - currentBounds.getMinY() ) / 10 ) ) + 1; 
				int v = (int)( vmm * Math.abs( ibar - bar ) / dbar );
				if( ( bar - ibar ) < 0 ) v = - v;
				this.geoPanel.verticalSB.removeAdjustmentListener( this );
	        this.geoPanel.verticalSB.setMinimum( 0 );
	        this.geoPanel.verticalSB.setMaximum( vmm * 2 + 1 );
	        this.geoPanel.verticalSB.setUnitIncrement( 1 );
	        this.geoPanel.verticalSB.setBlockIncrement( 10 );
	        this.geoPanel.verticalSB.setVisibleAmount( 1 );
	        this.geoPanel.verticalSB.setValue( vmm - v );
	        this.lastVValue  =  vmm - v;
	        this.geoPanel.verticalSB.setVisibleAmount( 1 );
			this.geoPanel.verticalSB.addAdjustmentListener( this );
	        
	    }
	}

	/**
	 * スクロールバーの操作を可能にするかを設定します。
	 */
	public void enableScrollBar( boolean enab ) {
		// Listeners are detached before GeoPanel resets the bars, so the reset fires no scroll. On
		// enabling, pending offsets are cleared and the last values are read from the bars before
		// the listener is attached again.
		if( enab == false ) {
			this.geoPanel.horizontalSB.removeAdjustmentListener( this );
			this.geoPanel.verticalSB.removeAdjustmentListener( this );
		}
		
		this.geoPanel.enableScrollBar( enab );
		
		if( enab == true ) {
			this.hOffset = 0;
			this.vOffset = 0;	
			this.lastHValue = this.geoPanel.horizontalSB.getValue();
			this.lastVValue = this.geoPanel.verticalSB.getValue();
			this.geoPanel.horizontalSB.addAdjustmentListener( this );
			this.geoPanel.verticalSB.addAdjustmentListener( this );
		}
		
	}
	
	/**
	 * Returns the live image, which is null before the first paint() and after resize().
	 */
	Image getBackingStore() {
		return this.backingStore;
	}
	
	/**
	 * 地図を描画します。
	 */
    public void paint( Graphics2D graphic ) {

	    // Created from the panel at the draw area's current size. Because resize() nulls the
	    // field, this reallocates after a resize.
	    if( this.backingStore == null ) {
	        this.backingStore =  this.geoPanel.createImage( this.geoPanel.drawArea.getWidth(), 
	                        					this.geoPanel.drawArea.getHeight() );
	    }
        
		// Partial pass after a scroll, where the offset in units becomes a pixel gap. Under 10
		// units, the surviving part of the image is copied over and only the exposed strip is
		// redrawn; otherwise the whole area is redrawn. Example: width 500 and hOffset 2 give xgap
		// 100, so the image moves 100 pixels left and x 400 to 500 is redrawn.
		if( this.partialRepaint ) {
		    
		    Rectangle repaintRec = null;
			Graphics2D imgGraphic = (Graphics2D)this.backingStore.getGraphics();
			this.geoConfig.getRange2D();
			AffineTransform af = this.geoConfig.getInverseAffineTransform2D();
			int width = this.geoPanel.drawArea.getWidth();
			int height = this.geoPanel.drawArea.getHeight();
			if( this.hOffset != 0 ) {
				int xgap = (int)( this.scrollRatio *this.hOffset*width ); 
				
				if( Math.abs( this.hOffset ) < 10 ) {
				    imgGraphic.copyArea( xgap, 0, width - xgap, height, -xgap, 0 );
				    if( xgap > 0 ) repaintRec = new Rectangle( width -xgap, 0, xgap, height );
				    else repaintRec = new Rectangle( 0,0,-xgap,height);
				                        
				} else {
				    repaintRec = new Rectangle( 0,0,width,height);
				}
				// The configured view shifts by the same pixel gap. The offset is then consumed,
				// so afterGeoPaint() sees zero unless more scrolling arrives during the pass.
				this.geoConfig.inverseTranslate( xgap, 0 );
				this.hOffset = 0;				
			} else if( this.vOffset != 0 ) {
			    
				// Same steps for the vertical axis. The test abs(vOffset)*scrollRatio < 1 is the
				// same 10 unit limit when the ratio is 0.1.
				int ygap = (int)( this.scrollRatio * this.vOffset*height );
				if( Math.abs( this.vOffset ) * this.scrollRatio< 1 ) {
				    imgGraphic.copyArea( 0, ygap, width, height - ygap, 0, -ygap );
					
				    if( ygap > 0 ) repaintRec = new Rectangle( 0, height -ygap, width, ygap );
				    else repaintRec = new Rectangle( 0,0,width, -ygap);       
					
				} else {
				    repaintRec = new Rectangle( 0,0,width,height);
				}
				this.geoConfig.inverseTranslate( 0, ygap );
				this.vOffset = 0;
			} else {
				// Nothing is pending, so the flag is cleared and this call draws nothing.
				this.partialRepaint = false;
				return;
			}
			
			// The exposed rectangle is filled with the background and set as the clip. Its
			// map-space bounds are computed so the engine draws only the strip.
			imgGraphic.setColor( GeoDrawAreaPanel.backGround );
			imgGraphic.fill( repaintRec );
			imgGraphic.setClip( repaintRec );
			Shape s2d = af.createTransformedShape( repaintRec );
			Rectangle2D  repaintBounds = s2d.getBounds2D();
			
			// Any running pass is stopped before the engine is reconfigured. painting is set
			// before startPaint() so scroll events that arrive during the pass only add to the
			// offsets.
			this.paintEngine.stopPaint();
			this.paintEngine.setBufferGraphics( imgGraphic );
			this.paintEngine.setListGeoLayer( this.layerSetManager.parseSelectedGeoLayer() );
			this.paintEngine.setBounds( repaintBounds );
			this.paintEngine.setPosition( repaintRec );
			this.paintEngine.setTransform( this.geoConfig.getAffineTransform2D() );
			this.paintEngine.setBackingStore( this.backingStore );
			this.paintEngine.setTargetGraphics( (Graphics2D) graphic.create() );
			this.painting = true;
			this.partialRepaint = false;
			this.paintEngine.startPaint();

		} else if( this.fullRepaint ) {		    

			// A full pass starts only when Swing repaints the whole area. A smaller clip returns
			// without drawing and leaves fullRepaint set, so the pass waits for a full-size
			// request.
			Rectangle clip = graphic.getClipBounds();
		    if( clip.width != this.geoPanel.drawArea.getWidth() ) return;
		    if( clip.height != this.geoPanel.drawArea.getHeight() ) return;
			graphic.setPaint( GeoDrawAreaPanel.backGround );
			graphic.fillRect( 0, 0, this.geoPanel.drawArea.getWidth(), this.geoPanel.drawArea.getHeight() );
		    Graphics2D imgGraphic =  (Graphics2D)this.backingStore.getGraphics();
		    // The backing image is blanked unless completePaint() asked to keep it, in which case
		    // the flag is reset for later passes.
		    if( this.clearImage == true ) {
		        imgGraphic.setPaint( GeoDrawAreaPanel.backGround );
		        imgGraphic.fillRect( 0, 0, this.geoPanel.drawArea.getWidth(), this.geoPanel.drawArea.getHeight() );
		    } else {
		        this.clearImage = true;
		    }
		    // The engine is stopped before the scroll bars are recomputed from the current range
		    // and the new pass is set up over the whole area.
		    this.paintEngine.stopPaint();
		    // scroll bar
		    updateScrollBars();
		    this.paintEngine.setBufferGraphics( imgGraphic );
		    this.paintEngine.setListGeoLayer( this.layerSetManager.parseSelectedGeoLayer() );
			this.paintEngine.setBounds( this.geoConfig.getRange2D() );
			this.paintEngine.setPosition( new Rectangle(0,0,this.geoPanel.drawArea.getWidth(),this.geoPanel.drawArea.getHeight()) );
			this.paintEngine.setTransform( this.geoConfig.getAffineTransform2D() );
			this.fullRepaint = false;
			this.painting = true;
			this.paintEngine.setBackingStore( this.backingStore );
			this.paintEngine.setTargetGraphics( (Graphics2D) graphic.create() );
			this.paintEngine.startPaint();
		} else {
			// With no pass to start, the backing image, finished or partly drawn, is copied to the
			// screen. whileGeoPaint() relies on this to show progress.
			graphic.drawImage( this.backingStore, 0, 0, null );
		}

	}
    
    /**
     * Set by the constructor, repaint(), completePaint() and resize(), and cleared when paint()
     * starts a full pass.
     */
    private boolean fullRepaint = true;
	/**
	 * Unregisters the listener from the engine and returns whether it was in the local vector.
	 */
	public boolean removeGeoPaintListener(GeoPaintListener listener) {
		if( listener == null ) return false;
		this.paintEngine.removeGeoPaintListener( listener );
		return this.geoPaintListeners.removeElement( listener );
	}

	/**
	 * 現在の状態で再描画を要求します。
	 */
	void repaint() {
		// Stops any pass, drops pending scroll offsets and schedules a full pass at the current
		// view size, with the backing image blanked first.
		this.paintEngine.stopPaint();
		this.fullRepaint    = true;
		this.partialRepaint = false;
        this.hOffset        = 0;
        this.vOffset        = 0;
		this.geoConfig.setViewDiemsions( new Dimension( this.geoPanel.drawArea.getWidth(), 
				this.geoPanel.drawArea.getHeight()) );
		this.geoPanel.drawArea.repaint();
	}

	/**
	 * 再描画を要求します。
	 */
	void repaintBackingStore() {
		// Only schedules a Swing repaint. Unless a pass is pending, paint() then just copies the
		// backing image.
		this.geoPanel.drawArea.repaint();
	}

	void resize() {
		// Releases the old image so the next paint() allocates one at the new draw area size.
		if( this.backingStore != null ) this.backingStore.flush();
		this.backingStore = null;
		repaint();
	}

	/**
	 * Takes effect at the next updateScrollBars(), which runs during a full pass.
	 */
	void setCurrentMaxBounds( Rectangle2D maxBounds ) {
		this.maxBounds = maxBounds;
	}

	void setGeoConfiguration( GeoConfiguration gConf ) {
		this.geoConfig = gConf;
	}

	public void setPaintListener(PaintListener pl) {
		if( this.paintListener != null )
		{
			// The outgoing listener is told to stop before the engine is given the new one.
			this.paintListener.stopPaint(); 
		}
		this.paintListener = pl;
		this.paintEngine.setPaintListener( pl );
	}

	void stopPaint() {
		this.paintEngine.stopPaint();
	}

	/**
	 * Engine progress callback. While a pass runs, both repaint flags are normally clear, so
	 * paint() just copies the partly drawn backing image.
	 */
	public void whileGeoPaint() {
		this.geoPanel.drawArea.paintImmediately( 0, 0, this.geoPanel.drawArea.getWidth(), this.geoPanel.drawArea.getHeight() );
	}
    /**
     * Scroll bar units that have built up but are not yet applied to the image. Positive values
     * mean the bar moved right or down.
     */
    private int hOffset = 0;
    private int vOffset = 0;

}
