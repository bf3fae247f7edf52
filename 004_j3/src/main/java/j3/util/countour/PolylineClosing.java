/*
 * Closes the contour polylines of one level into polygons and merges them into one even-odd
 * GeneralPath. getJoinedPolygonsAsGeneralPath sets the level, lets the inherited
 * getJoinedPointsList join the segments into polylines, and then calls closeSegmentsPath. That
 * step hides open polylines that do not end on the grid bounds, then extends each remaining open
 * one, one step at a time, through the eight closeVertical and closeHorizontal methods until it
 * returns to its start. goUp and goLeft compare grid data with the level to choose a direction
 * along an edge. Polylines are shared CountourPolyline objects whose drawable, hole and filling
 * flags are changed in place, so the level field must be set before closing runs.
 */
package j3.util.countour;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Metodi necessari per chiudere i poligoni che toccano il bordo.
 *
 */
public class PolylineClosing extends LineJoining {

    /**
     * Bounds helper built from the same grid. It supplies the edge tests (isAtLeft, isAtRight,
     * isAtTop, isAtBottom, isOnBounds) and the corner points lowLeft, upLeft, lowRight and upRight
     * that the close methods append.
     */
    Countour countour;
    // livelllo che sto analizzando
    private float level;
    // dati e coordinate
    private float[][] data;
    /**
     * Cell ranges along x. Row 0 holds each cell's minimum and row 1 its maximum, as goLeft and
     * goUp read them; yranges has the same layout for y, and data is indexed as
     * data[xIndex][yIndex].
     */
    private double[][] xranges;
    private double[][] yranges;
    /**
     * Depth of the space prefix put in front of log messages. Methods raise it and lower it in
     * pairs around nested work, so it only affects log layout.
     */
    private int indent = 0;
    /**
     * When true, enables extra log output in closeSegmentsPath and getJoinedPolygonsAsGeneralPath;
     * results are the same either way.
     */
    boolean debug = false;
    // utili per controllare se un poligono è un buco o un pieno
    HoleChecking holeCheck;


    /**
     * Keeps the grid array references, not copies, and builds the Countour bounds from them, so
     * goLeft and goUp read the same arrays the bounds were derived from.
     */
    public PolylineClosing(float[][] data, double[][] xranges, double[][] yranges) {
        super();
        // holeCheck is used only through isAnHole, which also passes the bounds and the current
        // level.
        holeCheck = new HoleChecking();
        this.data = data;
        this.xranges = xranges;
        this.yranges = yranges;
        this.countour = new Countour(data, xranges, yranges);
    }

    /**
     * Extends open polyline i by one step along the bottom edge, on the side the Utils.isLeft
     * tests select. Candidates are the polyline's own start point and the end points, lying on the
     * bottom edge, of later drawable open polylines. The candidate nearest the current end point
     * wins. A winning polyline is appended and hidden. With no winner, the lowLeft corner is
     * appended if it is nearer than the own start; otherwise the start is appended and the
     * polyline closes.
     */
    public void closeHorizontalLeftDown(Vector polylines,
            int i) {

        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        double dist = Double.MAX_VALUE;
        int index = -1;
        // The own start counts only if it is on the bottom edge and passes
        // Utils.isLeft(startPoint, endPoint). Otherwise dist stays at Double.MAX_VALUE, so any
        // candidate, or else the corner, beats it.
        if (countour.isAtBottom(startPoint) && Utils.isLeft(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        // Only polylines after i are searched. closeSegmentsPath handles indices in order and
        // revisits i until it closes, so earlier indices are already closed or hidden.
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                // Closed polylines (start equal to end) are never joined here; closeSegmentsPath
                // classifies them as polygons of their own.
                if (!currentStartPoint.equals(currentEndPoint)) {
                    if (countour.isAtBottom(currentEndPoint) && !Utils.isLeft(endPoint, currentEndPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        // The strict comparison keeps the first candidate found at a given
                        // distance. Within one polyline, the end point, tested first, is therefore
                        // preferred over an equally distant start point.
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtBottom(currentStartPoint) && !Utils.isLeft(endPoint, currentStartPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }
            }
        }
        // index stays -1 when no later polyline offered a qualifying point nearer than the own
        // start, which sends the method to the corner fallback.
        if (index != -1) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // Re-measuring shows which end of the winner was chosen. If its end point gives the
            // same distance, the winner is appended in reverse so that point comes first. Example:
            // end at (0,0), winner running from (3,0) to (1,0). dist is 1, from (1,0), so (1,0)
            // ... (3,0) is appended and the new end is (3,0).
            if (currdist == dist) {
                // Siccome è più vicino al suo end point, inverto utilizzando
                // l'ordine inverso
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // The absorbed polyline is hidden, so later searches skip it and it is not drawn
            // separately.
            currentPoints.setUnDrawable();
        } else {
            // No later polyline qualified, so the lowLeft corner is compared with the own start.
            // Example: start 4 away and corner 2.5 away, so the corner is appended and
            // closeSegmentsPath continues from it on its next pass. If the start did not qualify,
            // dist is Double.MAX_VALUE and the corner is always taken.
            double currdist = endPoint.distance(countour.lowLeft);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.lowLeft);
                points.add(countour.lowLeft);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                // Appending the start makes start and end equal. That ends the revisiting loop in
                // closeSegmentsPath and sends the polyline to classification.
                points.add(startPoint);
            }
        }
    }

    /**
     * Top-edge version of closeHorizontalLeftDown. The own start must be on the top edge and pass
     * Utils.isLeft(startPoint, endPoint). Candidates must be on the top edge and pass
     * Utils.isLeft(candidate, endPoint), with the candidate as first argument. upLeft is the
     * fallback corner. Selection, reversal and fallback work as in closeHorizontalLeftDown.
     */
    public void closeHorizontalLeftUp(Vector polylines,
            int i) {

        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        double dist = Double.MAX_VALUE;
        int index = -1;
        if (countour.isAtTop(startPoint) && Utils.isLeft(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                if (!currentStartPoint.equals(currentEndPoint)) {
                    // Argument order here is candidate first, then endPoint, the reverse of the
                    // bottom-edge left version, and the test is not negated.
                    if (countour.isAtTop(currentEndPoint) && Utils.isLeft(currentEndPoint, endPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtTop(currentStartPoint) && Utils.isLeft(currentStartPoint, endPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }
            }
        }
        // A winner exists; the next check finds out which of its ends was nearest.
        if (index != -1) {
            // Siccome è più vicino al suo end point, inverto utilizzando
            // l'ordine inverso
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // An equal distance means the winner's end point was chosen, so the winner is appended
            // back to front to keep the path continuous.
            if (currdist == dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // Hidden so that neither later searches nor the drawing step use it a second time.
            currentPoints.setUnDrawable();
        } else {
            // Fallback: upLeft is appended when it is nearer than a qualifying own start, or
            // whenever the start did not qualify because dist is still Double.MAX_VALUE.
            double currdist = endPoint.distance(countour.upLeft);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.upLeft);
                points.add(countour.upLeft);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                points.add(startPoint);
            }
        }
    }

    /**
     * Bottom-edge search for the side the negated tests select. The own start must be on the
     * bottom edge and fail Utils.isLeft(startPoint, endPoint). Candidates on the bottom edge must
     * fail Utils.isLeft(candidate, endPoint). lowRight is the fallback corner. The rest follows
     * closeHorizontalLeftDown.
     */
    public void closeHorizontalRightDown(Vector polylines,
            int i) {

        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        double dist = Double.MAX_VALUE;
        int index = -1;
        if (countour.isAtBottom(startPoint) && !Utils.isLeft(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                if (!currentStartPoint.equals(currentEndPoint)) {
                    // Here the candidate is the first argument of the negated test, unlike
                    // closeHorizontalLeftDown, which passes endPoint first.
                    if (countour.isAtBottom(currentEndPoint) && !Utils.isLeft(currentEndPoint, endPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtBottom(currentStartPoint) && !Utils.isLeft(currentStartPoint, endPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }

            }
        }
        // A later polyline won; it is appended from whichever end was nearest.
        if (index != -1) {
            // Siccome è più vicino al suo end point, inverto utilizzando
            // l'ordine inverso
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // Same reversal rule: an equal distance to the winner's end point means that end is
            // joined first, so the points are copied back to front.
            if (currdist == dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // Hidden after absorption so it is skipped by later searches and by
            // getJoinedPolygonsAsGeneralPath.
            currentPoints.setUnDrawable();
        } else {
            // With no joinable polyline, the polyline goes to lowRight unless its own qualifying
            // start is nearer, in which case it is closed on itself.
            double currdist = endPoint.distance(countour.lowRight);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.lowRight);
                points.add(countour.lowRight);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                points.add(startPoint);
            }
        }
    }

    /**
     * Top-edge search for the side the negated start test selects. The own start must be on the
     * top edge and fail Utils.isLeft(startPoint, endPoint). Candidates on the top edge must pass
     * Utils.isLeft(endPoint, candidate). upRight is the fallback corner. Selection, reversal and
     * fallback follow closeHorizontalLeftDown.
     */
    public void closeHorizontalRightUp(Vector polylines,
            int i) {

        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        int index = -1;
        double dist = Double.MAX_VALUE;
        if (countour.isAtTop(startPoint) && !Utils.isLeft(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                if (!currentStartPoint.equals(currentEndPoint)) {
                    // endPoint is the first argument here and the test is not negated, the mirror
                    // of closeHorizontalLeftUp's candidate test.
                    if (countour.isAtTop(currentEndPoint) && Utils.isLeft(endPoint, currentEndPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtTop(currentStartPoint) && Utils.isLeft(endPoint, currentStartPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }
            }
        }
        if (index != -1) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // An equal distance means the winner's end point was nearest, so the winner is copied
            // in reverse order.
            if (currdist == dist) {
                // Siccome è più vicino al suo end point, inverto utilizzando
                // l'ordine inverso
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // The joined polyline is hidden; its points now live in polyline i.
            currentPoints.setUnDrawable();
        } else {
            // Corner fallback with upRight: appended unless the own start qualified and is at
            // least as near.
            double currdist = endPoint.distance(countour.upRight);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.upRight);
                points.add(countour.upRight);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                points.add(startPoint);
            }
        }
    }

    /**
     * Utilizzo questo algoritmo per chiudere le polilinee aperte.
     *
     * Inizio chiudendo le polyline aperte che arrivando al bordo, poi le
     * collego fra loro.
     *
     * @param polylines
     * @return
     */
    public Vector closeSegmentsPath(Vector polylines) {
        // Returns the same Vector it receives. Its polylines are changed in place: extended with
        // points, hidden, or flagged as hole, filling or border.
        Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "Chiudo le polilinee aperte.");
        indent++;
        Vector finalPath = new Vector();
        Logger.getLogger("j3.util.contour").log(
                Priority.DEBUG,
                Utils.space(indent) + "Numero di polyline = "
                + polylines.size());
        // ##################################
        // fase tesione: vedo che sono chiuse al bordo, altrimenti le elimino.
        // ##################################
        for (int i = 0; i < polylines.size(); i++) {

            CountourPolyline points = (CountourPolyline) polylines.get(i);
            if (points.isDrawable()) {
                Point2D startPoint = (Point2D) points.get(0);
                Point2D endPoint = (Point2D) points.get(points.size() - 1);
                // First pass. An open polyline with either end off the bounds cannot be closed
                // along the edges, so it is hidden. Example: start on the left edge and end inside
                // the grid means it is hidden. Closed loops are kept wherever they lie. After this
                // pass, every open drawable polyline has both ends on the bounds.
                if (!startPoint.equals(endPoint) && (!countour.isOnBounds(startPoint) || !countour.isOnBounds(endPoint))) {
                    // devo cancellare questa polilinea perchè non può essere
                    // un buco (se
                    // lo fosse non avrebbe un punto iniziale uguale al finale)
                    // e non è neanche chiusa al bordo.
                    if (debug) {
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                Utils.space(indent) + "Rimuovo la polilinea aperta " + i + " perchè non può essere chiusa al bordo.");
                        for (int j = 0; j < points.size(); j++) {
                            Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                    Utils.space(indent) + points.get(j));
                        }
                    }
                    points.setUnDrawable();
                }
            }
        }

        // ##################################
        // fase diastole: chiudo al bordo tutte le polilinee
        // che arrivano al bordo.
        // ##################################
        for (int i = 0; i < polylines.size(); i++) {

            CountourPolyline points = (CountourPolyline) polylines.get(i);
            if (points.isDrawable()) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Polilinea " + i + " points.size() = "
                        + points.size());
                // Nested indent for the log lines of this polyline; it is lowered again at the end
                // of the block.
                indent++;
                Point2D startPoint = (Point2D) points.get(0);
                //analizzo solo se arriva al bordo
                Point2D endPoint = (Point2D) points.get(points.size() - 1);
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "startPoint = " + startPoint);
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "endPoint = " + endPoint);
                // Open polylines are extended along the bounds. Closed ones (start equal to end)
                // go to the classification branch below.
                if (!startPoint.equals(endPoint)) {
                    // Only the end point moves: each close call appends points after it. The
                    // decrement of i after the edge checks makes the loop handle the same polyline
                    // again, so it is extended pass by pass until start and end coincide and it
                    // reaches the classification branch.
                    if (countour.isOnBounds(startPoint) && countour.isOnBounds(endPoint)) {
                        // posso lavorare solo su un'estremità della linea perchè
                        // sono partito unendo i punti più vicini (quindi anche il
                        // punto iniziale è alla fine di una polilinea).
                        indent++;
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "Il punto " + endPoint + " :");
                        // Edge checks run in order: left, right, top, bottom. goUp picks the
                        // direction on the left and right edges, and goLeft picks it on the top
                        // and bottom edges.
                        if (countour.isAtLeft(endPoint)) {
                            Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                    Utils.space(indent) + "countour.isAtLeft");
                            if (goUp(endPoint)) {
                                if (debug) {
                                    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goUp");
                                }
                                closeVerticalLeftUp(polylines, i);
                            } else {
                                if (debug) {
                                    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goDown");
                                }
                                closeVerticalLeftDown(polylines, i);
                            }
                            // endPoint is re-read after each close call, so a newly appended
                            // corner or polyline end is tested against the following edges in the
                            // same pass. If a corner counts as lying on two edges, the next test
                            // acts on it too.
                            endPoint = (Point2D) points.get(points.size() - 1);
                        }
                        if (countour.isAtRight(endPoint)) {
                            Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                    Utils.space(indent) + "countour.isAtRight");
                            if (goUp(endPoint)) {
                                Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goUp");
                                closeVerticalRightUp(polylines, i);
                            } else {
                                Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goDown");
                                closeVerticalRightDown(polylines, i);
                            }
                            // Re-read so the top and bottom checks see the point just appended on
                            // the right edge.
                            endPoint = (Point2D) points.get(points.size() - 1);
                        }
                        if (countour.isAtTop(endPoint)) {
                            Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                    Utils.space(indent) + "countour.isAtTop");
                            if (goLeft(endPoint)) {
                                if (debug) {
                                    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goLeft");
                                }
                                closeHorizontalLeftUp(polylines, i);
                            } else {
                                Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goRight");
                                closeHorizontalRightUp(polylines, i);
                            }
                            // Re-read after a top-edge step so the bottom check tests the new end.
                            endPoint = (Point2D) points.get(points.size() - 1);
                        }
                        // No re-read follows the bottom case; the next visit to i reads the new
                        // end point anyway.
                        if (countour.isAtBottom(endPoint)) {
                            Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                    Utils.space(indent) + "countour.isAtBottom");
                            if (goLeft(endPoint)) {
                                if (debug) {
                                    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goLeft");
                                }
                                closeHorizontalLeftDown(polylines, i);
                            } else {
                                if (debug) {
                                    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "goRight");
                                }
                                closeHorizontalRightDown(polylines, i);
                            }
                        }
                        //poichè appenda aggiunta una polilinea unisco al poligono
                        //che ho appena modificato, quindi rianalizzo i.
                        i--;
                        // Restores the indent raised when the edge checks began.
                        indent--;
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG, Utils.space(indent) + "Sto chiudendo una polilinea sul bordo.");
                        // Each pass through this branch flags the polyline as a border filling
                        // before it is closed. The classification branch then runs on the pass
                        // after closing and may override the flag.
                        points.setAsFilling();
                        points.setAsBorderPolyline();
                    } else {
                        //la polilinea non chiude al bordo ed ha il punti iniziale
                        //e finale diversi, quindi non è chiusa.
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                Utils.space(indent) + "Warning!! La polilinea non chiude al bordo.");
                    }
                } else {
                    // la polilinea appena generata è chiusa al bordo può essere
                    // vuoto oppure pieno.
                    points.createGeneralPath(countour.countourBound);
                    // A closed polyline counts as a hole only if its own hole flag and
                    // HoleChecking at the current level both agree; every other closed polyline is
                    // marked as filling. The path built just above from countour.countourBound is
                    // the one read later through getGeneralPath.
                    if (points.isHole() && isAnHole(points)) {
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                Utils.space(indent) + "Il poligono " + points + " è un buco <--------------------");
                        points.setAsHole();
                    } else {
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                                Utils.space(indent) + "Il poligono " + points + " è un pieno <--------------------");
                        points.setAsFilling();
                    }
                }
                // Balances the indent raised at the start of this polyline's block.
                indent--;
            }
        }
        //le polyline che arrivano al bordo sono state chiuse al bordo.
        indent--;
        // The argument Vector itself is returned; callers must skip entries whose isDrawable is
        // false.
        return polylines;
    }

    /**
     * Vertical counterpart on the left edge. The own start must be on the left edge and fail
     * Utils.isOver(startPoint, endPoint). Candidates on the left edge must pass
     * Utils.isOver(endPoint, candidate). lowLeft is the fallback corner. Nearest-candidate choice,
     * reversal and fallback work as in closeHorizontalLeftDown.
     */
    public void closeVerticalLeftDown(Vector polylines,
            int i) {

        //il punto di partenza appartiene al boundary.
        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        double dist = Double.MAX_VALUE;
        int index = -1;
        if (countour.isAtLeft(startPoint) && !Utils.isOver(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                if (!currentStartPoint.equals(currentEndPoint)) {
                    // endPoint is the first argument of the isOver test for candidates, while the
                    // own start uses the negated test with startPoint first.
                    if (countour.isAtLeft(currentEndPoint) && Utils.isOver(endPoint, currentEndPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtLeft(currentStartPoint) && Utils.isOver(endPoint, currentStartPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }
            }
        }
        // A later polyline won; the following check tells which of its ends was the nearest one.
        if (index != -1) {
            // Siccome è più vicino al suo end point, inverto utilizzando
            // l'ordine inverso
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // An equal distance to the winner's end point means that end was chosen, so the winner
            // is appended in reverse to start there.
            if (currdist == dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // The absorbed polyline is hidden so later searches and the drawing step skip it.
            currentPoints.setUnDrawable();
        } else {
            // No joinable polyline: lowLeft is appended unless a qualifying own start is at least
            // as near, in which case the polyline closes on itself.
            double currdist = endPoint.distance(countour.lowLeft);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.lowLeft);
                points.add(countour.lowLeft);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                points.add(startPoint);
            }
        }
    }

    /**
     * Left-edge search in the other direction. The own start must be on the left edge and pass
     * Utils.isOver(startPoint, endPoint). Candidates must pass Utils.isOver(candidate, endPoint).
     * upLeft is the fallback corner. The rest follows closeHorizontalLeftDown.
     */
    public void closeVerticalLeftUp(Vector polylines,
            int i) {

        //il punto di partenza appartiene al boundary.
        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        double dist = Double.MAX_VALUE;
        int index = -1;
        if (countour.isAtLeft(startPoint) && Utils.isOver(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                if (!currentStartPoint.equals(currentEndPoint)) {
                    // Candidate is the first argument here, the reverse of closeVerticalLeftDown.
                    if (countour.isAtLeft(currentEndPoint) && Utils.isOver(currentEndPoint, endPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtLeft(currentStartPoint) && Utils.isOver(currentStartPoint, endPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }
            }
        }
        if (index != -1) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // An equal distance means the winner's end point is nearest, so its points are
            // appended back to front.
            if (currdist == dist) {
                // Siccome è più vicino al suo end point, inverto utilizzando
                // l'ordine inverso
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a "
                        + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a "
                        + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // Hidden after joining so it is neither searched again nor drawn separately.
            currentPoints.setUnDrawable();
        } else {
            // Fallback to upLeft, taken whenever the own start did not qualify, since dist is then
            // Double.MAX_VALUE.
            double currdist = endPoint.distance(countour.upLeft);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.upLeft);
                points.add(countour.upLeft);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                points.add(startPoint);
            }
        }

    }

    /**
     * Right-edge search. The own start must be on the right edge and fail Utils.isOver(startPoint,
     * endPoint). Candidates must fail Utils.isOver(candidate, endPoint). lowRight is the fallback
     * corner. Selection, reversal and fallback follow closeHorizontalLeftDown.
     */
    public void closeVerticalRightDown(Vector polylines,
            int i) {

        //il punto di partenza appartiene al boundary.
        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        double dist = Double.MAX_VALUE;
        int index = -1;
        if (countour.isAtRight(startPoint) && !Utils.isOver(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                if (!currentStartPoint.equals(currentEndPoint)) {
                    // Negated test with the candidate as first argument.
                    if (countour.isAtRight(currentEndPoint) && !Utils.isOver(currentEndPoint, endPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtRight(currentStartPoint) && !Utils.isOver(currentStartPoint, endPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }
            }
        }
        if (index != -1) {
            // Siccome è più vicino al suo end point, inverto utilizzando
            // l'ordine inverso
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // Reversal rule as in the other close methods: an equal distance to the end point
            // means that end joins first.
            if (currdist == dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a " + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // The joined polyline is hidden; its points are now part of polyline i.
            currentPoints.setUnDrawable();
        } else {
            // Corner fallback with lowRight, unless a qualifying own start is at least as near.
            double currdist = endPoint.distance(countour.lowRight);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.lowRight);
                points.add(countour.lowRight);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                points.add(startPoint);
            }
        }
    }

    /**
     * Right-edge search in the other direction. The own start must be on the right edge and pass
     * Utils.isOver(startPoint, endPoint). Candidates must fail Utils.isOver(endPoint, candidate).
     * upRight is the fallback corner. The rest follows closeHorizontalLeftDown.
     */
    public void closeVerticalRightUp(Vector polylines,
            int i) {

        //il punto di partenza appartiene al boundary.
        CountourPolyline points = (CountourPolyline) polylines.get(i);
        Point2D startPoint = (Point2D) points.get(0);
        Point2D endPoint = (Point2D) points.get(points.size() - 1);
        double dist = Double.MAX_VALUE;
        int index = -1;
        if (countour.isAtRight(startPoint) && Utils.isOver(startPoint, endPoint)) {
            dist = endPoint.distance(startPoint);
        }
        for (int j = i + 1; j < polylines.size(); j++) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
            if (currentPoints.isDrawable()) {
                Point2D currentStartPoint = (Point2D) currentPoints.get(0);
                Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
                if (!currentStartPoint.equals(currentEndPoint)) {
                    // Negated test with endPoint first, unlike closeVerticalRightDown, which
                    // passes the candidate first.
                    if (countour.isAtRight(currentEndPoint) && !Utils.isOver(endPoint, currentEndPoint)) {
                        double currdist = endPoint.distance(currentEndPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                    if (countour.isAtRight(currentStartPoint) && !Utils.isOver(endPoint, currentStartPoint)) {
                        double currdist = endPoint.distance(currentStartPoint);
                        if (currdist < dist) {
                            dist = currdist;
                            index = j;
                        }
                    }
                }
            }
        }
        if (index != -1) {
            CountourPolyline currentPoints = (CountourPolyline) polylines.get(index);
            Point2D currentStartPoint = (Point2D) currentPoints.get(0);
            Point2D currentEndPoint = (Point2D) currentPoints.get(currentPoints.size() - 1);
            double currdist = endPoint.distance(currentEndPoint);
            // An equal distance to the winner's end point means it is appended in reverse so that
            // end meets the current end.
            if (currdist == dist) {
                // Siccome è più vicino al suo end point, inverto utilizzando
                // l'ordine inverso
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a "
                        + currentStartPoint);
                for (int j = currentPoints.size() - 1; j >= 0; j--) {
                    points.add(currentPoints.get(j));
                }
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo una polilinea che arriva a "
                        + currentEndPoint);
                for (int j = 0; j < currentPoints.size(); j++) {
                    points.add(currentPoints.get(j));
                }
            }
            // Hidden after joining so later scans and the drawing step ignore it.
            currentPoints.setUnDrawable();
        } else {
            // Fallback to upRight, chosen whenever the own start did not qualify or is farther
            // than the corner.
            double currdist = endPoint.distance(countour.upRight);
            if (currdist < dist) {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Aggiungo il vertice " + countour.upRight);
                points.add(countour.upRight);
            } else {
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent) + "Chiudo la polilinea su se stessa");
                points.add(startPoint);
            }
        }
    }

    /**
     * Builds the bounds rectangle as one closed subpath: upLeft, upRight, lowRight, lowLeft and
     * back. Because the path uses the even-odd rule, polygons appended after it cut holes in it.
     */
    public GeneralPath getBoundsGeneralPath() {
        // crea in modo ordinato il poligono
        GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        gp.moveTo((float) countour.upLeft.getX(),
                (float) countour.upLeft.getY());
        gp.lineTo((float) countour.upRight.getX(),
                (float) countour.upRight.getY());
        gp.lineTo((float) countour.lowRight.getX(),
                (float) countour.lowRight.getY());
        gp.lineTo((float) countour.lowLeft.getX(),
                (float) countour.lowLeft.getY());
        gp.lineTo((float) countour.upLeft.getX(),
                (float) countour.upLeft.getY());
        return gp;
    }

    /**
     * Runs the joining and closing steps for one level. The returned Vector includes hidden
     * polylines, so callers must check isDrawable.
     */
    public Vector getJoinedPolygons(Vector lines, float linesValue) {
        // level must be set before closing, since goLeft, goUp and isAnHole compare grid values
        // with it.
        level = linesValue;
        // getJoinedPointsList is inherited from LineJoining and turns the level's segments into
        // the polylines closed next.
        Vector polylines = getJoinedPointsList(lines);
        Vector closedPolylines = closeSegmentsPath(polylines);
        return closedPolylines;
    }

    /**
     * Ottiene tutti i poligoni per livello linesValue (piani o buchi)
     *
     * @param lines     tutti i segmenti estratti per il livello corrente
     * @param linesValue    valore del livello corrente
     * @return  un GeneralPath con tutti i poligoni (piani e buchi) per il
     *          particolare valore di livello corrente
     */
    public GeneralPath getJoinedPolygonsAsGeneralPath(Vector lines, float linesValue) {
        Logger.getLogger("j3.util.contour").log(Priority.WARN,
                Utils.space(indent)
                + "---------------------------------------------------------------");
        Logger.getLogger("j3.util.contour").log(Priority.WARN,
                Utils.space(indent)
                + "Genero un GeneralPath contenente le linee di valore "
                + linesValue);
        // Closing sets each polyline's flags and builds its GeneralPath; the loop below reads
        // both.
        Vector polylines = getJoinedPolygons(lines, linesValue);
        // With even-odd winding, nested polygons appended to one path alternate between filled and
        // empty.
        GeneralPath gp = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
        for (int i = 0; i < polylines.size(); i++) {
            CountourPolyline points = (CountourPolyline) polylines.get(i);
            if (points.isDrawable()) {
                //aggiungo sempre (sia for hole sia for filling)
                Logger.getLogger("j3.util.contour").log(Priority.DEBUG,
                        Utils.space(indent)
                        + "Aggiungo al GeneralPath la polilinea " + points);
                GeneralPath polylineGP = points.getGeneralPath();
                // Appended with connect set to false, so each polyline stays a separate subpath.
                // Every drawable polyline, holes included, is appended before inner polygons are
                // hidden below; that hiding only affects the all-hole test.
                gp.append(polylineGP, false);
            }
        }

        //rimuovo le polilinee che sono all'interno di altre polilinee
        Vector outerPolylines = removeInnerPoligon(polylines);

        // removeInnerPoligon hides contained polylines on the shared objects, so polylines and
        // outerPolylines see the same flags. allHole stays true unless some outermost drawable
        // polyline is a filling.
        boolean allHole = true;

        if (debug) {
            for (int i = 0; i < outerPolylines.size(); i++) {
                CountourPolyline points = (CountourPolyline) outerPolylines.get(i);
                if (points.isDrawable()) {
                    Logger.getLogger("j3.util.contour").log(Priority.DEBUG, "La polilinea=" + points);
                    if (points.isHole()) {
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG, "è un buco dim=" + points.size());
                    } else {
                        Logger.getLogger("j3.util.contour").log(Priority.DEBUG, "è un pieno (è sul bordo="
                                + points.isBorderPolyline() + ") dim=" + points.size());
                    }
                }
            }
        }
        //in questo livello ho solo buchi? se si devo evidenziare questo, se
        //no lo evidenzio normalmente.
        boolean isGeneralPathEmpty = true;
        // One scan answers two questions: whether any outer polyline is drawable, and whether any
        // is a filling. Breaking at the first filling is enough, because isGeneralPathEmpty was
        // set to false just before.
        for (int i = 0; i < outerPolylines.size(); i++) {
            CountourPolyline points = (CountourPolyline) outerPolylines.get(i);
            if (points.isDrawable()) {
                isGeneralPathEmpty = false;
                if (points.isFilling()) {
                    //ho almeno una poligono pieno, quindi non tutti i
                    //poligoni sono buchi.
                    allHole = false;
                    break;
                }
            }
        }
        // No drawable outer polyline means nothing to draw for this level; null is returned, so
        // callers must handle null.
        if (isGeneralPathEmpty) {
            Logger.getLogger("j3.util.contour").log(Priority.WARN, "Livello vuoto!");
            return null;
        }
        // If every outer polygon is a hole, the bounds rectangle goes first so that, under
        // even-odd, the area outside the holes is filled. Example: a single hole gives the
        // rectangle minus that hole.
        if (allHole && !isGeneralPathEmpty) {
            Logger.getLogger("j3.util.contour").log(Priority.WARN, "Aggiungo il rettangolo esterno");
            // The rectangle is built fresh, and the level's path is appended after it, keeping the
            // rectangle as the first subpath.
            GeneralPath rgp = getBoundsGeneralPath();
            //ora aggiungo i poligoni dopo il rettangolo del boundary
            rgp.append(gp, false);
            // The combined path replaces gp, so the return below covers both cases.
            gp = rgp;
        }

        return gp;
    }

    // dato un punto P indica se POSSO andare verso sinistra oppure devo andare
    // verso destra (POSSO senza superare il valore del livello)
    public boolean goLeft(Point2D point) {
        // Edge points are answered without a grid lookup: false on the left edge, true on the
        // right edge.
        if (countour.isAtLeft(point)) {
            // limite = non posso proseguire a sinistra
            return false;
        } else if (countour.isAtRight(point)) {
            // ogni punto sul bordo in realtà è un limite, perchè non ha dati
            // associati.
            return true;
        }
        double x = point.getX();
        double y = point.getY();
        // tutte le gridCell hanno lo stesso dato ad un punto
        int minxIndex = 0;
        int maxxIndex = 0;
        int yIndex = 0;
        Point2D middlePoint = (Point2D) point.clone();
        // Finds the first x cell whose [min, max] range holds x. The cell's middle and
        // Utils.isLeft(point, middlePoint) decide whether the cell pair is (i-1, i) or (i, i+1).
        // If no range holds x, both indices stay 0.
        for (int i = 0; i < xranges[0].length; i++) {
            double min = xranges[0][i];
            double max = xranges[1][i];
            if (x >= min && x <= max) {
                // get middle point
                middlePoint.setLocation((min + max) / 2d, point.getY());
                if (Utils.isLeft(point, middlePoint)) {
                    minxIndex = i - 1;
                    maxxIndex = i;
                } else {
                    minxIndex = i;
                    maxxIndex = i + 1;
                }
                break;
            }
        }
        // The y cell is the first range that holds y, or 0 if none does.
        for (int i = 0; i < yranges[0].length; i++) {
            double min = yranges[0][i];
            double max = yranges[1][i];
            if (y >= min && y <= max) {
                yIndex = i;
                break;
            }
        }
        // An index of -1 arises when the first cell's test picks the pair (i-1, i); it is clamped
        // to 0.
        if (minxIndex < 0) {
            // PROBLEMA! Lo metto in buffer oppure ignoro le gridcell con
            // indice fuori range!
            minxIndex = 0;
        }
        // The cell at minxIndex decides when its value differs from the level: above gives true,
        // below gives false. Example: level 5 and value 7 give true; value 3 gives false.
        float left = data[minxIndex][yIndex];
        if (left > level) {
            return true;
        } else if (left < level) {
            return false;
        }
        // On a tie with the level, the cell at maxxIndex is compared, and true is returned only if
        // the minxIndex cell is strictly larger. Example: level 5, left 5 and right 3 give true;
        // right 5 gives false.
        float right = data[maxxIndex][yIndex];
        if (left > right) {
            return true;
        } else {
            return false;
        }
    }

    // dato un punto P indica se POSSO andare verso l'alto oppure devo andare
    // verso il basso (POSSO senza superare il valore del livello)
    public boolean goUp(Point2D point) {
        // Edge points are answered directly: the top edge gives false and the bottom edge gives
        // true, with no grid lookup.
        if (countour.isAtTop(point)) {
            // limite = non posso proseguire in alto
            return false;
        } else if (countour.isAtBottom(point)) {
            // ogni punto sul bordo in realtà è un limite, perchè non ha dati
            // associati.
            return true;
        }
        // The indent change only affects log layout; it is undone before the grid comparison
        // returns.
        indent++;
        double x = point.getX();
        double y = point.getY();
        // tutte le gridCell hanno lo stesso dato ad un punto
        int xIndex = 0;
        int minyIndex = 0;
        int maxyIndex = 0;
        Point2D middlePont = (Point2D) point.clone();
        // The x cell is the first range holding x, or 0 if none does.
        for (int i = 0; i < xranges[0].length; i++) {
            double min = xranges[0][i];
            double max = xranges[1][i];
            if (x >= min && x <= max) {
                xIndex = i;
                break;
            }
        }
        // The y cell holding y, together with Utils.isOver(middlePont, point), chooses the pair
        // (i-1, i) or (i, i+1). If no range holds y, both indices stay 0.
        for (int i = 0; i < yranges[0].length; i++) {
            double min = yranges[0][i];
            double max = yranges[1][i];
            if (y >= min && y <= max) {
                middlePont.setLocation(point.getX(), (min + max) / 2d);
                if (Utils.isOver(middlePont, point)) {
                    minyIndex = i - 1;
                    maxyIndex = i;
                } else {
                    minyIndex = i;
                    maxyIndex = i + 1;
                }
                break;
            }
        }

        // An index of -1 comes from choosing the pair (i-1, i) in the first y cell; it is clamped
        // to 0.
        if (minyIndex < 0) {
            // PROBLEMA! Lo metto in buffer oppure ignoro le gridcell con
            // indice fuori range!
            minyIndex = 0;
        }
        // goUp tests the higher-index cell maxyIndex against the level first. Example: level 5
        // with up 6 gives true; up 4 gives false.
        float up = data[xIndex][maxyIndex];
        indent--;
        if (up > level) {
            return true;
        } else if (up < level) {
            return false;
        }
        /**
         * Quando devo scegliere la direzione dove proseguire, anche se il
         * valore è uguale al livello, devo vedere quale cella di quelle due
         * (scegliendo un punto medio) ha il valore più grande.
         * Scelgo quella maggiore cambiando la direzione necessaria.
         */
        float down = data[xIndex][minyIndex];
        // On a tie with the level, the result is true only when up is strictly greater than down;
        // equal values give false.
        return up > down;
    }

    /**
     * Delegates to HoleChecking with the bounds and the current level, so level must already be
     * set by getJoinedPolygons.
     */
    public boolean isAnHole(CountourPolyline points) {
        return holeCheck.isAnHole(points, countour, level);
    }

    /**
     * Returns a new Vector holding the same polyline objects. Hiding a contained polyline changes
     * the shared object, so the caller's Vector sees the change too.
     */
    public Vector removeInnerPoligon(Vector allpolylines) {
        Vector polylines = new Vector(allpolylines);
        for (int i = 0; i < polylines.size(); i++) {
            CountourPolyline points = (CountourPolyline) polylines.get(i);
            if (points.isDrawable()) {
                GeneralPath gp = points.getGeneralPath();
                // controllo quali punti sono dentro questo
                // poligono.
                for (int j = 0; j < polylines.size(); j++) {
                    // A polyline is not tested against its own path.
                    if (j == i) {
                        continue;
                    }
                    CountourPolyline currentPoints = (CountourPolyline) polylines.get(j);
                    if (currentPoints.isDrawable()) {
                        boolean isInner = true;
                        // Containment is judged by the first vertex of the other polyline alone,
                        // using the container path from getGeneralPath.
                        if (!gp.contains((Point2D) currentPoints.get(0))) {
                            isInner = false;
                        }
                        if (isInner) {
                            // non devo disegnarlo
                            currentPoints.setUnDrawable();
                            // The inner scan stops after the first contained polyline, so each
                            // container hides at most one other polyline per outer iteration. A
                            // polyline hidden earlier is no longer used as a container.
                            break;
                        }
                    }
                }
            }
        }
        // The copied Vector is returned, with the hidden flags already visible through both
        // Vectors.
        return polylines;
    }
}
