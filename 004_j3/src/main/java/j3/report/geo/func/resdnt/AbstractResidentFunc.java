package j3.report.geo.func.resdnt;

import j3.geodata.SimpleGeoInfo;
import j3.report.geo.GeoReportViewManagerModel;
import j3.util.data.Persister;
import j3.util.rendering.GeoPaintListener;
import j3.util.rendering.PaintListener;

import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.w3c.dom.Element;

/**
 * By now this interface must have this methods, if
 * you need more methods overwrite this class and add
 * the desired methods.
 */

public abstract class AbstractResidentFunc{
  public final static int MAX_HEIGHT_STATUSBAR= 26;
  // some messages
  protected ResourceBundle i18n= null;
  
  // The model
  private GeoReportViewManagerModel model= null;  

	/**
	 * Only the view's resource bundle is taken from the model, so the model, its view model and
	 * its view must be non-null.
	 */
	public AbstractResidentFunc(GeoReportViewManagerModel mdl) {
    i18n= mdl.getViewModel().getView().getResourceBundle();
	}
	
  // Called when the function is closed. YOU MUST RELEASE YOUR LISTENERS,
  // IMAGES, MAPS AND ALL RESOURCES ASSOCIATED WITH YOUR FUNCTION.
  public abstract void close();
  
  /**
   * Equality goes by runtime class name alone, so any two functions of the same concrete class are
   * equal whatever their state.
   */
  public boolean equals(Object obj){
    if(obj == null)
      return false;
    if(getClass().getName().equals(obj.getClass().getName()))
      return true;
    return false;
  }
  
  /**
   * This builds a label line and an info line, then a label and value pair for each extra entry.
   * With an empty label and info the text is just the newline, of length 1, so null is returned.
   */
  protected String formatToToolTipText(SimpleGeoInfo info){
    String tipText= null;
    if(info.haveExtraInfo()){
      StringBuffer mline= new StringBuffer(info.getLabel()+"\n"+info.getInfo());
      String[] ilabel= info.getExtraLabel();
      String[] iinfo= info.getExtraInfo();
      // The extra info array must have at least as many entries as the extra labels.
      for(int i= 0;i < ilabel.length;i++)
        mline= mline.append("\n"+ilabel[i]+"\n"+iinfo[i]);
      tipText= mline.toString();
      if(tipText.length() <= 1) tipText= null;
    }else{
      tipText= info.getLabel()+"\n"+info.getInfo();
      if(tipText.length() <= 1) tipText= null;
    }
    return tipText;
  }
  
	public abstract GeoPaintListener getGeoPaintListener();
	
	// return the glass panel of your function
	public abstract JComponent getGlassPanel();
	
  public abstract MouseListener getMouseListener();

  public abstract MouseMotionListener getMouseMotionListener();
  
	public abstract PaintListener getPaintListener();
	
	// return the persister of your function
  public abstract Persister getPersister();

	public abstract PrintableElementResidentFunc getPrintableElement();

	// return your reserved status bar for your function
	public abstract JComponent getStatusBar();

	// return your reserved tool bar for your function
	public abstract JToolBar getToolBar();
	
	//See if you have a status bar
	public abstract boolean haveStatusBar();
	
	//See if you have JToolBar
	public abstract boolean haveToolBar();
	
	// The method must restore all data of your component
	// from the persisted element.
  public abstract void restore(Element persistedFunc);
}
