/*
 * Walks a Polyline2D.Double as a PathIterator: first its own points, each mapped by the polyline's
 * TransformExt and then by the caller's AffineTransform, then the path iterators of its attached
 * polylines in order. The flags done and doneRelateds form a small state machine: done is set by
 * the first currentSegment call past the last own point, and doneRelateds once every attached
 * iterator is exhausted. While an attached iterator is open, next and getWindingRule go to it.
 * isDone turns true only when the index is past the points and doneRelateds is set.
 */
package com.fennovik.awt.geom;

import com.sun.glf.goodies.TransformExt;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

public class PolylineDoubleIterator implements PathIterator {
    /**
     * Position among own points; next keeps incrementing it during the switch-over calls, so it
     * can pass npoints.
     */
    protected int index = 0;
    protected Polyline2D.Double poly=null;
    protected AffineTransform transform=null;
    protected TransformExt relTransform=null;
    /**
     * Iterator of the attached polyline being walked, or null while own points are emitted.
     */
    protected PathIterator currPath=null;
    /**
     * Index of the next attached polyline to open.
     */
    protected int idxRelateds=0;
    protected boolean done=false;
    protected boolean doneRelateds=false;

    public PolylineDoubleIterator(Polyline2D.Double pl, AffineTransform at, TransformExt te) {
        this.poly=pl;
        this.transform=at;
        this.relTransform=te;
    }

    public int currentSegment(double[] coords) {
        if (isDone())
            throw new NoSuchElementException("polyline iterator out of bounds");

        // The call that first finds index past the points returns SEG_MOVETO without writing
        // coords and only sets done; attached segments come on later calls.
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
        // The polyline's own transform comes first, so at maps from its transformed space, as in
        // getBounds2D.
        if (relTransform!=null) {
            relTransform.transform(coords, 0, coords, 0, 1);
        }
        if (transform != null) {
            transform.transform(coords, 0, coords, 0, 1);
        }
        // The first point starts the path; each later one draws a line to it.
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
        coords[0]=(float)poly.xpoints[index];
        coords[1]=(float)poly.ypoints[index];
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
        // Opening an attached iterator also returns its first segment at once; it applies its own
        // transform, and only the caller's AffineTransform is passed on.
        if (currPath==null) {
            currPath=poly.relateds[idxRelateds].getPathIterator(transform);
            idxRelateds++;
            return currPath.currentSegment(coords);
        }
        // After the last attached iterator is done, a final SEG_MOVETO without coords sets
        // doneRelateds and ends the walk.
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

    /**
     * Reports the open attached iterator's rule, otherwise non-zero.
     */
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
     * Advances whichever source gave the last segment; with no attached iterator open, index still
     * counts up.
     */
    public void next() {
        if (currPath!=null) {
            currPath.next();
        } else {
            index++;
        }
    }
}
