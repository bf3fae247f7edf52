package j3.geodata.manage;

import j3.geodata.GeoLayer;
import j3.util.Layer;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

/**
 * G?n?re un groupe de donn?es rasters
 */

public class RasterGeoLayerSet implements GeoLayerSet {

	/**
	 * Liste des couches disponibles
	 */
	private Vector layers = null;

	private String id = null;
	private String label = null;
	private String remark = null;

	public RasterGeoLayerSet() {
		layers = new Vector(30, 10);
		id = "";
		label = "";
		remark = "";
	}

	/**
	 * Permet d'ajouter une RasterGeoLayer (image raster g?or?f?renc?e)
	 * 
	 * @param l couche a ajouter
	 */
	void addToAvailableLayer(Layer l) {
		if (l == null) {
			return;
		}
		l.setDrawable(true);
		layers.addElement(l);
	}

	public Object clone() {
		try {
			RasterGeoLayerSet obj = (RasterGeoLayerSet) super.clone();
			obj.layers = new Vector(30, 10);
			Enumeration enumeration = layers.elements();
			while (enumeration.hasMoreElements()) {
				obj.layers.addElement(((Layer) enumeration.nextElement()).clone());
			}
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * Retourne la liste des RasterGeoLayer (couches raster)
	 */
	Enumeration getAvailable() {
		return layers.elements();
	}

	public String getId() {
		return id;
	}

	public String getLabel() {

		return label;
	}

	/**
	 * Permet de retourner la boite minimale englobante pour l'ensemble des couches
	 * 
	 * @return Rectangle2D boite minimale englobante
	 */
	public Rectangle2D getMaxBounds() {
		if (layers.isEmpty()) {
			return new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
		}

		// xmin, ymin, xmax, ymax
		double box[] = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };

		Object obj;
		GeoLayer layer;
		Rectangle2D rect;
		Enumeration lrect = layers.elements();
		while (lrect.hasMoreElements()) {
			obj = lrect.nextElement();
			if (obj instanceof GeoLayer) {
				layer = (GeoLayer) obj;
				rect = layer.getBounds();
				if (!Double.isNaN(rect.getCenterX()) && !Double.isNaN(rect.getCenterY())) {
					box[0] = Math.min(box[0], rect.getMinX());
					box[1] = Math.min(box[1], rect.getMinY());
					box[2] = Math.max(box[2], rect.getMaxX());
					box[3] = Math.max(box[3], rect.getMaxY());
				}
			}
		}

		if (box[0] == Double.MAX_VALUE) {
			box[0] = Double.NaN;
		}
		if (box[1] == Double.MAX_VALUE) {
			box[1] = Double.NaN;
		}
		if (box[2] == -Double.MAX_VALUE) {
			box[2] = Double.NaN;
		}
		if (box[3] == -Double.MAX_VALUE) {
			box[3] = Double.NaN;
		}

		return new Rectangle2D.Double(box[0], box[1], box[2] - box[0], box[3] - box[1]);
	}

	public String getRemark() {
		return remark;
	}

	/**
	 * Permet de modifier l'identificateur associ? au groupe de donn?es rasters
	 * 
	 * @param id identifiant
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Permet de modifier le label associ? au groupe de donn?es rasters
	 * 
	 * @param label label/intitul?
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Permet de modifier le commentaire associ? au groupe de donn?es rasters
	 * 
	 * @param remark remarque et/ou commentaire
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
