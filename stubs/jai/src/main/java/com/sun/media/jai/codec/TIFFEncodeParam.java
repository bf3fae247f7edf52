/*
 * STAND-IN for the JAI codec package (com.sun.media.jai.codec), which no registry serves.
 * Only the members that J3 calls; JAI.create("filestore", ...) reads them.
 */
package com.sun.media.jai.codec;

/** Stand-in: TIFF encoder parameters (compression and its JPEG parameters). */
public class TIFFEncodeParam implements ImageEncodeParam {
  private static final long serialVersionUID = 1L;

  public static final int COMPRESSION_NONE = 1;
  public static final int COMPRESSION_PACKBITS = 32773;
  public static final int COMPRESSION_JPEG_TTN2 = 7;
  public static final int COMPRESSION_DEFLATE = 32946;

  private int compression = COMPRESSION_NONE;
  private JPEGEncodeParam jpegEncodeParam;

  public TIFFEncodeParam() {
  }

  public int getCompression() {
    return compression;
  }

  public void setCompression(int compression) {
    if (compression != COMPRESSION_NONE && compression != COMPRESSION_PACKBITS
        && compression != COMPRESSION_JPEG_TTN2 && compression != COMPRESSION_DEFLATE)
      throw new IllegalArgumentException("unsupported TIFF compression " + compression);
    this.compression = compression;
  }

  public JPEGEncodeParam getJPEGEncodeParam() {
    return jpegEncodeParam;
  }

  public void setJPEGEncodeParam(JPEGEncodeParam p) {
    this.jpegEncodeParam = p;
  }
}
