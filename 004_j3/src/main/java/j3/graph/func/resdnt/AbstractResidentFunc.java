/*
 * Base for the chart's mouse handlers. A subclass supplies a mouse listener and a motion listener.
 * In return it gets the view's resource bundle and a helper that turns a SimpleGraphInfo into
 * multi-line tool tip text.
 */
package j3.graph.func.resdnt;

import j3.graph.GraphViewManagerModel;
import j3.graph.data.SimpleGraphInfo;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

// *********************************************************************************************
// function administrators 

/**
 * AbstractResidentFunc is a abstract class for the resident mouse functions. 
 * 
 */
public abstract class AbstractResidentFunc {

  /** resource bundle of the view for localized text */
  protected ResourceBundle i18n = null;
  private GraphViewManagerModel model = null;

  /**
   * AbstractResidentFunc constructor.
   */
  public AbstractResidentFunc(GraphViewManagerModel mdl) {
    super();
    model = mdl;
    // The model must already have a view model with a view, because the bundle is read through
    // that chain at construction.
    i18n = mdl.getViewModel().getView().getResourceBundle();
  }

  /**
   * Get MouseListener obj.
   * @return MouseListener 
   */
  abstract public MouseListener getMouseListener();

  /**
   * Get MouseMotionListener obj.
   * @return MouseMotionListener 
   */
  abstract public MouseMotionListener getMouseMotionListener();
  
  protected String formatToToolTipText(SimpleGraphInfo info) {
    String tipText = null;

    // Both branches put the label and the info on separate lines; when there is extra info, each
    // extra label and its value follow on further lines.
    if( info.haveExtraInfo() ) {
      StringBuffer mline =  new StringBuffer(new StringBuffer().append(info.getLabel())
          .append("\n")
          .append(info.getInfo())
          .toString());
      
      String[] ilabel = info.getExtraLabel();
      String[] iinfo  = info.getExtraInfo();
      // The loop runs over the extra labels and reads the extra info at the same index, so the
      // info array needs at least as many entries.
      for( int i=0; i<ilabel.length; i++ ){
        mline = mline.append(new StringBuffer().append("\n")
                .append(ilabel[i])
                .append("\n")
                .append(iinfo[i]).toString());
      }

      tipText = mline.toString();

      if (tipText.length() > 1) {
        return tipText;
      } else {
        tipText = null;
      }      
    } else {
      tipText = new StringBuffer().append(info.getLabel())
        .append("\n")
          .append(info.getInfo())
          .toString();
   
      // Text of one character is only the separator newline with nothing around it, so the method
      // returns null and no tip is shown.
      if (tipText.length() > 1) {
        return tipText;
      } else {
        tipText = null;
      }     
    }

    return tipText;
  }
} // End AbstractResidentFunc
