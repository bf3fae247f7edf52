/*
 * Restores the chart's X axis scale to the range reported by the graph data model. The change is
 * batched on the chart and runs under a wait cursor, which is cleared afterwards.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * Instant function reset view
 */

public class ResetXAxisViewFunc extends  AbstractInstantFunc{
  private GraphViewManagerModel model=null;

  /** Constructor and configuration*/
  public ResetXAxisViewFunc( GraphViewManagerModel mdl) {
    super(mdl);
    model=mdl;
    putValue(NAME,"j3.graph.func.inst.resetxaxis");
    putValue(SMALL_ICON, new ImageIcon(ResetXAxisViewFunc.class.getResource("resources/Home16.gif")));
    putValue("AIF_BIG_ICON", new ImageIcon(ResetXAxisViewFunc.class.getResource("resources/Home24.gif")));
    putValue(SHORT_DESCRIPTION,"j3.graph.func.inst.ttresetxaxis");
  }

  /**
   * Implementation of abstract method from AbstractInstantFunc.
   * performs the specific action.
   */
  public void actionPerformed( ActionEvent e ){
    model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    model.getChart().setBatched(true);
    // The first two entries of the returned array are passed, in order, as the two bounds of the
    // new X axis scale.
    double rngs[]=model.getGraphDataModel().getXMinMaxRanges();
    model.setXAxisScale(rngs[0],rngs[1]);
    model.getChart().setBatched(false);
    model.getViewModel().getView().setCursor(null);
  }
}
