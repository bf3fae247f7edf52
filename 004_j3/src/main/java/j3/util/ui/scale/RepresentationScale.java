/*
 * Keeps the settings a user picks for a value scale (scale type, label pattern, exponent flag,
 * number of ranges, colors) and applies them to the ranges of the inner scale it holds. Each
 * editing method reads the range array from the scale, builds a new or rebuilt array, and writes
 * it back with setRanges. renderingRanges calls refreshPattern before dispatching on the type
 * index to one of eight range builders, so pattern and type must be set before it runs. The static
 * lists of names, patterns and numbers share their indexes with the setters, so a list position
 * can be passed straight to them.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPoint;

import java.awt.Color;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class RepresentationScale extends PrivateRepresentationScale {
  /**
   * Entry order lines up with the index cases of setScaleColors(int), so the position of a chosen
   * name can be passed to it as is.
   */
  static String[] colorList = {
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.greenyellowred"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.yellogreendarkblue"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.whitered"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.whitegreen"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.whiteblue"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.redblue"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.bluegreen"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.redgreen")};
  boolean debug;
  /**
   * Static, so it is shared by every instance; each refreshPattern call overwrites it for all
   * scales, and the last call wins.
   */
  static String exponentPattern;
  /**
   * Position n shows n fraction digits, the same index refreshPattern reads from indexPatternList,
   * valid from 0 to 6.
   */
  static String[] patternList = {
      "d",
      "d.d",
      "d.dd",
      "d.ddd",
      "d.dddd",
      "d.ddddd",
      "d.dddddd"
  };
  /**
   * Starts at 1 in the constructor, which gives one fraction digit.
   */
  int indexPatternList;
  /**
   * Chooses between the scientific pattern and the grouped decimal pattern in refreshPattern.
   */
  boolean showExponentOfAutoSetted = true;
  /**
   * Positions 0 to 7 match the type cases in renderingRanges and the constants of
   * ScaleDataProvider.
   */
  static String[] typeList = {
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.linear"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.log"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.exp"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.equi"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.linearcontour"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.logcontour"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.expcontour"),
      ResourceBundle.getBundle("j3.util.ui.scale.resources.scale").getString(
      "j3.util.ui.scale.equicontour")};
  static {
    // Holds this pattern only until the first refreshPattern call replaces it.
    exponentPattern = "0.0######E0";
  };
  static String[] numberList;
  int indexTypeList;
  static {
    // Entry i is the text of i + 1, so list position n matches setNumberRange(n), which asks for n
    // + 1 ranges.
    numberList = new String[100];

    for (int i = 0; i < numberList.length; i++) {
      numberList[i] = String.valueOf(i + 1);
    }
  }

  /**
   * Builds a new scale over new data and copies every user setting of oldViewScale into it.
   */
  public RepresentationScale(float[] data, InnerScale scale,
                             RepresentationScale oldViewScale) {
    this(data, oldViewScale.dataType, scale);

    setScaleType(oldViewScale.getScaleType());
    // getNumberRange returns rangeNumber - 1, the form setNumberRange expects, so the count
    // carries over, capped by the new data length.
    setNumberRange(oldViewScale.getNumberRange());
    setPatternLabelIndex(oldViewScale.getPatternLabelIndex());
    setExponentEnabled(oldViewScale.getExponentEnabled());
    // The parameter is reassigned to the scale this object holds, so the missing-value and
    // out-of-range settings go onto that scale.
    scale = getScale();
    scale.setMissingValueGraphicDescriber(oldViewScale.getScale().
                                          getPrivateMissingValueGraphicDescriber());
    scale.setOutOfRangeGraphicDescriber(oldViewScale.getScale().
                                        getOutOfRangeGraphicDescriber());
    scale.setShowMissingValue(oldViewScale.getScale().isShowMissingValue());
    scale.setShowOutOfRangeValue(oldViewScale.getScale().isShowOutOfRangeValue());
  }

  public RepresentationScale(float[] data, GraphicDescriber dataType,
                             InnerScale scale) {

    super(data, dataType, scale);
    indexTypeList = 0;
    indexPatternList = 1;
    debug = true;
  }

  /**
   * Inserts a range with a clone of dataType, a null label and both bounds 0.0 at position row,
   * which may be from 0 to the current length; e.g. [r0, r1, r2] with row 1 gives [r0, new, r1,
   * r2].
   */
  public void addRange(int row) {
    Range[] ranges = scale.getRanges();
    // rangeNumber follows the array length so getNumberRange stays in step with the edit.
    this.rangeNumber = ranges.length + 1;
    Range[] newRanges = new Range[rangeNumber];
    Range range = new Range(
        (GraphicDescriber) dataType.clone(), null, 0.0, 0.0);

    for (int i = 0; i < row; i++) {
      newRanges[i] = ranges[i];
    }
    newRanges[row] = range;

    for (int i = row + 1; i < newRanges.length; i++) {
      newRanges[i] = ranges[i - 1];
    }

    scale.setRanges(newRanges);
  }

  /**
   * Removes the range at row, which must be below the current length; e.g. [r0, r1, r2] with row 1
   * gives [r0, r2].
   */
  public void deleteRange(int row) {
    Range[] ranges = scale.getRanges();
    this.rangeNumber = ranges.length - 1;
    Range[] newRanges = new Range[rangeNumber];

    for (int i = 0; i < row; i++) {
      newRanges[i] = ranges[i];
    }

    for (int i = row; i < newRanges.length; i++) {
      newRanges[i] = ranges[i + 1];
    }

    scale.setRanges(newRanges);
  }

  /**
   * Reverses only the graphic describers while labels and value fields keep their places; with
   * three ranges the new first range gets the describer of the old third.
   */
  public void flipGraphicDescriber() {
    Range[] ranges = scale.getRanges();
    Range[] newRanges = new Range[ranges.length];

    for (int i = 0; i < ranges.length; i++) {
      newRanges[i] = new Range(ranges[ranges.length - i - 1].
                               getGraphicDescriber(), ranges[i].getLabel(),
                               ranges[i].getScaleValueField());
    }
    scale.setRanges(newRanges);
  }

  public boolean getExponentEnabled() {
    return showExponentOfAutoSetted;
  }

  public int getNumberRange() {
    return rangeNumber - 1;
  }

  public int getPatternLabelIndex() {
    return indexPatternList;
  }

  public InnerScale getScale() {
    return this.scale;
  }

  public int getScaleType() {
    return indexTypeList;
  }

  /**
   * Rebuilds each range with a null label, keeping describer and value field, and writes the same
   * array back to the scale.
   */
  protected void refreshLabelRanges() {
    Range[] range = scale.getRanges();
    for (int i = 0; i < range.length; i++) {
      range[i] = new Range(range[i].getGraphicDescriber(), null,
                           range[i].getScaleValueField());
    }
    scale.setRanges(range);
  }

  /**
   * Index n gives n fraction digits, either scientific ("0.00E0" for 2) or grouped ("#,##0.00" for
   * 2 with the exponent off); an index outside 0 to 6 leaves exponentPattern as it was.
   */
  public void refreshPattern() {

    if (indexPatternList == 0) {
      if (showExponentOfAutoSetted) {
        exponentPattern = "0E0";
      }
      else {
        exponentPattern = "#,##0";
      }
    }
    if (indexPatternList == 1) {
      if (showExponentOfAutoSetted) {
        exponentPattern = "0.0E0";
      }
      else {
        exponentPattern = "#,##0.0";
      }
    }
    if (indexPatternList == 2) {
      if (showExponentOfAutoSetted) {
        exponentPattern = "0.00E0";
      }
      else {
        exponentPattern = "#,##0.00";
      }
    }
    if (indexPatternList == 3) {
      if (showExponentOfAutoSetted) {
        exponentPattern = "0.000E0";
      }
      else {
        exponentPattern = "#,##0.000";
      }
    }
    if (indexPatternList == 4) {
      if (showExponentOfAutoSetted) {
        exponentPattern = "0.0000E0";
      }
      else {
        exponentPattern = "#,##0.0000";
      }
    }
    if (indexPatternList == 5) {
      if (showExponentOfAutoSetted) {
        exponentPattern = "0.00000E0";
      }
      else {
        exponentPattern = "#,##0.00000";
      }
    }
    if (indexPatternList == 6) {
      if (showExponentOfAutoSetted) {
        exponentPattern = "0.000000E0";
      }
      else {
        exponentPattern = "#,##0.000000";
      }
    }

  }

  public void renderingColors() {
    String methodid = getClass().getName() + ":renderingColors: ";
    // fetch the current ranges
    Range[] ranges = scale.getRanges();

    // A null array is logged as a warning and the method then returns without touching the scale.
    if (ranges == null) {
      Logger.getLogger("j3.util.scale").log(Priority.WARN,
                                            methodid +
                                            "I ranges della scala sono nulli!");
    }

    if (ranges == null) {
      return;
    }

    // One color is computed per range and applied, then the new array replaces the old one in the
    // scale.
    Color[] rangeColors = getLinearColors(ranges.length);
    Range[] newRanges = setRangeColors(ranges, rangeColors);

    // put the new ranges into the internal scale
    scale.setRanges(newRanges);
  }

  public void renderingRanges() {
    // The pattern is refreshed first so exponentPattern matches the current index and flag before
    // any range builder runs.
    refreshPattern();
    // A type index outside 0 to 7 matches no case and builds nothing.
    if (indexTypeList == 0) {
      setLinearRanges();
    }
    if (indexTypeList == 1) {
      setLogarithmicRanges();
    }
    if (indexTypeList == 2) {
      setExponentialRanges();
    }
    if (indexTypeList == 3) {
      setEqualdistributedRanges();
    }
    if (indexTypeList == 4) {
      setUniqueLinearRanges();
    }
    if (indexTypeList == 5) {
      setUniqueLogarithmicRanges();
    }
    if (indexTypeList == 6) {
      setUniqueExponentialRanges();
    }
    if (indexTypeList == 7) {
      setUniqueEqualdistributedRanges();
    }
  }

  public void setExponentEnabled(boolean exponentEnabled) {
    showExponentOfAutoSetted = exponentEnabled;
  }

  /**
   * The count is capped by the number of values; e.g. with 5 values, index 9 gives 5 ranges and
   * index 2 gives 3.
   */
  public void setNumberRange(int indexNumberList) {
    if (values.length < (indexNumberList + 1)) {
      this.rangeNumber = values.length;
    }
    else {
      this.rangeNumber = indexNumberList + 1;
    }
  }

  public void setPatternLabelIndex(int indexPatternList) {
    this.indexPatternList = indexPatternList;
  }

  public void setScale(InnerScale scale) {
    // Set the scale
    this.scale = scale;
  }

  /**
   * The two-color form clears endEndColor so a third color set by an earlier three-color call does
   * not linger.
   */
  public void setScaleColors(Color startColor, Color endColor) {
    this.startColor = startColor;
    this.endColor = endColor;
    this.endEndColor = null;
  }

  public void setScaleColors(Color startColor, Color endColor, Color eColor) {
    this.startColor = startColor;
    this.endColor = endColor;
    this.endEndColor = eColor;
  }

  /**
   * An index outside 0 to 7 leaves the current colors unchanged.
   */
  public void setScaleColors(int indexColorList) {
    if (indexColorList == 0) {
      setScaleColors(Color.green, Color.yellow, Color.red);
    }
    if (indexColorList == 1) {
      setScaleColors(Color.yellow, Color.green, new Color(0, 0, 128));
    }
    if (indexColorList == 2) {
      setScaleColors(Color.white, Color.red);
    }
    if (indexColorList == 3) {
      setScaleColors(Color.white, Color.green);
    }
    if (indexColorList == 4) {
      setScaleColors(Color.white, Color.blue);
    }
    if (indexColorList == 5) {
      setScaleColors(Color.red, Color.blue);
    }
    if (indexColorList == 6) {
      setScaleColors(Color.blue, Color.green);
    }
    if (indexColorList == 7) {
      setScaleColors(Color.red, Color.green);
    }

  }

  public void setScaleType(int indexTypeList) {
    this.indexTypeList = indexTypeList;
  }

  /**
   * Takes the start and end colors from the first and last range describers; the scale needs at
   * least one range.
   */
  public void shadeColors() {

    // fetch the current ranges
    Range[] range = scale.getRanges();
    GraphicDescriber gds = range[0].getGraphicDescriber();
    GraphicDescriber gde = range[range.length - 1].getGraphicDescriber();
    startColor = getColorFromGraphicDescriber(gds);
    endColor = getColorFromGraphicDescriber(gde);
  }

  /**
   * Rebuilds the ranges and, when the first describer is a point, spreads icon sizes evenly from
   * the first range to the last; the last describer is then cast as a point as well.
   */
  public void shadeIcons() {
    Range[] ranges = scale.getRanges();
    Range[] newRanges = new Range[ranges.length];
    for (int i = 0; i < ranges.length; i++) {
      newRanges[i] = new Range(ranges[i].getGraphicDescriber(),
                               ranges[i].getLabel(),
                               ranges[i].getScaleValueField());
    }
    GraphicDescriber gds = newRanges[0].getGraphicDescriber();
    GraphicDescriber gde = newRanges[newRanges.length - 1].getGraphicDescriber();
    if (gds instanceof GraphicDescriberPoint) {
      GraphicDescriberPoint gdstart = (GraphicDescriberPoint) gds;
      int startSize = gdstart.getVectorialIcon().getIconSize();
      GraphicDescriberPoint gdend = (GraphicDescriberPoint) gde;
      int endSize = gdend.getVectorialIcon().getIconSize();
      // Step per range; e.g. sizes 4 and 12 over 5 ranges give 2.0, so the sizes become 4, 6, 8,
      // 10, 12.
      double intergap = (double) (endSize - startSize) / (ranges.length - 1);
      for (int i = 0; i < newRanges.length; i++) {
        GraphicDescriberPoint gd = (GraphicDescriberPoint) newRanges[i].
            getGraphicDescriber();
        // The product is truncated to int, so a fractional step makes sizes round down.
        int dim = startSize + (int) (intergap * i);
        gd.getVectorialIcon().setIconSize(dim);
      }
    }
    scale.setRanges(newRanges);
  }
}
