/*
 * STAND-IN for the JAI codec package (com.sun.media.jai.codec), which no registry serves.
 * Only the members that J3 calls; JAI.create("filestore", ...) reads them.
 */
package com.sun.media.jai.codec;

/** Stand-in: BMP encoder parameters (the defaults of javax.imageio's BMP writer). */
public class BMPEncodeParam implements ImageEncodeParam {
  private static final long serialVersionUID = 1L;

  public BMPEncodeParam() {
  }
}
