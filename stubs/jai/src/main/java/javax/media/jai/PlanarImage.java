/*
 * STAND-IN for Java Advanced Imaging (JAI), which no registry serves. Only the members that J3 calls,
 * handing on to java.awt.image / javax.imageio. Not the real library.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * Stand-in: a rendered image held as a BufferedImage (produced on demand by {@link #render()}).
 */
public class PlanarImage implements RenderedImage {

  /** The pixels; null until rendered, or after dispose. */
  protected BufferedImage image;

  protected PlanarImage() {
  }

  protected PlanarImage(BufferedImage image) {
    this.image = image;
  }

  /** Wraps any RenderedImage (a BufferedImage is kept as is, others are copied). */
  public static PlanarImage wrapRenderedImage(RenderedImage im) {
    if (im == null) throw new IllegalArgumentException("image is null");
    if (im instanceof PlanarImage) return (PlanarImage) im;
    return new PlanarImage(toBufferedImage(im));
  }

  static BufferedImage toBufferedImage(RenderedImage im) {
    if (im instanceof BufferedImage) return (BufferedImage) im;
    if (im instanceof PlanarImage) return ((PlanarImage) im).render();
    ColorModel cm = im.getColorModel();
    WritableRaster r = cm.createCompatibleWritableRaster(im.getWidth(), im.getHeight());
    im.copyData(r.createWritableTranslatedChild(im.getMinX(), im.getMinY()));
    return new BufferedImage(cm, r, cm.isAlphaPremultiplied(), null);
  }

  /** The pixels of this image (subclasses compute them on first use). */
  protected synchronized BufferedImage render() {
    if (image == null) throw new IllegalStateException("image disposed");
    return image;
  }

  /** A copy of the whole image as a BufferedImage. */
  public BufferedImage getAsBufferedImage() {
    return getAsBufferedImage(null, null);
  }

  /**
   * A copy of the region (null = whole image) as a BufferedImage with the given colour model
   * (null = the image's own). The colour model must fit the image's sample model.
   */
  public BufferedImage getAsBufferedImage(Rectangle rect, ColorModel cm) {
    BufferedImage src = render();
    if (rect == null) rect = new Rectangle(0, 0, src.getWidth(), src.getHeight());
    else rect = rect.intersection(new Rectangle(0, 0, src.getWidth(), src.getHeight()));
    if (rect.isEmpty()) return null;
    if (cm == null) cm = src.getColorModel();
    WritableRaster r = src.getRaster().createCompatibleWritableRaster(rect.width, rect.height);
    r.setRect(-rect.x, -rect.y, src.getRaster());
    return new BufferedImage(cm, r, cm.isAlphaPremultiplied(), null);
  }

  /** Releases the pixels. */
  public synchronized void dispose() {
    image = null;
  }

  // ---- RenderedImage, handed on to the BufferedImage
  public Vector<RenderedImage> getSources() { return null; }
  public Object getProperty(String name) { return render().getProperty(name); }
  public String[] getPropertyNames() { return render().getPropertyNames(); }
  public ColorModel getColorModel() { return render().getColorModel(); }
  public SampleModel getSampleModel() { return render().getSampleModel(); }
  public int getWidth() { return render().getWidth(); }
  public int getHeight() { return render().getHeight(); }
  public int getMinX() { return 0; }
  public int getMinY() { return 0; }
  public int getNumXTiles() { return 1; }
  public int getNumYTiles() { return 1; }
  public int getMinTileX() { return 0; }
  public int getMinTileY() { return 0; }
  public int getTileWidth() { return getWidth(); }
  public int getTileHeight() { return getHeight(); }
  public int getTileGridXOffset() { return 0; }
  public int getTileGridYOffset() { return 0; }
  public Raster getTile(int tileX, int tileY) { return render().getRaster(); }
  public Raster getData() { return render().getData(); }
  public Raster getData(Rectangle rect) { return render().getData(rect); }
  public WritableRaster copyData(WritableRaster raster) { return render().copyData(raster); }

}
