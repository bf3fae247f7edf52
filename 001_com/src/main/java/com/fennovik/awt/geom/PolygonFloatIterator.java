/*
 * Walks a Polygon2D.Float as a PathIterator path in three phases: first the outline points, each
 * passed through relTransform and then transform and emitted as MOVETO, LINETOs and CLOSE; then
 * each hole's path iterator; then each related shape's. Phase state lives in index, the three done
 * flags and the shared currPath. next() moves currPath when one is active and index otherwise, and
 * currentSegment itself moves between phases and opens the next sub-iterator. The expected call
 * order is therefore currentSegment, then next, repeated until isDone().
 */
package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

public class PolygonFloatIterator implements PathIterator {

  /**
   * Active hole or related iterator. It stays null for the outline and between phases, which makes
   * next() advance index instead.
   */
  protected PathIterator currPath   = null;
  protected Polygon2D.Float    poly;
  /**
   * Outline point index. It reaches npoints for the CLOSE and keeps rising by one on each next()
   * made while no sub-iterator is active.
   */
  protected int index               = 0;
  /**
   * Number of hole and related iterators opened so far, one past the shape in progress.
   */
  protected int idxHoles            = 0;
  protected int idxRelateds         = 0;
  protected AffineTransform transform;
  protected TransformExt    relTransform;
  /**
   * The outline CLOSE sets done. doneHoles and doneRelateds start true there when the matching
   * count is zero, so empty phases are skipped.
   */
  protected boolean         done    = false,
                            doneHoles = false,
                            doneRelateds = false;

  public PolygonFloatIterator(Polygon2D.Float p, AffineTransform at, TransformExt rt)
  {
    poly        = p;
    transform   = at;
    relTransform= rt;
  }

  public int currentSegment(double[] coords)  {
    if (isDone()) {
      throw new java.util.NoSuchElementException("polygon iterator out of bounds");
    }

    // outline finished: walk the holes, then the related shapes
    if ( done ) {
      if ( doneHoles == false) {
        return nextHoleSegment(coords);
      } else if (doneRelateds == false) {
        return nextRelatedSegment(coords);
      } else {
        throw new java.util.NoSuchElementException("polygon iterator out of bounds");
      }
    }

    // Example with npoints 4, one hole and no related shapes: index 4 returns CLOSE with doneHoles
    // false. The next() call makes index 5, so the following calls walk the hole's iterator, and
    // isDone() waits for the hole phase's own CLOSE and one more next().
    if (index >= poly.npoints) {
      done = true;
      doneHoles = (poly.nholes == 0);
      doneRelateds = (poly.nrelateds == 0);
      return SEG_CLOSE;
    }

    // Float vertices widen to double without loss in this overload.
    coords[0] = poly.xpoints[index];
    coords[1] = poly.ypoints[index];
    // relTransform runs before transform, each working in place on the one point in coords.
    if (relTransform != null) {
      relTransform.transform(coords, 0, coords, 0, 1);
    }
    if (transform != null) {
      transform.transform(coords, 0, coords, 0, 1);
    }

    return (index == 0 ? SEG_MOVETO : SEG_LINETO);
  }

  public int currentSegment(float[] coords)  {
    if (isDone()) {
      throw new java.util.NoSuchElementException("polygon iterator out of bounds");
    }

    // outline finished: walk the holes, then the related shapes
    if ( done ) {
      if ( doneHoles == false) {
        return nextHoleSegment(coords);
      } else if (doneRelateds == false) {
        return nextRelatedSegment(coords);
      } else {
        throw new java.util.NoSuchElementException("polygon iterator out of bounds");
      }
    }

    if (index >= poly.npoints) {
      done = true;
      doneHoles = (poly.nholes == 0);
      doneRelateds = (poly.nrelateds == 0);
      return SEG_CLOSE;
    }

    coords[0] = poly.xpoints[index];
    coords[1] = poly.ypoints[index];
    if (relTransform != null) {
      relTransform.transform(coords, 0, coords, 0, 1);
    }
    if (transform != null) {
      transform.transform(coords, 0, coords, 0, 1);
    }

    return (index == 0 ? SEG_MOVETO : SEG_LINETO);
  }

  private int nextHoleSegment(double[] coords) {
    if (poly.nholes == 0) {
      doneHoles = true;
      return SEG_MOVETO;
    }
    if (currPath == null) {
      // Only transform is passed to the hole's iterator, so relTransform does not affect hole or
      // related shape paths.
      currPath = poly.holes[idxHoles].getPathIterator(transform);
      idxHoles++;
      return currPath.currentSegment(coords);
    }
    // The move to the next hole, or the end of the phase with an extra CLOSE, happens here once
    // the active iterator reports done. Clearing currPath lets the next next() call increment
    // index.
    if (currPath.isDone()) {
      if (idxHoles >= poly.nholes) {
        currPath = null;
        doneHoles = true;
        return SEG_CLOSE;
      } else {
        currPath = poly.holes[idxHoles].getPathIterator(transform);
        idxHoles++;
      }
    }
    return currPath.currentSegment(coords);
  }

  private int nextHoleSegment(float[] coords) {
    if (poly.nholes == 0) {
      doneHoles = true;
      return SEG_MOVETO;
    }
    if (currPath == null) {
      currPath = poly.holes[idxHoles].getPathIterator(transform);
      idxHoles++;
      return currPath.currentSegment(coords);
    }
    if (currPath.isDone()) {
      if (idxHoles >= poly.nholes) {
        currPath = null;
        doneHoles = true;
        return SEG_CLOSE;
      } else {
        currPath = poly.holes[idxHoles].getPathIterator(transform);
        idxHoles++;
      }
    }
    return currPath.currentSegment(coords);
  }

  private int nextRelatedSegment(double[] coords) {
    if (poly.nrelateds == 0) {
      doneRelateds = true;
      return SEG_MOVETO;
    }

    if (currPath == null) {
      currPath = poly.relateds[idxRelateds].getPathIterator(transform);
      idxRelateds++;
      return currPath.currentSegment(coords);
    }
    if (currPath.isDone()) {
      if (idxRelateds >= poly.nrelateds) {
        currPath = null;
        doneRelateds = true;
        return SEG_CLOSE;
      } else {
        currPath = poly.relateds[idxRelateds].getPathIterator(transform);
        idxRelateds++;
      }
    }
    return currPath.currentSegment(coords);
  }

  private int nextRelatedSegment(float[] coords) {
    if (poly.nrelateds == 0) {
      doneRelateds = true;
      return SEG_MOVETO;
    }

    if (currPath == null) {
      currPath = poly.relateds[idxRelateds].getPathIterator(transform);
      idxRelateds++;
      return currPath.currentSegment(coords);
    }
    if (currPath.isDone()) {
      if (idxRelateds >= poly.nrelateds) {
        currPath = null;
        doneRelateds = true;
        return SEG_CLOSE;
      } else {
        currPath = poly.relateds[idxRelateds].getPathIterator(transform);
        idxRelateds++;
      }
    }
    return currPath.currentSegment(coords);
  }

  public int getWindingRule() {
	// This follows the active sub-iterator, so the reported rule can differ between the outline,
	// which uses even-odd, and a hole or related shape.
	if (currPath != null) {
	  return currPath.getWindingRule();
	}
    return PathIterator.WIND_EVEN_ODD;
  }

  public boolean isDone() {
    // Strictly greater than npoints, so the outline's CLOSE step at index == npoints is never
    // reported as done.
    boolean v =  index > poly.npoints && doneHoles && doneRelateds;
    return v;
  }

  public void next() {
	if (currPath != null) {
	  currPath.next();
	} else {
      index++;
	}
  }
}
