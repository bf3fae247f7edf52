/*
 * Drives the chart's resident mouse behaviour: hovering shows a tool tip for the data under the
 * pointer, and a right-button drag selects an X range to zoom to. One inner processor acts as
 * mouse listener, motion listener and timer listener, created lazily by whichever getter runs
 * first. Mouse moves restart a 200 ms timer; when it fires, the data at the last position is
 * looked up and handed to the shared ToolTipManager. Press, drag and release share the dragging
 * flag and the rectangle coordinates, which are drawn in XOR mode and finally mapped back to data
 * values for setXAxisScale.
 */
package j3.graph.func.resdnt;

import com.klg.jclass.chart.JCDataCoord;

import j3.graph.GraphViewManagerModel;
import j3.graph.data.SimpleGraphInfo;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Timer;
import javax.swing.ToolTipManager;

//*********************************************************************************************
// function administrators 

/**
 * DefaultResidentFunc is a default class for the resident mouse functions. 
 * 
 */
public class DefaultResidentFunc extends AbstractResidentFunc {

  private GraphViewManagerModel model = null;
  private MouseListener mouseListener = null;
  private MouseMotionListener mouseMotionListener= null;
  /**
   * Fires the processor's actionPerformed 200 ms after the last start or restart; it exists only
   * once a listener getter has been called.
   */
  private Timer tipTimer = null;
  /**
   * Holds the tool tip manager's delays, saved on mouse entry and put back on exit, since that
   * manager is shared by every component.
   */
  private int dismissDelay = 0;
  private int initialDelay = 0;
  
  /**
   * DefaultResidentFunc constructor.
   */
  public DefaultResidentFunc(GraphViewManagerModel mdl) {
    super(mdl);
    model = mdl;
  }

  /**
   * Get MouseListener obj.
   * @return MouseListener.
   */ 
   public MouseListener getMouseListener() {
    // The processor is cached after the first call, and both getters return the same one, so the
    // timer and both listener roles share one state.
    if (mouseListener != null) {
      return mouseListener;
    }

    MouseEventProcessor mev = new MouseEventProcessor();
    mouseListener = mev;
    mouseMotionListener = mev;
    tipTimer = new Timer(200, mev);
    return mouseListener;
  }

//*********************************************************************************************
  /**
   * Get MouseMotionListener obj.
   * @return MouseMotionListener.
   */
   public MouseMotionListener getMouseMotionListener() {
    if (mouseMotionListener != null) {
      return mouseMotionListener;
    }
    MouseEventProcessor mev = new MouseEventProcessor();
    mouseListener = mev;
    mouseMotionListener = mev;
    tipTimer = new Timer(200, mev);
    return mouseMotionListener;
  }

//*********************************************************************************************
  /**
   * interanl use class for registered mouse events.
   *  
   */
  private class MouseEventProcessor extends MouseAdapter implements MouseMotionListener, ActionListener{

    /**
     * Last pointer position in component pixels, x then y, read when the timer fires.
     */
    private int[] mousePos = null;
    /**
     * Drag rectangle in pixels: start x, plot top y, current x, plot bottom y.
     */
    private int[] dragCoords = null;
    private String tipText = null;
    /** To control whetther motion dragging occurs */
    private boolean dragging = false;

//*********************************************************************************************
    /**
     * MouseEventProcessor constructor.
     */
    private MouseEventProcessor() {
      super();
      dragging = false;
      dragCoords = new int[4];
      mousePos = new int[2];
    }

//*********************************************************************************************
    /**
     * Shows the tool tip for the graph data under the last mouse position.
     * @param aEvent an action event received.
     */
    public void actionPerformed(ActionEvent aEvent) {

      // The timer repeats by default, so it is stopped here to show the tip once per pause; the
      // next mouse move restarts it.
      tipTimer.stop();

      SimpleGraphInfo info = model.getSimpleGraphInfo(mousePos[0], mousePos[1]);
      if (info == null) {
        model.setToolTipText(null);
        tipText = null;
        return;
      }

      tipText = formatToToolTipText(info);

      model.setToolTipText(tipText);

      // Synthetic enter and move events at the stored position make the manager show the new text
      // at once, without waiting for a real mouse event.
      ToolTipManager.sharedInstance().mouseEntered(
          new MouseEvent(model.getVisibleComponent(), MouseEvent.MOUSE_ENTERED,
              0, 0, mousePos[0], mousePos[1], 0, false));
      ToolTipManager.sharedInstance().mouseMoved(
          new MouseEvent(model.getVisibleComponent(), MouseEvent.MOUSE_MOVED, 0,
              0, mousePos[0], mousePos[1], 0, false));

    }

//*********************************************************************************************
    /**
     * drawDragRect() is to draw dragging rectangle by trackng mouse motion.
     * 
     */
    private void drawDragRect() {

      java.awt.Graphics g = model.getChart().getGraphics();
      // XOR against the plot background means drawing the same rectangle twice restores the
      // pixels, which is how the old rectangle is erased.
      g.setXORMode(model.getChart().getChartArea().getPlotArea().getBackground());
      // The left edge is the smaller x, so a leftward drag also gives a positive width.
      g.fillRect(
          (dragCoords[0] <= dragCoords[2] ? dragCoords[0] : dragCoords[2]), 
          dragCoords[1],
          Math.abs(dragCoords[2] - dragCoords[0]), dragCoords[3]
              - dragCoords[1]);

      g.setPaintMode();
      g.dispose();
    }

//*********************************************************************************************
    /**
     * processs "mouse dragged" event handler.
     */
    public void mouseDragged(MouseEvent ev) {

      if (!dragging) { // means not in dragging status yet
        return;
      }

      // Pixel corners of the current range: minp is the top left (X minimum, Y maximum) and maxp
      // the bottom right.
      java.awt.Point minp = model.getChart().getDataView(0).unmap(
          model.getGraphRanges().getXMin(),
          model.getGraphRanges().getYMax());
      java.awt.Point maxp = model.getChart().getDataView(0).unmap(
          model.getGraphRanges().getXMax(),
          model.getGraphRanges().getYMin());

      // Moves beyond the plot's left or right edge are ignored, so the rectangle's free edge stays
      // inside the plot.
      if (ev.getX() < minp.getX() || ev.getX() > maxp.getX()) {
        return;
      }

      // Erases the previous rectangle, moves its free edge to the pointer, then draws it again.
      drawDragRect();
      dragCoords[2] = ev.getX();
      drawDragRect();

    }

//*********************************************************************************************
    /**
     * processs "mouse entered" event handler.
     */
    public void mouseEntered(MouseEvent ev) {

      tipTimer.start();
      dismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
      initialDelay = ToolTipManager.sharedInstance().getInitialDelay();
      // A 600000 ms dismiss delay keeps the tip up for ten minutes, and the 10 ms initial delay
      // leaves the 200 ms timer as the real hover delay.
      ToolTipManager.sharedInstance().setDismissDelay(600000);
      ToolTipManager.sharedInstance().setInitialDelay(10);

    }

//*********************************************************************************************
    /**
     * processs "mouse exited" event handler.
     */
    public void mouseExited(MouseEvent ev) {
      tipTimer.stop();
      model.setToolTipText(null);
      tipText = null;
      ToolTipManager.sharedInstance().setDismissDelay(dismissDelay);
      ToolTipManager.sharedInstance().setInitialDelay(initialDelay);
    }

//*********************************************************************************************
    /**
     * processs "mouse moved" event handler.
     */
    public void mouseMoved(MouseEvent ev) {

      // Any move hides the current tip and restarts the timer, so a tip appears only after the
      // pointer rests for 200 ms.
      if (tipText != null) {
        tipTimer.restart();
        model.setToolTipText(null);
        tipText = null;
      } else {
        tipTimer.restart();
        model.setToolTipText(null);
        tipText = null;
      }

      mousePos[0] = ev.getX();
      mousePos[1] = ev.getY();

    }

//*********************************************************************************************
    /**
     * processs "mouse pressed" event handler.
     */
    public void mousePressed(MouseEvent ev) {
      // Only the right button starts a zoom selection
      if ((ev.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK) {
        return;
      }
      // Make sure we're within chart area
      java.awt.Point minp = model.getChart().getDataView(0).unmap(
          model.getGraphRanges().getXMin(),
          model.getGraphRanges().getYMax());
      java.awt.Point maxp = model.getChart().getDataView(0).unmap(
          model.getGraphRanges().getXMax(),
          model.getGraphRanges().getYMin());

      // If not a valid starting point, then return
      if (ev.getX() < minp.getX() || ev.getX() > maxp.getX()
          || ev.getY() < minp.getY() || ev.getY() > maxp.getY()) {
        return;
      }
      // A zoom starts only when the current X range holds at least four elements; with three or
      // fewer the press is ignored.
      if ( model.getGraphDataModel().getXNumElement(
          model.getGraphRanges().getXMin(), model.getGraphRanges().getXMax()) < 4) {
        return;
      }
      dragging = true;
      dragCoords[0] = ev.getX();
      // The rectangle always spans the full plot height, from the pixel of Y maximum to that of Y
      // minimum; only x follows the mouse.
      dragCoords[1] = (int) minp.getY();
      dragCoords[2] = ev.getX();
      dragCoords[3] = (int) (maxp.getY());
    } // End mousePressed mtd.

//*********************************************************************************************
    /**
     * processs "mouse released" event handler.
     */
    public void mouseReleased(MouseEvent ev) {
      if (!dragging) {
        return;
      }
      // A release of any button other than the right one leaves the drag running.
      if ((ev.getModifiers() & InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK) {
        return;
      }
      dragging = false;
      // One more XOR draw erases the last rectangle from the chart.
      drawDragRect();
      // Set the X range on graph to selected values
      JCDataCoord min, max;
      // The left x with the bottom pixel gives the lower data corner, and the right x with the top
      // pixel gives the upper one.
      min = model.getChart().getDataView(0).map(
          (dragCoords[0] <= dragCoords[2] ? dragCoords[0] : dragCoords[2]),
              dragCoords[3]);
      max = model.getChart().getDataView(0).map(
          (dragCoords[0] >= dragCoords[2] ? dragCoords[0] : dragCoords[2]),
              dragCoords[1]);

      double xmin = min.getX();
      double xmax = max.getX();

      // A selection narrower than the data model's minimum X range is widened from its left end:
      // xmin 2.0, xmax 2.3 and a minimum of 1.0 give 2.0 to 3.0.
      if (max.getX() - min.getX() < model.getGraphDataModel().getXMinRange()) {
        xmax = xmin + model.getGraphDataModel().getXMinRange();
      }

      model.setXAxisScale(xmin, xmax);
    }

  } // End class MouseEventProcessor
} // End DefaultResidentFunc class
