/*
 * Holds a label, an info text and optional extra label and info arrays for a grid location.
 * Package code fills these through the setters, and callers read them through the SimpleGeoInfo
 * getters.
 */
package j3.mathmodel.geodata;

import j3.geodata.SimpleGeoInfo;

class GridSimpleInfo implements SimpleGeoInfo {
    private String[] extraInfo;
    private String[] extraLabel;
    private boolean hasExtraInfo;
    private String info;
    private String label=null;

    /**
     * Label and info start as empty strings, not null, so getLabel and getInfo return non-null
     * until a setter stores null.
     */
    GridSimpleInfo() {
        super();
        this.info=null;
        this.hasExtraInfo=false;
        this.extraInfo=null;
        this.extraLabel=null;
        this.label="";
        this.info="";
        this.hasExtraInfo=false;
    }

    /**
     * Method getExtraInfo
     *
     *
     * @return String[]
     *
     */
    public String[] getExtraInfo() {
        return this.extraInfo;
    }

    /**
     * Method getExtraLabel
     *
     *
     * @return String[]
     *
     */
    public String[] getExtraLabel() {
        return this.extraLabel;
    }

    /**
     * Method getInfo
     *
     *
     * @return String
     *
     */
    public String getInfo() {
        return this.info;
    }

    /**
     * Method getLabel
     *
     *
     * @return String
     *
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Method haveExtraInfo
     *
     *
     * @return boolean
     *
     */
    public boolean haveExtraInfo() {
        return this.hasExtraInfo;
    }

    /**
     * Method setExtraInfo
     *
     *
     * @param extraInfos
     *
     */
    void setExtraInfo(String[] extraInfos) {
        this.extraInfo=extraInfos;
        // Both setters recompute the flag, so it is true only when both arrays are non-null,
        // whichever setter runs first. For example, setting only the labels leaves haveExtraInfo
        // false.
        this.hasExtraInfo=(this.extraLabel!=null && this.extraInfo!=null);
    }

    /**
     * Method setExtraLabel
     *
     *
     * @param extraLabels
     *
     */
    void setExtraLabel(String[] extraLabels) {
        this.extraLabel=extraLabels;
        this.hasExtraInfo=(this.extraLabel!=null && this.extraInfo!=null);
    }

    /**
     * Method setInfo
     *
     *
     * @param infoText
     *
     */
    void setInfo(String infoText) {
        this.info=infoText;
    }

    /**
     * Method setLabel
     *
     *
     * @param labelText
     *
     */
    void setLabel(String labelText) {
        this.label=labelText;
    }
}
