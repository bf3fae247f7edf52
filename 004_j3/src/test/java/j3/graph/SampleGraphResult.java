/*
 * Builds a fixed graph result for the graph tests. Both sequences share one date column and one
 * validity column; only the value column changes with the wind flag and the shift. Column
 * descriptions come from getColumnInfo as Col objects, which return the values they were built
 * with.
 */
package j3.graph;

import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ValidityInfoReportResult;

import java.util.Hashtable;

/**
 * A graph result like j3.test.TestGraph, for the graph tests: two sequences of 24 hourly rows
 * (column 0 a dd/MM/yy:HH date, column 1 the values, column 2 a validity percentage), the
 * display type and thresholds given. With wind set, column 1 holds wind directions in degrees.
 */
public class SampleGraphResult implements GraphReportResult {

  /**
   * Row i holds hour (i+1) mod 24: i = 0 gives 03/08/99:01, i = 22 gives 03/08/99:23, and i = 23
   * rolls over to 04/08/99:00.
   */
  static final String[] DATES = new String[24];
  static {
    for (int i = 0; i < 24; i++)
      DATES[i] = (i < 23 ? "03/08/99:" : "04/08/99:") + String.format("%02d", (i + 1) % 24);
  }

  private final int displayType;
  private final boolean wind;
  private final Hashtable thresholds;
  /**
   * Added to both plain sequences but not to the wind directions, which are computed in a separate
   * branch.
   */
  private final double shift;

  public SampleGraphResult(int displayType, boolean wind, Hashtable thresholds) {
    this(displayType, wind, thresholds, 0);
  }

  /** shift is added to every value (a second, compatible result). */
  public SampleGraphResult(int displayType, boolean wind, Hashtable thresholds, double shift) {
    this.displayType = displayType;
    this.wind = wind;
    this.thresholds = thresholds;
    this.shift = shift;
  }

  /** Thresholds as a host gives them: name to Float. */
  public static Hashtable thresholds(String name, float value, String name2, float value2) {
    // A raw Hashtable, since getThresholds returns that type; two equal names would leave a single
    // entry.
    Hashtable h = new Hashtable();
    h.put(name, Float.valueOf(value));
    h.put(name2, Float.valueOf(value2));
    return h;
  }

  public ValidityInfoReportResult[] getColumnInfo() {
    // Only the validity column has a range, 75 to 100; the other columns pass -1 for both bounds.
    return new ValidityInfoReportResult[] {
        new Col("Data", 1, "dd/MM/yy:HH", "", -1, -1),
        wind ? new Col("Direzione", 3, "0", "gradi", -1, -1) : new Col("Valori", 3, "#,##0.0", "mm", -1, -1),
        new Col("Validita", 3, "000", "%", 75, 100)};
  }

  public int getColumnValidity() {
    return -1;
  }

  public String[][] getData(int seq) {
    // Indexed by column first, then row, so d[1][i] is the value of row i.
    String[][] d = new String[3][24];
    for (int i = 0; i < 24; i++) {
      d[0][i] = DATES[i];
      // Alfa cycles through 2..6 and Beta through 10, 12, 14, each plus the shift. With wind,
      // Alfa's directions go 0, 22.5, 45 and wrap at 360 (i = 16 gives 0), and Beta's start 45
      // degrees further on.
      double v = wind ? (i * 22.5 + seq * 45) % 360 : (seq == 0 ? 2 + (i % 5) : 10 + (i % 3) * 2) + shift;
      d[1][i] = String.valueOf(v);
      // Every row reads 90, inside the 75..100 validity range.
      d[2][i] = "90";
    }
    return d;
  }

  public int getDisplayType() {
    return displayType;
  }

  public Hashtable getProperties() {
    return null;
  }

  public String getReportId() {
    return "";
  }

  public int getSequenceCount() {
    return 2;
  }

  public String getSequenceLabel(int seq) {
    return "Stazione";
  }

  public String getSequenceName(int seq) {
    return seq == 0 ? "Alfa" : "Beta";
  }

  public Hashtable getThresholds() {
    return thresholds;
  }

  public String getTitle() {
    return wind ? "Vento" : "Pioggia";
  }

  public String getTitleXAxis() {
    return "Data";
  }

  public boolean isEmpty() {
    return false;
  }

  static class Col implements ValidityInfoReportResult {
    private final String name, template, mu;
    private final int type;
    private final float vmin, vmax;

    Col(String name, int type, String template, String mu, float vmin, float vmax) {
      this.name = name;
      this.type = type;
      this.template = template;
      this.mu = mu;
      this.vmin = vmin;
      this.vmax = vmax;
    }

    public int getDataType() {
      return type;
    }

    public String getLabel() {
      return name;
    }

    public String getMeasureUnit() {
      return mu;
    }

    public String getName() {
      return name;
    }

    public String getTemplateFormat() {
      return template;
    }

    public String getTemplateFormatShow() {
      return template;
    }

    public float getValidityMax() {
      return vmax;
    }

    public float getValidityMin() {
      return vmin;
    }

    public String getValidityName() {
      // Wraps the column name in ##, for example ##Valori##.
      return "##" + name + "##";
    }
  }
}
