/*
 * STAND-IN for Java Advanced Imaging (JAI), which no registry serves. Only the members that J3 calls.
 */
package javax.media.jai;

/** Stand-in: the tile cache. The stand-in keeps no tiles, so there is nothing to trim. */
public interface TileCache {
  /** Trims the cache to its memory limit. */
  void memoryControl();

  long getMemoryCapacity();
}
