package j3.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import j3.frontend.result.ColumnInfoReportResult;
import j3.theme.data.DefaultThemeDataModel;
import j3.theme.data.ThemeElementInfo;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;

/**
 * How a host's ThemeReportResult becomes theme data: data[0] the codes of the child class,
 * data[i + 1] column i; number columns (type 3) give values, others text; missing values.
 */
public class ThemeResultDataRulesTest {

    static ColumnInfoReportResult column(String name, String unit, int type) {
        return new ThemeMapJobTest.Column(name, unit, type);
    }

    @Test
    public void numberColumnsGiveValuesOthersTextAndMissingValuesShowAsDashes() {
        Locale def = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            DefaultThemeDataModel m = ThemeViewManager.buildDataModel(ThemeMapJobTest.result("AREA", "R", "T",
                    new String[][] {{"015", "018", "097"}, {"10", "nd", ""}, {"1", "2", "3"}},
                    column("PIOGGIA", "mm", ColumnInfoReportResult.DATA_TYPE_NUMBER), column("CLASSE", "", ColumnInfoReportResult.DATA_TYPE_STRING)));
            assertEquals("R", m.getParameter());
            assertEquals(Collections.singletonList("AREA"), Collections.list(m.getContentKeys()));
            assertArrayEquals(new float[] {10, Float.NaN, Float.NaN}, m.getCurrentData("AREA"), 0);
            // only the number column can be chosen for the scale
            assertArrayEquals(new String[] {"PIOGGIA"}, m.getAvailableNameData());

            ThemeElementInfo info = m.getElementInfo("AREA", "018");
            assertArrayEquals(new String[] {"Pioggia", "Classe"}, info.getLabel());
            assertArrayEquals(new String[] {"-- mm", "2 "}, info.getInfo());
            assertArrayEquals(new String[] {"10.0 mm", "1 "}, m.getElementInfo("AREA", "015").getInfo());
            assertNull(m.getElementInfo("AREA", "999"));
            assertNull(m.getElementInfo("ALTRO", "015"));

            // a saved theme writes a missing value as "--"; reading it back is missing again
            m.addColumnData("AREA", new SimpleColumnThemeDataInformation(1, "NEVE", "Neve", "cm", "0", "0"), new String[] {"--", "4", "5"});
            m.setCurrentNameData("NEVE");
            assertArrayEquals(new float[] {Float.NaN, 4, 5}, m.getCurrentData("AREA"), 0);
        } finally {
            Locale.setDefault(def);
        }
    }
}
