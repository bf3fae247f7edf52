package j3.util.ui.print;

import j3.report.geo.GeoConfiguration;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintGeoEngine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public abstract class GeoVector extends GrafVector {

    private Image scaledImage;

    /**
     * Backing Store Image to show in page
     */
    protected Image backingStoreImage;

    /**
     * get dimension relative zoom between Backing Store Imagee and preview
     * Image
     *
     * @return Dimension2D
     */
    public Dimension2D getBackingStoreImageRelativeZoom() {
        // Needs scaledImage, which only paint builds. Example: a 2000x1000 backing image shown at
        // 500x250 gives (4.0, 4.0).
        double origWidth = (double) backingStoreImage.getWidth(null);
        double origHeight = (double) backingStoreImage.getHeight(null);

        double scalWidth = (double) scaledImage.getWidth(null);
        double scalHeight = (double) scaledImage.getHeight(null);

        double xZoom = origWidth / scalWidth;
        double yZoom = origHeight / scalHeight;
        Dimension2D dim = new Dimension2DDouble(xZoom, yZoom);
        return dim;
    }

    private AffineTransform transform;

    private int imageHeight = 0;

    private int imageWidth = 0;

    private boolean ready = true;

    protected PaintGeoEngine pengine = null;

    protected boolean startDrag = false;

    private int scaledHeight;

    private int scaledWidth;

    private int offsetX;

    private int offsetY;

    private boolean resized = false;

    /**
     * costructor
     *
     * @param id String
     * @param width int
     * @param height int
     */
    public GeoVector(String id, int width, int height) {
        // This constructor leaves backingStoreImage null; paint and save both draw it, so it must
        // be assigned before either runs.
        resized = false;
        this.id = id;
        imageWidth = width;
        imageHeight = height;
        pengine = new PaintGeoEngine();
    }

    /**
     * constructor
     *
     * @param width int
     * @param height int
     * @param backingStoreImage Image
     */
    public GeoVector(int width, int height, Image backingStoreImage) {
        resized = false;

        startDrag=false;
        this.id = MAP;
        imageWidth = width;
        imageHeight = height;

        this.backingStoreImage = backingStoreImage;
        pengine = new PaintGeoEngine();
    }

    /**
     * Add a paint Geo Listener
     *
     * @param listener GeoPaintListener
     */
    public void addGeoPaintListener(GeoPaintListener listener) {
        pengine.addGeoPaintListener(listener);
    }

    /**
     * this method permit to get Geometry Bounds
     *
     * @return Rectangle2D
     */
    protected abstract Rectangle2D getBounds();

    /**
     * get GeoConfiguration Object
     *
     * @return GeoConfiguration
     */
    protected abstract GeoConfiguration getGeoConfiguration();

    /**
     * notifyResize
     */
    protected void notifyResize() {
        // the scaled image must be rebuilt on the next paint
        resized = true;
    }

    /**
     * method for paint
     *
     * @param g Graphics
     */
    public void paint(Graphics g) {

        // The first paint after initializeSize sizes the box from the maximum area, then draws.
        if (init) {
            computeAlign(null);

            init = false;
        }

        Graphics graphics = g.create(pos.x, pos.y, dim.width, dim.height);

        // Scaling is redone only after a resize or on first draw; other paints reuse the cached
        // image and offsets.
        if (resized || scaledImage == null) {

            double w = (double) dim.width / (double) imageWidth;
            double h = (double) dim.height / (double) imageHeight;

            // The smaller factor wins so the whole image fits. Box 400x200 and image 800x800 give
            // w=0.5, h=0.25, so the image is scaled to 200x200 with offsetX 100, centred
            // horizontally.
            if (w > h) {
                scaledWidth = (int) (imageWidth * h);
                scaledHeight = dim.height;
                scaledImage = backingStoreImage.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_AREA_AVERAGING);
                offsetY = 0;
                offsetX = dim.width / 2 - (int) (imageWidth * h) / 2;
            }
            else {
                scaledWidth = dim.width;
                scaledHeight = (int) (imageHeight * w);
                scaledImage = backingStoreImage.getScaledInstance(scaledWidth, scaledHeight, Image.SCALE_AREA_AVERAGING);
                offsetY = dim.height / 2 - (int) (imageHeight * w) / 2;
                offsetX = 0;

            }
            graphics.drawImage(scaledImage, offsetX, offsetY, null);
            resized = false;
        }
        else {
            graphics.drawImage(scaledImage, offsetX, offsetY, null);
        }

        graphics.dispose();

        // Draws the translucent overlay and selection frame on top of the image.
        super.paint(g);
    }

    /**
     * print vector
     *
     * @param g Graphics
     */
    public void printImage(Graphics g) {
    }

    /**
     * method inner print
     */
    protected void printInner(Graphics g, int width, int height) {
        String wMessage = this.getClass().getName() + ":print: ";

        // Any running paint is stopped before the engine is reconfigured for the print size.
        pengine.stopPaint();

        GeoConfiguration gConf = getGeoConfiguration();
        // Range and view size are set on the configuration before its range and transform are read
        // back for the engine.
        gConf.setRange2D(getBounds());
        gConf.setViewDiemsions(new Dimension(width,height));

        pengine.setBounds(gConf.getRange2D());
        pengine.setPosition(new Rectangle(0, 0, width,height));
        pengine.setTransform(gConf.getAffineTransform2D());
        pengine.setBufferGraphics((Graphics2D)g);
        pengine.paint();
		}

    /**
     * ends a resize drag
     */
    protected void releaseDrag() {
        // Only a corner drag marks the image for rescaling; a move keeps the cached one.
        if (angle != NONE && angle != CENTER) {
            resized = true;
            startDrag = false;
        }
    }

    /**
     * this method permit to save view buffer in a
     *
     * @param zoom Dimension2D relative zoom between view and buffered image
     */
    public void save(Graphics g, Dimension2D zoom) {
        // The position is mapped into backing-store coordinates: pos (30,80) with zoom (4,4) draws
        // at (120,320). The image is drawn at its own size.
        g.drawImage(backingStoreImage, (int) (pos.x * zoom.getWidth()), (int) (pos.y * zoom.getHeight()), null);
    }

    /**
     * set method
     *
     * @param dragStartPoint Point
     */
    public void setStartDragPoint(Point dragStartPoint) {
        super.setStartDragPoint(dragStartPoint);

        if (angle != NONE && angle != CENTER) {
            startDrag = true;
        }
    }

    class Dimension2DDouble extends Dimension2D {
        double height;

        double width;

        /**
         *
         * @param width double
         * @param height double
         */
        Dimension2DDouble(double width, double height) {
            this.width = width;
            this.height = height;
        }

        /**
         *
         * @return double
         */
        public double getHeight() {
            return height;
        }

        /**
         *
         * @return double
         */
        public double getWidth() {
            return width;
        }

        /**
         *
         * @param width double
         * @param height double
         */
        public void setSize(double width, double height) {
            this.width = width;
            this.height = height;
        }
    }
}
