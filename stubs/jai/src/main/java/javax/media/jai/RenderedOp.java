/*
 * STAND-IN for Java Advanced Imaging (JAI), which no registry serves. Only the members that J3 calls,
 * handing on to java.awt.image / javax.imageio. Not the real library.
 */
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Stand-in: the result of a {@link JAI} operation. Like JAI, the pixels are computed the first
 * time they are needed; for "fileload" the width and height are read from the file header only.
 */
public class RenderedOp extends PlanarImage {

  private final String opName;
  private Callable<BufferedImage> producer;
  private File file; // for fileload: header reads

  RenderedOp(String opName, Callable<BufferedImage> producer) {
    this.opName = opName;
    this.producer = producer;
  }

  RenderedOp(String opName, File file) {
    this(opName, () -> {
      BufferedImage bi = ImageIO.read(file);
      if (bi == null) throw new IOException("No image reader for " + file);
      return bi;
    });
    this.file = file;
  }

  public String getOperationName() {
    return opName;
  }

  @Override
  protected synchronized BufferedImage render() {
    if (image == null) {
      if (producer == null) throw new IllegalStateException("image disposed");
      try {
        image = producer.call();
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new RuntimeException("JAI stand-in: operation \"" + opName + "\" failed: " + e.getMessage(), e);
      }
    }
    return image;
  }

  private int[] size;

  private synchronized int[] headerSize() {
    if (size == null && image == null && file != null) {
      try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
        Iterator<ImageReader> it = ImageIO.getImageReaders(in);
        if (it.hasNext()) {
          ImageReader r = it.next();
          try {
            r.setInput(in);
            size = new int[] {r.getWidth(0), r.getHeight(0)};
          } finally {
            r.dispose();
          }
        }
      } catch (IOException e) {
        // falls back to a full read
      }
    }
    return size;
  }

  @Override
  public int getWidth() {
    int[] s = headerSize();
    return s != null && image == null ? s[0] : super.getWidth();
  }

  @Override
  public int getHeight() {
    int[] s = headerSize();
    return s != null && image == null ? s[1] : super.getHeight();
  }

  @Override
  public synchronized void dispose() {
    super.dispose();
    producer = null;
  }
}
