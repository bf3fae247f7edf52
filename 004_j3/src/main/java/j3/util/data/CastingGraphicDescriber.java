/*
 * Recasts a scale so that each range, plus its missing-value and out-of-range entries, uses the
 * same kind of graphic describer as a given system describer (point, polygon, polyline or arrow
 * polyline), while keeping the colors from the scale. The public castGraphicDescriber clones the
 * scale, turns both describers into int kind codes and picks one of five private converters. Those
 * converters take no arguments: they read and rewrite the fields ranges, innerScale and
 * sysGraphicDescriber, which castGraphicDescriber sets first, so they only work when called from
 * it.
 */
package j3.util.data;

import com.fennovik.awt.GridPaint;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberArrowPolyline;
import j3.util.rendering.GraphicDescriberPoint;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.rendering.GraphicDescriberPolyline;
import j3.util.ui.scale.InnerScale;
import j3.util.ui.scale.Range;
import j3.util.ui.scale.ScaleDataProvider;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

public class CastingGraphicDescriber {
  /**
   * Kind codes compared between the system describer and the scale's describer; only their
   * equality and the branch choice in castGraphicDescriber depend on the values.
   */
  private final int polygonType = 2;
  private final int polylineType = 3;
  private final int pointType = 1;
  private final int arrowPolylineType = 4;

  /**
   * Kind code of sysGraphicDescriber, set at the start of castGraphicDescriber.
   */
  private int sysType;

  /**
   * Kind code of the scale's out-of-range describer, which stands for the kind of the whole scale.
   */
  private int outOfRangeType;

  /**
   * The cloned scale's ranges; converters replace its entries in place, and castGraphicDescriber
   * stores the array back with setRanges.
   */
  private Range[] ranges;

  /**
   * The clone being converted, which castGraphicDescriber returns.
   */
  private InnerScale innerScale;

  /**
   * Template describer: each new range and special describer starts as a clone of it, so all of
   * its settings carry over except the color and the border or fill flag that the converters set.
   */
  private GraphicDescriber sysGraphicDescriber;

  /**
   * Starting codes 0 and -1 differ from each other and from every kind code.
   */
  public CastingGraphicDescriber() {
    super();
    sysType = 0;
    outOfRangeType = -1;
  }

  /**
   * Conversione da polline freccia a polilinea
   * 
   */
  private void convertArrowToPolyline() {
    // Each range's border color moves onto a fresh polyline clone with the border on, and a new
    // Range keeps the old label and scale value field.
    GraphicDescriberPolyline sysGd;
    GraphicDescriberArrowPolyline fileGd;
    for (int i = 0; i < ranges.length; i++) {
      fileGd = (GraphicDescriberArrowPolyline) ranges[i].getGraphicDescriber();
      sysGd = (GraphicDescriberPolyline) sysGraphicDescriber.clone();
      sysGd.setBorderColor(fileGd.getBorderColor());
      sysGd.setBorder(true);
      ranges[i] = new Range((GraphicDescriber) sysGd, ranges[i].getLabel(),
          ranges[i].getScaleValueField());
    }
    GraphicDescriberArrowPolyline missingValueGd = (GraphicDescriberArrowPolyline) innerScale.getPrivateMissingValueGraphicDescriber();
    sysGd = (GraphicDescriberPolyline) sysGraphicDescriber.clone();
    // The missing-value and out-of-range describers become system clones carrying their file
    // colors.
    sysGd.setBorder(true);
    sysGd.setBorderColor(missingValueGd.getBorderColor());
    // Stored as a clone because sysGd is reused below for the out-of-range describer and its color
    // is changed again.
    innerScale.setMissingValueGraphicDescriber((GraphicDescriber) sysGd.clone());
    GraphicDescriberArrowPolyline outOfRangeGd = (GraphicDescriberArrowPolyline) innerScale.getOutOfRangeGraphicDescriber();
    sysGd.setBorderColor(outOfRangeGd.getBorderColor());
    innerScale.setOutOfRangeGraphicDescriber((GraphicDescriber) sysGd.clone());
  }

  /**
   * Metodo che assegna al dato valore di innerScale un certo tipo di
   * GraphicDescriber
   * 
   * @param origscale
   *            innerScale
   * @param sysgd
   *            descrittore grafico
   */
  public InnerScale castGraphicDescriber(InnerScale origscale,
      GraphicDescriber sysgd) {
    // All work is done on the object returned by InnerScale.clone, and that object, not origscale,
    // is the result.
    innerScale = (InnerScale) origscale.clone();
    sysGraphicDescriber = sysgd;
    // The out-of-range describer alone decides the scale's kind; the converters then cast every
    // range's describer to the class of that kind.
    GraphicDescriber filegd = innerScale.getOutOfRangeGraphicDescriber();
    if (sysgd instanceof GraphicDescriberPoint)
      sysType = pointType;
    else {
      if (sysgd instanceof GraphicDescriberPolygon)
        sysType = polygonType;
      else {
        // ArrowPolyline is tested before Polyline, so a describer that is an instance of both gets
        // the arrow code.
        if (sysgd instanceof GraphicDescriberArrowPolyline)
          sysType = arrowPolylineType;
        else {
          if (sysgd instanceof GraphicDescriberPolyline)
            sysType = polylineType;
        }
      }
    }
    if (filegd instanceof GraphicDescriberPoint)
      outOfRangeType = pointType;
    else {
      if (filegd instanceof GraphicDescriberPolygon)
        outOfRangeType = polygonType;
      else {
        // Same test order as above, for the scale side.
        if (filegd instanceof GraphicDescriberArrowPolyline)
          outOfRangeType = arrowPolylineType;
        else {
          if (filegd instanceof GraphicDescriberPolyline)
            outOfRangeType = polylineType;
        }
      }
    }
    // Same kind on both sides: nothing to convert, and the clone is returned as it is.
    if (sysType == outOfRangeType)
      return innerScale;
    ranges = innerScale.getRanges();
    // From polyline, an arrow target runs polylineToArrow and any other target runs
    // polylineToPolygon; from arrow, a polyline target runs convertArrowToPolyline and any other
    // runs polylineToPolygon; from any other kind, arrow, polyline and point/polygon targets run
    // polygonToArrow, polygonToPolyline and fillPolygon. Example: scale kind 3 (polyline) and
    // system kind 4 (arrow) run polylineToArrow.
    if (outOfRangeType == polylineType) { // FROM_POLYLINE
      if (sysType == arrowPolylineType) // TO_ARROW
        polylineToArrow();
      else // TO_POLYGON
        polylineToPolygon();
    } else if (outOfRangeType == arrowPolylineType) { // FROM_ARROW
      if (sysType == polylineType) { // TO_POLYLINE
        convertArrowToPolyline();
      } else // TO_POLYGON
        polylineToPolygon();
    } else if (sysType == arrowPolylineType)
      // POLYGONE TO ARROW
      polygonToArrow();
    else if (sysType == polylineType)
      // POLYGONE TO POLYLINE
      polygonToPolyline();
    else if ((sysType == pointType) || (sysType == polygonType))
      // POLYGONE TO POLYGON
      fillPolygon();
    // Writes the converted array back into the clone.
    innerScale.setRanges(ranges);
    return innerScale;
  }

  /**
   * Metodo che assegna al dato valore di innerScale il tipo di GraphicDescriber
   * prestabilito nella configurazione del sistema
   * 
   * @param scale
   *            innerScale
   * @param scaleDataProvider
   * @return InnerScale castata
   */
  public InnerScale castGraphicDescriber(InnerScale scale,
      ScaleDataProvider scaleDataProvider) {
    // The provider's configured describer is the target kind.
    GraphicDescriber sysgd = scaleDataProvider.getGraphicDescriberType();
    return castGraphicDescriber(scale, sysgd);
  } // castGraphicDescriber()

  /**
   * Metodo che ritorna Color da un oggetto Paint
   * 
   * @param fillPaint
   *            paint
   * @return color
   */
  private Color colorOf(Paint fillPaint) {
    // Reduces a paint to one color so fill-based describers can supply a border color: a Color is
    // returned as it is, a GradientPaint gives its first color, a GridPaint gives getColor, and
    // any other paint gives null. Example: a gradient from red to blue yields red.
    if (fillPaint instanceof Color)
      return (Color) fillPaint;
    if (fillPaint instanceof GradientPaint)
      return ((GradientPaint) fillPaint).getColor1();
    if (fillPaint instanceof GridPaint)
      return ((GridPaint) fillPaint).getColor();
    return null;
  }

  /**
   * Conversione da poligono a polilinea freccia
   */
  private void polygonToArrow() {
    // Each range's fill paint, reduced by colorOf, becomes the border color of an arrow clone, and
    // the border is turned on.
    GraphicDescriberArrowPolyline sysGd;
    GraphicDescriberPolygon fileGd;

    for (int i = 0; i < ranges.length; i++) {
      fileGd = (GraphicDescriberPolygon) ranges[i].getGraphicDescriber();
      sysGd = (GraphicDescriberArrowPolyline) sysGraphicDescriber.clone();
      sysGd.setBorderColor(colorOf(fileGd.getFillPaint()));
      sysGd.setBorder(true);
      ranges[i] = new Range((GraphicDescriber) sysGd, ranges[i].getLabel(),
          ranges[i].getScaleValueField());
    }
    sysGd = (GraphicDescriberArrowPolyline) sysGraphicDescriber.clone();
    GraphicDescriberPolygon missingValueGd = (GraphicDescriberPolygon) innerScale.getPrivateMissingValueGraphicDescriber();
    sysGd.setBorder(true);
    sysGd.setBorderColor(colorOf(missingValueGd.getFillPaint()));
    innerScale.setMissingValueGraphicDescriber((GraphicDescriber) sysGd.clone());
    GraphicDescriberPolygon outOfRangeGd = (GraphicDescriberPolygon) innerScale.getOutOfRangeGraphicDescriber();
    sysGd.setBorderColor(colorOf(outOfRangeGd.getFillPaint()));
    innerScale.setOutOfRangeGraphicDescriber((GraphicDescriber) sysGd.clone());
  }

  /**
   * Metodo che converte da poligono a poligomo
   */
  private void fillPolygon() {
    // Runs for both point and polygon targets: each range gets a clone of the system describer,
    // cast to GraphicDescriberPolygon, carrying the scale's fill paint with fill turned on.
    GraphicDescriberPolygon sysGd;
    GraphicDescriberPolygon fileGd;

    for (int i = 0; i < ranges.length; i++) {
      fileGd = (GraphicDescriberPolygon) ranges[i].getGraphicDescriber();
      sysGd = (GraphicDescriberPolygon) sysGraphicDescriber.clone();
      sysGd.setFillPaint(fileGd.getFillPaint());
      sysGd.setFill(true);
      ranges[i] = new Range((GraphicDescriber) sysGd, ranges[i].getLabel(),
          ranges[i].getScaleValueField());
    }
    sysGd = (GraphicDescriberPolygon) sysGraphicDescriber.clone();
    // The missing-value describer is read with getPrivateMissingValueGraphicDescriber and written
    // back with setMissingValueGraphicDescriber.
    GraphicDescriberPolygon missingValueGd = (GraphicDescriberPolygon) innerScale.getPrivateMissingValueGraphicDescriber();
    sysGd.setFill(true);
    sysGd.setFillPaint(missingValueGd.getFillPaint());
    innerScale.setMissingValueGraphicDescriber((GraphicDescriber) sysGd.clone());
    GraphicDescriberPolygon outOfRangeGd = (GraphicDescriberPolygon) innerScale.getOutOfRangeGraphicDescriber();
    // Reuses sysGd, already filled, with only the paint swapped for the out-of-range one.
    sysGd.setFillPaint(outOfRangeGd.getFillPaint());
    innerScale.setOutOfRangeGraphicDescriber((GraphicDescriber) sysGd.clone());
  }

  /**
   * Conversione da poligono a polilinea
   */
  private void polygonToPolyline() {
    // The fill paint is reduced to a Color by colorOf and used as the border color; when colorOf
    // yields null, null is passed to setBorderColor.
    GraphicDescriberPolyline sysGd;
    GraphicDescriberPolygon fileGd;

    for (int i = 0; i < ranges.length; i++) {
      fileGd = (GraphicDescriberPolygon) ranges[i].getGraphicDescriber();
      sysGd = (GraphicDescriberPolyline) sysGraphicDescriber.clone();
      sysGd.setBorderColor(colorOf(fileGd.getFillPaint()));
      sysGd.setBorder(true);
      ranges[i] = new Range((GraphicDescriber) sysGd, ranges[i].getLabel(),
          ranges[i].getScaleValueField());
    }
    sysGd = (GraphicDescriberPolyline) sysGraphicDescriber.clone();
    GraphicDescriberPolygon missingValueGd = (GraphicDescriberPolygon) innerScale.getPrivateMissingValueGraphicDescriber();
    sysGd.setBorder(true);
    sysGd.setBorderColor(colorOf(missingValueGd.getFillPaint()));
    innerScale.setMissingValueGraphicDescriber((GraphicDescriber) sysGd.clone());
    GraphicDescriberPolygon outOfRangeGd = (GraphicDescriberPolygon) innerScale.getOutOfRangeGraphicDescriber();
    sysGd.setBorderColor(colorOf(outOfRangeGd.getFillPaint()));
    innerScale.setOutOfRangeGraphicDescriber((GraphicDescriber) sysGd.clone());
  }

  /**
   * Conversion da polilinea a polilinea freccia
   */
  private void polylineToArrow() {
    // The border color is copied one to one onto arrow clones; everything else comes from the
    // system describer.
    GraphicDescriberArrowPolyline sysGd;
    GraphicDescriberPolyline fileGd;
    for (int i = 0; i < ranges.length; i++) {
      fileGd = (GraphicDescriberPolyline) ranges[i].getGraphicDescriber();
      sysGd = (GraphicDescriberArrowPolyline) sysGraphicDescriber.clone();
      sysGd.setBorderColor(fileGd.getBorderColor());
      sysGd.setBorder(true);
      ranges[i] = new Range((GraphicDescriber) sysGd, ranges[i].getLabel(),
          ranges[i].getScaleValueField());
    }
    GraphicDescriberPolyline missingValueGd = (GraphicDescriberPolyline) innerScale.getPrivateMissingValueGraphicDescriber();
    sysGd = (GraphicDescriberArrowPolyline) sysGraphicDescriber.clone();
    // As with arrow-to-polyline, both special describers take the system defaults with the
    // file's colors.
    sysGd.setBorder(true);
    sysGd.setBorderColor(missingValueGd.getBorderColor());
    innerScale.setMissingValueGraphicDescriber((GraphicDescriber) sysGd.clone());
    GraphicDescriberPolyline outOfRangeGd = (GraphicDescriberPolyline) innerScale.getOutOfRangeGraphicDescriber();
    sysGd.setBorderColor(outOfRangeGd.getBorderColor());
    innerScale.setOutOfRangeGraphicDescriber((GraphicDescriber) sysGd.clone());
  }

  /**
   * Converte la polilinea in poligono
   */
  private void polylineToPolygon() {
    // Handles both polyline and arrow-polyline scales: the range describer is read as
    // GraphicDescriberPolyline either way, and its border color becomes the polygon's fill.
    GraphicDescriberPolygon sysGd = null;
    for (int i = 0; i < ranges.length; i++) {
      GraphicDescriberPolyline fileGd = (GraphicDescriberPolyline) ranges[i].getGraphicDescriber();
      sysGd = (GraphicDescriberPolygon) sysGraphicDescriber.clone();
      
      // A Color is itself a Paint, so the border color serves directly as the fill paint.
      sysGd.setFillPaint(fileGd.getBorderColor());
      sysGd.setFill(true);
      ranges[i] = new Range((GraphicDescriber) sysGd, ranges[i].getLabel(),
          ranges[i].getScaleValueField());
    }
    GraphicDescriberPolyline missingValueGd = (GraphicDescriberPolyline) innerScale.getPrivateMissingValueGraphicDescriber();
    sysGd = (GraphicDescriberPolygon) sysGraphicDescriber.clone();
    sysGd.setFill(true);
    sysGd.setFillPaint(missingValueGd.getBorderColor());
    innerScale.setMissingValueGraphicDescriber((GraphicDescriber) sysGd.clone());
    GraphicDescriberPolyline outOfRangeGd = (GraphicDescriberPolyline) innerScale.getOutOfRangeGraphicDescriber();
    // As in the other converters, the missing-value entry was stored as a clone before this paint
    // change.
    sysGd.setFillPaint(outOfRangeGd.getBorderColor());
    innerScale.setOutOfRangeGraphicDescriber((GraphicDescriber) sysGd.clone());
  }
}
