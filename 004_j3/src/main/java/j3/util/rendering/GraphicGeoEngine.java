/*
 * Draws geographic layers onto a Graphics2D: for every drawable layer it asks for iterators over
 * the current map rectangle, then sends each iterator to the paint overload for its type. Those
 * overloads move coordinates through the layer's own TransformExt (N) and then the affine
 * transform M into device pixels before drawing. A pass runs either on the caller's thread through
 * paint() or on a worker thread that run() parks in wait() until startPaint() wakes it. The
 * layers, M, map bounds, device position and Graphics2D are set through synchronized setters, and
 * the Graphics2D is disposed and cleared after every pass, so it must be set again before the next
 * one. The volatile running flag, cleared by stopPaint(), is polled inside the drawing loops so a
 * pass can be cut short.
 */
package j3.util.rendering;

import com.sun.glf.goodies.TransformExt;
import com.fennovik.awt.geom.Point2D;
import com.fennovik.awt.geom.Polygon2D;
import com.fennovik.awt.geom.Polyline2D;

import j3.geodata.GeoLayer;
import j3.geodata.data.TfwFile;
import j3.geodata.iterators.GeoIterator;
import j3.geodata.iterators.IteratorDoublePointLayer;
import j3.geodata.iterators.IteratorDoublePolygonLayer;
import j3.geodata.iterators.IteratorDoublePolylineLayer;
import j3.geodata.iterators.IteratorRasterLayer;
import j3.geodata.iterators.LabelGeoIterator;
import j3.geodata.iterators.ScalarGridGeoIterator;
import j3.geodata.iterators.ShapeGeoIterator;
import j3.geodata.iterators.VectorialGridGeoIterator;
import j3.geodata.util.TransformManager;
import j3.util.pooling.PointsDoublePool;
import j3.util.pooling.PointsPool;
import j3.util.pooling.PolygonsDoublePool;
import j3.util.pooling.PolylinesDoublePool;
import j3.util.pooling.RectangleDoublePool;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.renderable.ParameterBlock;
import java.util.Enumeration;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

//---- class GraphicGeoEngine -------------------------------------------------
class GraphicGeoEngine implements Runnable
{

	/* Some static pools to allocate static objects and avoid new Object() calls
	 * during paint */
	static
	{
		// Pool capacities; the static pools below are shared by every engine and lend the scratch
		// shapes, points and rectangles that the paint overloads borrow per feature and hand back.
		polygonDoublePool = new j3.util.pooling.PolygonsDoublePool(1000);
		polylineDoublePool = new j3.util.pooling.PolylinesDoublePool(1000);
		pointDoublePool = new j3.util.pooling.PointsDoublePool(1000);
		pointPool = new j3.util.pooling.PointsPool(1000);
		rectangleDoublePool = new j3.util.pooling.RectangleDoublePool(2000);
	}

	/**
	 * Visible map rectangle in map coordinates; passed to getGeoIterator, used to clamp raster
	 * extents and to derive the label scale.
	 */
	private Rectangle2D drawBounds;
	private static PointsDoublePool pointDoublePool;
	private static PolygonsDoublePool polygonDoublePool;
	private static PolylinesDoublePool polylineDoublePool;
	private static PointsPool pointPool;
	private static RectangleDoublePool rectangleDoublePool;
	/**
	 * Target of the current pass; paint() and run() dispose it and set it to null when the pass
	 * ends.
	 */
	private Graphics2D graphics = null;
	private JAI jai = null;
	/** data */
	private GeoLayer[] geoLayers = null;
	/**
	 * When false no worker thread exists, so only the synchronous paint() can draw and
	 * startPaint() refuses.
	 */
	private boolean multiThreaded = true;
	/**
	 * Reported by isPainting(); true while a pass is walking the layers.
	 */
	private boolean painting;
	private PaintGeoEngine paintEngine = null;
	/**
	 * Device rectangle of the drawing area, used to clamp the on-screen extent of rasters.
	 */
	private Rectangle position = null;
	private Thread paintThread = null;
	/**
	 * Multiplier applied to label font size and point icon size; 1.0 leaves both unchanged.
	 */
	private float scaleText = 1.0f;
	/**
	 * Volatile because stopPaint() clears it from another thread while a drawing loop polls it.
	 */
	private volatile boolean running = false;
	/** The fundamental transformation M */
	private java.awt.geom.AffineTransform transform = null;

	/**
	 * Builds the engine; with multi false it returns before creating the worker, so drawing
	 * happens only through paint().
	 */
	GraphicGeoEngine(PaintGeoEngine engine, JAI imgr, boolean multi)
	{
		painting = false;
		geoLayers = null;
		transform = null;
		drawBounds = null;
		position = null;
		graphics = null;
		paintEngine = null;
		jai = null;
		scaleText = 1.0f;
		multiThreaded = true;

		// init
		scaleText = 1.0f;
		running = false;
		painting = false;

		//
		paintEngine = engine;
		jai = imgr;
		multiThreaded = multi;
		if(multi == false)
			return;

		//
		paintThread = new Thread(this,"GraphicGeoEngine");
		// Priority 6 is one step above Thread.NORM_PRIORITY (5).
		paintThread.setPriority(6);
		paintThread.start();
	}

	/**
	 * Same as the three-argument constructor with multi set to true, so a worker thread is always
	 * started here.
	 */
	GraphicGeoEngine(PaintGeoEngine engine, JAI imgr)
	{
		painting = false;
		geoLayers = null;
		transform = null;
		drawBounds = null;
		position = null;
		graphics = null;
		paintEngine = null;
		jai = null;
		scaleText = 1.0f;
		multiThreaded = true;

		// init
		scaleText = 1.0f;
		running = false;
		painting = false;

		//
		paintEngine = engine;
		jai = imgr;
		multiThreaded = true;

		//
		paintThread = new Thread(this,"GraphicGeoEngine");
		paintThread.setPriority(6);
		paintThread.start();
	}

	/**
	 * Draws two barbs at startPoint that open toward endPoint; t picks the point along the segment
	 * that sets the barb length. For start (0,0), end (10,0), t 0.4: the direction point is (4,0),
	 * ux 0, uy -4, the sides are (4,4) and (4,-4), halved toward (4,0) to (4,2) and (4,-2), so
	 * lines run from (0,0) to each.
	 */
	private void drawArrowHead
	(java.awt.Point startPoint, java.awt.Point endPoint,
	 float t, java.awt.Graphics2D graphic)
	{
		/* Get the direction point */
		int x = startPoint.x + (int)((endPoint.x-startPoint.x)*t);
		int y = startPoint.y + (int)((endPoint.y-startPoint.y)*t);
		// (ux, -uy) and (-ux, uy) are the direction vector turned a quarter turn, giving the two
		// sides of the head.
		int ux = startPoint.y-y;
		int uy = startPoint.x-x;

		/* Getting the two other point for the head */
		int isx = x+ux;
		int isy = y-uy;
		int iex = x-ux;
		int iey = y+uy;
		// Averaging each side point with the direction point halves the spread, giving a narrower
		// head.
		int sx = (isx+x)/2;
		int sy = (isy+y)/2;
		int ex = (iex+x)/2;
		int ey = (iey+y)/2;

		graphic.drawLine(startPoint.x,startPoint.y,ex,ey);
		graphic.drawLine(sx,sy,startPoint.x,startPoint.y);
	}

	boolean isPainting()
	{
		return painting;
	}

	/**
	 * Draws prebuilt Java2D shapes; the describer picks polygon style (fill and/or border) or
	 * polyline style (border only), and describers of other types are skipped.
	 */
	protected void paint(ShapeGeoIterator iterator)
	{
		java.awt.Shape shape = null;
		GraphicDescriberPolygon gDesc = null;
		GraphicDescriberPolyline gDescl = null;

		try
		{
			while(iterator.isDone() == false)
			{
				GraphicDescriber gd = iterator.currentGraphicDescriber();
				if(gd instanceof j3.util.rendering.GraphicDescriberPolygon)
				{
					gDesc = (GraphicDescriberPolygon)gd;
					shape = iterator.currentShape();

					// M is applied only when something will be drawn, so shapes with neither fill
					// nor border are never transformed.
					if(gDesc.isFill() || gDesc.isBorder())
						shape = transform.createTransformedShape(shape);

					if(gDesc.isFill())
					{
						graphics.setPaint(gDesc.getFillPaint());
						graphics.setComposite(gDesc.getFillAlphaComposite());
						graphics.fill(shape);
						// The fill composite is reset to plain SrcOver so the border and later
						// features are not drawn with the fill's alpha.
						graphics.setComposite(java.awt.AlphaComposite.SrcOver);
					}

					if(gDesc.isBorder())
					{
						graphics.setColor(gDesc.getBorderColor());
						graphics.setStroke(gDesc.getBorderStroke());
						graphics.draw(shape);
					}
				}
				else
				if(gd instanceof j3.util.rendering.GraphicDescriberPolyline)
				{
					gDescl = (GraphicDescriberPolyline)gd;
					shape = iterator.currentShape();
					if(gDescl.isBorder())
					{
						shape = transform.createTransformedShape(shape);
						graphics.setColor(gDescl.getBorderColor());
						graphics.setStroke(gDescl.getBorderStroke());
						graphics.draw(shape);
					}
				}
				// Stop check after each feature; the finally block still disposes the iterator on
				// this early return.
				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			}
		}
		catch(java.lang.Throwable t) { t.printStackTrace(); }
		finally { iterator.dispose(); }
	}

	/**
	 * Draws a vector grid cell by cell: a filled circle at the cell centre sized by the z
	 * component, plus an arrow from the centre for the x/y components. Antialiasing is on for the
	 * whole method and switched off in finally.
	 */
	protected void paint(VectorialGridGeoIterator iterator)
	{
		double[] boxin = null;
		double[] maxbox = new double[4];
		double[] boxout = new double[4];
		GraphicDescriberPolyline gDesc = null;
		double[] maxin = iterator.maxBox();

		graphics.setRenderingHint
			(java.awt.RenderingHints.KEY_ANTIALIASING,
			 java.awt.RenderingHints.VALUE_ANTIALIAS_ON);

		try
		{
			/* Get the maximum box */
			transform.transform(maxin,0,maxbox,0,2);
			float maxIntensity = iterator.maxIntensity();
			float maxZIntensity = iterator.modMaxZIntensity();

			double[] point = new double[2];
			java.util.Vector arrows = new java.util.Vector();
			while(iterator.isDone() == false)
			{
				boxin = iterator.currentBox();
				transform.transform(boxin,0,boxout,0,2);

				/* Get the graphic describer */
				gDesc = (GraphicDescriberPolyline)iterator.currentGraphicDescriber();

				/* Getting the conversion parameters */
				double mw = boxout[2]-boxout[0];
				// conv makes a vector of maxIntensity as long as the cell is wide in pixels: cell
				// width 30 px and maxIntensity 5 give conv 6, so a vector (2,-1) ends 12 px right
				// and 6 px along y from the centre.
				float conv = (float)(mw/maxIntensity);
				// convz maps maxZIntensity to a third of the cell width: 30 px wide gives a circle
				// of diameter 10 px at the largest z.
				float convz = (float)((mw/3.0)/maxZIntensity);

				/* Getting the box size */
				double w = (java.lang.Math.rint(boxout[2])-java.lang.Math.rint(boxout[0]));
				double h = (java.lang.Math.rint(boxout[1])-java.lang.Math.rint(boxout[3]));

				/* Getting the box center */
				int cx = (int)(java.lang.Math.rint(boxout[0])+w/2);
				int cy = (int)(java.lang.Math.rint(boxout[3])+h/2);

				/* Get the current point */
				int x = (int)java.lang.Math.rint(iterator.currentX()*conv);
				int y = (int)java.lang.Math.rint(iterator.currentY()*conv);
				double z = iterator.currentZ()*convz;

				double r = java.lang.Math.abs(z);
				// Negative z draws cyan, zero or positive draws red; the diameter is the absolute
				// value.
				if(z < 0)
					graphics.setColor(java.awt.Color.cyan);
				else
					graphics.setColor(java.awt.Color.red);
				graphics.fillOval
					((int)(cx-java.lang.Math.rint(r/2)),
					 (int)(cy-java.lang.Math.rint(r/2)),
					 (int)java.lang.Math.rint(r),
					 (int)java.lang.Math.rint(r));

				// Arrows are only collected here, so they can all be drawn after every circle and
				// lie on top of them.
				if(gDesc != null && gDesc.isBorder())
				{
					arrows.add(new Arrow(new java.awt.Point(cx+x,cy+y),
										new java.awt.Point(cx,cy),gDesc));
				}

				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			}

			// Second pass: the shaft runs from the cell centre to the tip, and drawArrowHead puts
			// the head at the tip, 40 percent of the way back toward the centre.
			java.util.Enumeration enumeration = arrows.elements();
			while(enumeration.hasMoreElements())
			{
				Arrow arrow = (Arrow)enumeration.nextElement();
				graphics.setColor(arrow.gDesc.getBorderColor());
				graphics.setStroke(arrow.gDesc.getBorderStroke());
				graphics.drawLine
					(arrow.endPoint.x,arrow.endPoint.y,
					 arrow.startPoint.x,arrow.startPoint.y);
				drawArrowHead(arrow.startPoint,arrow.endPoint,0.4f,graphics);

				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			}
		}
		catch(java.lang.Throwable t) { t.printStackTrace(); }
		finally
		{
			iterator.dispose();
			graphics.setRenderingHint
				(java.awt.RenderingHints.KEY_ANTIALIASING,
			 	 java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}

	/**
	 * Fills and/or outlines each grid cell as an axis-aligned rectangle in the describer's style.
	 */
	protected void paint(ScalarGridGeoIterator iterator)
	{
		double[] boxin = null;
		double[] boxout = new double[4];
		GraphicDescriberPolygon gDesc = null;

		try
		{
			while(iterator.isDone() == false)
			{
				boxin = iterator.currentBox();
				transform.transform(boxin,0,boxout,0,2);

				/* Get the graphic describer */
				gDesc = (GraphicDescriberPolygon)iterator.currentGraphicDescriber();
				if(gDesc.isFill())
				{
					graphics.setPaint(gDesc.getFillPaint());
					graphics.setComposite(gDesc.getFillAlphaComposite());
					// The rectangle's top-left corner is (x of min corner, y of max corner) after
					// M, and its height is y(min) - y(max); the height is positive only when M
					// sends larger map y to smaller pixel rows.
					graphics.fillRect
						((int)java.lang.Math.rint(boxout[0]),
						 (int)java.lang.Math.rint(boxout[3]),
						 (int)(java.lang.Math.rint(boxout[2])-java.lang.Math.rint(boxout[0])),
						 (int)(java.lang.Math.rint(boxout[1])-java.lang.Math.rint(boxout[3])));
					graphics.setComposite(java.awt.AlphaComposite.SrcOver);
				}

				if(gDesc.isBorder())
				{
					graphics.setColor(gDesc.getBorderColor());
					graphics.setStroke(gDesc.getBorderStroke());
					graphics.drawRect
						((int)java.lang.Math.rint(boxout[0]),
						 (int)java.lang.Math.rint(boxout[3]),
						 (int)(java.lang.Math.rint(boxout[2])-java.lang.Math.rint(boxout[0])),
						 (int)(java.lang.Math.rint(boxout[1])-java.lang.Math.rint(boxout[3])));
				}

				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			}
		}
		catch(java.lang.Throwable t) { t.printStackTrace(); }
		finally { iterator.dispose(); }
	}

	/**
	 * Draws text labels centred above their points with one font and colour per iterator, skipping
	 * labels that would overlap ones already drawn or repeat text already drawn, unless the
	 * iterator allows it.
	 */
	protected void paint(LabelGeoIterator iterator,TransformExt trans)
	{
		int x = 0,y= 0;
		int gap = 4; // margin kept around each label
		double[] xy = new double[2];
		Point2D point = null;
		java.awt.geom.Point2D.Double oPoint = null;
		java.awt.geom.Rectangle2D rec = null;
		java.util.Vector recVector = new java.util.Vector();
		java.util.Vector strVector = new java.util.Vector();

		graphics.setRenderingHint
			(java.awt.RenderingHints.KEY_ANTIALIASING,
		 	 java.awt.RenderingHints.VALUE_ANTIALIAS_ON);

		try
		{
			point = (Point2D)pointPool.getObject();
			oPoint = (java.awt.geom.Point2D.Double)pointDoublePool.getObject();

			// getting color
			java.awt.Color labelColor = iterator.getColor();
			java.awt.Font labelFont = iterator.getFont();

			// Auto dimension replaces the iterator font size with one derived from the current map
			// scale times the iterator's constant.
			if(iterator.isAutoDimension() == true)
			{
				double scale = TransformManager.getCurrentTransformUtil().computeScale
					(drawBounds.getMinX(),drawBounds.getMinY(),drawBounds.getMaxX(),drawBounds.getMaxY(),transform);
				// The size factor falls as the scale grows: scale 0 gives 18.487, scale 1,000,000
				// gives 18.487*e^-0.1267, about 16.29.
				double kdim = 18.487*java.lang.Math.exp(-0.1267*(scale/1000000.0));
				labelFont = labelFont.deriveFont
					((float)(kdim*iterator.getAutoDimKonst()));
			}

			// scaleText is applied after auto sizing, so both multiply together.
			if(scaleText != 1.0f) labelFont =
				labelFont.deriveFont(labelFont.getSize2D()*scaleText);
			java.awt.FontMetrics metrics = graphics.getFontMetrics(labelFont);

			while(iterator.isDone() == false)
			{
				String labelValue = iterator.currentLabel();
				xy[0] = iterator.currentX();
				xy[1] = iterator.currentY();

				oPoint.setLocation(xy[0],xy[1]);
				// The pooled Point2D applies the layer transform N; M is applied afterwards in
				// place.
				point.setPoint(oPoint);
				point.setTransform(trans);
				xy[0] = point.getX();
				xy[1] = point.getY();

				transform.transform(xy,0,xy,0,1);
				rec = metrics.getStringBounds(labelValue,graphics);
				// Horizontally centred on the point using the measured string width.
				x = (int)java.lang.Math.rint(xy[0]-(rec.getWidth()/2));
				// Baseline is raised by the iterator's y offset, the font descent and one pixel,
				// so the text sits above the point.
				y = (int)(xy[1])-iterator.getYOffset()-metrics.getDescent()-1;

				Enumeration list = null;
				Rectangle2D tempRec, textRec = null;
				boolean skipToNext = false;

				// The candidate box is the string bounds padded by gap on every side; if it meets
				// any box already drawn in this call, the label is dropped, so earlier labels
				// always win.
				if(iterator.isOverlapping() == false)
				{
					textRec = new java.awt.Rectangle
								((int)(x+rec.getX()-gap),
								 (int)(y+rec.getY()-gap),
								 (int)(rec.getWidth()+(gap*2)),
								 (int)(rec.getHeight()+(gap*2)));
					list = recVector.elements();
					while (list.hasMoreElements())
					{
						tempRec = (Rectangle2D)list.nextElement();

						if(tempRec.intersects(textRec))
						{
							skipToNext = true;
							break;
						}
					}
				}

				// Dropped labels do not poll running, so a stop is only seen on the next label
				// that gets drawn.
				if(skipToNext == true)
				{
					iterator.next();
					continue;
				}

				list = strVector.elements();
				while (list.hasMoreElements())
				{
					String tempStr = (String)list.nextElement();
					// Text already drawn by this call is skipped unless the iterator allows
					// duplicates.
					if(tempStr.equals(labelValue) && iterator.isDuplicated() == false)
					{
						skipToNext = true;
						break;
					}
				}

				if(skipToNext == true)
					iterator.next();
				else
				{
					// Boxes are recorded only when overlap checking is on, since they are only
					// read then.
					if (iterator.isOverlapping() == false)
						recVector.add(textRec);

					strVector.add(labelValue);

					graphics.setColor(labelColor);
					graphics.setFont(labelFont);
					graphics.drawString(labelValue,x,y);

					if(running == false)
						return;

					Thread.yield();
					iterator.next();
				}
			}

			// Released and set to null here so the finally block does not hand the same objects
			// back a second time.
			pointPool.releaseObject(point);
			point = null;
			pointDoublePool.releaseObject(oPoint);
			oPoint = null;
		}
		catch(java.lang.Throwable t) { t.printStackTrace(); }
		finally
		{
			if(point != null) pointPool.releaseObject(point);
			if(oPoint != null) pointDoublePool.releaseObject(oPoint);

			iterator.dispose();
			graphics.setRenderingHint
				(java.awt.RenderingHints.KEY_ANTIALIASING,
			 	 java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}

	/**
	 * Draws raster tiles: each tile's world-file box is mapped to the screen, and the visible part
	 * of the image is cropped, scaled to the screen box and drawn, with an optional transparent
	 * colour for indexed images. Tiles with no image get only their outline.
	 */
	protected void paint
		(IteratorRasterLayer iterator,TransformExt trans)
	{
		java.awt.image.BufferedImage bimage = null;
		PlanarImage image = null;
		TfwFile tfw = null;
		double[] boxin = new double[4];
		double[] boxini = new double[4];
		int[] boxout = new int[4];
		int[] boxouti = new int[4];

		graphics.setPaint(java.awt.Color.black);
		graphics.setStroke(new java.awt.BasicStroke());

		try
		{
			// paint images returned by the iterator
			while(iterator.isDone() == false)
			{
				// get the tfw associated to the current raster
				tfw = iterator.currentTfw();

				// get the corresponding image
				image = iterator.currentImage();

				// extract the bounding box
				boxin[0] = tfw.getBounds().getMinX();
				boxin[1] = tfw.getBounds().getMinY();
				boxin[2] = tfw.getBounds().getMaxX();
				boxin[3] = tfw.getBounds().getMaxY();

				// copy the bounding box
				boxini[0] = tfw.getBounds().getMinX();
				boxini[1] = tfw.getBounds().getMinY();
				boxini[2] = tfw.getBounds().getMaxX();
				boxini[3] = tfw.getBounds().getMaxY();

				// transform the bounding box in the current layer CRS with N
				if(trans != null)
					trans.transform(boxin,0,boxin,0,2);

				// transform the bounding box in pixel coordinates with M
				transform.transform(boxin,0,boxin,0,2);

				// After rounding, boxout holds (x of min corner, y of max corner, x of max corner,
				// y of min corner); the comments name the map corner each value came from.
				boxout[0] = (int)java.lang.Math.rint(boxin[0]); // min x
				boxout[1] = (int)java.lang.Math.rint(boxin[3]); // max y
				boxout[2] = (int)java.lang.Math.rint(boxin[2]); // max x
				boxout[3] = (int)java.lang.Math.rint(boxin[1]); // min y

				/* If image = null the we draw only the box */
				if(image == null)
				{
					// draw the bounding box if no image present
					graphics.setColor(java.awt.Color.black);
					// The four edges of the device box, drawn as lines in place of a missing
					// image.
					graphics.drawLine(boxout[0],boxout[1],boxout[0],boxout[3]);
					graphics.drawLine(boxout[0],boxout[3],boxout[2],boxout[3]);
					graphics.drawLine(boxout[2],boxout[3],boxout[2],boxout[1]);
					graphics.drawLine(boxout[2],boxout[1],boxout[0],boxout[1]);
				}
				else
				{
					// clip if the bounding box is outside the draw bounds
					boxini[0] = (boxini[0] >= drawBounds.getMinX())?
							 boxini[0]:drawBounds.getMinX();
					boxini[1] = (boxini[1] >= drawBounds.getMinY())?
							 boxini[1]:drawBounds.getMinY();
					boxini[2] = (boxini[2] <= drawBounds.getMaxX())?
							 boxini[2]:drawBounds.getMaxX();
					boxini[3] = (boxini[3] <= drawBounds.getMaxY())?
							 boxini[3]:drawBounds.getMaxY();

					// clip if the device bounding box is outside the panel bounds
					int posMinX = (int)java.lang.Math.rint(position.getMinX());
					int posMinY = (int)java.lang.Math.rint(position.getMinY());
					int posMaxX = (int)java.lang.Math.rint(position.getMaxX());
					int posMaxY = (int)java.lang.Math.rint(position.getMaxY());

					boxout[0] = (boxout[0] >= posMinX)?
								boxout[0]:posMinX;
					boxout[1] = (boxout[1] >= posMinY)?
								boxout[1]:posMinY;
					boxout[2] = (boxout[2] <= posMaxX)?
								boxout[2]:posMaxX;
					boxout[3] = (boxout[3] <= posMaxY)?
								boxout[3]:posMaxY;

					// do the inverse transform if needed
					if(trans != null)
						trans.getInverse().transform(boxin,0,boxin,0,2);

					// transform the clipped bounding box into pixel
					boxouti[0] = tfw.getXPixelFromLogial(boxini[0]);
					// The clamped map box becomes pixel indexes into the source image through the
					// world file.
					boxouti[1] = tfw.getYPixelFromLogial(boxini[1]);
					boxouti[2] = tfw.getXPixelFromLogial(boxini[2]);
					boxouti[3] = tfw.getYPixelFromLogial(boxini[3]);

					// check if we have computed a valid box
					if(boxouti[0] == -1 || boxouti[1] == -1
					   || boxouti[2] == -1 || boxouti[3] == -1)
					{
						if(running == false)
							return;

						Thread.yield();
						iterator.next();
						continue;
					}

					// The lookups can come back in either order (for instance map y up, image rows
					// down), so each axis is swapped to give min before max.
					if(boxouti[0] > boxouti[2]) {
						int temp = boxouti[0];
						boxouti[0] = boxouti[2];
						boxouti[2] = temp;
					}

					if(boxouti[1] > boxouti[3]) {
						int temp = boxouti[1];
						boxouti[1] = boxouti[3];
						boxouti[3] = temp;
					}
					
					// Size of the source region to crop, in image pixels.
					int unscaledPartialImageWidth = boxouti[2] - boxouti[0];
					int unscaledPartialImageHeight = boxouti[3] - boxouti[1];

					// screen width 
					int fillScreenWidth = boxout[2] - boxout[0];
					// screen height
					int fillScreenHeight = boxout[3] - boxout[1];
					
					// crop the image to the calculated values
					
					ParameterBlock paramb
						= new ParameterBlock();

					// JAI crop takes x, y, width and height as floats after the source image.
					paramb = paramb.addSource(image);
					paramb = paramb.add((float)boxouti[0]);
					paramb = paramb.add((float)boxouti[1]);
					paramb = paramb.add((float)unscaledPartialImageWidth);
					paramb = paramb.add((float)unscaledPartialImageHeight);
					
					java.awt.RenderingHints hints = null;
					
					image = jai.createNS
						("crop",paramb,hints);
					
					float zoomx, zoomy;
					
					// Zoom factors map the cropped size to the clamped screen size.
					zoomx = (float) ((double) fillScreenWidth / unscaledPartialImageWidth);
					zoomy = (float) ((double) fillScreenHeight / unscaledPartialImageHeight);
					// scale the image
					PlanarImage scaledImage = scaleImage(image, zoomx, zoomy);
					// If the scaled width falls short, the divisor is shrunk one pixel at a time
					// until it covers: fill 100 px and width 40 give 2.5, then 100/39, then
					// 100/38; height is handled the same way next.
					int i = 1;
					while (scaledImage.getWidth() < fillScreenWidth)
					{
						zoomx = (float) ((double) fillScreenWidth / (unscaledPartialImageWidth - i));
						scaledImage = scaleImage(image, zoomx, zoomy);
						i++;
					}
					int i1 = 1;
					while (scaledImage.getHeight() < fillScreenHeight)
					{
						zoomy = (float) ((double) fillScreenHeight / (unscaledPartialImageHeight - i1));
						scaledImage = scaleImage(image, zoomx, zoomy);
						i1++;
					}
					image = scaledImage;

					try
					{
						// For an indexed image with a transparency colour, a copy of the palette
						// is built whose alpha is 0 where the RGB matches that colour and 255
						// everywhere else.
						java.awt.image.ColorModel cModel = image.getColorModel();
						java.awt.Color transColor = iterator.currentTransaprencyColor();
						if(transColor != null &&
						   cModel instanceof java.awt.image.IndexColorModel)
						{
							java.awt.image.IndexColorModel idxcModel =
								(java.awt.image.IndexColorModel)cModel;
							byte[] rs = new byte[idxcModel.getMapSize()];
							byte[] gs = new byte[idxcModel.getMapSize()];
							byte[] bs = new byte[idxcModel.getMapSize()];
							byte[] as = new byte[idxcModel.getMapSize()];

							idxcModel.getReds(rs);
							idxcModel.getGreens(gs);
							idxcModel.getBlues(bs);

							// Colours are compared as bytes, so 0-255 component values match the
							// signed palette bytes.
							for(int i2 = 0; i2 < idxcModel.getMapSize(); i2++)
							{
								if(rs[i2] == (byte)transColor.getRed() &&
									 gs[i2] == (byte)transColor.getGreen() &&
									 bs[i2] == (byte)transColor.getBlue())
								{
									as[i2] = (byte)0x00;
								}
								else
								{
									as[i2] = (byte)0xFF;
								}
							}

							java.awt.image.IndexColorModel cmdl
								= new java.awt.image.IndexColorModel
									(idxcModel.getPixelSize(),
									 idxcModel.getMapSize(),
									 rs,gs,bs,as);

							// Drawn unscaled at the top-left of the clamped device box, since the
							// image was already scaled to that size.
							bimage = image.getAsBufferedImage
								(null,cmdl);

							if(bimage != null)
							{
								graphics.drawImage
									(bimage,boxout[0],boxout[1],null);
							}

						}
						else
						{
							bimage = image.getAsBufferedImage();
							if(bimage != null)
							{
								graphics.drawImage
									(bimage,boxout[0],boxout[1],null);
							}
						}

					}
					catch(OutOfMemoryError e)
					{
						// Failures are logged for this tile only and the loop moves on to the next
						// one.
						org.apache.log4j.Logger.getLogger("j3.util.rendering")
							.log(org.apache.log4j.Priority.WARN,
							"OutOfMemoryError in GraphicGeoEngine.paint(IteratorRasterLayer)",e);
					}
					catch(java.lang.Throwable t)
					{
						org.apache.log4j.Logger.getLogger("j3.util.rendering")
							.log(org.apache.log4j.Priority.WARN,
							"Generic error in GraphicGeoEngine.paint(IteratorRasterLayer)",t);
					}
					finally
					{
						// The scaled image and its buffered copy are released for every drawn
						// tile, whether drawing worked or not.
						if(bimage != null) bimage.flush();
						image.dispose();
					}
				}

				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			} //while
		} // try
		catch(java.lang.Throwable t)
		{
			org.apache.log4j.Logger.getLogger("j3.util.rendering")
				.log(org.apache.log4j.Priority.WARN,
					 "Error while performing raster rendering",t);
		}
		finally { iterator.dispose(); }
	}

	/**
	 * Draws each point as the describer's vector icon centred on the transformed location, with
	 * fill and/or border.
	 */
	protected void paint(IteratorDoublePointLayer iterator,TransformExt trans)
	{
		Point2D point = null;
		java.awt.geom.Point2D.Double oPoint = null;
		double[] xy1 = new double[2];
		GraphicDescriberPoint gDesc = null;

		graphics.setRenderingHint
			(java.awt.RenderingHints.KEY_ANTIALIASING,
		 	 java.awt.RenderingHints.VALUE_ANTIALIAS_ON);

		try
		{
			point = (Point2D)pointPool.getObject();
			oPoint = (java.awt.geom.Point2D.Double)pointDoublePool.getObject();

			while(iterator.isDone() == false)
			{
				double[] xy = iterator.currentPointDouble();
				gDesc = (GraphicDescriberPoint)iterator.currentGraphicDescriber();

				oPoint.setLocation(xy[0],xy[1]);
				point.setPoint(oPoint);
				// Map to layer through N with the pooled point, then to device pixels through M in
				// place.
				point.setTransform(trans);
				xy1[0] = point.getX();
				xy1[1] = point.getY();

				transform.transform(xy1,0,xy1,0,1);

				// Coordinates are truncated to int, not rounded, when centring the icon.
				gDesc.getVectorialIcon().setCenter
					((int)xy1[0],(int)xy1[1]);
				// The icon belongs to the describer and is reused for every point. Its size is
				// multiplied by scaleText for drawing and restored to its original size after drawing.
				int iconSize = gDesc.getVectorialIcon().getIconSize();
				gDesc.getVectorialIcon().setIconSize((int) (iconSize*scaleText));

				if(gDesc.isFill())
				{
					graphics.setPaint(gDesc.getFillPaint());
					graphics.setComposite(gDesc.getFillAlphaComposite());
					graphics.fill(gDesc.getVectorialIcon());
					graphics.setComposite(java.awt.AlphaComposite.SrcOver);
				}

				if(gDesc.isBorder())
				{
					graphics.setColor(gDesc.getBorderColor());
					graphics.setStroke(gDesc.getBorderStroke());
					graphics.draw(gDesc.getVectorialIcon());
				}

				// The size is restored before the stop check, so a stop does not leave the icon
				// scaled.
				gDesc.getVectorialIcon().setIconSize(iconSize);
				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			}

			pointPool.releaseObject(point);
			point = null;
			pointDoublePool.releaseObject(oPoint);
			oPoint = null;
		}
		catch(java.lang.Throwable t) { t.printStackTrace(); }
		finally
		{
			if(point != null) pointPool.releaseObject(point);
			if(oPoint != null) pointDoublePool.releaseObject(oPoint);

			iterator.dispose();
			graphics.setRenderingHint
				(java.awt.RenderingHints.KEY_ANTIALIASING,
			 	 java.awt.RenderingHints.VALUE_ANTIALIAS_OFF);
		}
	}

	/**
	 * Builds a pooled polyline per feature from the iterator's coordinate arrays, applies N, then
	 * draws it through M with the border style. Features without a border are built but not drawn.
	 */
	protected void paint
		(IteratorDoublePolylineLayer iterator,TransformExt trans)
	{
		java.awt.geom.Rectangle2D.Double bounds = null;
		Polyline2D.Double poly = null;
		Polyline2D.Double[] lPoly = null;
		GraphicDescriberPolyline gDesc = null;

		try
		{
			while(iterator.isDone() == false)
			{
				int nparts = iterator.currentNumberParts();
				int npoints = iterator.currentNumberPoints();
				int[] parts = iterator.currentParts();
				double[][] points = iterator.currentPointsDouble();
				double[] box = iterator.currentBoxDouble();

				/* Get the graphic describer */
				gDesc = (GraphicDescriberPolyline)iterator.currentGraphicDescriber();

				// parts holds the first point index of each part. With 10 points and parts
				// {0,4,7}, the main polyline gets points 0-3, lPoly[0] 4-6 and lPoly[1] 7-9.
				if(nparts != 1) // multi-parts polyline
				{
					// One extra polyline per part after the first; the first part lives in poly,
					// which also carries the feature bounds.
					lPoly = new Polyline2D.Double[nparts-1];
					poly = (Polyline2D.Double)polylineDoublePool.getObject();
					bounds = (Rectangle2D.Double)rectangleDoublePool.getObject();
					bounds.x = box[0];
					bounds.y = box[1];
					bounds.width = box[2]-box[0];
					bounds.height = box[3]-box[1];

					// Each part is copied into new arrays of its own length before being handed to
					// setPoints.
					double[] tmpx = new double[parts[1]-parts[0]];
					double[] tmpy = new double[parts[1]-parts[0]];

					System.arraycopy(points[0],parts[0],tmpx,0,parts[1]-parts[0]);
					System.arraycopy(points[1],parts[0],tmpy,0,parts[1]-parts[0]);
					poly.setPoints
						(tmpx,tmpy,parts[1]-parts[0],false,bounds);
					poly.setTransform(trans);

					for(int i = 1; i < nparts-1; i++)
					{
						lPoly[i-1] = (Polyline2D.Double)polylineDoublePool.getObject();

						tmpx = new double[parts[i+1]-parts[i]];
						tmpy = new double[parts[i+1]-parts[i]];

						System.arraycopy(points[0],parts[i],tmpx,0,parts[i+1]-parts[i]);
						System.arraycopy(points[1],parts[i],tmpy,0,parts[i+1]-parts[i]);
						lPoly[i-1].setPoints(tmpx,tmpy,parts[i+1]-parts[i],false);
						lPoly[i-1].setTransform(trans);

						poly.addPolyline2D(lPoly[i-1]);
					}

					// The last part runs from its start index to npoints, as there is no next
					// entry in parts.
					lPoly[nparts-2] = (Polyline2D.Double)polylineDoublePool.getObject();

					tmpx = new double[npoints-parts[nparts-1]];
					tmpy = new double[npoints-parts[nparts-1]];

					System.arraycopy(points[0],parts[nparts-1],tmpx,0,npoints-parts[nparts-1]);
					System.arraycopy(points[1],parts[nparts-1],tmpy,0,npoints-parts[nparts-1]);
					lPoly[nparts-2].setPoints
						(tmpx,tmpy,npoints-parts[nparts-1],false);
					lPoly[nparts-2].setTransform(trans);

					poly.addPolyline2D(lPoly[nparts-2]);


					if(gDesc.isBorder())
					{
						graphics.setColor(gDesc.getBorderColor());
						graphics.setStroke(gDesc.getBorderStroke());
						graphics.draw(transform.createTransformedShape(poly));
					}

					// All pooled objects are returned and the locals set to null so the finally
					// block does not return them again.
					polylineDoublePool.releaseObject(poly);
					rectangleDoublePool.releaseObject(bounds);

					for(int i = 0; i < nparts-1; i++)
						polylineDoublePool.releaseObject(lPoly[i]);
					poly = null;
					bounds = null;
					lPoly = null;
				}// end multi-parts polylines
				else // one part polylines
				{
					// A single part passes the iterator's own coordinate arrays with npoints,
					// without copying.
					poly = (Polyline2D.Double)polylineDoublePool.getObject();
					bounds = (Rectangle2D.Double)rectangleDoublePool.getObject();
					bounds.x = box[0];
					bounds.y = box[1];
					bounds.width = box[2]-box[0];
					bounds.height = box[3]-box[1];

					poly.setPoints
						(points[0],points[1],npoints,false,bounds);
					poly.setTransform(trans);

					if(gDesc.isBorder())
					{
						graphics.setColor(gDesc.getBorderColor());
						graphics.setStroke(gDesc.getBorderStroke());
						graphics.draw(transform.createTransformedShape(poly));
					}

					polylineDoublePool.releaseObject(poly);
					rectangleDoublePool.releaseObject(bounds);
					poly = null;
					bounds = null;
				}
				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			}
		}
		catch(java.lang.Throwable t) { t.printStackTrace(); }
		finally
		{
			// Returns whatever was still borrowed when an exception or early return left the loop.
			if(poly != null) polylineDoublePool.releaseObject(poly);
			if(bounds != null) rectangleDoublePool.releaseObject(bounds);
			if(lPoly != null)
			{
				for(int i = 0; i < lPoly.length; i++)
					if(lPoly[i] != null)
						polylineDoublePool.releaseObject(lPoly[i]);
			}
			iterator.dispose();
		}
	}

	/**
	 * Same part handling as the polyline overload, but builds polygons and can fill as well as
	 * outline them.
	 */
	protected void paint
		(IteratorDoublePolygonLayer iterator,TransformExt trans)
	{
		java.awt.geom.Rectangle2D.Double bounds = null;
		Polygon2D.Double poly = null;
		Polygon2D.Double[] lPoly = null;
		GraphicDescriberPolygon gDesc = null;
		Shape shape = null;

		try
		{
			while(iterator.isDone() == false)
			{
				int nparts = iterator.currentNumberParts();
				int npoints = iterator.currentNumberPoints();
				int[] parts = iterator.currentParts();
				double[][] points = iterator.currentPointsDouble();
				double[] box = iterator.currentBoxDouble();

				/* Get the graphic describer */
				gDesc = (GraphicDescriberPolygon)iterator.currentGraphicDescriber();

				if(nparts != 1) // multi-parts polygon
				{
					lPoly = new Polygon2D.Double[nparts-1];
					poly = (Polygon2D.Double)polygonDoublePool.getObject();
					bounds = (Rectangle2D.Double)rectangleDoublePool.getObject();
					bounds.x = box[0];
					bounds.y = box[1];
					bounds.width = box[2]-box[0];
					bounds.height = box[3]-box[1];

					double[] tmpx = new double[parts[1]-parts[0]];
					double[] tmpy = new double[parts[1]-parts[0]];

					System.arraycopy(points[0],parts[0],tmpx,0,parts[1]-parts[0]);
					System.arraycopy(points[1],parts[0],tmpy,0,parts[1]-parts[0]);
					poly.setPoints
						(tmpx,tmpy,parts[1]-parts[0],false,bounds);
					poly.setTransform(trans);

					for(int i = 1; i < nparts-1; i++)
					{
						lPoly[i-1] = (Polygon2D.Double)polygonDoublePool.getObject();

						tmpx = new double[parts[i+1]-parts[i]];
						tmpy = new double[parts[i+1]-parts[i]];

						System.arraycopy(points[0],parts[i],tmpx,0,parts[i+1]-parts[i]);
						System.arraycopy(points[1],parts[i],tmpy,0,parts[i+1]-parts[i]);
						lPoly[i-1].setPoints(tmpx,tmpy,parts[i+1]-parts[i],false);
						lPoly[i-1].setTransform(trans);

						poly.addPolygon2D(lPoly[i-1]);
					}

					lPoly[nparts-2] = (Polygon2D.Double)polygonDoublePool.getObject();

					tmpx = new double[npoints-parts[nparts-1]];
					tmpy = new double[npoints-parts[nparts-1]];

					System.arraycopy(points[0],parts[nparts-1],tmpx,0,npoints-parts[nparts-1]);
					System.arraycopy(points[1],parts[nparts-1],tmpy,0,npoints-parts[nparts-1]);
					lPoly[nparts-2].setPoints
						(tmpx,tmpy,npoints-parts[nparts-1],false);
					lPoly[nparts-2].setTransform(trans);

					poly.addPolygon2D(lPoly[nparts-2]);

					// The transformed shape is built once and shared by fill and border.
					if(gDesc.isFill() || gDesc.isBorder())
						shape = transform.createTransformedShape(poly);

					if(gDesc.isFill())
					{
						graphics.setPaint(gDesc.getFillPaint());
						graphics.setComposite(gDesc.getFillAlphaComposite());
						graphics.fill(shape);
						graphics.setComposite(java.awt.AlphaComposite.SrcOver);
					}

					if(gDesc.isBorder())
					{
						graphics.setColor(gDesc.getBorderColor());
						graphics.setStroke(gDesc.getBorderStroke());
						graphics.draw(shape);
					}

					polygonDoublePool.releaseObject(poly);
					rectangleDoublePool.releaseObject(bounds);

					for(int i = 0; i < nparts-1; i++)
						polygonDoublePool.releaseObject(lPoly[i]);
					poly = null;
					bounds = null;
					lPoly = null;
				}// end multi-parts polygon
				else // one part polygon
				{
					poly = (Polygon2D.Double)polygonDoublePool.getObject();
					bounds = (Rectangle2D.Double)rectangleDoublePool.getObject();
					bounds.x = box[0];
					bounds.y = box[1];
					bounds.width = box[2]-box[0];
					bounds.height = box[3]-box[1];

					poly.setPoints
						(points[0],points[1],npoints,false,bounds);
					poly.setTransform(trans);

					if(gDesc.isFill() || gDesc.isBorder())
						shape = transform.createTransformedShape(poly);

					if(gDesc.isFill())
					{
						graphics.setPaint(gDesc.getFillPaint());
						graphics.setComposite(gDesc.getFillAlphaComposite());
						graphics.fill(shape);
						graphics.setComposite(java.awt.AlphaComposite.SrcOver);
					}

					if(gDesc.isBorder())
					{
						graphics.setColor(gDesc.getBorderColor());
						graphics.setStroke(gDesc.getBorderStroke());
						graphics.draw(shape);
					}

					polygonDoublePool.releaseObject(poly);
					rectangleDoublePool.releaseObject(bounds);
					poly = null;
					bounds = null;


				}
				if(running == false)
					return;

				Thread.yield();
				iterator.next();
			}
		}
		catch(java.lang.Throwable t) { t.printStackTrace(); }
		finally
		{
			if(poly != null) polygonDoublePool.releaseObject(poly);
			if(bounds != null) rectangleDoublePool.releaseObject(bounds);
			if(lPoly != null)
			{
				for(int i = 0; i < lPoly.length; i++)
					if(lPoly[i] != null)
						polygonDoublePool.releaseObject(lPoly[i]);
			}
			iterator.dispose();
		}
	}

	/**
	 * Synchronous pass on the caller's thread; returns false without drawing if a pass is running
	 * or any of layers, M, bounds, graphics or position is unset. It holds the monitor, so the
	 * setters and the worker wait until it ends.
	 */
	synchronized boolean paint()
	{
		if(running == true)
			return false;

		if(geoLayers == null || transform == null || drawBounds == null ||
		   graphics == null || position == null)
		{
			return false;
		}

		running = true;
		painting = true;

		try
		{
			// getting the iterator and length
			for(int i = geoLayers.length-1; i >= 0; i--)
			{
				// Layers are walked from the last index down, so index 0 is drawn last and ends up
				// on top.
				if(geoLayers[i].isDrawable() == false)
					continue;

				// The iterators are requested for the current map bounds only.
				GeoIterator[] iterator = geoLayers[i].getGeoIterator(drawBounds);
				for(int j = 0; j < iterator.length; j++)
				{
					// The type checks are independent ifs, so an iterator matching several types
					// is drawn by each matching overload.
					if(iterator[j] instanceof IteratorDoublePolygonLayer)
					{
						paint((IteratorDoublePolygonLayer)iterator[j],
							  geoLayers[i].getTransform());
					}

					if(iterator[j] instanceof IteratorDoublePolylineLayer)
					{
						paint((IteratorDoublePolylineLayer)iterator[j],
							  geoLayers[i].getTransform());
					}

					if(iterator[j] instanceof IteratorDoublePointLayer)
					{
						paint((IteratorDoublePointLayer)iterator[j],
							  geoLayers[i].getTransform());
					}

					if(iterator[j] instanceof IteratorRasterLayer)
					{
						paint((IteratorRasterLayer)iterator[j],
							  geoLayers[i].getTransform());
					}

					if(iterator[j] instanceof LabelGeoIterator)
					{
						paint((LabelGeoIterator)iterator[j],
							  geoLayers[i].getTransform());
					}

					if(iterator[j] instanceof ScalarGridGeoIterator)
					{
						paint((ScalarGridGeoIterator)iterator[j]);
					}

					if(iterator[j] instanceof VectorialGridGeoIterator)
					{
						paint((VectorialGridGeoIterator)iterator[j]);
					}

					if(iterator[j] instanceof ShapeGeoIterator)
					{
						paint((ShapeGeoIterator)iterator[j]);
					}
				}
			}

		}
		catch(java.lang.Throwable t)
		{
			t.printStackTrace();
		}

		// Flags are cleared and the graphics disposed even after an exception, and true is
		// returned once the pass was started.
		running = false;
		painting = false;

		if(graphics != null)
			graphics.dispose();
		graphics = null;
		return true;
	}

	/**
	 * Returns label and icon sizes to their normal scale.
	 */
	void resetScaleText()
	{
		scaleText = 1.0f;
	}

	/**
	 * Worker loop: clears the flags, waits for startPaint's notify, then draws one full pass while
	 * holding the monitor. The synchronized setters block during a pass, while stopPaint() and
	 * setScaleText(), not being synchronized, take effect during it.
	 */
	public void run()
	{
		if(multiThreaded == false)
			return;

		while(true)
		{
			try
			{
				synchronized(this)
				{
					// Flags are cleared before waiting so isPainting() and startPaint() see an
					// idle engine.
					running = false;
					painting = false;

					// Always true just after the line above, so the thread always waits here;
					// wait() releases the monitor, letting startPaint() take it and call notify.
					if(running == false)
						wait();

					painting = true;

					// getting the iterator and length
					for(int i = geoLayers.length-1; i >= 0; i--)
					{
						if(geoLayers[i].isDrawable() == false)
							continue;

						GeoIterator[] iterator = geoLayers[i].getGeoIterator(drawBounds);

						for(int j = 0; j < iterator.length; j++)
						{
							if(iterator[j] instanceof IteratorDoublePolygonLayer)
							{
								paint((IteratorDoublePolygonLayer)iterator[j],
									  geoLayers[i].getTransform());
							}

							if(iterator[j] instanceof IteratorDoublePolylineLayer)
							{
								paint((IteratorDoublePolylineLayer)iterator[j],
									  geoLayers[i].getTransform());
							}

							if(iterator[j] instanceof IteratorDoublePointLayer)
							{
								paint((IteratorDoublePointLayer)iterator[j],
									  geoLayers[i].getTransform());
							}

							if(iterator[j] instanceof IteratorRasterLayer)
							{
								paint((IteratorRasterLayer)iterator[j],
									  geoLayers[i].getTransform());
							}

							if(iterator[j] instanceof LabelGeoIterator)
							{
								paint((LabelGeoIterator)iterator[j],
									  geoLayers[i].getTransform());
							}

							if(iterator[j] instanceof ScalarGridGeoIterator)
							{
								paint((ScalarGridGeoIterator)iterator[j]);
							}

							if(iterator[j] instanceof VectorialGridGeoIterator)
							{
								paint((VectorialGridGeoIterator)iterator[j]);
							}

							if(iterator[j] instanceof ShapeGeoIterator)
							{
								paint((ShapeGeoIterator)iterator[j]);
							}

							// Unlike paint(), the worker leaves the iterator and layer loops as
							// soon as a stop is seen.
							if(running == false)
								break;
						}

						if(running == false)
							break;
					}

					// The graphics are disposed after each pass, so a caller must call setGraphics
					// before the next startPaint.
					running = false;

					if(graphics != null)
						graphics.dispose();

					graphics = null;
				} // synchronized
			}
			catch(java.lang.Throwable t)
			{
				// An exception leaves the monitor and is printed; the loop then starts over and
				// waits again.
				t.printStackTrace();
				if(graphics != null)
					graphics.dispose();
				graphics = null;
			}
		}
	}
	
	/**
	 * Runs the JAI scale operation with the given x and y factors, no translation and null
	 * interpolation.
	 */
	private PlanarImage scaleImage
		(PlanarImage sourceImage, float zoomx, float zoomy)
	{
		ParameterBlock paramb
			= new ParameterBlock();
			paramb.addSource(sourceImage);

			/*In: 0. scale */
			paramb.add(zoomx);	/*In: 1. x scale factor**/
			paramb.add(zoomy);	/*In: 2. y scale factor*/

			/*In: 3. x translation      */
			/*In: 4. y translation      */
			/*In: 5. interpolation (Interpolation)**/

			paramb.add(0.0F);
			paramb.add(0.0F);
			paramb.add(null);

			java.awt.RenderingHints hints = null;

			PlanarImage image =
				jai.createNS("scale",paramb,hints);
			return image;
	}

	/**
	 * Setters are synchronized, so they wait until a pass holding the monitor ends.
	 */
	synchronized void setBounds(Rectangle2D bounds)
	{
		drawBounds = bounds;
	}

	synchronized void setGraphics(Graphics2D graphic)
	{
		graphics = graphic;
	}

	synchronized void setListGeoLayer(GeoLayer[] glList)
	{
		geoLayers = glList;
	}

	synchronized void setPosition(Rectangle pos)
	{
		position = pos;
	}

	/**
	 * Not synchronized; a new value affects the labels and icons drawn after it.
	 */
	void setScaleText(float st)
	{
		scaleText = st;
	}

	synchronized void setTransform(java.awt.geom.AffineTransform transform)
	{
		this.transform = transform;
	}

	/**
	 * Starts an asynchronous pass on the worker; false when there is no worker, a pass is already
	 * running or any state is unset.
	 */
	synchronized boolean startPaint()
	{
		if(multiThreaded == false)
			return false;

		if(running == true)
			return false;

		if(geoLayers == null || transform == null || drawBounds == null ||
		   graphics == null || position == null)
		{
			return false;
		}

		running = true;

		// Wakes the worker blocked in wait() inside run().
		notify();
		return true;
	}

	/**
	 * Only clears the flag; the drawing loops see it at their next check and return.
	 */
	void stopPaint()
	{
		running = false;
	}

	private synchronized void touch() {}

	//------------------------------------------------------------------------
	// class Arrow()
	//------------------------------------------------------------------------
	private class Arrow
	{
		/**
		 * Arrow from the cell centre (endPoint) to the vector tip (startPoint), kept with the
		 * describer whose colour and stroke it is drawn in.
		 */
		java.awt.Point endPoint = null;
		GraphicDescriberPolyline gDesc = null;
		java.awt.Point startPoint = null;

		Arrow(java.awt.Point startPoint, java.awt.Point endPoint, GraphicDescriberPolyline gDesc)
		{
			this.startPoint = startPoint;
			this.endPoint = endPoint;
			this.gDesc = gDesc;
		}
	} // end Arrow()
}
