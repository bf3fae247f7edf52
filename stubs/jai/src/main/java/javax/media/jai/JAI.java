/*
 * STAND-IN for Java Advanced Imaging (JAI), which no registry serves. Only the members that J3 calls,
 * handing on to java.awt.image / javax.imageio. Not the real library.
 * Operations: "fileload" (path), "filestore" (source, path, format, encode param),
 * "crop" (source; x, y, width, height as floats) and "scale" (source; x scale, y scale,
 * x translation, y translation as floats; interpolation, null = nearest neighbour).
 */
package javax.media.jai;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.sun.media.jai.codec.ImageEncodeParam;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;

public final class JAI {

  /** Rendering hint key for the tile cache. */
  public static final RenderingHints.Key KEY_TILE_CACHE = new RenderingHints.Key(1) {
    public boolean isCompatibleValue(Object val) {
      return val == null || val instanceof TileCache;
    }
  };

  private static final JAI defaultInstance = new JAI();
  private static boolean defaultCacheDisabled = false;

  private final RenderingHints hints = new RenderingHints(null);
  private TileCache tileCache;

  private JAI() {
  }

  public static JAI getDefaultInstance() {
    return defaultInstance;
  }

  /** Takes the tile cache off the default instance. */
  public static void disableDefaultTileCache() {
    defaultCacheDisabled = true;
    defaultInstance.hints.remove(KEY_TILE_CACHE);
  }

  public static void enableDefaultTileCache() {
    defaultCacheDisabled = false;
  }

  /** A tile cache of the given capacity in bytes (the stand-in holds no tiles). */
  public static TileCache createTileCache(final long memCapacity) {
    return new TileCache() {
      public void memoryControl() {
      }

      public long getMemoryCapacity() {
        return memCapacity;
      }
    };
  }

  /** The cache set as rendering hint, or (unless disabled) a default one of 16 MB. */
  public TileCache getTileCache() {
    Object c = hints.get(KEY_TILE_CACHE);
    if (c != null) return (TileCache) c;
    if (tileCache == null) tileCache = createTileCache(16L * 1024 * 1024);
    return tileCache;
  }

  public Object getRenderingHint(RenderingHints.Key key) {
    return hints.get(key);
  }

  public void setRenderingHint(RenderingHints.Key key, Object value) {
    if (value == null) throw new IllegalArgumentException("hint value is null");
    hints.put(key, value);
  }

  // ------------------------------------------------------------------ operations

  public static RenderedOp create(String opName, ParameterBlock args) {
    return defaultInstance.createNS(opName, args, null);
  }

  public static RenderedOp create(String opName, ParameterBlock args, RenderingHints hints) {
    return defaultInstance.createNS(opName, args, hints);
  }

  /** "filestore" as JAI.create(op, source, filename, format, param). */
  public static RenderedOp create(String opName, RenderedImage src, Object p0, Object p1, Object p2) {
    ParameterBlock pb = new ParameterBlock();
    pb.addSource(src);
    pb.add(p0);
    pb.add(p1);
    pb.add(p2);
    return create(opName, pb);
  }

  public RenderedOp createNS(String opName, ParameterBlock args, RenderingHints hints) {
    switch (opName.toLowerCase()) {
      case "fileload": {
        String path = (String) args.getObjectParameter(0);
        File f = new File(path);
        if (!f.canRead()) throw new IllegalArgumentException("FileLoad: cannot read file " + path);
        return new RenderedOp(opName, f);
      }
      case "filestore": {
        final RenderedImage src = (RenderedImage) args.getSource(0);
        final String path = (String) args.getObjectParameter(0);
        final String format = args.getNumParameters() > 1 && args.getObjectParameter(1) != null
            ? (String) args.getObjectParameter(1) : "tiff";
        final Object param = args.getNumParameters() > 2 ? args.getObjectParameter(2) : null;
        final BufferedImage bi = PlanarImage.toBufferedImage(src);
        // JAI stores at once
        try {
          store(bi, new File(path), format, (ImageEncodeParam) param);
        } catch (IOException e) {
          throw new RuntimeException("FileStore: " + e.getMessage(), e);
        }
        return new RenderedOp(opName, () -> bi);
      }
      case "crop": {
        final RenderedImage src = (RenderedImage) args.getSource(0);
        final float x = args.getFloatParameter(0);
        final float y = args.getFloatParameter(1);
        final float w = args.getFloatParameter(2);
        final float h = args.getFloatParameter(3);
        if (w <= 0 || h <= 0) throw new IllegalArgumentException("Crop: empty rectangle");
        final int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        final int iw = (int) Math.ceil(x + w) - ix, ih = (int) Math.ceil(y + h) - iy;
        if (ix < src.getMinX() || iy < src.getMinY()
            || ix + iw > src.getMinX() + src.getWidth() || iy + ih > src.getMinY() + src.getHeight())
          throw new IllegalArgumentException("Crop: rectangle outside the source");
        // The result reports its origin as 0,0 because PlanarImage fixes getMinX and getMinY at 0.
        // JAI's crop instead keeps the rectangle's own position, so a crop at 10,20 starts at
        // 10,20 there.
        return new RenderedOp(opName, () -> {
          BufferedImage s = PlanarImage.toBufferedImage(src);
          WritableRaster r = s.getRaster().createCompatibleWritableRaster(iw, ih);
          r.setRect(-ix, -iy, s.getRaster());
          ColorModel cm = s.getColorModel();
          return new BufferedImage(cm, r, cm.isAlphaPremultiplied(), null);
        });
      }
      case "scale": {
        final RenderedImage src = (RenderedImage) args.getSource(0);
        final float sx = args.getNumParameters() > 0 ? args.getFloatParameter(0) : 1f;
        final float sy = args.getNumParameters() > 1 ? args.getFloatParameter(1) : 1f;
        final float tx = args.getNumParameters() > 2 ? args.getFloatParameter(2) : 0f;
        final float ty = args.getNumParameters() > 3 ? args.getFloatParameter(3) : 0f;
        if (sx <= 0 || sy <= 0) throw new IllegalArgumentException("Scale: factors must be positive");
        // destination bounds as JAI computes them (pixel centres)
        final int dx0 = (int) Math.ceil(sx * src.getMinX() + tx - 0.5);
        final int dy0 = (int) Math.ceil(sy * src.getMinY() + ty - 0.5);
        final int dw = (int) Math.ceil(sx * (src.getMinX() + src.getWidth()) + tx - 0.5) - dx0;
        final int dh = (int) Math.ceil(sy * (src.getMinY() + src.getHeight()) + ty - 0.5) - dy0;
        if (dw <= 0 || dh <= 0) throw new IllegalArgumentException("Scale: empty result");
        // Any interpolation object in the block is ignored, and nearest neighbour is always used.
        // JAI applies the given bilinear or bicubic interpolation instead. The result here also
        // starts at 0,0 rather than at dx0,dy0 as in JAI.
        return new RenderedOp(opName, () -> scaleNearest(PlanarImage.toBufferedImage(src), sx, sy, tx, ty, dx0, dy0, dw, dh));
      }
      default:
        // Only these four operation names are handled here. JAI itself registers many more
        // operations, such as rotate, through its operation registry.
        throw new IllegalArgumentException("JAI stand-in: operation \"" + opName + "\" is not implemented");
    }
  }

  /** Nearest-neighbour scale that keeps the source's colour model (an IndexColorModel too). */
  private static BufferedImage scaleNearest(BufferedImage s, float sx, float sy, float tx, float ty,
                                            int dx0, int dy0, int dw, int dh) {
    Raster in = s.getRaster();
    WritableRaster out = in.createCompatibleWritableRaster(dw, dh);
    int[] srcX = new int[dw];
    for (int i = 0; i < dw; i++) {
      int v = (int) Math.floor((dx0 + i + 0.5 - tx) / sx);
      srcX[i] = Math.max(0, Math.min(s.getWidth() - 1, v));
    }
    Object px = null;
    for (int j = 0; j < dh; j++) {
      int v = (int) Math.floor((dy0 + j + 0.5 - ty) / sy);
      int yy = Math.max(0, Math.min(s.getHeight() - 1, v));
      for (int i = 0; i < dw; i++) {
        px = in.getDataElements(srcX[i], yy, px);
        out.setDataElements(i, j, px);
      }
    }
    ColorModel cm = s.getColorModel();
    return new BufferedImage(cm, out, cm.isAlphaPremultiplied(), null);
  }

  /** Writes through javax.imageio, which on Java 17 handles BMP, JPEG, PNG and TIFF. */
  private static void store(BufferedImage bi, File file, String format, ImageEncodeParam param) throws IOException {
    String fmt = format.toLowerCase();
    if (fmt.equals("jpg")) fmt = "jpeg";
    if (fmt.equals("tif")) fmt = "tiff";
    boolean tiffJpeg = param instanceof TIFFEncodeParam
        && ((TIFFEncodeParam) param).getCompression() == TIFFEncodeParam.COMPRESSION_JPEG_TTN2;
    // BMP and JPEG hold no alpha: draw over white first, as JAI's encoders drop the alpha band
    if (bi.getColorModel().hasAlpha() && (fmt.equals("bmp") || fmt.equals("jpeg") || tiffJpeg)) {
      BufferedImage rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
      java.awt.Graphics2D g = rgb.createGraphics();
      g.setColor(java.awt.Color.white);
      g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
      g.drawImage(bi, 0, 0, null);
      g.dispose();
      bi = rgb;
    }
    Iterator<ImageWriter> it = ImageIO.getImageWritersByFormatName(fmt);
    if (!it.hasNext()) throw new IOException("no writer for format " + format);
    ImageWriter w = it.next();
    ImageWriteParam wp = w.getDefaultWriteParam();
    if (param instanceof JPEGEncodeParam && wp.canWriteCompressed()) {
      wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      wp.setCompressionQuality(((JPEGEncodeParam) param).getQuality());
    } else if (param instanceof TIFFEncodeParam && wp.canWriteCompressed()) {
      TIFFEncodeParam tp = (TIFFEncodeParam) param;
      switch (tp.getCompression()) {
        case TIFFEncodeParam.COMPRESSION_DEFLATE:
          wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
          wp.setCompressionType("Deflate");
          break;
        case TIFFEncodeParam.COMPRESSION_JPEG_TTN2:
          wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
          wp.setCompressionType("JPEG");
          if (tp.getJPEGEncodeParam() != null)
            wp.setCompressionQuality(tp.getJPEGEncodeParam().getQuality());
          break;
        case TIFFEncodeParam.COMPRESSION_PACKBITS:
          wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
          wp.setCompressionType("PackBits");
          break;
        default:
          wp.setCompressionMode(ImageWriteParam.MODE_DISABLED);
      }
    }
    if (file.exists()) file.delete();
    try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
      w.setOutput(out);
      w.write(null, new IIOImage(bi, null, null), wp);
    } finally {
      w.dispose();
    }
  }
}
