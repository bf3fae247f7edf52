/*
 * STAND-IN for the JAI codec package (com.sun.media.jai.codec), which no registry serves.
 * Only the members that J3 calls; JAI.create("filestore", ...) reads them.
 */
package com.sun.media.jai.codec;

/** Stand-in: JPEG encoder parameters. */
public class JPEGEncodeParam implements ImageEncodeParam {
  private static final long serialVersionUID = 1L;

  private float quality = 0.75F;

  public JPEGEncodeParam() {
  }

  /** Quality from 0 (smallest file) to 1 (best); JAI's default is 0.75. */
  public void setQuality(float quality) {
    this.quality = quality;
  }

  public float getQuality() {
    return quality;
  }
}
