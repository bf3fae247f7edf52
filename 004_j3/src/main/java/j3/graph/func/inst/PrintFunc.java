package j3.graph.func.inst;

import j3.graph.GraphViewManagerModel;
import j3.report.func.inst.AbstractInstantFunc;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.print.PrinterJob;

import javax.swing.ImageIcon;

/**
 * Tittle: PrintFunc
 * Description: Specific instant action Print
 */

public class PrintFunc extends  AbstractInstantFunc{
  private GraphViewManagerModel model=null;

  /** Constructor and configuration*/
  public PrintFunc( GraphViewManagerModel mdl) {
    super(mdl);
    model=mdl;
    putValue(NAME,"j3.graph.func.inst.print");
    putValue(SMALL_ICON, new ImageIcon(PrintFunc.class.getResource("resources/Print16.gif")));
    putValue("AIF_BIG_ICON", new ImageIcon(PrintFunc.class.getResource("resources/Print24.gif")));
    putValue(SHORT_DESCRIPTION,"j3.graph.func.inst.ttprint");
  }

  /**
   * Implementation of abstract method from AbstractInstantFunc.
   * performs the specific action.
   */
  public void actionPerformed( ActionEvent e ){
    model.getViewModel().getView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    PrinterJob printJob = PrinterJob.getPrinterJob();

    // If the print dialog is cancelled, the cursor is restored and the method returns before any
    // page setup.
    if (!printJob.printDialog()){
      model.getViewModel().getView().setCursor(null);
      return;
    }
    // The page dialog comes after the print dialog. If it is cancelled, pageDialog returns the
    // default page unchanged, so printing goes ahead with the default format.
    printJob.setPrintable(model.getPrintable(), printJob.pageDialog(printJob.defaultPage()));

    try {
        // Print errors are printed to the console and shown to the user, and the cursor is restored either way.
        printJob.print();
    } catch (Exception ex) {
        ex.printStackTrace();
        UIUtils.showStandardErrorMessage(model.getViewModel().getView(), i18n.getString("j3.app.name"), ex.toString());
    }
    model.getViewModel().getView().setCursor(null);
  }
}
