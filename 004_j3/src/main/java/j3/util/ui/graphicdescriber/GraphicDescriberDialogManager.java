/*
 * Lets one shared editor window change how a point, polygon or polyline is drawn. A caller passes
 * a GraphicDescriber to showDialog, and prepareDialog picks and fills a cached editor panel for
 * it. The editor then calls this object back through the setters, which write into the describer
 * being edited. notifyGraphicDescriberChange passes each change on to the registered manager
 * listener. Only one window can be open at a time, and closeDialog must run before another one can
 * be shown.
 */
package j3.util.ui.graphicdescriber;

import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPoint;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.rendering.GraphicDescriberPolyline;
import j3.util.rendering.VectorialIcon;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Paint;
import java.awt.Stroke;

public class GraphicDescriberDialogManager
implements GraphicDescriberDialogListener
{
	
	/**
	 * Told of each change through notifyGraphicDescriberChange; when it is null, changes are still
	 * written to the describer but nobody is notified.
	 */
	GraphicDescriberDialogManagerListener ascoltatore;
	/**
	 * Describer being edited, set by prepareDialog; the setters below cast it to the kind they
	 * need.
	 */
	GraphicDescriber gd;
	/**
	 * Editors are cached one per kind: each is built the first time a describer of that kind is
	 * shown and reused after that, with its defaults reloaded every time.
	 */
	GraphicDescriberPointDialog gdPointDialog;
	GraphicDescriberPolygonDialog gdPolygonDialog;
	GraphicDescriberPolylineDialog gdPolylineDialog;
	/**
	 * Window now on screen; while it is non-null both showDialog overloads do nothing.
	 */
	GraphicDescriberDialog gdd;
	
	private static GraphicDescriberDialogManager instance;

	private GraphicDescriberDialogManager()
	{
	}

	/**
	 * Hides and disposes the window, then clears the field so the next showDialog can open a new
	 * one; calling it with no window open does nothing.
	 */
	public void closeDialog()
	{
		if(gdd != null)
		{
			gdd.setVisible(false);
			gdd.dispose();
			gdd=null;
		}
	}

	/**
	 * Lazily creates the single instance on first call, so every caller shares the same cached
	 * editors, listener and open window.
	 */
	public static GraphicDescriberDialogManager getIstance()
	{
		if(instance==null)
		{
			instance = new GraphicDescriberDialogManager();			
		}
		return instance;
	}

	public void notifyGraphicDescriberChange()
	{
		if(ascoltatore!=null)
		{
			ascoltatore.notifyGraphicDescriberChange();
		}
	}

	/**
	 * Precondition: gd must be a GraphicDescriberPolygon, or the cast throws ClassCastException;
	 * the other setters likewise need the kind they cast to.
	 */
	public void setAlphaFill(float alpha)
	{
		((GraphicDescriberPolygon)gd).setFillAlpha(alpha);
	}

	public void setColor(Color color)
	{
		((GraphicDescriberPolyline)gd).setBorderColor(color);
	}

	public void setDialogWidgetValues(Object o)
	{
		gd.setDialogWidgetValues(o);
	}

	public void setEnabledBorder(boolean b)
	{
		((GraphicDescriberPolyline)gd).setBorder(b);
	}

	public void setEnabledFill(boolean b)
	{
		((GraphicDescriberPolygon)gd).setFill(b);
	}

	public void setFill(Paint paint)
	{
		((GraphicDescriberPolygon)gd).setFillPaint(paint);
	}

	public void setGraphicDescriberDialogManagerListener(GraphicDescriberDialogManagerListener ascoltatore)
	{
		this.ascoltatore = ascoltatore;
	}

	public void setStroke(Stroke stroke)
	{
		((GraphicDescriberPolyline)gd).setBorderStroke(stroke);
	}

	public void setVectorialIcon(VectorialIcon vectorialicon)
	{
		((GraphicDescriberPoint)gd).setVectorialIcon(vectorialicon);
	}

	/**
	 * Stores gd, then loads the matching editor's widgets from gd's current border, fill and icon
	 * settings and makes this manager its listener.
	 */
	private GraphicDescriberPolylineDialog prepareDialog(GraphicDescriber gd)
	{
		GraphicDescriberPolylineDialog gdDialog=null;
		this.gd=gd;
		// The kinds are tested in the order point, polygon, polyline, and the first match wins.
		if(gd instanceof GraphicDescriberPoint)
		{
			if(gdPointDialog==null)
			{
				gdPointDialog = new GraphicDescriberPointDialog();
			}
			gdDialog = gdPointDialog;
			GraphicDescriberPoint gdPoint=(GraphicDescriberPoint)gd;
			gdPointDialog.setBorderDefault(gdPoint.getBorderColor(),gdPoint.getBorderStroke(),gdPoint.isBorder());
			gdPointDialog.setPolygonDefault(gdPoint.getFillAlpha(),gdPoint.getFillPaint(),gdPoint.isFill());
			gdPointDialog.setPointDefault(gdPoint.getVectorialIcon());
			gdPointDialog.updateImagePanels();
		}
		else if(gd instanceof GraphicDescriberPolygon)
		{
			if(gdPolygonDialog==null)
			{
				gdPolygonDialog = new GraphicDescriberPolygonDialog();
			}
			gdDialog = gdPolygonDialog;
			GraphicDescriberPolygon gdPolygon=(GraphicDescriberPolygon)gd;
			gdPolygonDialog.setBorderDefault(gdPolygon.getBorderColor(),gdPolygon.getBorderStroke(),gdPolygon.isBorder());
			gdPolygonDialog.setPolygonDefault(gdPolygon.getFillAlpha(),gdPolygon.getFillPaint(),gdPolygon.isFill());
			gdPolygonDialog.updateImagePanels();
		}
		else if(gd instanceof GraphicDescriberPolyline)
		{
			if(gdPolylineDialog==null)
			{
				gdPolylineDialog = new GraphicDescriberPolylineDialog();
			}
			gdDialog = gdPolylineDialog;
			GraphicDescriberPolyline gdPolyline=(GraphicDescriberPolyline)gd;
			gdPolylineDialog.setBorderDefault(gdPolyline.getBorderColor(),gdPolyline.getBorderStroke(),gdPolyline.isBorder());			
		}
		// Stays null when gd is none of the three kinds; showDialog then opens nothing.
		if(gdDialog!=null)
		{
			gdDialog.setDialogDefault(gd.getDialogWidgetValues());
			gdDialog.setGraphicDescriberDialogListener(this);
		}
		return gdDialog;
	}

	/**
	 * The title is built from a resource key with the arguments " : " and the given title; the
	 * Frame overload below does the same with a frame as parent.
	 */
	public void showDialog(Dialog parentDialog, GraphicDescriber gd, String title)
	{
		if(gdd==null)
		{
			GraphicDescriberPolylineDialog gdDialog = prepareDialog(gd);
			if(gdDialog!=null)
			{
				gdd = new GraphicDescriberDialog(parentDialog,true);
				gdd.setTitle("j3.util.ui.graphicdescriber.dialogtitle",new Object[]{" : ",title});
				gdd.showDialog(gdDialog);
			}
		}
	}

	public void showDialog(Frame parentFrame, GraphicDescriber gd,String title)
	{
		if(gdd==null)
		{
			GraphicDescriberPolylineDialog gdDialog = prepareDialog(gd);
			if(gdDialog!=null)
			{
				gdd = new GraphicDescriberDialog(parentFrame,true);
				gdd.setTitle("j3.util.ui.graphicdescriber.dialogtitle",new Object[]{" : ",title});
				gdd.showDialog(gdDialog);
			}
		}
	} 
}
