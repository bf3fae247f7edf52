package j3.geodata.manage;

import j3.geodata.GeoLayer;
import j3.util.Layer;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * VectorGeoLayerSet.java
 * <p>
 * Interface utilisateur final pour la gestion des couches vecteur
 */
public class VectorGeoLayerSet implements GeoLayerSet {

private static class LayerUtils
	{
	/**
	 * Linear scan that returns the first layer whose id equals id, or null. Cost grows with the
	 * list size.
	 */
	private static Layer findLayer(Vector llayer, String id)
		{
		Layer tmpl = null;
			for (Enumeration enumeration = llayer.elements(); 
					enumeration.hasMoreElements(); )
			{
			tmpl = (Layer)enumeration.nextElement();
			if (tmpl.getId().equals(id))
				return tmpl;
			}
		return null;
		}
	}

/**
 * Holds AlarmLayerInfo entries, not Layer objects.
 */
private Vector alarmLayers    = null;
private Vector availableLayers = null;
private Vector selectedLayers = null;
private Hashtable extraLayers = null;
private String id   = null;
private String label = null;
private String remark = null;
/**
 * Records every id passed to addToInitLayer, even ids with no matching layer, so clone can replay
 * them.
 */
private Vector initIds = null;

public VectorGeoLayerSet()
  {  
  initIds = new Vector(5, 5);
  alarmLayers     = new Vector(5, 5);
  availableLayers = new Vector(30, 10);
  selectedLayers  = new Vector(30, 10);
  extraLayers = new Hashtable();
  id   = "";     
  label = "";
  remark = "";
  }

/*
* Ajoute une GeoLayerInfo aux AlarmLayers
*/
void addToAlarmLayer(AlarmLayerInfo[] linfo)
	{
	for (int i = 0; i < linfo.length; i++)
		addToAlarmLayer(linfo[i]);
	}

/*
* Ajoute une GeoLayerInfo aux AlarmLayers
*/
void addToAlarmLayer(AlarmLayerInfo linfo)
  {
  // Available layers must be added first. An alarm is accepted only when a non-group available
  // layer has the same id.
  Layer ll = LayerUtils.findLayer(availableLayers, linfo.getId());
  if (ll != null && !ll.isGroup())
		if (!alarmLayers.contains(linfo ))
		  alarmLayers.addElement(linfo );
  }

/*
* Ajoute un Layer à la liste des Layers disponibles
*/
void addToAvailableLayer(Layer l)
  {
  if (l == null) return;
  availableLayers.addElement(l);
  }

/*
* Ajoute table de couches "supplémentaires" à la liste des couches disponibles
* avec ID qui sera utile pour l'appelant
*/
void addToExtraLayer(Hashtable ext)
  {
  Object key = null;
  for (Enumeration enumeration = ext.keys(); 
				enumeration.hasMoreElements(); )
	 {
	key = enumeration.nextElement();
	// A key already present is replaced by the new value.
	extraLayers.put(key, ext.get(key));
	}
  }

/*
* Ajoute un tableau des Ids aux InitLayer
*/
void addToInitLayer(String[] listid)
	{
	if (listid == null) return;
	for (int i = 0; i < listid.length; i++)
		addToInitLayer(listid[i]);
	}
	
/*
* Ajoute un Id aux InitLayer
*/
void addToInitLayer(String id)
  {
	// The id is recorded even when no layer matches yet. A matching group becomes drawable but is
	// never selected.
	initIds.addElement(id);
	Layer ll = LayerUtils.findLayer(availableLayers, id);
	if (ll == null) return;
	ll.setDrawable(true);
	if (ll.isGroup()) return;
	selectedLayers.addElement(ll);
  }

public Object clone()
  {
  try
    {
    VectorGeoLayerSet obj = (VectorGeoLayerSet)super.clone();
		// Each clone gets fresh collections, so no list is shared with this set. Available layers
		// are cloned before init ids are replayed, so selectedLayers and the drawable flags refer
		// to the cloned layers.
		obj.initIds = new Vector(5, 5);
		obj.alarmLayers = new Vector(5, 5);
		obj.availableLayers = new Vector(30, 10);
    obj.selectedLayers = new Vector(30, 10);
		obj.extraLayers = new Hashtable();
	// Copie les alarmLayers, suppose que ce n'a pas besoin d'etre clone
    for (Enumeration enumeration = alarmLayers.elements(); 
					enumeration.hasMoreElements(); )
			obj.alarmLayers.addElement(enumeration.nextElement());
	// clone les availableLayers
    for (Enumeration enumeration = availableLayers.elements(); 
					enumeration.hasMoreElements(); )
      obj.availableLayers.addElement(((Layer)enumeration.nextElement()).clone());
    // copie les valeurs initiales
    for (Enumeration enumeration = initIds.elements(); 
					enumeration.hasMoreElements(); )
			obj.addToInitLayer((String)enumeration.nextElement());
	// copie les extraLayers, suppose que ce n'a pas besoin d'etre clone
	Object key = null;
	// Extra-layer values are shared with this set, not cloned.
	for (Enumeration enumeration = extraLayers.keys(); 
				enumeration.hasMoreElements(); )
	 	{
		key = enumeration.nextElement();
		obj.extraLayers.put(key, extraLayers.get(key));
		}
		return obj;
    }
  catch (CloneNotSupportedException e) { throw new InternalError(); }
  }
	
/*
* Renvoie la liste des AlarmLayers
*/
Enumeration getAlarm() 
  {
  return alarmLayers.elements();
  }

/*
* Renvoie la liste des availableLayers
*/
Enumeration getAvailable() 
  {
  return availableLayers.elements();
  }

/*
* Renvoie un enumeration les layers dynamique dont l'id est passé en paramètre
*/
 Enumeration getExtra(String id) 
  {
	// An unknown id gives an empty enumeration, never null.
	Vector ext = (Vector)extraLayers.get(id);
	if (ext != null)
		return ext.elements();
  return (new Enumeration()
		{
		public boolean hasMoreElements()
			{
			return false;
			}
		public Object nextElement() { return null; }
		});
  }

/* 
 * Returns the id.
 */ 
public String getId() 
  {
  return id;
  }
  
/* 
 * Returns the label.
 */ 
public String getLabel() 
  {
  return label;
  }

/**
 * Returns the maximum bounds rectangle of all layers of the overlay
 *
 * @return maximum bounds as a Rectangle2D object
 */
public Rectangle2D getMaxBounds() 
  {
  // An empty set gives a rectangle of four NaN values.
  if (availableLayers.isEmpty()) 
    return new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
  
  // Minimums start at Double.MAX_VALUE and maximums at -Double.MAX_VALUE, so the first usable
  // layer sets all four.
  double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};

  for(Enumeration lrect = availableLayers.elements(); lrect.hasMoreElements(); )
    {
    Object obj = lrect.nextElement();
    // Only GeoLayer entries count, and layers whose bounds have a NaN centre are skipped.
    if (obj instanceof GeoLayer)
			{
	    Rectangle2D rect = ((GeoLayer)obj).getBounds();
  	  if (!Double.isNaN(rect.getCenterX()) && !Double.isNaN(rect.getCenterY()))
    	  {
      	box[0] = Math.min(box[0],rect.getMinX());
      	box[1] = Math.min(box[1],rect.getMinY());
      	box[2] = Math.max(box[2],rect.getMaxX());
      	box[3] = Math.max(box[3],rect.getMaxY());
    		}
    	}
    }

  // If no layer contributed, the sentinels become NaN. Example: (0,0,10,5) and (5,-2,10,4) give
  // (0,-2,15,7).
  if (box[0] == Double.MAX_VALUE) box[0] = Double.NaN;
  if (box[1] == Double.MAX_VALUE) box[1] = Double.NaN;
  if (box[2] == -Double.MAX_VALUE) box[2] = Double.NaN;
  if (box[3] == -Double.MAX_VALUE) box[3] = Double.NaN;

  return new Rectangle2D.Double(box[0],box[1],box[2]-box[0],box[3]-box[1]);
  }

/* 
 * Returns the remark.
 */
public String getRemark() 
  {
  return remark;
  }

/*
* Renvoie la liste des selectedLayers
*/
Enumeration getSelected() 
  {
  return selectedLayers.elements();
  }

/* 
 * Sets the id.
 * @param id The id to set
 */ 
public void setId(String id) 
  {
  this.id = id;
  }
  
/* 
 * Sets the label.
 * @param label The label to set
 */
public void setLabel(String label) 
  {
  this.label = label;
  }

/* 
 * Sets the remark.
 * @param remark The remark to set
 */
public void setRemark(String remark) 
  {
  this.remark = remark;
  }
}
