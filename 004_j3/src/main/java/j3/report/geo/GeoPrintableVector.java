/*
 * Draws a map through the inherited engine, then paints the elements of a
 * PrintableElementResidentFunc over it using a GeoConfiguration set to this element's bounds and
 * size. paint() adds the overlay on screen, and save() adds it at a zoomed position. printImage()
 * renders into an enlarged off-screen image for finer output and then scales the result back down.
 * The enlarged image is kept between printImage() calls until releaseResourcesAfterPrint() drops
 * it and restores the scale to 3.
 */
package j3.report.geo;

import j3.geodata.GeoLayer;
import j3.report.geo.func.resdnt.PrintableElementResidentFunc;
import j3.util.ui.print.GeoVector;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * ベースとなる地図を伴う拡大や移動などの変更が行えるGeoVector
 */
public class GeoPrintableVector extends GeoVector {

	private Rectangle2D bounds = null;

	private GeoLayer[] layers = null;

	private GeoConfiguration geoConfig = null;
	
	private AffineTransform transform = null;

	private BufferedImage scaledImage = null;
	
	/**
	 * Enlargement factor for printing, lowered by one after each allocation failure in
	 * printImage().
	 */
	private float printScale = 3;

	private PrintableElementResidentFunc printElem = null;

	private boolean resized = false;

	/**
	 * The layers go to the inherited engine, and the element function is registered as a paint
	 * listener on that engine.
	 */
	public GeoPrintableVector( GeoLayer[] llayer, PrintableElementResidentFunc printElem,
		                   					Rectangle2D bounds,GeoConfiguration gConf,
		                   					int width, int height, Image backingStoreImage  ) {
		super( width, height, backingStoreImage );
		this.printScale = 3;
		this.layers = llayer;
		this.bounds = bounds;
		this.geoConfig = gConf;
		this.printElem = printElem;
		this.pengine.setListGeoLayer( llayer );
		this.pengine.addGeoPaintListener( printElem );
	}

	protected Rectangle2D getBounds() {
		return this.bounds;
	}

	protected GeoConfiguration getGeoConfiguration() {
		return this.geoConfig;
	}

	protected void notifyResize() {
		super.notifyResize();
		this.resized = true;
	}

	public void paint(Graphics g) {
		super.paint( g );
		// While dragging, only the base drawing is shown. Otherwise the configuration is set to
		// this element's bounds and on-screen size before the overlay paints into a graphics
		// clipped to the element.
		if( this.startDrag ) return;

		g = g.create( pos.x, pos.y, dim.width, dim.height );
		this.geoConfig.setRange2D( this.getBounds() );
		this.geoConfig.setViewDiemsions( new Dimension( dim.width, dim.height ) );
		this.printElem.paint( g, this.geoConfig );
		g.dispose();
		this.resized = false;
	}

	public void printImage( Graphics g ) {
		super.printImage( g );
		// After an out-of-memory error, allocation is retried at a smaller scale: 3, then 2, then
		// 1. If it fails at 1, or any other error is thrown, nothing more is drawn. Example: a 200
		// by 100 element at scale 3 uses a 600 by 300 image.
		if( this.scaledImage == null ) {
			boolean flag = true;
			while( flag ) {
				try {
					this.scaledImage = new BufferedImage( (int)( dim.width * this.printScale ), (int) (dim.height * this.printScale), BufferedImage.TYPE_INT_ARGB );
					flag = false;
				} catch( OutOfMemoryError oome ) {
					if( this.printScale <= 1.0F ) return;
					this.printScale -=1.0F;
					System.gc();
				} catch( Throwable t ) {
					return;
				}
			}
		}

		// Text is scaled along with the image so labels keep their proportion, and the scaling is
		// reset once the inner drawing is done.
		this.pengine.setScaleText( this.printScale );
		Graphics innerGraphics = this.scaledImage.getGraphics();
		this.printInner( innerGraphics, (int) (dim.width * this.printScale), (int) (dim.height * this.printScale) );
		innerGraphics.dispose();
		this.pengine.resetScaleText();
		// The overlay uses the unscaled view size plus a scale transform, so its coordinates match
		// paint() but come out enlarged in the image.
		this.geoConfig.setRange2D( this.getBounds() );
		this.geoConfig.setViewDiemsions( new Dimension( dim.width, dim.height ) );
		AffineTransform  trans = new AffineTransform();
		trans.scale( this.printScale, this.printScale );
		Graphics2D  g2d = (Graphics2D) this.scaledImage.getGraphics();
		g2d.transform( trans );
		this.printElem.paint( g2d, this.geoConfig );
		g2d.dispose();
		// The enlarged image is drawn back at 1/printScale into the element's area, so the output
		// carries printScale times as many pixels per unit.
		g = g.create( pos.x, pos.y, dim.width, dim.height );
		trans = new AffineTransform();
		trans.scale( 1 / this.printScale, 1 / this.printScale );
		((Graphics2D)g).transform( trans );
		g.drawImage( this.scaledImage, 0, 0, null );
		g.dispose();
	}

	public void releaseResourcesAfterPrint()  {
		if( this.scaledImage != null ) this.scaledImage.flush();
		this.scaledImage = null;
		this.printScale = 3;
	}

	public void save( Graphics g, Dimension2D zoom ) {
		super.save( g, zoom );
		// The clip and the view dimensions both use the backing image size, while the origin is
		// the element position multiplied by the zoom.
		double origWidth = this.backingStoreImage.getWidth( null );
		double origHeight = this.backingStoreImage.getHeight( null );
		g = g.create( (int) (pos.x*zoom.getWidth()), (int)(pos.y*zoom.getHeight()), (int)origWidth,(int)origHeight );
		this.geoConfig.setRange2D( this.getBounds() );
		this.geoConfig.setViewDiemsions( new Dimension( (int)origWidth, (int)origHeight ) );
		this.printElem.paint( g, this.geoConfig );
		g.dispose();
	}

}
