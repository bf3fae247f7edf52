package j3.geodata.iterators;

import j3.geodata.data.TfwFile;

import java.awt.Color;
import java.util.NoSuchElementException;

import javax.media.jai.PlanarImage;

/**
 * Iteratore di Raster
 */
public interface IteratorRasterLayer extends GeoIterator {
	    /**
     * Restituisce la Planar Image corrente 
     */
    public PlanarImage currentImage() throws NoSuchElementException;
    /**
     * Restituisce il trasformatore rispetto alla planar image
     */
    public TfwFile currentTfw();
    
    /**
     * Restituisce il colore della trasparenza
     */
    public Color currentTransaprencyColor();
}
