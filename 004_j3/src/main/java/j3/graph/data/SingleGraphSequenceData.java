/*
 * Sequence that treats the first numeric column as its only one. The copy constructor takes over
 * another sequence's columns, addColumnData keeps nothing, and the y-data and range queries ignore
 * the column name.
 */
package j3.graph.data;

public class SingleGraphSequenceData extends SimpleGraphSequenceData {

    /**
     * Shares indexs and the column arrays with data rather than copying them, so edits to either
     * object's arrays show in both. Name and visibility are taken over too.
     */
    public SingleGraphSequenceData(SimpleGraphSequenceData data){

        this.indexs = data.indexs;
        this.typeXData = data.typeXData;
        this.floatData.addAll(data.floatData);
        this.infoFloatData.addAll(data.infoFloatData);
        this.idxFloatData.addAll(data.idxFloatData);
        this.stringData.addAll(data.stringData);
        this.infoStringData.addAll(data.infoStringData);
        this.idxStringData.addAll(data.idxStringData);
        setName(data.getName());
        setVisible(data.isVisible());
        
    }

    public SingleGraphSequenceData() {

    }

    /**
     * Empty, so columns arrive only through the copy constructor.
     */
    public void addColumnData(ColumnGraphDataInformation info, String[] data) {

    }

    public double[] getYData(String colName) {

        // colName is ignored, and Vector.firstElement throws NoSuchElementException when there is
        // no numeric column.
        return((double[])floatData.firstElement());

    }

    public double[] getYMinMaxRanges(String colName) {

        // Starts from inverted bounds so the first value replaces both. For example {3, -2, 5}
        // gives {-2, 5}, while an empty array leaves the sentinels, which become {0, 1}.
        double[] rngs = new double[]{Double.MAX_VALUE, -Double.MAX_VALUE};
        double[] data = (double[])floatData.firstElement();
        for(int j=0; j<data.length; j++){
            rngs[0] = Math.min(rngs[0], data[j]);
            rngs[1] = Math.max(rngs[1], data[j]);
        }
        if(rngs[0]==Double.MAX_VALUE && rngs[1]==-Double.MAX_VALUE){
            rngs[0] = 0;
            rngs[1] = 1;
        }

        return rngs;

    }

    void setValidityField(int index){

    }
}
