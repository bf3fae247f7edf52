/*
 * Read-only view of one data point's label and info, with optional parallel extra label and info
 * arrays.
 */
package j3.graph.data;

public interface SimpleGraphInfo{
    public  boolean haveExtraInfo();
    public  String getLabel();
    public  String getInfo();
    public  String[] getExtraLabel();
    public  String[] getExtraInfo();
}
