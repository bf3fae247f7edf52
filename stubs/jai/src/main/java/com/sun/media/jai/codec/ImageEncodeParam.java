/*
 * STAND-IN for the JAI codec package (com.sun.media.jai.codec), which no registry serves.
 * Only the members that J3 calls; JAI.create("filestore", ...) reads them.
 */
package com.sun.media.jai.codec;

/** Stand-in: marker of the encoder parameter classes. */
public interface ImageEncodeParam extends Cloneable, java.io.Serializable {
}
