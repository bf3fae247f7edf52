/*
 * Tree user object that wraps a Layer. It holds a numeric kind, chosen once from the layer's class
 * when constructed, plus drawable, selected and inside-default-parent flags. Ids and the label are
 * read from the wrapped layer each time they are needed.
 */
package j3.util.ui.layertree;

import j3.geodata.MultiPointsLayer;
import j3.geodata.PointLayer;
import j3.geodata.PolygonLayer;
import j3.geodata.PolylineLayer;
import j3.geodata.RasterLayer;
import j3.mathmodel.util.ui.GridLayer;
import j3.util.GroupLayer;
import j3.util.Layer;

public class LayerNode   implements Cloneable
{

	/**
	 * Starts true; DNDTree's drop rules set and clear it.
	 */
	private boolean	insideDefaultParentId=true;
	private boolean	selected=true;
	private	boolean drawable=true;
	private	Layer	layer=null;
	/**
	 * Defaults to parent (0), so a layer of none of the checked classes gets the same kind as a
	 * GroupLayer.
	 */
	private	int		type=parent;

	static final	int		parent=0;
	static final	int		closedpolyline=1;
	static final	int		polyline=2;
	static final	int		point=3;
	static final	int		multipoint=4;
	static final	int		grid=5;
	static final	int		raster=6;


	public 
	LayerNode( Layer lay)
	{
		super();
		if ( lay instanceof GroupLayer) {
			type=parent;
		}
		else if ( lay instanceof MultiPointsLayer) {
			type=multipoint;
		}
		else if ( lay instanceof PointLayer) {
			type=point;
		}
		else if ( lay instanceof PolygonLayer) {
			type=closedpolyline;
		}
		else if (lay instanceof PolylineLayer) {
			type=polyline;
		}
		else if (lay instanceof RasterLayer) {
			type=raster;
		}
		else if (lay instanceof GridLayer) {
			type=grid;
		}
		layer=lay;
	}

	public Object 
	clone() 
	{
		try {
			// Object.clone is shallow, so the copy shares the same Layer.
			return super.clone();
		} 
		catch (CloneNotSupportedException e) {
			//this should never happen since we are cloneable
			throw new InternalError();
		}
	}

	public 
	String getDefaultParentId() 
	{
		return	layer.getParentId();
	}

	public 
	String getId() 
	{
		return	layer.getId();
	}
	public 
	Layer getRefLayer() 
	{
		return layer;
	}
	public 
	int getType() 
	{
		return 	type;
	}

	public 
	boolean isDrawable() 
	{
		return drawable;
	}
	
	public 
	boolean isInsideDefaultParentId() 
	{
		return insideDefaultParentId;
	}	
	
	boolean 
	isSelected() 
	{
		return	selected;
	}	
	
	public 
	void setDrawable(boolean draw) 
	{
		drawable=draw;
	}
	public 
	void setInsideDefaultParentId( boolean sta) 
	{
		insideDefaultParentId=sta;
	}
	void 
	setSelected(boolean sta) 
	{
		selected=sta;
	}

	public 
	String toString()
	{
		// DefaultMutableTreeNode.toString delegates to its user object, so this label is what the
		// tree displays.
		return layer.getLabel();
	}

}
