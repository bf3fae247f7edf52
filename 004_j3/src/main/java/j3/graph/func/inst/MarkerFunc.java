package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;

/**
 * Instant function. Presentation towards non-presentation.
 */
public class MarkerFunc extends  AbstractInstantFunc{
  private GraphViewManagerModel model=null;

  /** Constructor and configuration*/
  public MarkerFunc( GraphViewManagerModel mdl) {
    super(mdl);
    model=mdl;
    putValue(NAME,"j3.graph.func.inst.marker");
  }

  /**
   * Implementation of abstract method from AbstractInstantFunc.
   * performs the specific action.
   */
  public void actionPerformed( ActionEvent e ){
    model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The event source must be an AbstractButton, and its selected state goes straight to the
    // model as the marker flag.
    model.setMarker(((AbstractButton)e.getSource()).isSelected());
    // A null cursor makes the view inherit its parent's cursor again.
    model.getViewModel().getView().setCursor(null);
  }
}
