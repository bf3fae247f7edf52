/*
 * Walks a Polyline2D.Float as a PathIterator in the same order as the double iterator: own points
 * mapped by the polyline's TransformExt and then the caller's AffineTransform, followed by each
 * attached polyline's iterator. done marks the call that passes the last own point, and
 * doneRelateds marks the end of the attached iterators. isDone needs both index past npoints and
 * doneRelateds. While an attached iterator is open, next and getWindingRule delegate to it.
 */
package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

public class PolylineFloatIterator implements PathIterator {
    /**
     * Own-point position; next increments it during the switch-over calls too.
     */
    protected int index = 0;
    protected Polyline2D.Float poly=null;
    protected AffineTransform transform=null;
    protected TransformExt relTransform=null;
    /**
     * Current attached polyline iterator, null while own points are emitted.
     */
    protected PathIterator currPath=null;
    protected int idxRelateds=0;
    protected boolean done=false;
    protected boolean doneRelateds=false;

    public PolylineFloatIterator(Polyline2D.Float pl, AffineTransform at, TransformExt te) {
        this.poly=pl;
        this.transform=at;
        this.relTransform=te;
    }

    public int currentSegment(double[] coords) {
        if (isDone())
            throw new NoSuchElementException("polyline iterator out of bounds");

        // Past the own points, segments come from attached iterators until doneRelateds is set.
        if (done) {
            if (!doneRelateds) {
                return currentRelatedSegment(coords);
            } else {
                throw new NoSuchElementException("polyline iterator out of bounds");
            }
        }

        // This call writes no coords; it returns SEG_MOVETO and sets done.
        if (index >= poly.npoints) {
            done=true;
            return SEG_MOVETO;
        }
        // Float values widen to double here, so currentSegment(double[]) loses nothing.
        coords[0]=poly.xpoints[index];
        coords[1]=poly.ypoints[index];
        if (relTransform!=null) {
            relTransform.transform(coords, 0, coords, 0, 1);
        }
        if (transform != null) {
            transform.transform(coords, 0, coords, 0, 1);
        }
        // SEG_MOVETO only at index 0, SEG_LINETO for every later own point.
        return (index == 0 ? SEG_MOVETO : SEG_LINETO);
    }

    public int currentSegment(float[] coords) {
        if (isDone())
            throw new NoSuchElementException("polyline iterator out of bounds");

        if (done) {
            if (!doneRelateds) {
                return currentRelatedSegment(coords);
            } else {
                throw new NoSuchElementException("polyline iterator out of bounds");
            }
        }

        if (index >= poly.npoints) {
            done=true;
            return SEG_MOVETO;
        }
        coords[0]=poly.xpoints[index];
        coords[1]=poly.ypoints[index];
        if (relTransform!=null) {
            relTransform.transform(coords, 0, coords, 0, 1);
        }
        if (transform != null) {
            transform.transform(coords, 0, coords, 0, 1);
        }
        return (index == 0 ? SEG_MOVETO : SEG_LINETO);
    }

    // Walks the path iterators of the related polylines once the own points are exhausted.
    private int currentRelatedSegment(double[] coords) {
        if (poly.nrelateds==0) {
            doneRelateds=true;
            return SEG_MOVETO;
        }
        // The attached iterator's own transform is applied inside it; only the caller's
        // AffineTransform is handed over.
        if (currPath==null) {
            currPath=poly.relateds[idxRelateds].getPathIterator(transform);
            idxRelateds++;
            return currPath.currentSegment(coords);
        }
        // Moves on to the next attached polyline when the current one is done; after the last,
        // SEG_MOVETO ends the walk.
        if (currPath.isDone()) {
            if (idxRelateds>=poly.nrelateds) {
                currPath=null;
                doneRelateds=true;
                return SEG_MOVETO;
            }
            currPath=poly.relateds[idxRelateds].getPathIterator(transform);
            idxRelateds++;
        }
        return currPath.currentSegment(coords);
    }

    private int currentRelatedSegment(float[] coords) {
        if (poly.nrelateds==0) {
            doneRelateds=true;
            return SEG_MOVETO;
        }
        if (currPath==null) {
            currPath=poly.relateds[idxRelateds].getPathIterator(transform);
            idxRelateds++;
            return currPath.currentSegment(coords);
        }
        if (currPath.isDone()) {
            if (idxRelateds>=poly.nrelateds) {
                currPath=null;
                doneRelateds=true;
                return SEG_MOVETO;
            }
            currPath=poly.relateds[idxRelateds].getPathIterator(transform);
            idxRelateds++;
        }
        return currPath.currentSegment(coords);
    }


    public int getWindingRule() {
        if (currPath!=null) {
            return currPath.getWindingRule();
        } else {
            return WIND_NON_ZERO;
        }
    }

    public boolean isDone() {
        return index >= poly.npoints && doneRelateds;
    }

    /**
     * Moves the attached iterator when one is open, otherwise the own-point index.
     */
    public void next() {
        if (currPath!=null) {
            currPath.next();
        } else {
            index++;
        }
    }
}
