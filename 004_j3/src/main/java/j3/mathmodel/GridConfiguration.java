/*
 * Describes a regular grid by origin, step and cell count on x and y, plus a list of z limits, and
 * precomputes the lower and upper bounds of every cell on each axis. buildRanges fills these
 * arrays once in the constructor, so changing the package-visible fields later does not update
 * them. clone copies all the arrays, so the copy's ranges can be changed apart from the original.
 * A geo system name and a persister factory complete the configuration.
 */
package j3.mathmodel;

public class GridConfiguration implements Cloneable {
    int numx = 0;
    int numy = 0;
    double xorig = 0d;
    double yorig = 0d;
    double xstep = 0d;
    double ystep = 0d;
    /**
     * A null argument becomes a one-element array holding 0.
     */
    double[] zlim = null;
    /**
     * Row 0 holds lower bounds and row 1 upper bounds, with one column per cell; yRanges and
     * zRanges use the same layout.
     */
    private double[][] xRanges = null;
    private double[][] yRanges = null;
    private double[][] zRanges = null;
    private String geoSystem = null;
    
    public GridConfiguration(double xorig, double yorig, double xstep, double ystep, int numx, int numy, double[] zlim) {
        this.xorig = xorig;
        this.yorig = yorig;
        this.xstep = xstep;
        this.ystep = ystep;
        this.numx = numx;
        this.numy = numy;
        this.zlim = (zlim == null)?new double[1]:zlim;
        // Empty until setGeoSystem is called.
        geoSystem = "";
        buildRanges();
    }
    
    private void buildRanges() {
        xRanges = new double[2][]; 
        xRanges[0] = new double[numx];
        xRanges[1] = new double[numx]; 
        yRanges = new double[2][]; 
        yRanges[0] = new double[numy];
        yRanges[1] = new double[numy];
        zRanges = new double[2][]; 
        zRanges[0] = new double[zlim.length];
        zRanges[1] = new double[zlim.length];
        for(int i = 0; i < numx; i++) {
            // Each bound is computed from the origin rather than accumulated; for example, xorig
            // 100 and xstep 5 give cell 2 the bounds 110 to 115.
            xRanges[0][i] = xorig + i * xstep;
            xRanges[1][i] = xorig + (i + 1) * xstep;
        }
        for(int i = 0; i < numy; i++) {
            yRanges[0][i] = yorig + i * ystep;
            yRanges[1][i] = yorig + (i + 1) * ystep;
        }
        // The first z range starts at 0 and ends at zlim[0], and each further range spans two
        // consecutive limits; for example, zlim {2, 5, 9} gives 0–2, 2–5 and 5–9.
        zRanges[0][0] = 0.d;
        zRanges[1][0] = zlim[0];
        for(int i = 1; i < zlim.length; i++) {
            zRanges[0][i] = zlim[i - 1];
            zRanges[1][i] = zlim[i];
        }
    }
    
    public Object clone() {
        try {
            GridConfiguration obj = (GridConfiguration) super.clone();
            obj.zlim = new double[zlim.length];
            // Both rows of each range array have the same length, so sizing the copy from row 0
            // covers every column.
            obj.xRanges = new double[xRanges.length][xRanges[0].length];
            obj.yRanges = new double[yRanges.length][yRanges[0].length];
            obj.zRanges = new double[zRanges.length][zRanges[0].length];
            for(int i = 0; i < zlim.length; i++) {
                obj.zlim[i] = zlim[i];
            }
            for(int i = 0; i < xRanges.length; i++) {
                for(int j = 0; j < xRanges[0].length; j++) {
                    obj.xRanges[i][j] = xRanges[i][j];    
                }
            }
            for(int i = 0; i < yRanges.length; i++) {
                for(int j = 0; j < yRanges[0].length; j++) {
                    obj.yRanges[i][j] = yRanges[i][j];    
                }
            }
            for(int i = 0; i < zRanges.length; i++) {
                for(int j = 0; j < zRanges[0].length; j++) {
                    obj.zRanges[i][j] = zRanges[i][j];    
                }
            }
            return obj;
        } catch(CloneNotSupportedException e) { throw new InternalError(); }
    }
    
    public String getGeoSystem() {
        return geoSystem;
    }
    
    public GridConfigurationPersister getPersister() {
        // Returns a new persister bound to this configuration on every call.
        return new GridConfigurationPersister_v10(this);    
    }
    
    public double[][] getXRanges() {
        // Returns the internal arrays, so a caller that edits them changes this configuration.
        return xRanges;
    }
    
    public double[][] getYRanges() {
        return yRanges;
    }
    
    public double[][] getZRanges() {
        return zRanges;
    }
    
    public void setGeoSystem(String geosys) {
        this.geoSystem = geosys;
    }
}
