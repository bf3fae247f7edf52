/*
 * Holder behind SimpleGraphInfo whose setters are package-private; the extra labels and infos are
 * parallel arrays that count as present only once both are set.
 */
package j3.graph.data;

public class SimpleGraphInfoImpl implements SimpleGraphInfo {
    /**
     * True only while both extra arrays are non-null; each setter recomputes it, so labels and
     * infos may be set in either order.
     */
    private boolean haveExtra;
    private String label;
    private String info;
    private String[] extraInfo;
    private String[] extraLabel;

    SimpleGraphInfoImpl ( String lbl, String inf ){
        haveExtra = false;
        label = lbl;
        info = inf;
        extraInfo=extraLabel=null;
        haveExtra = false;
    }

    SimpleGraphInfoImpl (){
        haveExtra = false;
        // Starts with empty strings rather than null.
        label = info = "";
        extraInfo=extraLabel=null;
        haveExtra = false;
    }
    public  String[] getExtraInfo(){
        return extraInfo;
    }
    public  String[] getExtraLabel(){
        return extraLabel;
    }
    public String getInfo(){
        return info;
    }
    public String getLabel(){
        return label;
    }
    public boolean haveExtraInfo(){
        return haveExtra;
    }
    /**
     * Stored as given, not copied; its length is not checked against the labels.
     */
    void setExtraInfo (String[] exinf){
        extraInfo = exinf;
        haveExtra = extraLabel != null && extraInfo != null;
    }

    void setExtraLabel (String[] exlbl){
        extraLabel = exlbl;
        haveExtra = extraLabel != null && extraInfo != null;
    }

     void setInfo ( String inf ){
        info = inf;
     }

     void setLabel ( String lbl ){
        label = lbl;
     }
}
