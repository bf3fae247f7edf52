/*
 * Counts a chart series of wind directions in degrees into sixteen 22.5-degree sectors plus
 * tallies of special values, and paints them beside a legend as a wind rose of pie slices whose
 * radius grows with each sector's count. setDataSource must supply the model before setDataIndex,
 * which runs compute to fill counts, total, maxCount and maxIndex. The inner DrawPanel reads that
 * shared state to paint or print, and while painting it rebuilds the arcs array in its own
 * coordinates. getSimpleGraphInfo hit-tests those arcs to build the WindRoseInfo text for a
 * multi-line tool tip, so tool tips appear only after the rose has been painted once.
 */
package j3.graph;

import com.klg.jclass.chart.ChartDataModel;

import j3.graph.data.SimpleGraphInfo;
import j3.report.geo.func.resdnt.MultiLineToolTip;
import j3.system.SystemProperties;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;

/**
 * The custom panel displays the wind rose.
 */
public class WindRosePanel
        extends JPanel {
    
    /**
     * The property in {@link SystemProperties} naming the data value that indicates that the wind direction is
     * calm.
     */
    private static final String CALM_PROPERTY = "app.graph.calm";
    /**
     * The property in {@link SystemProperties} naming the data value that indicates that the wind data is not
     * valid.
     */
    private static final String NOT_VALID_PROPERTY = "app.graph.notvalid";
    /**
     * The property in {@link SystemProperties} naming the data value that indicates that the wind direction is
     * variable.
     */
    private static final String VARIABLE_PROPERTY = "app.graph.variable";
    
    /**
     * The value used in the data set that indicates the wind direction is calm.
     */
    private static int calmValue = 0;
    
    /**
     * The translation resource bundle.
     */
    ResourceBundle i18n;
    
    /**
     * The value used in the data set that indicates the wind data is invalid.
     */
    private static int notValidValue = 0;
    
    /**
     * The value used in the data set that indicates the wind direction is variable.
     */
    private static int variableValue = 0;
    
    /**
     * The set of 2D arcs used for painting the wind rose.
     */
    private Arc2D[] arcs;
    /**
     * Counts per direction sector; indices 16, 17 and 18 hold the not valid, variable and calm counts.
     */
    private int[] counts;
    /**
     * Index of the Y series in dataModel to count; -1, set by the constructor, means no series is
     * chosen, and compute, painting and tool tips then do nothing.
     */
    private int dataIndex;
    
    /**
     * The chart data model supplying the wind direction series.
     */
    private ChartDataModel dataModel;
    /**
     * Child panel holding the rose and legend; it reads this panel's counts and arcs through the
     * inner class.
     */
    private DrawPanel drawPanel;
    /**
     * Localized sector names, indexed like counts and arcs; index 4 is drawn at the top of the
     * rose where the "n" label sits, and indices increase counterclockwise.
     */
    private String[] directionNames;
    /**
     * Largest count among the sixteen sectors, special values excluded; it is the divisor that
     * scales every slice, and zero means nothing is drawn.
     */
    private int maxCount;
    /**
     * Sector with the largest count; on a tie the highest index wins because compute keeps
     * overwriting it.
     */
    private int maxIndex;
    private JLabel titleLabel = null;
    
    /**
     * The total number of values in the data series.
     */
    private int total;
    
    /**
     * Creates the panel and adds the widgets to it, including the custom panel for drawing the wind rose.
     */
    public WindRosePanel() {
        drawPanel = null;
        dataModel = null;
        dataIndex = 0;
        counts = null;
        directionNames = null;
        arcs = null;
        maxCount = 0;
        maxIndex = 0;
        total = 0;
        this.setLayout(new BorderLayout());
        this.setBackground(Color.white);
        titleLabel = new JLabel();
        // Keeps the label's natural width but fixes its height at 50 pixels to reserve a title
        // band.
        titleLabel.setPreferredSize(new Dimension(titleLabel.getPreferredSize().width, 50));
        titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
        titleLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14));

        this.add(titleLabel, BorderLayout.NORTH);
        drawPanel = new DrawPanel();
        this.add(drawPanel, BorderLayout.CENTER);
        // Marks "no series selected" until setDataIndex is called.
        dataIndex = -1;
        directionNames = new String[16];
        
        i18n = ResourceBundle.getBundle("j3.graph.resources.graph");

        directionNames[0] = i18n.getString("j3.graph.wind.e");
        directionNames[1] = i18n.getString("j3.graph.wind.ene");
        directionNames[2] = i18n.getString("j3.graph.wind.ne");
        directionNames[3] = i18n.getString("j3.graph.wind.nne");
        directionNames[4] = i18n.getString("j3.graph.wind.n");
        directionNames[5] = i18n.getString("j3.graph.wind.nno");
        directionNames[6] = i18n.getString("j3.graph.wind.no");
        directionNames[7] = i18n.getString("j3.graph.wind.ono");
        directionNames[8] = i18n.getString("j3.graph.wind.o");
        directionNames[9] = i18n.getString("j3.graph.wind.oso");
        directionNames[10] = i18n.getString("j3.graph.wind.so");
        directionNames[11] = i18n.getString("j3.graph.wind.sso");
        directionNames[12] = i18n.getString("j3.graph.wind.s");
        directionNames[13] = i18n.getString("j3.graph.wind.sse");
        directionNames[14] = i18n.getString("j3.graph.wind.se");
        directionNames[15] = i18n.getString("j3.graph.wind.ese");
        // The three special values are static, so each construction rereads the properties and
        // resets them for all instances; a missing property gives -1, and a non-integer one makes
        // parseInt throw NumberFormatException.
        if (SystemProperties.getProperty(NOT_VALID_PROPERTY)!=null) {
           notValidValue = Integer.parseInt(SystemProperties.getProperty(NOT_VALID_PROPERTY));
        }
        else {
            notValidValue = -1;
        }
        if (SystemProperties.getProperty(VARIABLE_PROPERTY)!=null) {
            variableValue = Integer.parseInt(SystemProperties.getProperty(VARIABLE_PROPERTY));
        }
        else {
            variableValue = -1;
        }
        if (SystemProperties.getProperty(CALM_PROPERTY)!=null) {
            calmValue = Integer.parseInt(SystemProperties.getProperty(CALM_PROPERTY));
        }
        else {
            calmValue = -1;
        }
    }
    
    /**
     * Creates a multi-line tool tip.
     */
    public JToolTip createToolTip() {
        return new MultiLineToolTip();
    }
    
    /**
     * Finds the SimpleGraphInfo instance to be used to display the information in the tool tip text.
     */
    public SimpleGraphInfo getSimpleGraphInfo(int x,
            int y) {
        // Before the first compute, total and maxCount are zero, so this check also keeps the loop
        // below from reading a null arcs array.
        if ((dataModel==null) || (dataIndex==-1) || (total == 0) || (maxCount == 0)) {
            return null;
        }
        // arcs holds the slices as last painted, in DrawPanel coordinates; its elements stay null
        // after compute until the next paint. Slices share one centre but cover separate angles,
        // so apart from shared edges at most one contains the point, and the first match wins.
        for (int i = 0; i < arcs.length; i++) {
            if ((arcs[i] != null) && arcs[i].contains(x, y)) {
                WindRoseInfo info = new WindRoseInfo();

                info.setLabel(i18n.getString("j3.graph.wind.direction"));
                info.setInfo(directionNames[i]);
                // Builds "count/total (percent)" with the percent truncated, not rounded: 7 of 30
                // values gives 23.33, shown as 23.
                String[] extinf = {i18n.getString("j3.graph.wind.frequency")},
                        extlbl = {String.valueOf(counts[i]) + "/" + String.valueOf(total) + " ("
                                + String.valueOf((int) ((double) counts[i] / (double) total * 100)) +
                                i18n.getString("j3.graph.data.percentagesym") + ")"};

                info.setExtraLabel(extinf);
                info.setExtraInfo(extlbl);
                return info;
            }
        }
        return null;
    }
    
    /**
     * Creates the data used for painting the wind rose.
     */
    private void compute() {
        // With no series selected the previous counts and arcs are kept unchanged.
        if (dataIndex==-1) {
            return;
        }
        // Fresh arrays each time: counts slots 0 to 15 are sectors and 16 to 18 the special
        // tallies, while arcs starts empty and is filled by drawRose.
        counts = new int[20];
        arcs = new Arc2D[16];
        
        // Requires dataModel to be set first; with dataIndex other than -1 and no model this
        // dereferences null.
        double[] grdat = dataModel.getYSeries(dataIndex);
        
        for (int i = 0; i < grdat.length; i++) {
            // Sector 0 wraps round zero, covering 348.75 up to 360 and 0 up to 11.25; each further
            // sector k covers 22.5 degrees from 11.25 + 22.5*(k-1), so 100 falls in 78.75 to
            // 101.25, sector 4. Values below 0 or at 360 and above fall in no sector.
            if (((grdat[i] >= 348.75) && (grdat[i] < 360)) || ((grdat[i] >= 0) && (grdat[i] < 11.25))) {
                counts[0]++;
            }
            if ((grdat[i] >= 11.25) && (grdat[i] < 33.75)) counts[1]++;
            if ((grdat[i] >= 33.75) && (grdat[i] < 56.25)) counts[2]++;
            if ((grdat[i] >= 56.25) && (grdat[i] < 78.75)) counts[3]++;
            if ((grdat[i] >= 78.75) && (grdat[i] < 101.25)) counts[4]++;
            if ((grdat[i] >= 101.25) && (grdat[i] < 123.75)) counts[5]++;
            if ((grdat[i] >= 123.75) && (grdat[i] < 146.25)) counts[6]++;
            if ((grdat[i] >= 146.25) && (grdat[i] < 168.75)) counts[7]++;
            if ((grdat[i] >= 168.75) && (grdat[i] < 191.25)) counts[8]++;
            if ((grdat[i] >= 191.25) && (grdat[i] < 213.75)) counts[9]++;
            if ((grdat[i] >= 213.75) && (grdat[i] < 236.25)) counts[10]++;
            if ((grdat[i] >= 236.25) && (grdat[i] < 258.75)) counts[11]++;
            if ((grdat[i] >= 258.75) && (grdat[i] < 281.25)) counts[12]++;
            if ((grdat[i] >= 281.25) && (grdat[i] < 303.75)) counts[13]++;
            if ((grdat[i] >= 303.75) && (grdat[i] < 326.25)) counts[14]++;
            if ((grdat[i] >= 326.25) && (grdat[i] < 348.75)) counts[15]++;
            
            // Special values are matched by exact equality, independently of the sector tests, so
            // a configured value inside 0 to 360 is tallied both here and in its sector; the
            // default -1 is counted only here.
            if (grdat[i] == notValidValue) {
                counts[16]++;
            }
            if (grdat[i] == variableValue) {
                counts[17]++;
            }
            if (grdat[i] == calmValue) {
                counts[18]++;
            }
        }
        // The total counts every value of the series, including special and out-of-range ones, so
        // every percentage is a share of all values.
        total = grdat.length;
        
        maxCount = 0;
        for (int i = 0; i < 16; i++) {
            maxCount = Math.max(maxCount, counts[i]);
        }
        // If all sectors are zero, every index matches and maxIndex ends at 15, but drawing is
        // skipped then because maxCount is zero.
        for (int i = 0; i < 16; i++) {
            if (counts[i]==maxCount) {
                maxIndex = i;
            }
        }
    }
    
    /**
     * Sets the data index and recomputes the wind rose data.
     */
    public void setDataIndex(int idx) {
        // Counting happens at once, so setDataSource must have been called before any index other
        // than -1.
        dataIndex = idx;
        compute();
    }
    
    /**
     * Sets the data source.
     */
    public void setDataSource(ChartDataModel dmdl) {
        dataModel = dmdl;
    }

    /**
     * Sets the title of the wind rose.
     */
    public void setTitle(String stit) {
        titleLabel.setText(stit);
    }

    /**
     * The custom panel for painting the wind rose and the legend.
     */
    private class DrawPanel
            extends JPanel {
        private DrawPanel() {
            setBackground(Color.white);
        }
        
        public void paint(Graphics g) {
            super.paint(g);
            // With no data or an empty maximum only the white background is painted, and arcs
            // keeps whatever it held.
            if ((dataModel==null) || (dataIndex==-1) || (total==0) || (maxCount==0)) {
                return;
            }
            // The rose takes the width minus 150 pixels; the legend is 130 wide and starts 140
            // from the right edge, leaving 10-pixel gaps.
            Dimension dimRose = new Dimension(getSize().width - 150, getSize().height),
                    dimLegend = new Dimension(130, getSize().height);
            
            drawLegendAndRose(g, dimLegend, dimRose);
        }
        
        /** Draws legend and rose, each on a graphics of its own that is disposed after. */
        private void drawLegendAndRose(Graphics g, Dimension dimLegend, Dimension dimRose) {
            // create both translates and clips, so drawLegend and drawRose each draw from their
            // own origin; the rose's origin equals the panel's, which is why its arcs can be
            // hit-tested in panel coordinates.
            Graphics gLegend = g.create(getSize().width - 140, 0, dimLegend.width, dimLegend.height);
            drawLegend(gLegend, dimLegend);
            gLegend.dispose();
            Graphics gRose = g.create(0, 0, dimRose.width, dimRose.height);
            drawRose(gRose, dimRose);
            gRose.dispose();
        }
        
        private void drawLegend(Graphics g,
                Dimension dim) {
            Graphics2D g2d = (Graphics2D) g;
            // Centres the 282-pixel legend box vertically, e.g. a height of 400 gives an offset of
            // 59; a panel shorter than 282 pins the box to the top instead of using a negative
            // offset.
            int off = ((dim.height - 282) / 2);
            
            if (off < 0) {
                off = 0;
            }

            g.drawRect(0, off, dim.width - 1, 282);
            g.setFont(g.getFont().deriveFont(Font.BOLD, 14));
            g.drawString(i18n.getString("j3.graph.data.legend"), 5, off + 15);
            off += 20;
            
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            
            g.setColor(Color.black);
            g.setFont(g.getFont().deriveFont(Font.ITALIC, 12));
            g.drawString(i18n.getString("j3.graph.wind.prevdirection"), 5, off + 15);
            g.setFont(g.getFont().deriveFont(Font.BOLD, 13));
            g.drawString(directionNames[maxIndex] + " " +
                    String.valueOf(maxCount) + " (" +
                    String.valueOf((int) ((double) maxCount / (double) total * 100)) +
                    i18n.getString("j3.graph.data.percentagesym") + ")", 15, off + 30);
            g.setColor(Color.black);
            // Small compass: the cross is centred at (55, off + 90), and the 70-pixel box of the
            // slice below spans 20 to 90 and off + 55 to off + 125, centred on the same point.
            g.drawLine(15, off + 90, 95, off + 90);
            g.drawLine(55, off + 50, 55, off + 130);
            g.setFont(g.getFont().deriveFont(Font.PLAIN, 10));
            g.drawString(i18n.getString("j3.graph.wind.s"), 60, off + 135);
            g.drawString(i18n.getString("j3.graph.wind.o"), 10, off + 85);
            g.drawString(i18n.getString("j3.graph.wind.e"), 93, off + 85);
            g.setColor(new Color(196, 0, 0));
            g.drawString(i18n.getString("j3.graph.wind.n"), 60, off + 52);
            
            // Repeats drawRose's start angle for the winning sector: maxIndex 1 gives 371.25,
            // wrapped to 11.25. Java2D angles run counterclockwise from 3 o'clock.
            double arc = 348.75 + maxIndex * 22.5;
            
            if (arc > 360) {
                arc %= 360;
            }
            Arc2D arc2d = new Arc2D.Double(20, off + 55, 70, 70, arc, 22.5, Arc2D.PIE);
            
            // Uses the same colour formula as the matching slice in drawRose.
            g.setColor(new Color(0, 255 - arcs.length * maxIndex, 255));
            g2d.fill(arc2d);
            g.setColor(Color.black);
            g2d.draw(arc2d);
            
            g.setColor(Color.black);
            g.setFont(g.getFont().deriveFont(Font.ITALIC, 12));
            g.drawString(i18n.getString("j3.graph.wind.vardirection"), 5, off + 170);
            g.setFont(g.getFont().deriveFont(Font.BOLD, 13));
            g.drawString(String.valueOf(counts[17]) + "/" + String.valueOf(total) + " ("
                    + String.valueOf((int) ((double) counts[17] / (double) total * 100)) +
                    i18n.getString("j3.graph.data.percentagesym") + ")", 15, off + 185);
            g.setFont(g.getFont().deriveFont(Font.ITALIC, 12));
            g.drawString(i18n.getString("j3.graph.wind.calm"), 5, off + 205);
            g.setFont(g.getFont().deriveFont(Font.BOLD, 13));
            g.drawString(String.valueOf(counts[18]) + "/" + String.valueOf(total) + " ("
                    + String.valueOf((int) ((double) counts[18] / (double) total * 100)) +
                    i18n.getString("j3.graph.data.percentagesym") + ")", 15, off + 220);
            
            g.setFont(g.getFont().deriveFont(Font.ITALIC, 12));
            g.drawString(i18n.getString("j3.graph.wind.notvalid"), 5, off + 240);
            g.setFont(g.getFont().deriveFont(Font.BOLD, 13));
            g.drawString(String.valueOf(counts[16]) + "/" + String.valueOf(total) + " ("
                    + String.valueOf((int) ((double) counts[16] / (double) total * 100)) +
                    i18n.getString("j3.graph.data.percentagesym") + ")", 15, off + 255);
            
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        
        private void drawRose(Graphics g,
                Dimension dim) {
            Graphics2D g2d = (Graphics2D) g;
            
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setStroke(new BasicStroke(2));
            g2d.setColor(Color.black);
            // Axes cross at the centre of the rose area with a 20-pixel margin at each end.
            g.drawLine(dim.width / 2, 20, dim.width / 2, dim.height - 20);
            g.drawLine(20, dim.height / 2, (dim.width - 20), dim.height / 2);
            g.setFont(g.getFont().deriveFont(Font.BOLD, 13));
            g.setColor(Color.black);
            g.drawString(i18n.getString("j3.graph.wind.s"), dim.width / 2 + 5, dim.height - 15);
            g.drawString(i18n.getString("j3.graph.wind.o"), 15, dim.height / 2 - 5);
            g.drawString(i18n.getString("j3.graph.wind.e"), dim.width - 25, dim.height / 2 - 5);
            g.setColor(new Color(196, 0, 0));
            g.drawString(i18n.getString("j3.graph.wind.n"), dim.width / 2 + 5, 25);
            
            double dimm = 0;
            double arc = 348.75;
            
            g2d.setStroke(new BasicStroke(1));
            for (int i = 0; i < arcs.length; i++) {
                // Slice diameter is the smaller side less 60 pixels, scaled by count over
                // maxCount: in a 400 by 300 rose area that is 240, so a sector with 5 against a
                // maximum of 10 gets 120. The largest slice leaves 30 pixels on each side of the
                // shorter dimension.
                dimm = (Math.min((double) dim.width, (double) dim.height) - 60.0) * counts[i] / maxCount;
                // Stores each slice so getSimpleGraphInfo can hit-test it later; sector 0 starts
                // at 348.75 and so straddles 3 o'clock.
                arcs[i] = new Arc2D.Double(
                        (double) dim.width / 2 - (double) dimm / 2, (double) dim.height / 2 - (double) dimm / 2, dimm, dimm, arc,
                        22.5, Arc2D.PIE);
                // Green falls by 16 per index, from 255 at index 0 to 15 at index 15, so every
                // sector stays within the valid colour range.
                g.setColor(new Color(0, 255 - arcs.length * i, 255));
                g2d.fill(arcs[i]);
                g.setColor(Color.black);
                g2d.draw(arcs[i]);
                
                // The next sector lies 22.5 degrees counterclockwise; the modulo keeps the angle
                // below 360, e.g. 371.25 becomes 11.25.
                arc += 22.5;
                
                if (arc > 360) {
                    arc %= 360;
                }
            }
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        
        /**
         * Printing runs the same checks and drawing as paint, onto the printer's graphics.
         */
        public void print(Graphics g) {
            super.print(g);
            if ((dataModel==null) || (dataIndex==-1) || (total==0) || (maxCount==0)) {
                return;
            }
            Dimension dimRose = new Dimension(getSize().width - 150, getSize().height),
                    dimLegend = new Dimension(130, getSize().height);
            
            drawLegendAndRose(g, dimLegend, dimRose);
        }
    }
    
    /**
     * The SimpleGraphInfo class used for finding and returning extra information in the tool tip text.
     */
    private class WindRoseInfo
            implements SimpleGraphInfo {
        private boolean haveExtra;
        private String[] extraInfo;
        private String[] extraLabel;
        private String info;
        private String label;
        
        private WindRoseInfo(String lbl,
                String inf) {
            label = null;
            info = null;
            extraLabel = null;
            extraInfo = null;
            haveExtra = false;
            label = lbl;
            info = inf;
            haveExtra = false;
        }

        /**
         * Starts with empty label and info so the getters return text rather than null before the
         * setters run.
         */
        private WindRoseInfo() {
            label = null;
            info = null;
            extraLabel = null;
            extraInfo = null;
            haveExtra = false;
            label = "";
            info = "";
            haveExtra = false;
        }

        public String[] getExtraInfo() {
            return extraInfo;
        }
        
        public String[] getExtraLabel() {
            return extraLabel;
        }
        
        public String getInfo() {
            return info;
        }
        
        public String getLabel() {
            return label;
        }
        
        public boolean haveExtraInfo() {
            return haveExtra;
        }
        
        private void setExtraInfo(String[] exinf) {
            extraInfo = exinf;
            // Extra lines count only once both the label and info arrays are present, so the two
            // setters may be called in either order.
            haveExtra = ((extraLabel != null) && (extraInfo != null));
        }
        
        private void setExtraLabel(String[] exlbl) {
            extraLabel = exlbl;
            haveExtra = ((extraLabel != null) && (extraInfo != null));
        }
        
        private void setInfo(String inf) {
            info = inf;
        }
        
        private void setLabel(String lbl) {
            label = lbl;
        }
    }
}
