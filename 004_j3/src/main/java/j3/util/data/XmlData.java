/*
 * String constants naming the XML elements of a stored scale, its ranges, graphic describers,
 * paints and strokes; reading and writing share each value, so changing one changes the file
 * format on both sides.
 */
package j3.util.data;

/**
 * Interfaccia contenente le costanti di riferimento x il contesto di lavoro
 * Usate sia in lettura che in scrittura
 * 
 */
public interface XmlData {

  public static final String scaleValue = "ScaleValue";

  public static final String type = "Type";

  public static final String x = "X";

  public static final String y = "Y";

  public static final String point = "Point";

  public static final String version = "Version";

  public static final String nullText = "null";

  public static final String scaleFormat = "ScaleFormat";

  public static final String scaleLabel = "ScaleLabel";

  public static final String range = "Range";

  public static final String graphicDescriber = "GraphicDescriber";

  public static final String innerScale = "InnerScale";

  public static final String scaleValueField = "ScaleValueField";

  public static final String iconSize = "IconSize";

  public static final String color = "Color";

  public static final String fillEnabled = "FillEnabled";

  /**
   * The gradient entries below mirror the arguments of java.awt.GradientPaint: two points, two
   * colors and the cyclic flag.
   */
  public static final String gradientPaint = "GradientPaint";

  public static final String firstColor = "FirstColor";

  public static final String secondColor = "SecondColor";

  public static final String firstPoint = "FirstPoint";

  public static final String secondPoint = "SecondPoint";

  public static final String cyclicEnabled = "CyclicEnabled";

  public static final String colorPaint = "ColorPaint";

  public static final String gridPaint = "GridPaint";

  public static final String size = "Size";

  public static final String angle = "Angle";

  public static final String distance = "Distance";

  public static final String fillAlpha = "FillAlpha";

  public static final String fillPaint = "FillPaint";

  public static final String borderColor = "BorderColor";

  public static final String borderEnabled = "BorderEnabled";

  public static final String paintStroke = "PaintStroke";

  public static final String basicStroke = "BasicStroke";

  /**
   * Lowercase names matching the parameters of the full java.awt.BasicStroke constructor: width,
   * cap, join, miter limit, dash array and dash phase.
   */
  public static final String width = "width";

  public static final String cap = "cap";

  public static final String join = "join";

  public static final String miterlimit = "miterlimit";

  public static final String dash = "dash";

  public static final String dashphase = "dashphase";

  public static final String borderStroke = "BorderStroke";

  public static final String floatArray = "FloatArray";

  /**
   * The constant name and the element text differ here: floatValue maps to Value.
   */
  public static final String floatValue = "Value";

  /**
   * XML names are case-sensitive, so RangeArray and ranges are separate tags.
   */
  public static final String rangeArray = "RangeArray";

  public static final String ranges = "ranges";

  /**
   * Equal to the simple class names of the four describer kinds that CastingGraphicDescriber tells
   * apart.
   */
  public static final String graphicDescriberPoint = "GraphicDescriberPoint";

  public static final String graphicDescriberPolyline = "GraphicDescriberPolyline";

  public static final String graphicDescriberPolygon = "GraphicDescriberPolygon";

  public static final String graphicDescriberArrowPolyline = "GraphicDescriberArrowPolyline";

  /**
   * Names for the scale's two special describers and their show flags; these start with a
   * lowercase letter, which must be kept because matching is case-sensitive.
   */
  public static final String outOfRangeGraphicDescriber = "outOfRangeGraphicDescriber";

  public static final String missingValueGraphicDescriber = "missingValueGraphicDescriber";

  public static final String showOutOfRangeValue = "showOutOfRangeValue";

  public static final String showMissingValue = "showMissingValue";

  public static final String vectorialIcon = "VectorialIcon";
}
