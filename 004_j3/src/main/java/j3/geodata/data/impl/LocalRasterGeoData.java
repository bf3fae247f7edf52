/*
 * Wraps one georeferenced image described by a world (.tfw) file. The constructor finds the image
 * next to the world file, loads it once through JAI to learn its pixel size, and builds a TfwFile
 * from both. The imageFile and tfw fields are then shared read-only by every iterator. Each
 * iterator covers at most this one image, and only when the image's bounds meet the requested box.
 */
package j3.geodata.data.impl;

import j3.geodata.data.InvalidImageFileException;
import j3.geodata.data.RasterGeoData;
import j3.geodata.data.TfwFile;
import j3.geodata.iterators.RasterGeoDataIterator;

import java.awt.geom.Rectangle2D;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.util.NoSuchElementException;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Implements a {@link RasterGeoData RasterGeoData} immutable
 * <p>
 * <b>Limitations </b>
 * Resources are File objects
 * The idea is to use Tfw System to georeference the file.
 * In order to georeferenciate a Raster Geo data we need a TfwFiles
 * that is matched to the Raster data using the findImageFile Method.
 *
 * @see j3.geodata.data.TfwFile
 * @see j3.geodata.data.RasterGeoData
 */
public class LocalRasterGeoData implements RasterGeoData
{
	private File imageFile = null;

	private TfwFile tfw = null;

	private boolean done = true;

	/**
	 * Iterates over a single element: the one image at provider and object index 0, or nothing
	 * when the box misses it.
	 */
	private class DataIterator implements RasterGeoDataIterator
	{
		private boolean done = false;

		private DataIterator(double[] sourceBox)
		{
			done = false;

			double xmin = tfw.getBounds().getMinX();
			double ymin = tfw.getBounds().getMinY();
			double xmax = tfw.getBounds().getMaxX();
			double ymax = tfw.getBounds().getMaxY();

			// Touching edges count as overlap. For example, bounds x 0..10 against box x 12..20
			// gives xmax 10 < 12, so the iteration starts finished.
			if (xmin > sourceBox[2] || xmax < sourceBox[0] || ymin > sourceBox[3] || ymax < sourceBox[1])
			{
				done = true;
			}
		}

		public int currentDataProviderIndex()
		{
			if (done)
				return -1;
			return 0;
		}

		/**
		 * Reloads the image from disk on every call and does not consult done.
		 */
		public PlanarImage currentImage() throws NoSuchElementException
		{
			RenderedOp jaiImage = null;
			ParameterBlock params = new ParameterBlock();

			params.add(imageFile.getAbsolutePath());
			jaiImage = JAI.create("fileload", params);
			return jaiImage;
		}

		public int currentObjectIndex()
		{
			if (done)
				return -1;
			return 0;
		}

		public TfwFile currentTfw()
		{
			return tfw;
		}

		public void dispose()
		{
		}

		public boolean isDone()
		{
			return done;
		}

		/**
		 * With only one element, a single step always ends the iteration.
		 */
		public void next()
		{
			done = true;
		}
	}

	/**
	 * Constructs a new <code>LocalRasterGeoData</code> from a TfwFile
	 * @param tfwFile  file contains referencing system data
	 * @throws InvalidImageFileException occur if can't find image file associate to tfw
	 */
	public LocalRasterGeoData(File tfwFile) throws InvalidImageFileException
	{
		String methodid = getClass().getName() + ": ";
		imageFile = findImageFile(tfwFile);
		if (imageFile == null)
			throw new InvalidImageFileException();

		RenderedOp jaiImage = null;
		ParameterBlock params = new ParameterBlock();
		params.add(imageFile.getAbsolutePath());
		// The image is loaded here only for its width and height, which TfwFile needs alongside
		// the world file.
		jaiImage = JAI.create("fileload", params);

		Logger.getLogger("j3.geodata.data").log(Priority.DEBUG,methodid+"Creo un TfwFile "+tfwFile);
		tfw = new TfwFile(tfwFile, jaiImage.getWidth(), jaiImage.getHeight());
	}

	public Object clone()
	{
		return this;
	}

	public synchronized Rectangle2D getBounds()
	{
		return tfw.getBounds();
	}

	/**
	 * Each call returns a new iterator with its own done flag.
	 */
	public synchronized RasterGeoDataIterator getRasterGeoDataIterator(double[] box)
	{
		return new DataIterator(box);
	}

	/***********************
	 * private methods
	 ***********************/

	private File findImageFile(File tfwfile)
	{

		// The suffix test ignores case, so both map.tfw and MAP.TFW are accepted.
		if (!tfwfile.getName().toLowerCase().endsWith(".tfw"))
		{
			return null;
		}

		// Drops the four-character suffix, so map.TFW gives map.
		String basename = tfwfile.getName().substring(0, tfwfile.getName().length() - 4);
		File imagefile = null;

		// Candidates are tried in this fixed order with lower-case extensions, and the first file
		// that exists wins; if both map.tiff and map.tif exist, map.tiff is used.
		imagefile = new File(tfwfile.getParentFile(), basename + ".tiff");
		if (imagefile.exists())
			return imagefile;

		imagefile = new File(tfwfile.getParentFile(), basename + ".tif");
		if (imagefile.exists())
			return imagefile;

		imagefile = new File(tfwfile.getParentFile(), basename + ".gif");
		if (imagefile.exists())
			return imagefile;

		imagefile = new File(tfwfile.getParentFile(), basename + ".jpeg");
		if (imagefile.exists())
			return imagefile;

		imagefile = new File(tfwfile.getParentFile(), basename + ".jpg");
		if (imagefile.exists())
			return imagefile;

		imagefile = new File(tfwfile.getParentFile(), basename + ".png");
		if (imagefile.exists())
			return imagefile;

		imagefile = new File(tfwfile.getParentFile(), basename + ".bmp");
		if (imagefile.exists())
			return imagefile;

		// No match makes the constructor throw InvalidImageFileException.
		return null;
	}

}
