package j3.geodata;

import com.sun.glf.goodies.TransformExt;

import j3.geodata.iterators.GeoIterator;
import j3.geodata.util.TransformChangeListener;
import j3.geodata.util.TransformManager;
import j3.util.Layer;
import j3.util.LayerPersister;
import j3.util.LegendItem;

import java.awt.geom.Rectangle2D;

/**
 * Rappresenta un layer di tipo geografico del quale si puo' richiedere la
 * bounding box, l'elenco della legenda, l'iteratore dei dati.
 * 
 */
public abstract class GeoLayer implements Layer, TransformChangeListener {
    
	private String id = null;
    
    private String label = null;
    
    private String remark = null;
    
    private String parentId=null;
    
    private boolean drawable=false;
    
    private String geoSystem = null;
    
    /**
     * Looked up in TransformManager by geoSystem; stays null until setGeoSystem() or clone() runs.
     */
    private TransformExt transform = null;
    
    /**
     * The strings start empty rather than null, so the getters return "" before any setter runs.
     * The layer is not registered with TransformManager until setGeoSystem() is called.
     */
    public GeoLayer() {
        id = "";
        label = "";
        remark = "";
        parentId="";
        drawable=false;
        geoSystem="";
    }
    
    /**
     *Costruisce una copia del layer
     */
    public Object clone()
    {
        try {
            // super.clone() copies fields shallowly. The copy gets its own transform lookup and
            // its own listener registration, so transformChange() also refreshes the copy and not
            // only the original.
            GeoLayer obj=(GeoLayer)super.clone();
            obj.transform=TransformManager.getTransform(obj.geoSystem);
            TransformManager.addTransformChangeListener(obj);
            return obj;
        } catch (CloneNotSupportedException e) {
            // A failed clone is raised as an error instead of a checked exception, so callers
            // never have to handle it.
            throw new InternalError();
        }
    }

    /**
     * Ritorna la bounding box dei dati del layer.
     * 
     * @return La bounding box dei dati contenuti nel layer.
     */
    public abstract Rectangle2D getBounds();
    
    /**
     * Ritorna le informazioni associate al dato geografico che si trova nell'area indicata dalle coordinate
     * passate.
     * 
     * @param xCRS1
     *            Prima coordinata X passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param yCRS1
     *            Prima coordinata Y passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param xCRS2
     *            Seconda coordinata X passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param yCRS2
     *            Seconda coordinata Y passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param targetPoint
     *            Il punto di riferimento.
     * @return Le informazioni relative al dato geografico che si trova nell'area indicata dalle coordinate
     *         passate.<br/>
     *         Se non ci sono layer associati o non si trovano dati <code>null</code>.<br/>
     * 
     */
    public abstract CompleteGeoInfo getCompleteGeoInfo(double xCRS1, double yCRS1, double xCRS2, double yCRS2, double[] targetPoint);

    /**
     * Ritorna l'iteratore dei dati contenuti nel layer intersecati dalla area geografica passata.
     * 
     * @param box Area geografica utilizzata per filtrare i dati.
     * @return L'array di iteratori relativo ai dati contenuti nella box.
     */
    public abstract GeoIterator[] getGeoIterator(Rectangle2D box);
    
    /**
	 * @return Il sistema di riferimento affinche' se viene richiesto files di
	 *         coordinate esso possa ricordare con quale sistema di riferimento
	 *         sono stati costruito.
	 */
    String getGeoSystem() {
		// Package-private. It lets the layer report which reference system its coordinates were
		// built with.
		return this.geoSystem;
    }
    
    public String getId() {
        return id;
    }
    
    public String getLabel() {
        return label;
    }
    
    /**
     * Ritorna la legenda del layer.
     * 
     * @return La legenda del layer.
     */
    public abstract LegendItem[] getLegendItem();
    
    public String getParentId() {
        return parentId;
    }
    
    /**
     * 
     * @return il persister adatto al layer
     */
    public abstract LayerPersister getPersister();
    
    public String getRemark() {
        return remark;
    }
    
    /**
     * Ritorna le informazioni associate al dato che si trova nell'area indicata dalle coordinate passate.
     * 
     * @param xCRS1
     *            Prima coordinata X passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param yCRS1
     *            Prima coordinata Y passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param xCRS2
     *            Seconda coordinata X passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param yCRS2
     *            Seconda coordinata Y passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param targetPoint
     *            Il punto di riferimento.
     * @return Le informazioni relative al dato geografico che si trova nell'area indicata dalle coordinate
     *         passate.<br/>
     *         Se non ci sono layer associati o non si trovano dati <code>null</code>.<br/>
     */
    public abstract ServicesGeoInfo getServicesGeoInfo(double xCRS1, double yCRS1, double xCRS2, double yCRS2, double[] targetPoint);
    
    /**
     * Ritorna le informazioni associate al dato geografico che si trova nell'area indicata dalle coordinate
     * passate.
     * 
     * @param xCRS1
     *            Prima coordinata X passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param yCRS1
     *            Prima coordinata Y passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param xCRS2
     *            Seconda coordinata X passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param yCRS2
     *            Seconda coordinata Y passata con riferimento al Coordinate Reference System dell'applicazione.
     * @param targetPoint
     *            Il punto di riferimento.
     * @return Le informazioni relative al dato geografico che si trova nell'area indicata dalle coordinate
     *         passate.<br/>
     *         Se non ci sono layer associati o non si trovano dati <code>null</code>.<br/>
     */
    public abstract SimpleGeoInfo getSimpleGeoInfo(double xCRS1, double yCRS1, double xCRS2, double yCRS2, double[] targetPoint);
    
    /**
     * @return Il riferimento al TransformExt del layer .
     */
    public TransformExt getTransform() {
        return transform;
    }

    /**
     * 
     * @return Se il layer e' disegnabile ritorna <code>true</code>.<br/>
     *         Altrimenti ritorna <code>false</code>.<br/>
     */
    public boolean isDrawable() {
        return drawable;
    }

    /**
     * 
     * @return Se e' un gruppo ritorna <code>true</code>.<br/>
     *         Se e' un layer ritorna <code>false</code>.<br/>
     */
    public boolean isGroup() {
        // Always false for a plain layer.
        return false;
    }

    public void setDrawable(boolean draw) {
		drawable=draw;
	}

	/**
	 * Imposta il geosystem
	 * 
	 * @param geosys
	 *            Il geosystem da impostare
	 */
	public void setGeoSystem(String geosys) {
		this.geoSystem = geosys;
		// The transform follows the new geoSystem right away. The layer is registered again on
		// every call, not only on the first.
		transform = TransformManager.getTransform(geoSystem);
		TransformManager.addTransformChangeListener(this);
	}

	public void setId(String id) {
        this.id = id;
    }
    
    public void setLabel(String label) {
        this.label = label;
    }
    
    public void setParentId(String parentId) {
		this.parentId=parentId;
	}
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
    /**
     * 
     * Aggiorna il transform dopo che si e' aggiornato in TransformManager
     */
    public void transformChange()
    {
        // Called by TransformManager. It looks the transform up again by the current geoSystem, so
        // changes to the manager's transforms reach this layer.
        this.transform=TransformManager.getTransform(this.geoSystem);
    }
}
