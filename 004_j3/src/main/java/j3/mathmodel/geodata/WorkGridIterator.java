package j3.mathmodel.geodata;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.iterators.ScalarGridGeoIterator;
import j3.util.rendering.GraphicDescriber;

/**
 * Walks grid cells with y running fastest inside each x, and yields only cells whose box
 * intersects boundBox. Row 0 of each range array holds the minimums and row 1 the maximums.
 */
class WorkGridIterator implements ScalarGridGeoIterator {

    private int xIndex=0;   // index inside x-range array
    private int yIndex=0;   // index inside y-range array
    // ranges ...
    // xRanges[.][index] defines x range value
    //     x min=xRanges[0][index]
    //     x max=xRanges[1][index]
    // yRanges[.][index] defines y range value
    //     y min=yRanges[0][index]
    //     y max=yRanges[1][index]
    private double[][] xRanges=null;
    private double[][] yRanges=null;
    /**
     * Laid out like currentBox: {x min, y min, x max, y max}.
     */
    private double[] boundBox=null;
    private double[] currentBox=null;
    private TransformExt transform=null;
    private GraphicDescriber graphicDescriber=null;

    WorkGridIterator(double[][] xranges,double[][] yranges,double[] box, TransformExt trans, GraphicDescriber gDesc) {
    this.xIndex=0;
    // Starts one before the first y cell, so the first advance lands on cell (0,0).
    this.yIndex=-1;
    this.xRanges=xranges;
    this.yRanges=yranges;
    this.boundBox=box;
    this.currentBox=new double[4];
    this.transform=trans;
    this.graphicDescriber=gDesc;
    // Positions on the first intersecting cell. With an empty x range the iterator is done at
    // once.
    if (!this.isDone()) {
        this.next();
    }
    }

    /**
     * Returns the current grid cell box
     *
     *
     * @return box as {x min, y min, x max, y max}.
     *
     */
    public double[] currentBox() {
        // Returns the internal array, which each next() overwrites, so copy it to keep a cell.
        return this.currentBox;
    }

    /**
     * Returns the graphic describer
     *
     *
     * @return graphic describer object.
     *
     */
    public GraphicDescriber currentGraphicDescriber() {
        return this.graphicDescriber;
    }

    /**
     * Method dispose
     *
     *
     */
    public void dispose() {}

    /**
     * Returns true if there are no more features to be enumerated.
     *
     *
     * @return true if there are no more features to be enumerated.
     *
     */
    public boolean isDone() {
        if (this.xIndex>=this.xRanges[ 0 ].length) return true;
        return false;
    }

    /**
     * Advances to the next grid cell intersecting the bounding box.
     * 'currentBox()' will hold the data for the new current cell.
     * If there are no more cells, 'isDone()' will return true.
     *
     *
     * @see #currentBox
     * @see #isDone
     *
     */
    public void next() {
        do {
            this.advance();
            if (this.isDone()) return; // no more grid cell to scan
            // Overlap test with inclusive edges, so a cell that only touches the bound box counts.
            // Example: a cell with x 0..10 and a box with x 10..20 intersect, since neither 0>20
            // nor 10<10 holds.
            if (!(this.currentBox[ 0 ]>this.boundBox[ 2 ] || this.currentBox[ 2 ]<this.boundBox[ 0 ] || this.currentBox[ 1 ]>this.boundBox[ 3 ] || this.currentBox[ 3 ]<this.boundBox[ 1 ])) break;  // exit when is a valid box (intersect the layer bounding box)
        }while(true);
        if (this.transform!=null) {
            // Transforms the two corner points (4 doubles) in place, after the intersection test,
            // which uses untransformed coordinates.
            this.transform.transform(this.currentBox,0,this.currentBox,0,2);
        }
    }

    /**
     * Moves to the next grid cell and fills the current box
     *
     *
     */
    private void advance() {
        // After the last y index, x advances and y resets to 0. When x runs out, the box keeps the
        // previous cell's values and isDone turns true.
        this.yIndex++;
        if (this.yIndex>=this.yRanges[ 0 ].length) {
            this.xIndex++;
            if (this.xIndex>=this.xRanges[ 0 ].length) {
                return;
            }
            this.yIndex=0;
        }
        this.currentBox[ 0 ]=this.xRanges[ 0 ][ this.xIndex ];
        this.currentBox[ 1 ]=this.yRanges[ 0 ][ this.yIndex ];
        this.currentBox[ 2 ]=this.xRanges[ 1 ][ this.xIndex ];
        this.currentBox[ 3 ]=this.yRanges[ 1 ][ this.yIndex ];
    }
}
