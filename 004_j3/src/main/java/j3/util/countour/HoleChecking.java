/*
 * Decides whether the region bounded by a closed contour polyline counts as a hole or as full. It
 * finds a grid cell centre near the polyline, tests whether that centre is inside the polyline's
 * GeneralPath, and compares the grid value there with the contour level. getCell maps a polyline
 * point to its grid cell, and isAnHole walks the points until one gives a usable centre.
 * old_isAnHole instead uses checkNearest for a point sitting on its cell centre and
 * checkMoreNearest otherwise; both return one of the int codes HOLE, FULL or NOTINNER.
 */
package j3.util.countour;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class HoleChecking {
  /**
   * Indentation level passed to Utils.space for debug messages; old_isAnHole raises it on entry
   * and lowers it before every one of its returns.
   */
  private int indent = 3;
  /**
   * Result codes of checkMoreNearest and checkNearest, compared by old_isAnHole; isAnHole declares
   * boolean locals of the same names that shadow them.
   */
  int HOLE = 0;
  int FULL = 1;
  int NOTINNER = 2;
  boolean debug = false;

  /**
   * Uses the 2x2 block of cells on the side of the cell centre that faces the point. If middlePont
   * is above point the rows are yIndex-1 and yIndex, else yIndex and yIndex+1; if it is left of
   * point the columns are xIndex and xIndex+1, else xIndex-1 and xIndex. Example: xIndex=5,
   * yIndex=7, centre above and right of the point gives columns 4..5 and rows 6..7.
   */
  public int checkMoreNearest(CountourPolyline points, Countour countour, float linesValue, 
        int xIndex, int yIndex, Point2D middlePont, Point2D point) {
    GeneralPath gp = points.getGeneralPath();
    int minxIndex = 0;
    int maxxIndex = 0;
    int minyIndex = 0;
    int maxyIndex = 0;

    if (countour.isOnBounds(middlePont)) {
      return NOTINNER;
    }

    if (Utils.isOver(middlePont, point)) {
      Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
          Utils.space(indent) + middlePont + " è sopra di " + point);
      minyIndex = yIndex - 1;
      maxyIndex = yIndex;
    }
    else {
      Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
          Utils.space(indent) + middlePont + " è sotto di " + point);
      minyIndex = yIndex;
      maxyIndex = yIndex + 1;
    }
    if (Utils.isLeft(middlePont, point)) {
      Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
          Utils.space(indent) + middlePont + " è a sinista di " + point);
      minxIndex = xIndex;
      maxxIndex = xIndex + 1;
    }
    else {
      Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
          Utils.space(indent) + middlePont + " è a destra di " + point);
      minxIndex = xIndex - 1;
      maxxIndex = xIndex;
    }

    // data is indexed [x][y] and each cell centre is the midpoint of its xranges and yranges pair;
    // an index stepped outside the arrays throws ArrayIndexOutOfBoundsException.
    float uple = countour.data[minxIndex][maxyIndex];
    float upri = countour.data[maxxIndex][maxyIndex];
    float dole = countour.data[minxIndex][minyIndex];
    float dori = countour.data[maxxIndex][minyIndex];
    double xle = Utils.getMiddle(countour.xranges[0][minxIndex], countour.xranges[1][minxIndex]);
    double ydo = Utils.getMiddle(countour.yranges[0][minyIndex], countour.yranges[1][minyIndex]);
    double xri = Utils.getMiddle(countour.xranges[0][maxxIndex], countour.xranges[1][maxxIndex]);
    double yup = Utils.getMiddle(countour.yranges[0][maxyIndex], countour.yranges[1][maxyIndex]);

    Point2D uplep = new Point2D.Double(xle, yup);
    Point2D uprip = new Point2D.Double(xri, yup);
    Point2D dolep = new Point2D.Double(xle, ydo);
    Point2D dorip = new Point2D.Double(xri, ydo);

    Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
        Utils.space(indent) + "uplep=" + uplep + " uprip=" + uprip +
        " dolep=" + dolep + " dorip=" + dorip);
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
        Utils.space(indent) + "uple=" + uple + " upri=" + upri + " dole=" +
        dole + " dori=" + dori);
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
        Utils.space(indent) + "contains uplep=" + gp.contains(uplep) +
        " uprip=" + gp.contains(uprip) + " dolep=" + gp.contains(dolep) +
        " dorip=" + gp.contains(dorip));

    // The first centre inside the path, in the order up-left, up-right, down-left, down-right,
    // alone decides. A value equal to linesValue counts as HOLE here, unlike the >= test in
    // isAnHole.
    if (gp.contains(uplep)) {
      if (uple > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(uprip)) {
      if (upri > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(dolep)) {
      if (dole > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(dorip)) {
      if (dori > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }

    return NOTINNER;
  }

  /**
   * Same rule as checkMoreNearest but over all eight cells around (xIndex, yIndex): corners first,
   * then the up, right, left and down neighbours. The first centre inside gp gives FULL if its
   * value is above linesValue, else HOLE. xIndex and yIndex must be at least 1 and below their
   * array length minus 1.
   */
  public int checkNearest(GeneralPath gp, Countour countour, float linesValue, int xIndex, int yIndex) {
    int minxIndex = 0;
    int maxxIndex = 0;
    int minyIndex = 0;
    int maxyIndex = 0;

    minxIndex = xIndex - 1;
    maxxIndex = xIndex + 1;
    minyIndex = yIndex - 1;
    maxyIndex = yIndex + 1;

    float uple = countour.data[minxIndex][maxyIndex];
    float upri = countour.data[maxxIndex][maxyIndex];
    float dole = countour.data[minxIndex][minyIndex];
    float dori = countour.data[maxxIndex][minyIndex];
    float upm = countour.data[xIndex][maxyIndex];
    float rim = countour.data[maxxIndex][yIndex];
    float lem = countour.data[minxIndex][yIndex];
    float dom = countour.data[xIndex][minyIndex];

    double xle = Utils.getMiddle(countour.xranges[0][minxIndex], countour.xranges[1][minxIndex]);
    double ydo = Utils.getMiddle(countour.yranges[0][minyIndex], countour.yranges[1][minyIndex]);
    double xri = Utils.getMiddle(countour.xranges[0][maxxIndex], countour.xranges[1][maxxIndex]);
    double yup = Utils.getMiddle(countour.yranges[0][maxyIndex], countour.yranges[1][maxyIndex]);
    double xm = Utils.getMiddle(countour.xranges[0][xIndex], countour.xranges[1][xIndex]);
    double ym = Utils.getMiddle(countour.yranges[0][yIndex], countour.yranges[1][yIndex]);

    Point2D uplep = new Point2D.Double(xle, yup);
    Point2D uprip = new Point2D.Double(xri, yup);
    Point2D dolep = new Point2D.Double(xle, ydo);
    Point2D dorip = new Point2D.Double(xri, ydo);
    Point2D upmp = new Point2D.Double(xm, yup);
    Point2D rimp = new Point2D.Double(xri, ym);
    Point2D lemp = new Point2D.Double(xle, ym);
    Point2D domp = new Point2D.Double(xm, ydo);

    if (gp.contains(uplep)) {
      if (uple > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(uprip)) {
      if (upri > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(dolep)) {
      if (dole > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(dorip)) {
      if (dori > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(upmp)) {
      if (upm > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(rimp)) {
      if (rim > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(lemp)) {
      if (lem > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else if (gp.contains(domp)) {
      if (dom > linesValue) {
        return FULL;
      }
      else {
        return HOLE;
      }
    }
    else {
      return NOTINNER;
    }
  }

  /**
   * Takes the first column whose range contains x, with both ends inclusive, then the first such
   * row for y, so a coordinate on a shared boundary goes to the lower index. If no range matches,
   * the index stays 0 and the min and max are those of the last range scanned.
   */
  public Cell getCell(Countour countour,Point2D polylinePoint) {
    double xmin = 0;
    double xmax = 0;
    double ymin = 0;
    double ymax = 0;
    int xIndex = 0;
    int yIndex = 0;
    double x = polylinePoint.getX();
    double y = polylinePoint.getY();

    for (int i = 0; i < countour.xranges[0].length; i++) {
      xmin = countour.xranges[0][i];
      xmax = countour.xranges[1][i];
      if ( (x >= xmin) && (x <= xmax)) {
        xIndex = i;
        break;
      }
    }
    for (int i = 0; i < countour.yranges[0].length; i++) {
      ymin = countour.yranges[0][i];
      ymax = countour.yranges[1][i];
      if ( (y >= ymin) && (y <= ymax)) {
        yIndex = i;
        break;
      }
    }
    Cell cell = new Cell(xIndex, yIndex, xmin, xmax, ymin, ymax);
    return cell;
  }

  /**
   * Stops at the first point whose cell centre differs from the point and is not on the grid
   * bounds. The result is true exactly when "centre inside the path" differs from "value >=
   * linesValue". Example: a centre outside the path with value 5 against level 3 returns true.
   */
  public boolean isAnHole(CountourPolyline points, Countour countour, float linesValue) {
    GeneralPath gp = points.getGeneralPath();
    int currpoint = 0;
    // true means hole, false means full.
    boolean HOLE = true;
    boolean FULL = false;
    Point2D point;
    Cell cell;

    do {
      // Running out of points, including on an empty polyline, returns true after a warning.
      if (currpoint >= points.size() ) {
        Logger.getLogger("j3.util.contour").log(Priority.WARN,"xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
        return HOLE;
      }
      point = (Point2D) points.get(currpoint);
      currpoint++;

      cell = getCell(countour, point);
      Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                    "Considero il punto " + cell.middlePoint);
            
      } while (cell.middlePoint.equals(point) || countour.isOnBounds(cell.middlePoint));
      
      // Read from the cell found on the last pass of the loop.
      float centreValue = countour.data[cell.xIndex][cell.yIndex];

      Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
          "Che ha valore " + centreValue + " (contour=" + linesValue + ")");
      Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
          "La polilinea " + points);

      if (gp.contains(cell.middlePoint)) {
        if (centreValue >= linesValue) {
          Logger.getLogger("j3.util.contour").log(Priority.DEBUG," è un pieno.");
          return FULL;
        }
        else {
          Logger.getLogger("j3.util.contour").log(Priority.DEBUG," è un vuoto.");
          return HOLE;
        }
      }
      else {
        if (centreValue >= linesValue) {
          Logger.getLogger("j3.util.contour").log(Priority.DEBUG," è un vuoto.");
          return HOLE;
        }
        else {
          Logger.getLogger("j3.util.contour").log(Priority.DEBUG," è un pieno.");
          return FULL;
        }
      }
    }

  /**
   * Returns true for a hole, like isAnHole, but marks the polyline undrawable when no decision is
   * reached. A point exactly on an inner cell centre is settled by checkNearest. A point on the
   * upLeft centre is settled by the diagonal cell (xIndex+1, yIndex-1) when that cell's centre is
   * inside the path. The first point off its centre sets done, and the next pass then calls
   * checkMoreNearest. Points on other boundary centres are skipped.
   */
  public boolean old_isAnHole(CountourPolyline points, Countour countour, float linesValue) {
    GeneralPath gp = points.getGeneralPath();

    Logger.getLogger("j3.util.contour").log(Priority.WARN,"---");
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
        Utils.space(indent) +"Esamino se la polilinea " + points + " è un buco o meno.");

    int xIndex = 0;
    int yIndex = 0;
    boolean done = false;
    Point2D middlePoint = null;
    Point2D point = null;
    int currpoint = 0;

    indent++;
    // done is only acted on at the top of the next pass, which the loop condition still allows
    // when the first point off its cell centre is also the last point. The
    // body runs once before the size test, so the polyline needs at least one point.
    do {
      // point, middlePoint, xIndex and yIndex still hold the values of the point off its centre; a
      // NOTINNER result falls through to marking the polyline undrawable.
      if (done) {
        Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
            Utils.space(indent) + "Dimensione della matrice " + countour.data.length + "x" + countour.data[0].length);
        Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
            Utils.space(indent) + "Elemento della matrice (" + xIndex + "," + yIndex + ")");

        int result = checkMoreNearest(points, countour, linesValue, xIndex, yIndex, middlePoint, point);
        indent--;
        if (result == HOLE) {
          return true;
        }
        else if (result == FULL) {
          return false;
        }
        Logger.getLogger("j3.util.contour").log(Priority.INFO,"---");
        Logger.getLogger("j3.util.contour").log(Priority.INFO,
            "Elimino la seguente polilinea perchè ha qualcosa che non và.(es. Doppio punto)");
        Logger.getLogger("j3.util.contour").log(Priority.INFO, points);
        points.setUnDrawable();
        return true;
      }

      point = (Point2D) points.get(currpoint);
      currpoint++;
      Cell cell = getCell(countour, point);
      middlePoint = cell.middlePoint;
      xIndex = cell.xIndex;
      yIndex = cell.yIndex;

      // Point2D.equals compares coordinates, so this holds only for a point lying exactly on its
      // cell centre.
      if (middlePoint.equals(point)) {
        if (!countour.isOnBounds(middlePoint)) {
          int result = checkNearest(gp, countour, linesValue, xIndex, yIndex);
          indent--;
          if (result == HOLE) {
            return true;
          }
          else if (result == FULL) {
            return false;
          }
          Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
              "------------Polilinea con punti sovrapposti " + points);
          points.setUnDrawable();
          return true;
        }
        else {
          //il punto che stò considerando è sul bordo
          if (middlePoint.equals(countour.upLeft)) {
            //è il vertice in alto a sinistra, prendo il punto a destra-sotto
            float val = countour.data[xIndex + 1][yIndex - 1];
            double xr = Utils.getMiddle(countour.xranges[0][xIndex + 1],
                                        countour.xranges[1][xIndex + 1]);
            double yd = Utils.getMiddle(countour.yranges[0][yIndex - 1],
                                        countour.yranges[1][yIndex - 1]);
            Point2D dr = new Point2D.Double(xr, yd);

            // If the diagonal centre is outside the path nothing is returned and the loop goes on
            // to the next point.
            if (gp.contains(dr)) {
              indent--;
              if (val > linesValue) {
                //valore sopra la soglia: non è un buco
                return false;
              }
              else {
                //altrimenti è un buco
                return true;
              }
            } //end if dr
          } //end if upleft
        }
      }
      else {
        done = true;
      }
    } //end do
    while (done || currpoint <= points.size() - 1);
    // Reached only when every point lay on a cell centre and none produced a result; the polyline
    // is then marked undrawable and reported as not a hole.
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG,"---");
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
        Utils.space(indent) + "Caso limite raggiunto");
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
        Utils.space(indent) + "Potrebbe essere una cresta o una fossa (linea chiusa con area nulla)");
    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + points);
    points.setUnDrawable();
    indent--;
    return false;
  } //end method

  /**
   * Grid cell with its column and row indices, its range bounds and the centre point that the
   * constructor computes from them.
   */
  private class Cell {
    Cell(int _xIndex, int _yIndex, double _xmin, double _xmax, double _ymin, double _ymax) {
      xIndex = _xIndex;
      yIndex = _yIndex;
      xmin = _xmin;
      xmax = _xmax;
      ymin = _ymin;
      ymax = _ymax;
      double xc = Utils.getMiddle(xmin, xmax);
      double yc = Utils.getMiddle(ymin, ymax);
      middlePoint = new Point2D.Double(xc, yc);
    }
    int xIndex = 0;
    int yIndex = 0;
    double xmin = 0;
    double xmax = 0;
    double ymin = 0;
    double ymax = 0;
    double xc = 0;
    double yc = 0;
    Point2D middlePoint = null;
  }
}
