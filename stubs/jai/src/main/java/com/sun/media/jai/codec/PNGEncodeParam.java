/*
 * STAND-IN for the JAI codec package (com.sun.media.jai.codec), which no registry serves.
 * Only the members that J3 calls; JAI.create("filestore", ...) reads them.
 */
package com.sun.media.jai.codec;

/** Stand-in: PNG encoder parameters. */
public abstract class PNGEncodeParam implements ImageEncodeParam {
  private static final long serialVersionUID = 1L;

  /** Parameters for RGB (colour type 2/6) images. */
  public static class RGB extends PNGEncodeParam {
    private static final long serialVersionUID = 1L;

    public RGB() {
    }
  }
}
