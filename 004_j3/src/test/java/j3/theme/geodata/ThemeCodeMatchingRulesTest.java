package j3.theme.geodata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import j3.theme.data.ColumnThemeDataInformation;
import j3.theme.data.ColumnThemeDataInformationPersister;
import j3.theme.data.DefaultThemeDataModel;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.ScaleDataProvider;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Enumeration;

import org.junit.Test;

/**
 * How a theme layer's features get their values: the layer's codes (its codfield, one array per
 * serviceskey) are matched against the result's codes of the same key, and the scale is built from
 * every value of those keys.
 */
public class ThemeCodeMatchingRulesTest {

    /** A layer with the given service keys and, per key, the codes of its codfield. */
    static ThemeLayer layer(final String[] keys, final String[][] codes) {
        return new ThemeLayer() {
            public Enumeration getAllServicesKeys() { return java.util.Collections.enumeration(Arrays.asList(keys)); }
            public String[][] getCodes() { return codes; }
            public GraphicDescriber getGraphicDescriber() { return null; }
            public String getId() { return "l"; }
            public ThemeLayerPersister getThemeLayerPersister() { return null; }
            public ScaleDataProvider getScaleProvider() { return null; }
            public void setThemeGeoData(ThemeGeoData tdata) { }
            public void updateScaleDataProvider(ScaleDataProvider p) { }
        };
    }

    static DefaultThemeDataModel data(String key, String[] codes, String... values) {
        DefaultThemeDataModel m = new DefaultThemeDataModel();
        m.addCodes(key, codes);
        m.addColumnData(key, new ColumnThemeDataInformation() {
            public String getName() { return "V"; }
            public String getLabel() { return "Valore"; }
            public int getDataType() { return NUMERIC; }
            public String getMeasureUnit() { return "mm"; }
            public String getFormatTemplate() { return "0.0"; }
            public String getFormatTemplateShow() { return "0.0"; }
            public DecimalFormat getParser() { return new DecimalFormat("0.0"); }
            public DecimalFormat getParserShow() { return new DecimalFormat("0.0"); }
            public ColumnThemeDataInformationPersister getPersister() { return null; }
        }, values);
        return m;
    }

    @Test
    public void featuresTakeTheValueOfTheirCodeUnderTheirServiceKeyAndTheScaleSpansAllValues() throws Exception {
        DefaultThemeDataModel m = data("AREA", new String[] {"097", "015", "999"}, "30", "10", "99");
        ThemeLayer l = layer(new String[] {"ALTRO", "AREA"}, new String[][] {{"015"}, {"015", "018", "097"}});
        ScaleDataProvider sdp = LocalLayerSetManager.buildScaleDataProvider(l, m);
        // the first provider's key has no theme data: no values for its features
        assertNull(sdp.getOriginalData()[0]);
        // order of the layer's features; 018 has no value; 999 is on no feature
        assertArrayEquals(new float[] {10, Float.NaN, 30}, sdp.getOriginalData()[1], 0);
        assertArrayEquals(new float[] {30, 10, 99}, sdp.getData(0), 0);
    }

    @Test
    public void noThemeDataForTheLayersKeysGivesAPlaceholderScaleInputAndNoCodeFieldAnUnavailableLayer() throws Exception {
        ScaleDataProvider sdp = LocalLayerSetManager.buildScaleDataProvider(
                layer(new String[] {"ALTRO"}, new String[][] {{"015"}}), data("AREA", new String[] {"015"}, "1"));
        assertArrayEquals(new float[] {0}, sdp.getData(0), 0);
        assertNull(sdp.getOriginalData()[0]);
        try {
            LocalLayerSetManager.buildScaleDataProvider(layer(new String[] {"AREA"}, null), data("AREA", new String[] {"015"}, "1"));
            throw new AssertionError("no UnavailableThemeLayerException");
        } catch (UnavailableThemeLayerException expected) {
        }
    }
}
