/*
 * Graph data model that shows each series either as raw quantities or as its share of the
 * per-point total, switched by typeData. In percentage mode (typeData 1) the Y series, the Y
 * range, the axis name and unit, and the point info all derive from getTotalAbsoluteYData, which
 * sums absolute values point by point. In any other mode the quantity path or the base model
 * answers. Series indices passed in count only visible sequences. getPersister returns a persister
 * bound to this model that also saves typeData.
 */
package j3.graph.data;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public class PercentageGraphDataModelImpl extends DefaultGraphDataModel implements PercentageGraphDataModel{

    /**
     * Supplies the localized axis names, percent symbol and extra-info label.
     */
    ResourceBundle i18n = ResourceBundle.getBundle("j3.graph.resources.graph");

    private DecimalFormat percentFormat = null;

    /**
     * 1 selects percentage mode and any other value selects quantities; it starts at 0 and the
     * persister reads and writes it directly.
     */
    int typeData = 0;


    public PercentageGraphDataModelImpl(int txdata){
        super(txdata);
        // NumberFormat.getInstance gives the default locale's format, so the pattern keeps
        // grouping and one decimal but uses that locale's separators.
        percentFormat = (DecimalFormat) NumberFormat.getInstance();
        percentFormat.applyPattern("#,##0.0");
    }

    public PercentageGraphDataModelImpl(){
        percentFormat = (DecimalFormat) NumberFormat.getInstance();
        percentFormat.applyPattern("#,##0.0");
    }

    protected SimpleGraphSequenceData buildGraphSequenceData(Vector info, String[][] data) throws SequenceDataInvalidException{
        // Wraps whatever the base class builds, so every sequence this model builds is a
        // SingleGraphSequenceData.
        return new SingleGraphSequenceData(super.buildGraphSequenceData(info,data));
    }

    /**
     * Sums every sequence, visible or not, point by point; for example, values 3 and -1 give 4.
     * The result length comes from the first sequence, so sequenceData must not be empty, since
     * Vector.firstElement throws NoSuchElementException.
     */
    private double[] getTotalAbsoluteYData(){

        double[] data =  new double[ ((GraphSequenceData)sequenceData.firstElement()).getYData("").length];

        GraphSequenceData gsdata = null;
        double[]ydata = null;
        for(Enumeration enumeration = sequenceData.elements();enumeration.hasMoreElements();){
            gsdata = (GraphSequenceData) enumeration.nextElement();
            ydata = gsdata.getYData("");

            for(int i = 0; i<ydata.length;i++){
                data[i]+=Math.abs(ydata[i]);
            }
        }

        return data;
    }

    /**
     * Percentage mode shows the localized percent symbol; otherwise the unit is the first numeric
     * column's unit of the first sequence.
     */
    public String getCurrentYFieldMU(){
        if(typeData == 1)
            return i18n.getString("j3.graph.data.percentagesym");
        else{
            return (( GraphSequenceData)sequenceData.elementAt(0)).getNumericColumnGraphDataInformation()[0].getMeasureUnit();
        }
    }

    public String getCurrentYFieldName(){
        if(typeData == 1)
            return i18n.getString("j3.graph.data.percentage");
        else
            return i18n.getString("j3.graph.data.quantity");

    }

    public GraphDataModelPersister getPersister(){
        return new PercentageGraphDataModelPersister_v10(this);
    }

    /**
     * Differs from the base only in percentage mode. It then returns a fresh SimpleGraphInfoImpl
     * that copies the label and info and adds a percentage pair after any existing extra pairs. It
     * returns null when there are fewer visible sequences than seriesIdx + 1.
     */
    public SimpleGraphInfo getSimpleGraphInfo(int seriesIdx, int dataIdx){
        if( typeData != 1 )
            return super.getSimpleGraphInfo(seriesIdx,dataIdx);
        
        int i = -1;
        GraphSequenceData gsdata = null;
        // i counts visible sequences only, so with visibility true, false, true an index of 1
        // selects the third sequence.
        for(Enumeration enumeration = sequenceData.elements();enumeration.hasMoreElements();){
            gsdata = (GraphSequenceData) enumeration.nextElement();

            if(gsdata.isVisible())
                i++;

            if(seriesIdx  == i)
                break;
        }

        if(gsdata == null || i != seriesIdx)
            return null;

        double[] tdata = getTotalAbsoluteYData();
        SimpleGraphInfo ginfo = gsdata.getSimpleGraphInfo(dataIdx);
        double[] data = gsdata.getYData("");

        if(ginfo.haveExtraInfo()){ //Keep the existing extra info and append the percentage
            String[] extlbl = ginfo.getExtraLabel();
            String[] extinf = ginfo.getExtraInfo();
            String[] newextlbl = new String[extlbl.length+1];
            String[] newextinf = new String[extinf.length+1];

            System.arraycopy(extlbl,0,newextlbl,0,extlbl.length);
            System.arraycopy(extinf,0,newextinf,0,extinf.length);

            newextlbl[newextlbl.length-1] = i18n.getString("j3.graph.data.percentage");
            // Signed value over absolute total: with values 3 and -1, the first gives 75.0 and the
            // second -25.0.
            newextinf[newextinf.length-1] = percentFormat.format(data[dataIdx]/tdata[dataIdx] *100);
            newextinf[newextinf.length-1] = new StringBuffer().append(newextinf[newextinf.length-1]).append(" ").append(i18n.getString("j3.graph.data.percentagesym")).toString();

            SimpleGraphInfoImpl newginfo = new SimpleGraphInfoImpl(ginfo.getLabel(),ginfo.getInfo());

            newginfo.setExtraLabel(newextlbl);
            newginfo.setExtraInfo(newextinf);

            return newginfo;
        }
        else{
            // There are no extra pairs yet, so the percentage becomes the only one.
            String[] newextlbl = new String[1];
            String[] newextinf = new String[1];

            newextlbl[0] = i18n.getString("j3.graph.data.percentage");
            newextinf[0] = percentFormat.format(data[dataIdx]/tdata[dataIdx] *100);
            newextinf[0] = new StringBuffer().append(newextinf[0]).append(" ").append(i18n.getString("j3.graph.data.percentagesym")).toString();

            SimpleGraphInfoImpl newginfo = new SimpleGraphInfoImpl(ginfo.getLabel(),ginfo.getInfo());

            newginfo.setExtraLabel(newextlbl);
            newginfo.setExtraInfo(newextinf);

            return newginfo;
        }
    }

    public int getTypeData(){
        return typeData;
    }

    /**
     * Percentage mode has a fixed 0 to 100 range. Otherwise the negatives and positives of visible
     * series are stacked separately per point and the overall extremes taken; values 3 and -2 at
     * one point give -2 and 3.
     */
    public double[] getYMinMaxRanges(){

        if(typeData == 1){
            double[] rngs = {0,100};
            return rngs;
        }
        else{
            // Sized by the first sequence's X data, so no visible sequence's Y data may be longer.
            double[] arrmin = new double[ ((GraphSequenceData)sequenceData.firstElement()).getXData().length];
            double[] arrmax = new double[ ((GraphSequenceData)sequenceData.firstElement()).getXData().length];

            GraphSequenceData data = null;
            double[] ydata = null;

            for(Enumeration enumeration = sequenceData.elements();enumeration.hasMoreElements();){
                data = (GraphSequenceData) enumeration.nextElement();

                if(!data.isVisible())
                    continue;

                ydata = data.getYData("");

                for(int i = 0; i< ydata.length; i++){
                    arrmin[i]+= ydata[i]<0.0? ydata[i]: 0;
                    arrmax[i]+= ydata[i]>0.0? ydata[i]: 0;
                }
            }

            // Seeded from point 0; the loop then folds in every point, including point 0 again.
            double[] rngs = { arrmin[0], arrmax[0]};
            for(int i = 0; i< arrmin.length; i++){
                rngs[0] = Math.min(rngs[0], arrmin[i]);
                rngs[1] = Math.max(rngs[1], arrmax[i]);
            }

            // When every visible value is zero, or none is visible, the range would have zero
            // width, so 0 to 1 is used.
            if(rngs[0] == 0 && rngs[1] == 0){
                rngs[0] = 0;
                rngs[1] = 1;
            }

            return rngs;
        }
    }

    /**
     * Returns the index-th visible series, as percentages of the absolute per-point totals in
     * percentage mode or as stored values otherwise. It returns an empty array when no such
     * visible sequence exists.
     */
    public double[] getYSeries(int index){
        if(typeData == 1){
            double[] tdata = getTotalAbsoluteYData();
            int i = -1;
            GraphSequenceData gsdata = null;
            for(Enumeration enumeration = sequenceData.elements();enumeration.hasMoreElements();){
                gsdata = (GraphSequenceData) enumeration.nextElement();

                if(gsdata.isVisible())
                    i++;

                if(index  == i)
                    break;
            }

            if(gsdata == null || i != index)
                return new double[0];

            double[] data = gsdata.getYData("");

            // tdata is a fresh array from getTotalAbsoluteYData, so it is overwritten in place
            // with the result.
            for(int j = 0; j < tdata.length; j++)
                tdata[j] = data[j]/tdata[j] * 100;

            return tdata;
        }
        else{
            int i = -1;
            GraphSequenceData gsdata = null;
            for(Enumeration enumeration = sequenceData.elements();enumeration.hasMoreElements();){
                gsdata = (GraphSequenceData) enumeration.nextElement();

                if(gsdata.isVisible())
                    i++;

                if(index  == i)
                    break;
            }

            if(gsdata == null || i != index)
                return new double[0];

            return gsdata.getYData("");
        }
    }

    /**
     * The value is not checked; only 1 turns percentage mode on.
     */
    public void setTypeData(int type){
        typeData = type;
    }


}
