/*
 * Callbacks through which a graphic describer dialog reports edits: fill alpha, fill paint, border
 * color, fill and border switches, stroke and vector icon, plus change and close notifications.
 */
package j3.util.ui.graphicdescriber;

import j3.util.rendering.VectorialIcon;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

public interface GraphicDescriberDialogListener {
  	
    /**
     * The argument is typed Object, so implementers must expect the concrete type the caller
     * passes.
     */
    public void setDialogWidgetValues(Object widgetValues);
    
    public void closeDialog();
    
    public void setAlphaFill(float value);
    public void setFill(Paint value);
    public void setColor(Color value);   
    public void setEnabledFill(boolean value);    
    public void setEnabledBorder(boolean value);
    public void setStroke(Stroke value);
    public void setVectorialIcon(VectorialIcon icon);
    
    public void notifyGraphicDescriberChange();
}
