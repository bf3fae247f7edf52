/*
 * Lets the user choose which graph sequences are shown. It collects the sequences from the graph
 * data model into a GenericSelectionDialog, whose clicks flip each sequence's visibility directly.
 * It then compares each sequence's visibility with a copy taken before the dialog opened. If
 * nothing differs it only restores the cursor; otherwise it notifies the data model, rebuilds the
 * graphic describer and possibly rescales the Y axis, all inside one batched chart update.
 */
package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Instant function. Selects the sequences to be plotted.
 * Calls an instance of GenericSelectionDialog.
 */
public class SequenceSelectionFunc extends  AbstractInstantFunc{
  private GraphViewManagerModel model=null;

  /** Constructor and configuration*/
   public SequenceSelectionFunc( GraphViewManagerModel mdl) {
    super(mdl);
    model=mdl;
    putValue(NAME,"j3.graph.func.inst.selectsequence");
    putValue(SMALL_ICON, new ImageIcon(SequenceSelectionFunc.class.getResource("resources/Copy16.gif")));
  }

  /**
   * Implementation of abstract method from AbstractInstantFunc.
   * performs the specific action.
   */
  public void actionPerformed( ActionEvent e ){
    model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    Vector lelem=new Vector();
    Enumeration graphSequenceData=model.getGraphDataModel().getGraphSequenceData();
    while (graphSequenceData.hasMoreElements())
       lelem.addElement(graphSequenceData.nextElement());

    // With no sequences, an information message is shown instead of an empty dialog.
    if (lelem.isEmpty()){
        UIUtils.showStandardInformationMessage(model.getViewModel().getView(),
                i18n.getString("j3.app.name"),
                i18n.getString("j3.graph.func.inst.sequencenotenougth"));
        model.getViewModel().getView().setCursor(null);
        return;
    }
    // The state before the dialog opens is needed because the dialog changes the same objects, so
    // there would otherwise be nothing to compare against.
    boolean visi[]=new boolean[lelem.size()];
    for(int i=0;i<lelem.size();i++){
        visi[i]=((SelectionElement)lelem.elementAt(i)).isVisible();
    }
    GenericSelectionDialog dialog=
    new GenericSelectionDialog(model.getViewModel().getView(),i18n.getString("j3.graph.func.inst.sequencedialogtitle"),
                               i18n.getString("j3.graph.func.inst.sequenceremarklist"));
    dialog.setListSelectionElement(lelem);
    dialog.showDialog();
    boolean sta=false;
    // Any single difference, for example one sequence switched from visible to hidden, is enough
    // to trigger the rebuild.
    for(int i=0;i<lelem.size();i++)
        if (visi[i]!=((SelectionElement)lelem.elementAt(i)).isVisible())
           sta=true;
    if (!sta){
      model.getViewModel().getView().setCursor(null);
      return;
    }
    model.getChart().setBatched(true);
    model.getGraphDataModel().notifyChangeData();
    model.rebuildGraphicDescriber();
    // For any Y range type other than 3, the Y scale is reapplied with the current type. With type
    // 3 the existing Y scale is kept.
    if (model.getGraphRanges().getTypeYRange()!=3)
      model.setYAxisScale(model.getGraphRanges().getTypeYRange());
    model.getChart().setBatched(false);
    model.getViewModel().getView().setCursor(null);
  }



}
