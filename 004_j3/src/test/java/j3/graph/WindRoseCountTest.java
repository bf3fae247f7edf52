package j3.graph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.klg.jclass.chart.ChartDataModel;

import j3.system.SystemProperties;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The wind rose counts directions in 16 sectors of 22.5 degrees (sector 0 centred on 0, sector 4
 * on 90), and counts the not-valid, variable and calm codes of the settings (home/config:
 * notvalid -9999, variable -1, calm 0) apart.
 */
public class WindRoseCountTest {

  private static int[] counts(double... dirs) throws Exception {
    SystemProperties.setProperty("app.graph.notvalid", "-9999");
    SystemProperties.setProperty("app.graph.variable", "-1");
    SystemProperties.setProperty("app.graph.calm", "0");
    WindRosePanel rose = new WindRosePanel();
    rose.setDataSource(new ChartDataModel() {
      public int getNumSeries() {
        return 1;
      }

      public double[] getXSeries(int i) {
        return new double[dirs.length];
      }

      public double[] getYSeries(int i) {
        return dirs;
      }
    });
    rose.setDataIndex(0);
    Field f = WindRosePanel.class.getDeclaredField("counts");
    f.setAccessible(true);
    return (int[]) f.get(rose);
  }

  @Test
  public void sectorsOf22AndAHalfDegrees() throws Exception {
    int[] c = counts(348.75, 359.9, 11.24, 11.25, 33.75, 90, 101.24, 101.25, 180, 270, 326.25, 348.74);
    int[] sectors = new int[16];
    System.arraycopy(c, 0, sectors, 0, 16);
    // 0: 348.75 359.9 11.24 | 1: 11.25 | 2: 33.75 | 4: 90 101.24 | 5: 101.25 | 8: 180 | 12: 270 | 15: 326.25 348.74
    assertArrayEquals(new int[] {3, 1, 1, 0, 2, 1, 0, 0, 1, 0, 0, 0, 1, 0, 0, 2}, sectors);
  }

  @Test
  public void calmNotValidAndVariableAreCountedApart() throws Exception {
    int[] c = counts(0, 0, -9999, -1, -1, -1, 360, 45);
    assertEquals(1, c[16]); // not valid
    assertEquals(3, c[17]); // variable
    assertEquals(2, c[18]); // calm (0 is also a north direction)
    assertEquals(2, c[0]);
    // 360 and the codes below 0 fall in no sector
    int inSectors = 0;
    for (int i = 0; i < 16; i++)
      inSectors += c[i];
    assertEquals(3, inSectors);
  }
}
