/*
 * Builds and drives a chart window for graph report results. The static factories turn one or
 * several GraphReportResult objects into a data model and a threshold list, and showView then sets
 * up the chart from that model: axes, zero axis, threshold axes, series styles and scrollbar.
 * After that, addResult appends more sequences, the scrollbar listener slides the visible X range,
 * and the inner PublicModel lets other components read the chart and ranges and change scales,
 * markers and the wind rose. Each X range change made through setXAxisScale is posted as an
 * undoable edit, and the updatingXAxis flag keeps undo and redo from posting new edits while they
 * replay one.
 */
package j3.graph;

import com.klg.jclass.chart.JCAxis;
import com.klg.jclass.chart.JCAxisTitle;
import com.klg.jclass.chart.JCChart;
import com.klg.jclass.chart.JCDataIndex;

import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ReportResult;
import j3.frontend.result.ValidityInfoReportResult;
import j3.graph.data.DefaultGraphDataModel;
import j3.graph.data.GraphDataModel;
import j3.graph.data.GraphSequenceData;
import j3.graph.data.PercentageGraphDataModelImpl;
import j3.graph.data.SequenceDataInvalidException;
import j3.graph.data.SimpleGraphInfo;
import j3.graph.func.resdnt.AbstractResidentFunc;
import j3.graph.func.resdnt.DefaultResidentFunc;
import j3.graph.graphic.GraphicDescriber;
import j3.graph.graphic.GraphicDescriberManager;
import j3.report.J3GeoSystemManager;
import j3.report.ReportFileConfiguration;
import j3.report.ReportView;
import j3.report.ReportViewManager;
import j3.report.ReportViewManagerModel;
import j3.report.ReportViewManagerModelPersister;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.print.Printable;
import java.io.File;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.undo.AbstractUndoableEdit;

/**
 * Managing the graph (the controller in MVC pattern).
 *
 */
public class GraphViewManager extends ReportViewManager implements AdjustmentListener {
    /**
     * Source of every series on the chart. It is null only for a manager made by the one-argument
     * factory, and configureGraph skips all data-dependent setup in that case.
     */
    GraphDataModel dataModel;

    /**
     * Shared medium-style date format that renders the from and to dates in the X axis title when
     * X data are dates (type 1).
     */
    static DateFormat dateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);

    /**
     * Hands out one GraphicDescriber (colour and symbol) per series, in turn.
     * configureGraphicDescribers chooses it from the graph type bits, and addResult keeps drawing
     * from the same sequence, so new series get describers that follow the earlier ones.
     */
    private GraphicDescriberManager graphicDescriberManager;

    /**
     * Window title, built as the "j3.graph.title" resource text, then " - ", then the report
     * title.
     */
    String title = null;
    /**
     * Next free chart-area X axis slot for a threshold axis. initThresholds starts it at 2 because
     * buildZeroAxis puts the zero axis in slot 1, and each threshold axis built advances it by
     * one.
     */
    int idxThreshold;

    /**
     * Full X extent of the data as [min, max], unlike ranges, which holds only the visible part.
     * computeScrollValues derives the scrollbar bounds from it.
     */
    double[] maxXAxisRngs;
    /**
     * Maps each GraphSequenceData to the describer that styles its series, so colours and symbols
     * can be reapplied after visibility or marker changes.
     */
    Hashtable listGDesc;
    /**
     * Current visible X and Y limits plus the Y range type. Every code path that moves the chart
     * axes writes the same limits here, keeping the two in step.
     */
    GraphRanges ranges;
    String reportTitle;
    /**
     * Created once by buildView and reused by every later call.
     */
    GraphView view;
    /**
     * GraphThreshold objects drawn as horizontal axes. initThresholds fills it, addResult appends
     * to it, and Y range type 2 reads its largest value.
     */
    Vector threshold;
    /**
     * When false, series are drawn with symbol shape 0 instead of their describer's symbol;
     * colours are unaffected.
     */
    boolean marker;

    File referFile;

    // Wind Rose
    boolean windRose;
    /**
     * Series index handed to the wind rose view, or -1 when the wind rose is shown without one.
     */
    int idxWindRose;
    String titleWindRose;

    /**
     * The single result, or the first of several, that the manager was built from; getReportResult
     * returns it.
     */
    private GraphReportResult reportResult;
    /**
     * Created on first request, so all callers of getReportViewManagerModel share one instance.
     */
    private GraphViewManager.PublicModel publicModel;
    /**
     * Scrollbar value at the previous adjustment. adjustmentValueChanged moves the X range by the
     * difference from it, so it must be refreshed after every programmatic scrollbar change.
     */
    private int lastScrollValue;

    /**
     * Created in configureGraph; supplies the mouse listeners for both the chart and the wind
     * rose.
     */
    private AbstractResidentFunc residentFunc;

    /**
     * Creates an empty manager with no data model. Type 64 (0x40) is the same base bit the
     * factories start from, and with an empty threshold list no threshold axes are built.
     */
    protected GraphViewManager(J3GeoSystemManager system) {
        super(system);
        dataModel = null;
        reportTitle = "";
        title = "";
        dataModel = null;
        typesGraph = 64;
        xAxisTitle = "";
        yAxisTitle = "";
        ranges = new GraphRanges();
        updatingXAxis = false;
        maxXAxisRngs = new double[2];
        marker = true;
        idxWindRose = -1;
        titleWindRose = "";
        listGDesc = new Hashtable();
        threshold = new Vector();
    }

    /**
     * Creates a manager for several results at once. The array holds one threshold table per
     * result, and initThresholds flattens them into one list. ltitle[0] is the report title and
     * ltitle[1] the X axis title. listGDesc and graphicDescriberManager are created later by
     * configureGraphicDescribers when showView runs.
     */
    protected GraphViewManager(J3GeoSystemManager system, GraphDataModel dmodel, Hashtable[] threshold, int tgraph,
            String[] ltitle) {
        super(system);
        reportTitle = ltitle[0];
        title = view.getResourceBundle().getString("j3.graph.title") + " - " + ltitle[0];
        dataModel = dmodel;
        typesGraph = tgraph;
        xAxisTitle = ltitle[1];
        yAxisTitle = "";
        ranges = new GraphRanges();
        updatingXAxis = false;
        maxXAxisRngs = new double[2];
        marker = true;
        idxWindRose = -1;
        titleWindRose = "";
        initThresholds(threshold);
    }

    /**
     * Same as the array form, but takes the single threshold table of one result.
     */
    protected GraphViewManager(J3GeoSystemManager system, GraphDataModel dmodel, Hashtable threshold, int tgraph,
            String[] ltitle) {
        super(system);
        reportTitle = ltitle[0];
        title = view.getResourceBundle().getString("j3.graph.title") + " - " + ltitle[0];
        dataModel = dmodel;
        typesGraph = tgraph;
        xAxisTitle = ltitle[1];
        yAxisTitle = "";
        ranges = new GraphRanges();
        updatingXAxis = false;
        maxXAxisRngs = new double[2];
        marker = true;
        idxWindRose = -1;
        titleWindRose = "";
        initThresholds(threshold);
    }

    /**
     * Appends every sequence of another result to the existing model and chart. Each new series is
     * styled with the next describer, and the result's thresholds are then added as extra axes. It
     * returns false at the first sequence the model rejects; sequences added before that one stay
     * in the model. It needs a DefaultGraphDataModel and a view already configured by showView.
     */
    public boolean addResult(GraphReportResult result) {
        // Batching holds chart redraws until setBatched(false), so every exit must turn it back
        // off; that is why the catch block does so before returning.
        view.getChart().setBatched(true);

        for (int s = 0; s < result.getSequenceCount(); s++) {
            String sname = null;
            Vector info = new Vector();
            ValidityInfoReportResult cinfo = null;
            SimpleColumnGraphDataInformation sinfo = null;
            int typeInfo = -1;
            ValidityInfoReportResult[] listinf = result.getColumnInfo();
            for (int i = 0; i < listinf.length; i++) {
                cinfo = listinf[i];
                // Column data type 2 maps to typeInfo 0, type 1 to 2, and type 3 to 1. A column of
                // any other type keeps the value from the previous column, or -1 when it is the
                // first column.
                if (cinfo.getDataType() == 2)
                    typeInfo = 0;
                if (cinfo.getDataType() == 1)
                    typeInfo = 2;
                if (cinfo.getDataType() == 3)
                    typeInfo = 1;
                sinfo = new SimpleColumnGraphDataInformation(cinfo.getName(), cinfo.getLabel(), typeInfo);
                sinfo.setFormatTemplate(cinfo.getTemplateFormat());
                sinfo.setFormatTemplateShow(cinfo.getTemplateFormatShow());
                sinfo.setMeasureUnit(cinfo.getMeasureUnit());
                sinfo.setValidityMin(cinfo.getValidityMin());
                sinfo.setValidityMax(cinfo.getValidityMax());
                sinfo.setValidityName(cinfo.getValidityName());
                info.addElement(sinfo);
            }
            // Series name is "label - name", or just the name when the label is empty; for
            // example, label "North" and name "Temp" give "North - Temp".
            sname = (!result.getSequenceLabel(s).equals("")) ? result.getSequenceLabel(s) + " - "
                    + result.getSequenceName(s) : result.getSequenceName(s);

            GraphSequenceData seqd = null;
            try {
                seqd = ((DefaultGraphDataModel) dataModel).addSequenceData(info, result.getData(s),
                        result.getColumnValidity(), sname);
            }
            catch (SequenceDataInvalidException e) {
                view.getChart().setBatched(false);
                return false;
            }
            // The model announces the new sequence before styling. The styling below addresses the
            // series by getNumSeries() - 1, which is the index of the sequence just added.
            dataModel.notifyChangeData();
            // For date X data (type 1), the new series can change the model's time base. The axis
            // takes the new base, and the visible range, kept in ranges as dates, is turned back
            // into axis values under that base, so the same dates stay on screen. The full extent
            // and the scrollbar are then recomputed from the model.
            if (dataModel.getTypeXData() == 1) {
                view.getChart().getDataView(0).getXAxis().setTimeBase(dataModel.getXAxis().getTimeBase());
                double xmin = dataModel.getXAxis().dateToValue(ranges.getXMinDate());
                double xmax = dataModel.getXAxis().dateToValue(ranges.getXMaxDate());

                view.getChart().getDataView(0).getXAxis().setMin(xmin);
                view.getChart().getDataView(0).getXAxis().setMax(xmax);
                ranges.setXMin(xmin, dataModel.getXAxis());
                ranges.setXMax(xmax, dataModel.getXAxis());
                maxXAxisRngs = dataModel.getXMinMaxRanges();
                computeScrollValues();
            }
            GraphicDescriber gDesc = graphicDescriberManager.getNextGraphicDescriber();
            view.getChart().getDataView(0).getSeries(dataModel.getNumSeries() - 1).getStyle().setSymbolColor(
                    gDesc.getColor());
            // Follows the current marker choice, so a series added while markers are off gets no
            // symbol.
            if (marker) {
                view.getChart().getDataView(0).getSeries(dataModel.getNumSeries() - 1).getStyle().setSymbolShape(
                        gDesc.getSymbol());
            } else {
                view.getChart().getDataView(0).getSeries(dataModel.getNumSeries() - 1).getStyle().setSymbolShape(
                        0);
            }
            view.getChart().getDataView(0).getSeries(dataModel.getNumSeries() - 1).getStyle().setFillColor(
                    gDesc.getColor());
            view.getChart().getDataView(0).getSeries(dataModel.getNumSeries() - 1).getStyle().setLineColor(
                    gDesc.getColor());
            // Recorded so rebuildGraphicDescriber and setMarker can restyle this series later.
            listGDesc.put(seqd, gDesc);
        }

        // Build thresholds
        if (result.getThresholds() != null) {
            String name = null;
            GraphThreshold thr = null;
            Vector thres = new Vector();
            Hashtable ht = result.getThresholds();
            for (Enumeration enumeration = ht.keys(); enumeration.hasMoreElements();) {
                name = (String) enumeration.nextElement();
                thr = new GraphThreshold(name, ((Float) ht.get(name)).doubleValue());
                thres.addElement(thr);
            }
            buildThresholdAxis(thres.elements());
            threshold.addAll(thres);
        }

        // Reapplying the current Y scale type recomputes the Y limits so they take in the new data
        // and thresholds. Type 3 holds fixed user limits and is left untouched.
        if (ranges.getTypeYRange() != 3)
            ((GraphViewManagerModel) getReportViewManagerModel()).setYAxisScale(ranges.getTypeYRange());

        view.getChart().setBatched(false);
        return true;
    }

    /**
     * Scrollbar listener that moves both X limits by the change in scrollbar value since the last
     * event, keeping the visible width. For example, with lastScrollValue 40, a new value of 45
     * and limits [10, 30], the limits become [15, 35]. Date data use the date-aware setters.
     */
    public void adjustmentValueChanged(AdjustmentEvent event) {
        int unit = event.getValue() - lastScrollValue;
        if (dataModel.getTypeXData() == 1) {
            ranges.setXMin(ranges.getXMin() + unit, dataModel.getXAxis());
            ranges.setXMax(ranges.getXMax() + unit, dataModel.getXAxis());
        } else {
            ranges.setXMin(ranges.getXMin() + unit);
            ranges.setXMax(ranges.getXMax() + unit);
        }

        view.getChart().setBatched(true);
        view.getChart().getDataView(0).getXAxis().setMaxIsDefault(true);
        view.getChart().getDataView(0).getXAxis().setMin(ranges.getXMin());
        view.getChart().getDataView(0).getXAxis().setMax(ranges.getXMax());
        // For date X data the axis title is rebuilt with the new range: both ends are formatted
        // with dateFormat and placed into the "j3.graph.fromto" pattern, then appended in
        // parentheses to the plain X title.
        if (dataModel.getTypeXData() == 1) {
            Date xdmin = view.getChart().getDataView(0).getXAxis().valueToDate(ranges.getXMin());
            Date xdmax = view.getChart().getDataView(0).getXAxis().valueToDate(ranges.getXMax());
            Object[] params = {dateFormat.format(xdmin), dateFormat.format(xdmax)};
            String dtmsg = "("
                    + MessageFormat.format(view.getResourceBundle().getString("j3.graph.fromto"), params)
                    + ")";
            view.getChart().getDataView(0).getXAxis().getTitle().setText(
                    xAxisTitle + " " + dtmsg);
        }
        view.getChart().setBatched(false);
        // Saved last, so the next event measures its move from this value.
        lastScrollValue = event.getValue();
    }

    /**
     * Builds a fresh model from one result. The first column decides the X data type: column type
     * 1 gives 1 (dates), type 2 gives 0, and anything else leaves -1. If any sequence is rejected,
     * the exception propagates and no model is returned.
     */
    protected static DefaultGraphDataModel buildDataModel(int typed, GraphReportResult result)
            throws SequenceDataInvalidException {
        // X Data Type
        int txdata = -1;
        if (result.getColumnInfo()[0].getDataType() == 1)
            txdata = 1;
        if (result.getColumnInfo()[0].getDataType() == 2)
            txdata = 0;
        DefaultGraphDataModel dModel = null;
        // The plain model is used only when neither bit 4 nor bit 8 is set. For example, typed
        // 0x41 gives DefaultGraphDataModel, while 0x44 or 0x48 give PercentageGraphDataModelImpl.
        if ((typed & 4) != 4 && (typed & 8) != 8) {
            dModel = new DefaultGraphDataModel(txdata);
        } else {
            dModel = new PercentageGraphDataModelImpl(txdata);
        }
        // Each sequence gets its own new Vector of column descriptions, built from the same column
        // info, using the same type mapping as addResult.
        for (int s = 0; s < result.getSequenceCount(); s++) {
            String sname = null;
            Vector info = new Vector();
            ValidityInfoReportResult cinfo = null;
            SimpleColumnGraphDataInformation sinfo = null;
            int typeInfo = -1;
            ValidityInfoReportResult[] listinf = result.getColumnInfo();
            for (int i = 0; i < listinf.length; i++) {
                cinfo = listinf[i];
                if (cinfo.getDataType() == 2)
                    typeInfo = 0;
                if (cinfo.getDataType() == 1)
                    typeInfo = 2;
                if (cinfo.getDataType() == 3)
                    typeInfo = 1;
                sinfo = new SimpleColumnGraphDataInformation(cinfo.getName(), cinfo.getLabel(), typeInfo);
                sinfo.setFormatTemplate(cinfo.getTemplateFormat());
                sinfo.setFormatTemplateShow(cinfo.getTemplateFormatShow());
                sinfo.setMeasureUnit(cinfo.getMeasureUnit());
                sinfo.setValidityMin(cinfo.getValidityMin());
                sinfo.setValidityMax(cinfo.getValidityMax());
                sinfo.setValidityName(cinfo.getValidityName());
                info.addElement(sinfo);
            }
            sname = (!result.getSequenceLabel(s).equals("")) ? result.getSequenceLabel(s) + " - "
                    + result.getSequenceName(s) : result.getSequenceName(s);
            dModel.addSequenceData(info, result.getData(s), result.getColumnValidity(), sname);
        }
        return dModel;
    }

    /**
     * Builds one model from several results. The X data type and the model class come from the
     * first result only, so an empty array fails at result[0]. Sequences from all results are
     * appended in array order, and each uses its own result's column info and validity.
     */
    protected static DefaultGraphDataModel buildDataModel(int typed, GraphReportResult[] result)
            throws SequenceDataInvalidException {
        // X Data Type
        int txdata = -1;
        if (result[0].getColumnInfo()[0].getDataType() == 1)
            txdata = 1;
        if (result[0].getColumnInfo()[0].getDataType() == 2)
            txdata = 0;
        DefaultGraphDataModel dModel = null;
        if ((typed & 4) != 4 && (typed & 8) != 8) {
            dModel = new DefaultGraphDataModel(txdata);
        } else {
            dModel = new PercentageGraphDataModelImpl(txdata);
        }
        for (int i = 0; i < result.length; i++) {
            for (int s = 0; s < result[i].getSequenceCount(); s++) {
                String sname = null;
                Vector info = new Vector();
                ValidityInfoReportResult cinfo = null;
                SimpleColumnGraphDataInformation sinfo = null;
                int typeInfo = -1;
                ValidityInfoReportResult[] listinf = result[i].getColumnInfo();
                for (int j = 0; j < listinf.length; j++) {
                    cinfo = listinf[j];
                    if (cinfo.getDataType() == 2)
                        typeInfo = 0;
                    if (cinfo.getDataType() == 1)
                        typeInfo = 2;
                    if (cinfo.getDataType() == 3)
                        typeInfo = 1;
                    sinfo = new SimpleColumnGraphDataInformation(cinfo.getName(), cinfo.getLabel(), typeInfo);
                    sinfo.setFormatTemplate(cinfo.getTemplateFormat());
                    sinfo.setFormatTemplateShow(cinfo.getTemplateFormatShow());
                    sinfo.setMeasureUnit(cinfo.getMeasureUnit());
                    sinfo.setValidityMin(cinfo.getValidityMin());
                    sinfo.setValidityMax(cinfo.getValidityMax());
                    sinfo.setValidityName(cinfo.getValidityName());
                    info.addElement(sinfo);
                }
                sname = (!result[i].getSequenceLabel(s).equals("")) ? result[i].getSequenceLabel(s) + " - "
                        + result[i].getSequenceName(s) : result[i].getSequenceName(s);
                dModel.addSequenceData(info, result[i].getData(s), result[i].getColumnValidity(), sname);
            }
        }
        return dModel;
    }

    /**
     * Replaces the threshold list and resets the slot counter to 2; a null table leaves the list
     * empty. The loop's update clause adds thr after each pass of the body, so each table entry
     * becomes exactly one GraphThreshold carrying the key as its name and the Float value as a
     * double.
     */
    private void initThresholds(Hashtable ht) {
        idxThreshold = 2;
        String name = null;
        GraphThreshold thr = null;
        threshold = new Vector();
        if (ht == null)
            return;
        for (Enumeration enumeration = ht.keys(); enumeration.hasMoreElements(); threshold.addElement(thr)) {
            name = (String) enumeration.nextElement();
            thr = new GraphThreshold(name, ((Float) ht.get(name)).doubleValue());
        }
    }

    /**
     * Same as the single-table form, but it skips a null array or null elements and collects the
     * entries of every table into one list. The order within each table follows Hashtable key
     * enumeration.
     */
    private void initThresholds(Hashtable[] ht) {
        idxThreshold = 2;
        String name = null;
        GraphThreshold thr = null;
        threshold = new Vector();
        if (ht == null)
            return;
        for (int i = 0; i < ht.length; i++) {
            if (ht[i] == null)
                continue;
            for (Enumeration enumeration = ht[i].keys(); enumeration.hasMoreElements(); threshold.addElement(thr)) {
                name = (String) enumeration.nextElement();
                thr = new GraphThreshold(name, ((Float) ht[i].get(name)).doubleValue());
            }

        }

    }

    /**
     * Turns each threshold into a red axis placed across the Y axis at the threshold's value,
     * titled with its name, in chart-area X axis slot idxThreshold. The threshold records that
     * slot through setIndexRef, and the counter advances so the next axis takes the following
     * slot; every call therefore uses fresh slots.
     */
    void buildThresholdAxis(Enumeration enumeration) {
        GraphThreshold thr = null;
        while (enumeration.hasMoreElements()) {
            thr = (GraphThreshold) enumeration.nextElement();
            JCAxis thrAxis = new JCAxis();
            thrAxis.setForeground(Color.red);
            thrAxis.setPlacement(4);
            thrAxis.setPlacementAxis(view.getChart().getDataView(0).getYAxis());
            thrAxis.setPlacementLocation(thr.getValue());
            thrAxis.setVisible(thr.isVisible());
            thrAxis.setNumSpacingIsDefault(false);
            JCAxisTitle title = new JCAxisTitle(thr.getName());
            title.setPlacement(16);
            thrAxis.setTitle(title);

            view.getChart().getChartArea().setXAxis(idxThreshold, thrAxis);
            thr.setIndexRef(idxThreshold);
            idxThreshold++;
        }

    }

    /**
     * Returns the existing view when there is one, so each manager has at most one view, built on
     * the shared public model.
     */
    protected ReportView buildView() {
        if (view != null)
            return view;
        view = new GraphView((GraphViewManagerModel) getReportViewManagerModel());
        return view;
    }

    /**
     * Light grey axis that crosses the Y axis at 0 and occupies slot 1. It stays hidden until
     * setAxisZero(true) shows it.
     */
    void buildZeroAxis() {
        JCAxis zeroAxis = new JCAxis();
        zeroAxis.setForeground(Color.lightGray);
        zeroAxis.setPlacement(4);
        zeroAxis.setPlacementAxis(view.getChart().getDataView(0).getYAxis());
        zeroAxis.setPlacementLocation(0);
        zeroAxis.setNumSpacingIsDefault(false);
        view.getChart().getChartArea().setXAxis(1, zeroAxis);
        zeroAxis.setVisible(false);
    }

    /**
     * The scrollbar spans the full X extent widened on each side by half of one tenth of that
     * extent, and the thumb is one tenth wide. The value centres the thumb on the midpoint of the
     * visible range. For example, an extent of [0, 100] gives a gap of 10, bounds of -5 to 105,
     * and a thumb of 10; a visible range of [20, 40] gives value 30 - 5 = 25. The listener is
     * detached during these settings so they do not fire adjustmentValueChanged and shift the
     * range, and lastScrollValue is synced before reattaching it.
     */
    void computeScrollValues() {
        double gap = (maxXAxisRngs[1] - maxXAxisRngs[0]) / 10d;
        view.scroll.removeAdjustmentListener(this);
        view.scroll.setMinimum((int) Math.floor(maxXAxisRngs[0]) - (int) (gap / 2d));
        view.scroll.setMaximum((int) Math.ceil(maxXAxisRngs[1]) + (int) (gap / 2d));
        view.scroll.setVisibleAmount((int) gap);
        view.scroll.setValue((int) (ranges.getXMin() + (ranges.getXMax() - ranges.getXMin()) / 2d)
                - (int) (gap / 2d));
        lastScrollValue = view.scroll.getValue();
        view.scroll.addAdjustmentListener(this);
    }

    /**
     * Y limits by range type. Type 0 uses the data extent and type 3 uses the limits stored in
     * ranges. Type 1 sets the minimum to 0 when the data maximum is at least 0, otherwise it sets
     * the maximum to 0; data [5, 20] give [0, 20], and data [-8, -2] give [-8, 0]. Any other type
     * returns [0, 0].
     */
    private double[] getYRanges() {
        double[] rngs = new double[2];
        if (ranges.getTypeYRange() == 0) {
            rngs = dataModel.getYMinMaxRanges();
        } else if (ranges.getTypeYRange() == 1) {
            rngs = dataModel.getYMinMaxRanges();
            if (rngs[1] >= 0d) {
                rngs[0] = 0d;
            } else {
                rngs[1] = 0d;
            }
        } else if (ranges.getTypeYRange() == 3) {
            rngs[0] = ranges.getYMin();
            rngs[1] = ranges.getYMax();
        } else if (ranges.getTypeYRange() == 2) {
            GraphThreshold thr = null;
            double thmax = Double.NEGATIVE_INFINITY;
            rngs = dataModel.getYMinMaxRanges();
            Enumeration enumeration = threshold.elements();
            while (enumeration.hasMoreElements()) {
                thr = (GraphThreshold) enumeration.nextElement();
                thmax = Math.max(thmax, thr.getValue());
            }
            // With no thresholds, thmax stays at negative infinity and the data extent is returned
            // unchanged.
            if (thmax != Double.NEGATIVE_INFINITY) {
                if (rngs[1] >= thmax)
                    rngs[0] = thmax;
                else
                    rngs[1] = thmax;
            }
        }
        return rngs;
    }

    /**
     * Connects the model to the chart and the wind rose and sets titles, fonts and grids. It
     * builds the zero and threshold axes, sets the X and Y limits to the full data extent under
     * the current Y type, places the scrollbar, installs the resident function's mouse listeners
     * and shows the legend. With a null model, only the data-independent parts run. showView calls
     * it before configureGraphicDescribers, because series styles need the data source attached
     * first.
     */
    void configureGraph() {
        if (dataModel != null) {
            view.getChart().getDataView(0).setDataSource(dataModel);
            view.getWindRose().setDataSource(dataModel);
            if (dataModel.getTypeXData() == 1) {
                // For date data, the chart axis takes the model's time unit and base, so axis
                // values map to the same dates as in the model.
                view.getChart().getDataView(0).getXAxis().setTimeUnit(dataModel.getXAxis().getTimeUnit());
                view.getChart().getDataView(0).getXAxis().setTimeBase(dataModel.getXAxis().getTimeBase());
            }

            view.getChart().getDataView(0).getXAxis().setAnnotationMethod(
                    dataModel.getXAxis().getAnnotationMethod());
        }
        view.getChart().getDataView(0).getXAxis().setPlacement(1);
        JCAxisTitle xtitle = new JCAxisTitle(xAxisTitle);
        xtitle.setPlacement(32);
        view.getChart().getDataView(0).getXAxis().setTitle(xtitle);
        // Style 0x1 is Font.BOLD, at 13 points.
        xtitle.setFont(xtitle.getFont().deriveFont(0x1, 13f));

        JCAxisTitle ytitle = null;
        if (dataModel != null) {
            // Y title reads "field name (unit)" for the model's current Y field.
            ytitle = new JCAxisTitle(dataModel.getCurrentYFieldName() + " ("
                    + dataModel.getCurrentYFieldMU() + ")");
        } else {
            ytitle = new JCAxisTitle("");
        }
        ytitle.setPlacement(2);
        ytitle.setRotation(3);
        view.getChart().getDataView(0).getYAxis().setTitle(ytitle);
        ytitle.setFont(ytitle.getFont().deriveFont(0x1, 13f));

        buildZeroAxis();

        view.getChart().getHeader().setVisible(true);
        view.setGraphTitle(reportTitle);

        // The chart axes and ranges receive the same limits, and the X extent is also stored as
        // the full extent, so scrolling starts from the whole data range.
        if (dataModel != null) {
            double[] xrngs = dataModel.getXMinMaxRanges();
            double[] yrngs = getYRanges();
            view.getChart().getDataView(0).getXAxis().setMin(xrngs[0]);
            view.getChart().getDataView(0).getXAxis().setMax(xrngs[1]);
            view.getChart().getDataView(0).getYAxis().setMin(yrngs[0]);
            view.getChart().getDataView(0).getYAxis().setMax(yrngs[1]);
            if (dataModel.getTypeXData() == 1) {
                ranges.setXMin(xrngs[0], dataModel.getXAxis());
                ranges.setXMax(xrngs[1], dataModel.getXAxis());
            } else {
                ranges.setXMin(xrngs[0]);
                ranges.setXMax(xrngs[1]);
            }
            ranges.setYMin(yrngs[0]);
            ranges.setYMax(yrngs[1]);
            view.selectYAxisScaleMenu(ranges.getTypeYRange());
            maxXAxisRngs[0] = xrngs[0];
            maxXAxisRngs[1] = xrngs[1];
            computeScrollValues();
        }
        view.getChart().getDataView(0).getXAxis().setFont(
                view.getChart().getDataView(0).getXAxis().getFont().deriveFont(Font.BOLD));
        view.getChart().getDataView(0).getXAxis().getGridStyle().getLineStyle().setColor(Color.lightGray);
        view.getChart().getDataView(0).getXAxis().getGridStyle().getLineStyle().setPattern(3);

        view.getChart().getDataView(0).getYAxis().setFont(
                view.getChart().getDataView(0).getYAxis().getFont().deriveFont(Font.BOLD));
        view.getChart().getDataView(0).getYAxis().getGridStyle().getLineStyle().setColor(Color.lightGray);
        view.getChart().getDataView(0).getYAxis().getGridStyle().getLineStyle().setPattern(3);
        // Built after the zero axis, so threshold axes take slot 2 onwards.
        buildThresholdAxis(threshold.elements());

        // Listeners are added on each call, and the same motion listener also serves the wind
        // rose.
        residentFunc = new DefaultResidentFunc((GraphViewManagerModel) getReportViewManagerModel());
        view.getChart().addMouseListener(residentFunc.getMouseListener());
        view.getChart().addMouseMotionListener(residentFunc.getMouseMotionListener());
        view.getWindRose().addMouseMotionListener(residentFunc.getMouseMotionListener());

        view.getChart().getLegend().setAnchor(1);
        view.getChart().getLegend().setOrientation(1);
        view.getChart().getLegend().setVisible(true);

        // Same date title as the scroll and X scale paths, showing the initial full range.
        if (dataModel != null && dataModel.getTypeXData() == 1) {
            Date xdmin = view.getChart().getDataView(0).getXAxis().valueToDate(ranges.getXMin());
            Date xdmax = view.getChart().getDataView(0).getXAxis().valueToDate(ranges.getXMax());
            Object[] params = {dateFormat.format(xdmin), dateFormat.format(xdmax)};
            String dtmsg = "("
                    + MessageFormat.format(view.getResourceBundle().getString("j3.graph.fromto"), params)
                    + ")";
            view.getChart().getDataView(0).getXAxis().getTitle().setText(
                    xAxisTitle + " " + dtmsg);
        }
    }

    /**
     * Picks describer set 1 for percentage graph types (bit 4 or 8), otherwise set 0. It then
     * gives each sequence, in model order, the next describer, styles series i with it, and
     * records the pair in listGDesc. It needs a non-null model, and it sets symbols here without
     * consulting marker.
     */
    private void configureGraphicDescribers() {
        if ((typesGraph & 4) != 4 && (typesGraph & 8) != 8) {
            graphicDescriberManager = GraphicDescriberManager.getGraphicDescriberManager(0);
        } else {
            graphicDescriberManager = GraphicDescriberManager.getGraphicDescriberManager(1);
        }

        int i = 0;
        listGDesc = new Hashtable();
        GraphicDescriber gDesc = null;
        for (Enumeration enumeration = dataModel.getGraphSequenceData(); enumeration.hasMoreElements();) {
            gDesc = graphicDescriberManager.getNextGraphicDescriber();
            view.getChart().getDataView(0).getSeries(i).getStyle().setSymbolColor(gDesc.getColor());
            view.getChart().getDataView(0).getSeries(i).getStyle().setSymbolShape(gDesc.getSymbol());
            view.getChart().getDataView(0).getSeries(i).getStyle().setFillColor(gDesc.getColor());
            view.getChart().getDataView(0).getSeries(i).getStyle().setLineColor(gDesc.getColor());
            listGDesc.put(enumeration.nextElement(), gDesc);
            i++;
        }

    }

    /**
     * Creates an empty manager that has no data or thresholds.
     */
    public static synchronized GraphViewManager getGraphViewManager(J3GeoSystemManager system) {
        GraphViewManager gvMgr = new GraphViewManager(system);
        return gvMgr;
    }

    /**
     * The graph type starts at 0x40 and takes whichever of bits 0x1 to 0x20 the first result's
     * display type sets. For example, display type 0x05 gives 0x45, and higher bits are dropped.
     * Each result contributes its own threshold table, and only the first result is kept as
     * reportResult.
     */
    public static synchronized GraphViewManager getGraphViewManager(J3GeoSystemManager system,
            GraphReportResult[] result) throws SequenceDataInvalidException {
        int tgraph = 0x40;
        if ((result[0].getDisplayType() & 1) == 1) {
            tgraph |= 1;
        }
        if ((result[0].getDisplayType() & 2) == 2) {
            tgraph |= 2;
        }
        if ((result[0].getDisplayType() & 4) == 4) {
            tgraph |= 4;
        }
        if ((result[0].getDisplayType() & 8) == 8) {
            tgraph |= 8;
        }
        if ((result[0].getDisplayType() & 0x10) == 0x10) {
            tgraph |= 0x10;
        }
        if ((result[0].getDisplayType() & 0x20) == 0x20) {
            tgraph |= 0x20;
        }
        String ltitle[] = new String[2];
        ltitle[0] = result[0].getTitle();
        ltitle[1] = result[0].getTitleXAxis();
        Hashtable[] thr = new Hashtable[result.length];
        for (int i = 0; i < result.length; i++)
            thr[i] = result[i].getThresholds();
        GraphViewManager gvMgr = new GraphViewManager(system, buildDataModel(tgraph, result), thr,
                tgraph, ltitle);
        // Set after construction because the constructors do not take the result.
        gvMgr.reportResult = result[0];
        return gvMgr;
    }

    /**
     * Single-result version of the array factory: same type bits, the result's own threshold
     * table, and the result kept as reportResult.
     */
    public static synchronized GraphViewManager getGraphViewManager(J3GeoSystemManager system,
            GraphReportResult result) throws SequenceDataInvalidException {
        int tgraph = 0x40;
        if ((result.getDisplayType() & 1) == 1) {
            tgraph |= 1;
        }
        if ((result.getDisplayType() & 2) == 2) {
            tgraph |= 2;
        }
        if ((result.getDisplayType() & 4) == 4) {
            tgraph |= 4;
        }
        if ((result.getDisplayType() & 8) == 8) {
            tgraph |= 8;
        }
        if ((result.getDisplayType() & 0x10) == 0x10) {
            tgraph |= 0x10;
        }
        if ((result.getDisplayType() & 0x20) == 0x20) {
            tgraph |= 0x20;
        }
        String ltitle[] = new String[2];
        ltitle[0] = result.getTitle();
        ltitle[1] = result.getTitleXAxis();
        GraphViewManager gvMgr = new GraphViewManager(system, buildDataModel(tgraph, result),
                result.getThresholds(), tgraph, ltitle);
        gvMgr.reportResult = result;
        return gvMgr;
    }

    /**
     * Creates the shared PublicModel on first use and returns the same one afterwards.
     */
    public ReportViewManagerModel getReportViewManagerModel() {
        if (publicModel != null)
            return publicModel;
        publicModel = new GraphViewManager.PublicModel();
        return publicModel;
    }

    /**
     * Order matters here. The chart must be configured, with its data source and axes, before the
     * series styles are applied; menus and the marker choice follow, and the window is shown last.
     */
    public void showView() {
        beforeShowView();
        view.setTitle(title, false);
        configureGraph();
        configureGraphicDescribers();
        view.buildViewMenu(typesGraph);
        view.activeDefaultAspect();
        view.selectMarkerMenu(marker);
        view.setVisible(true);
    }

    /**
     * Inner model that reads and changes the enclosing manager's view, data, ranges, thresholds
     * and flags directly, so its calls act on live state.
     */
    protected class PublicModel extends ReportViewManager.PublicModel implements GraphViewManagerModel {

        protected PublicModel() {

        }

        /**
         * Captures only the chart. buildViewImage instead paints the whole view window into an
         * offscreen image of its current size.
         */
        public Image buildImage() {
            return view.getChart().snapshot(2);
        }

        public Image buildViewImage() {
            Image imgv = view.createImage(view.getWidth(), view.getHeight());
            view.paintAll(imgv.getGraphics());
            return imgv;
        }

        public JCChart getChart() {
            return view.getChart();
        }

        public GraphDataModel getGraphDataModel() {
            return dataModel;
        }

        public GraphRanges getGraphRanges() {
            return ranges;
        }

        public ReportViewManagerModelPersister getPersister() {
            return new GraphViewManagerModelPersister_v10(GraphViewManager.this);
        }

        public Printable getPrintable() {
            return view;
        }

        public ReportFileConfiguration getReportFileConfiguration() {
            return new GraphReportFile_v10(GraphViewManager.this);
        }

        public ReportResult getReportResult() {
            return reportResult;
        }

        /**
         * Constant 2 is the report type value this model reports for graphs.
         */
        public int getReportType() {
            return 2;
        }

        /**
         * When the wind rose is shown, the lookup goes to it. Otherwise the nearest chart point to
         * the pixel is used, and null is returned if there is none or it is more than 3 away. For
         * chart types other than 0, only an exact hit (distance 0) counts; so distance 2 returns
         * point info for type 0 and null for any other type.
         */
        public SimpleGraphInfo getSimpleGraphInfo(int x, int y) {
            if (windRose)
                return view.getWindRose().getSimpleGraphInfo(x, y);
            JCDataIndex datai = view.getChart().getDataView(0).coordToDataIndex(x, y, 0);
            if (datai == null) {
                return null;
            }
            if (datai.getDistance() > 3)
                return null;
            if (view.getChart().getDataView(0).getChartType() != 0
                    && datai.getDistance() > 0) {
                return null;
            } else {
                return dataModel.getSimpleGraphInfo(datai.getSeriesIndex(), datai.getPoint());
            }
        }

        public Enumeration getThreshold() {
            return threshold.elements();
        }

        public String[] getTitles() {
            String[] titles = {reportTitle};
            return titles;
        }

        /**
         * Returns whichever component is currently shown: the wind rose or the chart.
         */
        public JComponent getVisibleComponent() {
            if (windRose)
                return view.getWindRose();
            return view.getChart();
        }

        /**
         * Reapplies the stored colours and the current marker choice to the series, for example
         * after sequence visibility changes.
         */
        public void rebuildGraphicDescriber() {
            int i = 0;
            GraphicDescriber gDesc = null;
            GraphSequenceData sData = null;
            // The series index i counts only visible sequences, so it matches chart series
            // positions only while the chart holds just the visible sequences. Hidden ones are
            // skipped without advancing i.
            // Walks the sequences in model order (the order of the chart series); a sequence
            // without a describer keeps its series style.
            for (Enumeration enumeration = dataModel.getGraphSequenceData(); enumeration.hasMoreElements();) {
                sData = (GraphSequenceData) enumeration.nextElement();
                if (!sData.isVisible())
                    continue;
                gDesc = (GraphicDescriber) listGDesc.get(sData);
                if (gDesc == null) { i++; continue; }
                view.getChart().getDataView(0).getSeries(i).getStyle().setSymbolColor(gDesc.getColor());
                if (marker) {
                    view.getChart().getDataView(0).getSeries(i).getStyle().setSymbolShape(gDesc.getSymbol());
                } else {
                    view.getChart().getDataView(0).getSeries(i).getStyle().setSymbolShape(0);
                }
                view.getChart().getDataView(0).getSeries(i).getStyle().setFillColor(gDesc.getColor());
                view.getChart().getDataView(0).getSeries(i).getStyle().setLineColor(gDesc.getColor());
                i++;
            }

        }

        /**
         * Shows or hides the zero axis that buildZeroAxis placed in slot 1.
         */
        public void setAxisZero(boolean az) {
            view.getChart().setBatched(true);
            view.getChart().getChartArea().getXAxis(1).setVisible(az);
            view.getChart().setBatched(false);
        }

        /**
         * The flag is stored first, so later addResult and rebuildGraphicDescriber calls follow it
         * too.
         */
        public void setMarker(boolean mrk) {
            marker = mrk;
            int i = 0;
            GraphicDescriber gDesc = null;
            GraphSequenceData sData = null;
            view.getChart().setBatched(true);
            // Uses the same visible-only indexing as rebuildGraphicDescriber. Markers are turned
            // off with shape 0 but keep their colours.
            // Walks the sequences in model order (the order of the chart series); a sequence
            // without a describer keeps its series style.
            for (Enumeration enumeration = dataModel.getGraphSequenceData(); enumeration.hasMoreElements();) {
                sData = (GraphSequenceData) enumeration.nextElement();
                if (!sData.isVisible())
                    continue;
                gDesc = (GraphicDescriber) listGDesc.get(sData);
                if (gDesc == null) { i++; continue; }
                if (marker) {
                    view.getChart().getDataView(0).getSeries(i).getStyle().setSymbolShape(
                            gDesc.getSymbol());
                } else {
                    view.getChart().getDataView(0).getSeries(i).getStyle().setSymbolShape(0);
                }
                i++;
            }
            view.getChart().setBatched(false);

        }

        public void setToolTipText(String txt) {
            if (windRose)
                view.getWindRose().setToolTipText(txt);
            else
                view.getChart().setToolTipText(txt);
        }
        /**
         * Sets the visible X limits, keeps ranges and the date title in step, and recentres the
         * scrollbar. maxXAxisRngs is unchanged, so the scrollbar keeps its full bounds and only
         * the thumb moves.
         */
        public void setXAxisScale(double min, double max) {

            // While an edit is being undone or redone, updatingXAxis is true, so replaying a
            // change does not post another edit.
            if (!updatingXAxis) {
                ((GraphViewManagerModel) GraphViewManager.this.getReportViewManagerModel()).postEdit(
                        new XAxisScaleRangesEdit(ranges.getXMin(), ranges.getXMax(), min, max));
            }
            view.getChart().getDataView(0).getXAxis().setMin(min);
            view.getChart().getDataView(0).getXAxis().setMax(max);

            if (dataModel.getTypeXData() == 1) {

                ranges.setXMin(min, dataModel.getXAxis());
                ranges.setXMax(max, dataModel.getXAxis());
                Date xdmin = view.getChart().getDataView(0).getXAxis().valueToDate(ranges.getXMin());
                Date xdmax = view.getChart().getDataView(0).getXAxis().valueToDate(ranges.getXMax());
                Object[] params = {dateFormat.format(xdmin), dateFormat.format(xdmax)};
                String dtmsg = "("
                        + MessageFormat
                                .format(view.getResourceBundle().getString("j3.graph.fromto"), params)
                        + ")";
                view.getChart().getDataView(0).getXAxis().getTitle().setText(
                        xAxisTitle + " " + dtmsg);
            } else {
                ranges.setXMin(min);
                ranges.setXMax(max);
            }
            computeScrollValues();

        }

        /**
         * Stores the type and the given limits directly, without recomputing them through
         * getYRanges.
         */
        public void setYAxisScale(int type, double min, double max) {
            ranges.setTypeYRange(type);
            view.getChart().getDataView(0).getYAxis().setMin(min);
            view.getChart().getDataView(0).getYAxis().setMax(max);
            ranges.setYMin(min);
            ranges.setYMax(max);
        }

        /**
         * Recomputes the limits from the type using getYRanges; for example, type 1 with data [5,
         * 20] sets the Y axis to [0, 20].
         */
        public void setYAxisScale(int type) {
            ranges.setTypeYRange(type);
            double[] yrngs = getYRanges();
            view.getChart().getDataView(0).getYAxis().setMin(yrngs[0]);
            view.getChart().getDataView(0).getYAxis().setMax(yrngs[1]);
            ranges.setYMin(yrngs[0]);
            ranges.setYMax(yrngs[1]);
        }

        /**
         * Clears the series index to -1 and the title to empty before switching the view.
         */
        public void showWindRose(boolean show) {
            windRose = show;
            idxWindRose = -1;
            titleWindRose = "";
            view.showWindRose(show);
        }

        /**
         * Keeps the index and title, and shows the title followed by " - " and the
         * "j3.graph.windrose" resource text.
         */
        public void showWindRose(boolean show, int index, String title) {
            windRose = show;
            idxWindRose = index;
            titleWindRose = title;
            view.showWindRose(show, index, title + " - "
                    + view.getResourceBundle().getString("j3.graph.windrose"));
        }

    }

    /**
     * Holds the X limits from before and after one change. Undo and redo replay them through
     * setXAxisScale, inside a batch so the chart redraws once, with updatingXAxis raised so the
     * replay is not recorded again.
     */
    private class XAxisScaleRangesEdit extends AbstractUndoableEdit {

        private double oldXMin;
        private double oldXMax;
        private double newXMin;
        private double newXMax;

        private XAxisScaleRangesEdit(double oldxmin, double oldxmax, double newxmin, double newxmax) {
            oldXMin = 0.0D;
            oldXMax = 0.0D;
            newXMin = 0.0D;
            newXMax = 0.0D;
            oldXMin = oldxmin;
            oldXMax = oldxmax;
            newXMin = newxmin;
            newXMax = newxmax;
        }

        public void redo() {
            updatingXAxis = true;
            // The superclass call updates the edit's done state before the axis is changed.
            super.redo();
            view.getChart().setBatched(true);
            ((GraphViewManagerModel) getReportViewManagerModel()).setXAxisScale(newXMin, newXMax);
            view.getChart().setBatched(false);
            updatingXAxis = false;
        }

        public void undo() {
            updatingXAxis = true;
            super.undo();
            view.getChart().setBatched(true);
            ((GraphViewManagerModel) getReportViewManagerModel()).setXAxisScale(oldXMin, oldXMax);
            view.getChart().setBatched(false);
            updatingXAxis = false;
        }

    }

    /**
     * Bit set of graph types: 0x40 as a base plus the display-type bits. Bits 4 and 8 select the
     * percentage model and describer set 1, and the whole set is passed to buildViewMenu.
     */
    int typesGraph;

    /**
     * Plain X axis title. Date ranges are appended only to the displayed title text, never stored
     * here, so each rebuild starts from this value.
     */
    String xAxisTitle;
    String yAxisTitle;
    /**
     * True only while an XAxisScaleRangesEdit is replaying a change.
     */
    private boolean updatingXAxis;

}
