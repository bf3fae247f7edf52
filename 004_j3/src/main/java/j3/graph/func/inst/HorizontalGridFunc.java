/*
 * Switches the horizontal grid lines of the chart's first data view on or off to match the
 * selected state of the toggle button that fired the action. A wait cursor is shown while the
 * change is made.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
   * Instant function
   */
public class HorizontalGridFunc extends  AbstractInstantFunc{
  private GraphViewManagerModel model=null;

  /** Constructor and configuration*/
  public HorizontalGridFunc( GraphViewManagerModel mdl) {
    super(mdl);
    model=mdl;
    putValue(NAME,i18n.getString("j3.graph.func.inst.horizontalgrid"));
    putValue(SMALL_ICON,null);
  }

  /**
   * Implementation of abstract method from AbstractInstantFunc.
   * performs the specific action.
   */
  public void actionPerformed( ActionEvent e ){
    model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    model.getChart().setBatched(true);
    // The event source must be an AbstractButton. Its isSelected value becomes the grid visibility
    // of the Y axis on data view 0.
    model.getChart().getDataView(0).getYAxis().setGridVisible(((AbstractButton)e.getSource()).isSelected());
    model.getChart().setBatched(false);
    model.getViewModel().getView().setCursor(null);
  }
}
