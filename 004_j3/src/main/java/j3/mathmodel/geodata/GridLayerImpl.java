package j3.mathmodel.geodata;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.CompleteGeoInfo;
import j3.geodata.GeoLayer;
import j3.geodata.ServicesGeoInfo;
import j3.geodata.SimpleGeoInfo;
import j3.geodata.iterators.GeoIterator;
import j3.mathmodel.GridConfiguration;
import j3.mathmodel.data.Parameter;
import j3.mathmodel.data.Slice;
import j3.mathmodel.util.ui.GridLayer;
import j3.mathmodel.util.ui.VectorMathModelLayer;
import j3.util.GraphicLayer;
import j3.util.LayerPersister;
import j3.util.LegendItem;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.elaboration.ElabElement;
import j3.util.ui.elaboration.ElaborationLayer;
import j3.util.ui.scale.ScaleDataProvider;
import j3.util.ui.scale.ScaleLayer;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Layer di un modello matematico a griglia (ore x parametri x livelli).
 * <p>
 * Mostra la fetta (Slice) del parametro scalare scelto come griglia, isolinee o isolinee
 * riempite, oppure la sola griglia di lavoro; sopra disegna le frecce del parametro vettoriale
 * scelto e, a richiesta, i bordi delle celle. Le scelte (ora, parametri, asse e sezione,
 * componenti) sono tenute in un DataMathModelDescriber.
 * <p>
 * Descrittori grafici e scale vanno in coppia (griglia/scalare e vettori) ma le interfacce del
 * layer tree ne passano uno per volta attraverso GraphicLayer.setGraphicDescriber e
 * ScaleLayer.setScaleProvider: il getter chiamato per ultimo (getGraphicDescriber o
 * getVectorGraphicDescriber, getScaleProvider o getVectorScaleProvider) sceglie a quale dei due
 * va il setter che segue.
 */
public class GridLayerImpl extends GeoLayer implements GridLayer, VectorMathModelLayer,
        GraphicLayer, ScaleLayer, ElaborationLayer {

    /** Parametri scalari (tipi 0 e 1), nell'ordine della lista scalare del describer. */
    Vector scalarList = null;

    /** Parametri vettoriali (tipi 2..9), nell'ordine della lista vettoriale del describer. */
    Vector vectorList = null;

    /** Ultima scala scelta dall'utente per ogni parametro: id del parametro -> ScaleDataProvider. */
    Hashtable lastScaleUsed = null;

    private String[] hours = null;
    private GridConfiguration gridConfiguration = null;
    private DataMathModelDescriber dataMathModelDescriber = null;
    private int viewStyle = GRID_STYLE;
    private boolean showGridBounds = false;

    /** descrittore della griglia di lavoro */
    private GraphicDescriber graphicDescriber = null;
    /** descrittore delle frecce */
    private GraphicDescriber vectorGraphicDescriber = null;
    /** true se l'ultimo descrittore richiesto e' quello dei vettori */
    private boolean vectorialCurrentGraphicDescriber = false;
    /** true se l'ultima scala richiesta e' quella dei vettori */
    private boolean vectorialCurrentScale = false;
    /** true se l'ultimo descrittore o scala richiesti sono quelli dei vettori */
    private boolean vectorialCurrentTitle = false;

    private Parameter scalarParameter = null;
    private Parameter vectorParameter = null;
    private Slice scalarSlice = null;
    private Slice vectorSlice = null;

    /**
     * @param hours lista delle ore; i dati dei parametri sono indicizzati per posizione in essa.
     * @param params parametri scalari e vettoriali.
     * @param gconf configurazione della griglia comune a tutti i parametri.
     */
    public GridLayerImpl(String[] hours, Parameter[] params, GridConfiguration gconf) {
        super();
        this.hours = (hours == null) ? new String[0] : hours;
        this.gridConfiguration = gconf;
        scalarList = new Vector();
        vectorList = new Vector();
        lastScaleUsed = new Hashtable();
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null) continue;
            if (params[i].getType() == Parameter.TYPE_SCALAR_2D
                    || params[i].getType() == Parameter.TYPE_SCALAR_3D)
                scalarList.addElement(params[i]);
            else
                vectorList.addElement(params[i]);
        }
        graphicDescriber = GraphicDescriber.getGraphicDescriberPolygon(Color.gray, false, Color.lightGray);
        vectorGraphicDescriber = GraphicDescriber.getGraphicDescriberArrowPolyline(Color.black);
        setGeoSystem(gconf.getGeoSystem());
        initSlices(buildDefaultDescriber());
    }

    /**
     * Describer iniziale: prima ora, primo scalare, primo vettore, sezione Z 0. Le liste delle
     * sezioni sono piene solo se c'e' un parametro 3D.
     */
    private DataMathModelDescriber buildDefaultDescriber() {
        DataMathModelDescriber dDesc = new DataMathModelDescriber();
        dDesc.setHourList(hours);
        dDesc.setHourListSelected(hours.length > 0 ? 0 : -1);
        dDesc.setScalarList(names(scalarList));
        dDesc.setScalarListSelected(scalarList.size() > 0 ? 0 : -1);
        dDesc.setVectorialList(names(vectorList));
        dDesc.setVectorialListSelected(vectorList.size() > 0 ? 0 : -1);
        boolean is3D = false;
        for (Enumeration en = parameters(); en.hasMoreElements(); ) {
            if (((Parameter) en.nextElement()).getType() % 2 == 1) is3D = true;
        }
        if (is3D) {
            dDesc.setXLayerList(labels(gridConfiguration.getXRanges(), false));
            dDesc.setXLayerListSelected(0);
            dDesc.setYLayerList(labels(gridConfiguration.getYRanges(), false));
            dDesc.setYLayerListSelected(0);
            dDesc.setZLayerList(labels(gridConfiguration.getZRanges(), true));
            dDesc.setZLayerListSelected(0);
        }
        dDesc.setLayerType(DataMathModelDescriber.Z_LAYER);
        return dDesc;
    }

    private static String[] names(Vector params) {
        String[] nm = new String[params.size()];
        for (int i = 0; i < nm.length; i++) nm[i] = ((Parameter) params.elementAt(i)).getName();
        return nm;
    }

    /** Etichette delle sezioni: centro della cella, o limite superiore per i livelli z. */
    private static String[] labels(double[][] ranges, boolean upper) {
        String[] lb = new String[ranges[0].length];
        for (int i = 0; i < lb.length; i++)
            lb[i] = String.valueOf(upper ? ranges[1][i] : (ranges[0][i] + ranges[1][i]) / 2.0);
        return lb;
    }

    private Enumeration parameters() {
        Vector all = new Vector(scalarList);
        all.addAll(vectorList);
        return all.elements();
    }

    private static int sel(int index) {
        return index < 0 ? 0 : index;
    }

    /**
     * Ricostruisce le fette scalare e vettoriale dalle scelte del describer, con lo stile di vista
     * corrente, e riapplica le ultime scale scelte per quei parametri.
     */
    synchronized void initSlices(DataMathModelDescriber dDesc) {
        dataMathModelDescriber = dDesc;
        // senza ore i dati sono all'istante 0 (o senza tempo, -1, che vale per ogni istante)
        int itime = sel(dDesc.getHourListSelected());
        int style = viewStyle;
        if (style == WORK_GRID_STYLE || !isContourAvailable()) style = Parameter.SCALAR_GRID_STYLE;

        Parameter sp = null;
        if (dDesc.getScalarListSelected() >= 0 && dDesc.getScalarListSelected() < scalarList.size())
            sp = (Parameter) scalarList.elementAt(dDesc.getScalarListSelected());
        Parameter vp = null;
        if (dDesc.getVectorialListSelected() >= 0 && dDesc.getVectorialListSelected() < vectorList.size())
            vp = (Parameter) vectorList.elementAt(dDesc.getVectorialListSelected());

        Slice ss = (sp == null) ? null : buildSlice(sp, dDesc, itime, style);
        Slice vs = (vp == null) ? null : buildSlice(vp, dDesc, itime, Parameter.SCALAR_GRID_STYLE);
        if (vs instanceof GraphicLayer) ((GraphicLayer) vs).setGraphicDescriber(vectorGraphicDescriber);
        applyLastScale(ss, sp);
        applyLastScale(vs, vp);

        scalarParameter = sp;
        vectorParameter = vp;
        scalarSlice = ss;
        vectorSlice = vs;
    }

    private Slice buildSlice(Parameter p, DataMathModelDescriber dDesc, int itime, int style) {
        switch (dDesc.getLayerType()) {
            case DataMathModelDescriber.X_LAYER:
                return p.getXSlice(sel(dDesc.getXLayerListSelected()), itime, style, dDesc.getXYZStatus());
            case DataMathModelDescriber.Y_LAYER:
                return p.getYSlice(sel(dDesc.getYLayerListSelected()), itime, style, dDesc.getXYZStatus());
            default:
                return p.getZSlice(sel(dDesc.getZLayerListSelected()), itime, style, dDesc.getXYZStatus());
        }
    }

    private void applyLastScale(Slice slice, Parameter p) {
        if (slice == null) return;
        ScaleDataProvider sdp = (ScaleDataProvider) lastScaleUsed.get(p.getId());
        if (sdp != null) slice.setScaleProvider((ScaleDataProvider) sdp.clone());
    }

    /*-------------------------------- GeoLayer --------------------------------*/

    public Object clone() {
        GridLayerImpl obj = (GridLayerImpl) super.clone();
        obj.lastScaleUsed = (Hashtable) lastScaleUsed.clone();
        obj.initSlices(dataMathModelDescriber);
        return obj;
    }

    public synchronized Rectangle2D getBounds() {
        if (scalarSlice != null) return scalarSlice.getBounds();
        if (vectorSlice != null) return vectorSlice.getBounds();
        double[][] xr = gridConfiguration.getXRanges();
        double[][] yr = gridConfiguration.getYRanges();
        double[] box = new double[] {xr[0][0], yr[0][0], xr[1][xr[1].length - 1], yr[1][yr[1].length - 1]};
        if (getTransform() != null) getTransform().transform(box, 0, box, 0, 2);
        return new Rectangle2D.Double(box[0], box[1], box[2] - box[0], box[3] - box[1]);
    }

    /**
     * Griglia di lavoro da sola, altrimenti fetta scalare e frecce, piu' i bordi delle celle se
     * richiesti.
     */
    public synchronized GeoIterator[] getGeoIterator(Rectangle2D box) {
        Vector it = new Vector();
        if (viewStyle == WORK_GRID_STYLE) {
            it.addElement(workGridIterator(box, false));
        } else {
            if (scalarSlice != null) addAll(it, scalarSlice.getGeoIterator(box));
            if (vectorSlice != null) addAll(it, vectorSlice.getGeoIterator(box));
            if (showGridBounds) it.addElement(workGridIterator(box, true));
        }
        if (it.isEmpty()) it.addElement(new NullGeoIterator());
        GeoIterator[] gi = new GeoIterator[it.size()];
        it.copyInto(gi);
        return gi;
    }

    private static void addAll(Vector v, GeoIterator[] gi) {
        if (gi == null) return;
        for (int i = 0; i < gi.length; i++) v.addElement(gi[i]);
    }

    /** Celle della griglia nel piano della sezione corrente. */
    private GeoIterator workGridIterator(Rectangle2D bounds, boolean onlyBounds) {
        double[] box = new double[] {bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(), bounds.getMaxY()};
        double[][] xr = gridConfiguration.getXRanges();
        double[][] yr = gridConfiguration.getYRanges();
        TransformExt trans = getTransform();
        int type = dataMathModelDescriber.getLayerType();
        if (type == DataMathModelDescriber.X_LAYER || type == DataMathModelDescriber.Y_LAYER) {
            // le sezioni verticali hanno per ordinata la quota, che non passa dalla trasformazione
            if (type == DataMathModelDescriber.X_LAYER) xr = gridConfiguration.getYRanges();
            yr = gridConfiguration.getZRanges();
            trans = null;
        }
        if (trans != null) trans.getInverse().transform(box, 0, box, 0, 2);
        if (onlyBounds) return new BoundsGridIterator(xr, yr, box, trans, graphicDescriber);
        return new WorkGridIterator(xr, yr, box, trans, graphicDescriber);
    }

    /** Valori delle fette nel punto: [0] scalare, [1] vettore, [2] componente z del vettore. */
    private float[] values(double x, double y, double[] box) {
        float[] v = new float[] {Float.NaN, Float.NaN, Float.NaN};
        if (scalarSlice != null && viewStyle != WORK_GRID_STYLE) v[0] = scalarSlice.getInfo(x, y, box)[0];
        if (vectorSlice != null) {
            float[] vi = vectorSlice.getInfo(x, y, box);
            v[1] = vi[0];
            v[2] = vi[1];
        }
        return v;
    }

    private static String format(float value, String um) {
        return (um == null || um.equals("")) ? String.valueOf(value) : value + " " + um;
    }

    public synchronized CompleteGeoInfo getCompleteGeoInfo(double x, double y, double xs, double ys, double[] box) {
        float[] v = values(x, y, box);
        Vector lbl = new Vector();
        Vector inf = new Vector();
        if (!Float.isNaN(v[0])) {
            lbl.addElement(scalarParameter.getName());
            inf.addElement(format(v[0], scalarParameter.getUm()));
        }
        if (!Float.isNaN(v[1])) {
            lbl.addElement(vectorParameter.getName());
            inf.addElement(format(v[1], vectorParameter.getUm()));
            if (!Float.isNaN(v[2])) {
                lbl.addElement(vectorParameter.getName() + " (z)");
                inf.addElement(format(v[2], vectorParameter.getUm()));
            }
        }
        if (lbl.isEmpty()) return null;
        GridCompleteGeoInfo info = new GridCompleteGeoInfo(getId());
        info.setLabel(getLabel());
        String[] al = new String[lbl.size()];
        lbl.copyInto(al);
        String[] ai = new String[inf.size()];
        inf.copyInto(ai);
        info.setExtraLabel(al);
        info.setExtraInfo(ai);
        return info;
    }

    public ServicesGeoInfo getServicesGeoInfo(double x, double y, double xs, double ys, double[] box) {
        return null;
    }

    public synchronized SimpleGeoInfo getSimpleGeoInfo(double x, double y, double xs, double ys, double[] box) {
        float[] v = values(x, y, box);
        GridSimpleInfo info = new GridSimpleInfo();
        if (!Float.isNaN(v[0])) {
            info.setLabel(scalarParameter.getName());
            info.setInfo(format(v[0], scalarParameter.getUm()));
            if (!Float.isNaN(v[1])) {
                info.setExtraLabel(new String[] {vectorParameter.getName()});
                info.setExtraInfo(new String[] {format(v[1], vectorParameter.getUm())});
            }
            return info;
        }
        if (!Float.isNaN(v[1])) {
            info.setLabel(vectorParameter.getName());
            info.setInfo(format(v[1], vectorParameter.getUm()));
            return info;
        }
        return null;
    }

    public synchronized LegendItem[] getLegendItem() {
        Vector li = new Vector();
        if (viewStyle == WORK_GRID_STYLE || scalarSlice == null)
            li.addElement(new GridLegendItem(null, getLabel(), getId()));
        else
            li.addElement(new GridLegendItem(scalarSlice, scalarSlice.getName(), getId()));
        if (vectorSlice != null && viewStyle != WORK_GRID_STYLE)
            li.addElement(new GridLegendItem(vectorSlice, vectorSlice.getName(), getId() + "_vector"));
        LegendItem[] lli = new LegendItem[li.size()];
        li.copyInto(lli);
        return lli;
    }

    public LayerPersister getPersister() {
        return new GridLayerImplPersister_v10(this);
    }

    /*-------------------------------- GridLayer --------------------------------*/

    public int getViewStyle() {
        return viewStyle;
    }

    public void updateViewStyle(int style) {
        viewStyle = style;
        initSlices(dataMathModelDescriber);
    }

    public void updateDataMathModelDescriber(DataMathModelDescriber dDesc) {
        initSlices(dDesc);
    }

    public Parameter[] getListParameter() {
        Parameter[] lp = new Parameter[scalarList.size() + vectorList.size()];
        int i = 0;
        for (Enumeration en = parameters(); en.hasMoreElements(); i++) lp[i] = (Parameter) en.nextElement();
        return lp;
    }

    public DataMathModelDescriber getDataMathModelDescriber() {
        return dataMathModelDescriber;
    }

    public boolean isEditable() {
        return true;
    }

    public boolean isGridAvailable() {
        return !scalarList.isEmpty();
    }

    /** Le isolinee chiedono almeno due celle per lato nel piano della sezione corrente. */
    public boolean isContourAvailable() {
        if (scalarList.isEmpty()) return false;
        int nx = gridConfiguration.getXRanges()[0].length;
        int ny = gridConfiguration.getYRanges()[0].length;
        int nz = gridConfiguration.getZRanges()[0].length;
        int type = (dataMathModelDescriber == null) ? DataMathModelDescriber.Z_LAYER : dataMathModelDescriber.getLayerType();
        if (type == DataMathModelDescriber.X_LAYER) return ny > 1 && nz > 1;
        if (type == DataMathModelDescriber.Y_LAYER) return nx > 1 && nz > 1;
        return nx > 1 && ny > 1;
    }

    public boolean isWorkGridAvailable() {
        return true;
    }

    public boolean isShowGridBounds() {
        return showGridBounds;
    }

    public void showGridBounds(boolean t) {
        showGridBounds = t;
    }

    public boolean isVectorialCurrentScale() {
        return vectorialCurrentScale;
    }

    public GridConfiguration getGridConfiguration() {
        return gridConfiguration;
    }

    /*-------------------------------- GraphicLayer --------------------------------*/

    public GraphicDescriber getGraphicDescriber() {
        vectorialCurrentGraphicDescriber = false;
        vectorialCurrentTitle = false;
        return graphicDescriber;
    }

    public String getTitleName() {
        if (vectorialCurrentTitle && vectorParameter != null) return vectorParameter.getName();
        if (scalarParameter != null) return scalarParameter.getName();
        if (vectorParameter != null) return vectorParameter.getName();
        return getLabel();
    }

    public boolean isGraphicDescriberEditable() {
        return true;
    }

    /** Va al descrittore delle frecce se l'ultimo richiesto e' stato getVectorGraphicDescriber. */
    public synchronized void setGraphicDescriber(GraphicDescriber gd) {
        if (vectorialCurrentGraphicDescriber) {
            vectorGraphicDescriber = gd;
            if (vectorSlice instanceof GraphicLayer) ((GraphicLayer) vectorSlice).setGraphicDescriber(gd);
        } else {
            graphicDescriber = gd;
        }
    }

    /*-------------------------------- VectorMathModelLayer --------------------------------*/

    public GraphicDescriber getVectorGraphicDescriber() {
        vectorialCurrentGraphicDescriber = true;
        vectorialCurrentTitle = true;
        return vectorGraphicDescriber;
    }

    public boolean isVectorGraphicDescriberEditable() {
        return vectorSlice != null;
    }

    public ScaleDataProvider getVectorScaleProvider() {
        vectorialCurrentScale = true;
        vectorialCurrentTitle = true;
        return (vectorSlice == null) ? null : vectorSlice.getScaleProvider();
    }

    public boolean isVectorScaleable() {
        return vectorSlice != null;
    }

    /*-------------------------------- ScaleLayer --------------------------------*/

    public ScaleDataProvider getScaleProvider() {
        vectorialCurrentScale = false;
        vectorialCurrentTitle = false;
        return (scalarSlice == null) ? null : scalarSlice.getScaleProvider();
    }

    public boolean isScaleable() {
        return scalarSlice != null && viewStyle != WORK_GRID_STYLE;
    }

    /**
     * Va alla fetta vettoriale se l'ultima scala richiesta e' stata getVectorScaleProvider. La
     * scala resta per il parametro anche cambiando ora, sezione o stile; una scala nulla torna a
     * quella calcolata dai dati.
     */
    public synchronized boolean setScaleProvider(ScaleDataProvider sdp) {
        Slice slice = vectorialCurrentScale ? vectorSlice : scalarSlice;
        Parameter param = vectorialCurrentScale ? vectorParameter : scalarParameter;
        if (slice == null) return false;
        if (sdp == null || sdp.getCurrentScale() == null) {
            lastScaleUsed.remove(param.getId());
            initSlices(dataMathModelDescriber);
            return true;
        }
        slice.setScaleProvider(sdp);
        lastScaleUsed.put(param.getId(), slice.getScaleProvider());
        return true;
    }

    /*-------------------------------- ElaborationLayer --------------------------------*/

    public boolean isElaborable() {
        return getElabElements().length > 0;
    }

    /** I parametri che hanno almeno un'elaborazione. */
    public ElabElement[] getElabElements() {
        Vector el = new Vector();
        for (Enumeration en = parameters(); en.hasMoreElements(); ) {
            Object p = en.nextElement();
            if (p instanceof ElabElement && ((ElabElement) p).getElaborations() != null
                    && ((ElabElement) p).getElaborations().length > 0)
                el.addElement(p);
        }
        ElabElement[] ee = new ElabElement[el.size()];
        el.copyInto(ee);
        return ee;
    }

    /**
     * Voce di legenda di una fetta: gli elementi della sua scala corrente. Senza fetta mostra il
     * descrittore della griglia di lavoro.
     */
    private class GridLegendItem implements LegendItem {
        private final Slice slice;
        private final String name;
        private final String itemId;

        GridLegendItem(Slice slice, String name, String itemId) {
            this.slice = slice;
            this.name = name;
            this.itemId = itemId;
        }

        public GraphicDescriber getDefaultGraphicDescriber() {
            if (slice == null) return graphicDescriber;
            if (slice == vectorSlice) return vectorGraphicDescriber;
            return null;
        }

        public Enumeration getGraphicDescriberElementIterator() {
            if (slice == null) return null;
            ScaleDataProvider sdp = slice.getScaleProvider();
            if (sdp == null || sdp.getCurrentScale() == null) return null;
            return sdp.getCurrentScale().getScaleElementIterator();
        }

        public String getItemId() {
            return itemId;
        }

        public String getLayerName() {
            return name;
        }

        public boolean isDrawable() {
            return GridLayerImpl.this.isDrawable();
        }
    }
}
