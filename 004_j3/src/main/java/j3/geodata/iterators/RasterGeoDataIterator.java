package j3.geodata.iterators;

import j3.geodata.data.TfwFile;

import java.util.NoSuchElementException;

import javax.media.jai.PlanarImage;

/**
 * Permette di interagire con i raster
 */
public interface RasterGeoDataIterator extends GeoDataIterator {
    
    /**
     * Restituisce l'immagine corrente
     */
    public PlanarImage currentImage() throws NoSuchElementException;

    /**
     * Restituisce il tfwfile corrente
     */
    public TfwFile currentTfw();
}
