package j3.geodata.filter.layer;

import j3.geodata.data.TfwFile;
import j3.geodata.iterators.IteratorRasterLayer;
import j3.geodata.iterators.RasterGeoDataIterator;
import j3.util.rendering.GraphicDescriber;

import java.awt.Color;
import java.util.NoSuchElementException;

import javax.media.jai.PlanarImage;

/**
 * Schicht für Raster geodaten. Is nur innerhalb des Pakets einzusehen.
 * 
 */
final class LayerFilterRasterGeoData extends LayerFilter implements
		IteratorRasterLayer {

	/**
	 * Merker ob Rahmen eines Quadranten bei der Anzeige berücksichtigt werden
	 * soll.
	 */
	private boolean border = true;

	/**
	 * Merken des rasterIterators
	 */
	private RasterGeoDataIterator rasterIterator = null;

	/**
	 * Farbe für transparent falls gesetzt
	 */
	private Color transparencyColor = null;

	/**
	 * Kontruktor der Klasse.
	 * 
	 * @param iter
	 *            Der IteratorGeoData der die Geodaten zur Verfügung stellt.
	 * @param bord
	 * 				true falls die Bildgrenzen angezeigt werden sollen
	 * @param trans
	 * 				true falls Weiß als transparente Farbe gelten soll
	 */
	LayerFilterRasterGeoData(RasterGeoDataIterator iter, boolean bord, boolean trans) {
		// The base filter gets the same iterator, so both walk one sequence.
		super(iter);
		// Kept with its raster type so image and tfw calls need no cast.
		rasterIterator = iter;
		border = bord;
		// Without trans the color stays null, meaning no transparent color for this layer.
		if (trans)
			transparencyColor = new Color(255, 255, 255);
	}

	/**
	 * @see j3.geodata.filter.layer.LayerFilter#currentGraphicDescriber()
	 */
	public GraphicDescriber currentGraphicDescriber() {
		// Raster layers carry no graphic describer; callers always get null.
		return null;
	}

	/**
	 * @see j3.geodata.iterators.IteratorRasterLayer#currentImage()
	 */
	public PlanarImage currentImage() throws NoSuchElementException {
		// While border is set no image is handed out at all, only the tfw data.
		if (border)
			return null;
		return rasterIterator.currentImage();
	}

	/**
	 * 
	 * @see j3.geodata.iterators.IteratorRasterLayer#currentTfw()
	 */
	public TfwFile currentTfw() {
		// Passed through whatever border is set to.
		return rasterIterator.currentTfw();
	}

	/**
	 * @see j3.geodata.iterators.IteratorRasterLayer#currentTransaprencyColor()
	 */
	public Color currentTransaprencyColor() {
		// Null unless white was chosen in the constructor.
		return transparencyColor;
	}
}
