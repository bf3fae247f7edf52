/*
 * Shared base for contour slices of a gridded scalar field. Its scale provider is cast to the
 * subclass's graphic type, cut to at most 12 ranges and turned into single-value ranges, and the
 * minimum of each range becomes a contour level. buildContour reads those levels from the current
 * scale, runs Contouring over data and the cell ranges, and clones one describer per level.
 * Subclasses build their shapes from level, contour and levelGD. setScaleProvider repeats the
 * scale steps and sets updateCountour so the next getGeoIterator rebuilds, while getInfo finds the
 * cell under a point and reports its value.
 */
package j3.mathmodel;

import j3.mathmodel.data.ScaleDataMathModel;
import j3.util.countour.Contouring;
import j3.util.countour.CountourPolyline;
import j3.util.countour.LineJoining;
import j3.util.data.CastingGraphicDescriber;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.InnerScale;
import j3.util.ui.scale.Range;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.WrongParameterException;

import java.awt.geom.GeneralPath;
import java.util.Vector;

public abstract class ContourSlice extends ScalarSlice {
    /**
     * Laid out as x0, y0, x1, y1 and passed to each polyline when its path is created.
     */
    private double[] centers = null;
    protected float[] level = null;
    protected Vector[] contour = null;
    protected GraphicDescriber[] levelGD = null;
    /**
     * Result buffer reused by getInfo, which returns this same array on every call, so each call
     * overwrites the previous result.
     */
    private float[] info = null;    
    protected boolean updateCountour = true;
    /**
     * Scratch cell bounds reused by getInfo.
     */
    private double[] cellBox = null;
    
    protected ContourSlice(String id,  float[][] data, double[][] xranges, double[][] yranges) {
        super(id, data, xranges, yranges);
        centers = new double[4];
        info = null;
        cellBox = null;
        // centers of the first and last cells of the grid
        centers[0] = (xranges[0][0]+xranges[0][1])/2;
        centers[1] = ((yranges[0][0]+yranges[0][1])/2);
        // Example with lower bounds 0, 10, 20, 30, 40 and upper bounds 10 … 50: centers[0] =
        // (0+10)/2 = 5 and centers[2] = (40+50)/2 = 45. Each axis needs at least two cells, or the
        // index length-2 goes out of range.
        centers[2] = (xranges[1][xranges[1].length-2]+xranges[1][xranges[1].length-1])/2;
        centers[3] = ((yranges[1][yranges[1].length-2]+yranges[1][yranges[1].length-1])/2);
        info = new float[2];
        cellBox = new double[4];
    }
    
    protected void buildContour() {
        // Needs scaleDP to hold an InnerScale as its current scale; level i is the minimum of
        // range i, which after transformToUniqueValue is that range's single value.
        InnerScale scale = (InnerScale) scaleDP.getCurrentScale();
        Range[] ranges = scale.getRanges();
        level = new float[ranges.length];
        for(int i = 0; i < level.length; i++) {
            float min = (float) ranges[i].getScaleValueField().getMin();
            level[i] = min;
        }
        Contouring cont = new Contouring();
        // contour holds one Vector of segments per level, in the same order as level.
        contour = cont.doConturing(data, xranges, yranges, level);
        levelGD = new GraphicDescriber[level.length];
        for(int i = 0; i < levelGD.length; i++) {
            // Each level gets its own clone of the describer that the scale assigns to that
            // level's value.
            levelGD[i] = (GraphicDescriber) scale.getGraphicDescriber(level[i]).clone();
        }
    }

    protected void buildScale() {
        super.buildScale();
        // The cast is applied before the single-value conversion, the same order setScaleProvider
        // uses.
        scaleDP = castScale(scaleDP);
        scaleDP = transformToUniqueValue(scaleDP);
    }

    protected ScaleDataProvider castScale(ScaleDataProvider provider) {
        if(provider == null) return provider;
        if(provider.getCurrentScale() == null) return provider;
        CastingGraphicDescriber cgd = new CastingGraphicDescriber();
        GraphicDescriber gd = getTypeGraphicDescriber();
        InnerScale castedScale = cgd.castGraphicDescriber((InnerScale) provider.getCurrentScale(), gd);
        // Ranges after the first 12 are dropped, so at most 12 levels are ever contoured.
        if(castedScale.getRanges().length > 12)  {
            Range[] rngs = new Range[12];
            for(int i = 0; i < 12; i++) {
                rngs[i] = castedScale.getRanges()[i];    
            }
            castedScale.setRanges(rngs);
        }
        // The caller gets a clone built with the type describer, carrying the cast scale.
        provider = (ScaleDataProvider) provider.clone(gd);
        provider.setCurrentScale(castedScale);
        return provider;
    }
    
    /**
     * Scans the cells and returns the value of the first cell whose box contains (x, y), with
     * edges included. info[1] stays NaN, and both entries are NaN when no cell matches.
     */
    public float[] getInfo(double x, double y, double[] box) {
        info[0] = Float.NaN;
        info[1] = Float.NaN;
        // i runs over x cells and j over y cells, the index order of data[i][j].
        for(int i = 0; i < xranges[0].length; i++) {
           for(int j = 0; j < yranges[0].length; j++) {
           cellBox[0] = xranges[0][i];
           cellBox[1] = yranges[0][j];
           cellBox[2] = xranges[1][i];
           cellBox[3] = yranges[1][j];
           // With a transform, cell corners are mapped forward into view space for comparison with
           // (x, y), the reverse of the inverse mapping used for iterator bounds.
           if(transform != null) {
               // The x bounds are paired with zrange as the second coordinate and transformed, and
               // the second coordinates become view x; the y bounds stay as they are.
               if(zrangeType == 1) {
                   cellBox[0] = zrange;
                   cellBox[1] = xranges[0][i];
                   cellBox[2] = zrange;
                   cellBox[3] = xranges[1][i];
                   transform.transform(cellBox, 0, cellBox, 0, 2);
                   cellBox[0] = cellBox[1];
                   cellBox[1] = yranges[0][j];
                   cellBox[2] = cellBox[3];
                   cellBox[3] = yranges[1][j];
               } else if(zrangeType == 2) {
                   // Keeps the transformed x bounds and resets y to the cell's own bounds.
                   cellBox[1] = zrange;
                   cellBox[3] = zrange;
                   transform.transform(cellBox, 0, cellBox, 0, 2);
                   cellBox[1] = yranges[0][j];
                   cellBox[3] = yranges[1][j];
               } else {
                   transform.transform(cellBox, 0, cellBox, 0, 2);
               }
           }
           // Example with no transform and x cells 0–10 and 10–20: x = 10 matches cell 0 first,
           // because both edges are inclusive and the scan stops at the first hit.
           if(x >= cellBox[0] && x <= cellBox[2] && y >= cellBox[1] && y <= cellBox[3]) {
               info[0] = data[i][j];
               return info;
           }
           }
        }
        return info;
    }
    
    protected GeneralPath[] getPolylineContour() {
        // One path per level; level and levelGD have equal length after buildContour.
        GeneralPath[] polylines = new GeneralPath[levelGD.length];
        LineJoining joining = new LineJoining();
        for(int i = 0; i < level.length; i++) {
            Vector polyline = joining.getJoinedPolylines(contour[i]);
            // Even-odd winding, with the initial capacity set to the number of joined polylines.
            GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD, polyline.size());
            for(int j = 0; j < polyline.size(); j++) {
                CountourPolyline currgp = (CountourPolyline) polyline.get(j);
                // Each polyline builds its path from the cell centers before it is appended
                // without joining it to the previous one.
                currgp.createGeneralPath(centers);
                gp.append(currgp.getGeneralPath(), false);
            }
            polylines[i] = gp;
        }
        return polylines;
    }
    
    public ScaleDataProvider getScaleProvider() {
        if(scaleDP != null) return scaleDP;
        ScaleDataProvider provider = super.getScaleProvider();
        // Scale type 4 is set only on a freshly fetched provider; a cached one is returned as it
        // is.
        provider.setScaleType(4);
        return provider;
    }
    
    protected abstract GraphicDescriber getTypeGraphicDescriber();
    
    /**
     * A null provider or one with no current scale clears scaleDP and still returns true, without
     * marking the contour for rebuild.
     */
    public boolean setScaleProvider(ScaleDataProvider provider) {
        if(provider == null) {
            scaleDP = null;
            return true;
        }
        if(provider.getCurrentScale() == null) {
            scaleDP = null;
            return true;
        }
        int length = 0;
        // Flattens data row by row; for example, rows of lengths 3 and 2 give a 5-value array with
        // the second row starting at index 3.
        for(int i = 0; i < data.length; i++) {
            length += data[i].length;
        }
        float[] indata = new float[length];
        length = 0;
        for(int i = 0; i < data.length; i++) {
            System.arraycopy(data[i], 0, indata, length, data[i].length);
            length += data[i].length;
        }
        // Only ScaleDataMathModel providers receive the flattened values.
        if(provider instanceof ScaleDataMathModel) {
            ((ScaleDataMathModel)provider).setData(indata);
        }
        provider = castScale(provider);
        scaleDP = transformToUniqueValue(provider);
        // Makes the next getGeoIterator rebuild with the levels of the new scale.
        updateCountour = true;
        return true;
    }

    protected ScaleDataProvider transformToUniqueValue(ScaleDataProvider provider) {
        if(provider == null) return provider;
        // Type 4 is set even when the current scale is null.
        provider.setScaleType(4);
        if(provider.getCurrentScale() == null) return provider;
        Range rng = null;
        InnerScale scale = (InnerScale) provider.getCurrentScale();
        Range[] ranges = scale.getRanges();
        // A WrongParameterException ends the loop: ranges converted before it keep their new form,
        // later ones stay unchanged, and the array is still written back.
        try {
        // replace every range with a single-value range at its minimum, keeping its label
        for(int i = 0; i < ranges.length; i++) {
            // Ranges already of type 2 are left as they are.
            if(ranges[i].getType() != 2) {
                rng = ranges[i];
                // rng keeps the old range so its label text can be copied after the slot is
                // replaced.
                ranges[i] = new Range(ranges[i].getGraphicDescriber(), null, 2, ranges[i].getScaleValueField().getMin());
                ranges[i].getLabel().setAutoSetted(false);
                ranges[i].getLabel().setLabel(rng.getLabel().getLabel());
            }
        }
        } catch(WrongParameterException ex) {}
        scale.setRanges(ranges);
        provider.setCurrentScale(scale);
        return provider;
    }
}
