/*
 * Keeps a world-coordinate range and a view size in pixels, and derives an affine transform that
 * maps the range onto the view with the y axis flipped, plus its inverse. setRange2D and
 * setViewDiemsions only store values and mark the state dirty; the getters and both translate
 * methods rebuild the transforms lazily through updateTransform. translate pans in world units,
 * while inverseTranslate pans so that a given pixel becomes the top-left corner. Both shift
 * lastUncomputeRange by the same proportion and pass the old and new rectangles to the registered
 * RangeChangeListeners.
 */
package j3.mathmodel;

import j3.report.geo.GeoConfiguration;
import j3.report.geo.GeoConfigurationPersister;
import j3.report.geo.RangeChangeListener;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

public class VerticalGeoConfiguration
implements GeoConfiguration
{
  
  private Rectangle2D range = null;
  private AffineTransform transform;
  private AffineTransform inverseTransform;
  /**
   * Rectangle reported to listeners; setRange2D makes it equal to range, and both translate
   * methods move it in proportion to range.
   */
  private Rectangle2D lastUncomputeRange = null;
  private Vector listeners;
  private Dimension viewDimensions;
  /**
   * Scratch buffer that inverseTranslate reuses on every call; clone gives each copy its own
   * buffer.
   */
  private double[] tmpPoint;
  
  
  /**
   * True when the range or the view size has changed since the transforms were last built.
   */
  private boolean dirty = true;
  
    public VerticalGeoConfiguration() {
    super();
        transform = null;
        inverseTransform = null;
        viewDimensions = null;
        dirty = true;
        tmpPoint = null;
        listeners = null;
    dirty = true;
    // Both ranges stay NaN until setRange2D is called; the identity transform gives
    // inverseTransform a valid starting value.
    range = new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN); 
    lastUncomputeRange = new Rectangle2D.Double(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
    transform = new AffineTransform();
    viewDimensions = new Dimension();
    tmpPoint = new double[2];
    listeners = new Vector();
    inverseTransform = null;
  	try
  	{
      inverseTransform = transform.createInverse();
  	}
  	catch(NoninvertibleTransformException exc)
  	{
  	}
  }
  
  public void addRangeChangeListener(RangeChangeListener l)
  {
    listeners.addElement(l);
  }
  
  public Object clone()
  {
    try 
    {
      // The clone starts with its own empty listener list.
      VerticalGeoConfiguration obj = (VerticalGeoConfiguration)super.clone();
      obj.listeners = new Vector();
      obj.range = (Rectangle2D)range.clone();
      obj.lastUncomputeRange = (Rectangle2D)lastUncomputeRange.clone();
      obj.transform = (AffineTransform)transform.clone();
      obj.inverseTransform = (AffineTransform)inverseTransform.clone();
      obj.viewDimensions = (Dimension)viewDimensions.clone();
      // Forcing dirty makes the copy rebuild its transforms on first use.
      obj.dirty = true;
      obj.tmpPoint = new double[2];
      return obj;
    } 
    catch (CloneNotSupportedException e) 
    {
      throw new InternalError();
    }
  }
  
  public AffineTransform getAffineTransform2D()
  { 
    if(dirty)
      updateTransform();
    dirty = false;
    return transform; 
  }
  
  public AffineTransform getInverseAffineTransform2D()
  { 
    if(dirty)
      updateTransform();
    dirty = false;
    return inverseTransform;
  }
  
  //despite the name, it doesn't return the previous range when we change the point of view
  public Rectangle2D getLastUncomputeRange2D()
  {
    return lastUncomputeRange;
  }
  
  public GeoConfigurationPersister getPersister() {
  	return new VerticalGeoConfigurationPersister_v10(this);
  }
  
  /**
   * Returns the live rectangle, not a copy, so a caller that changes it alters this configuration.
   */
  public Rectangle2D getRange2D()
  {
    if(dirty)
      updateTransform();
    dirty = false;
    return range;
  }

  public void inverseTranslate(int x, int y)
  {
    if(dirty)
      updateTransform();
    tmpPoint[0] = (double)x;
    tmpPoint[1] = (double)y;
    inverseTransform.transform(tmpPoint, 0, tmpPoint, 0, 1);
    double xtrans = tmpPoint[0] - range.getX();
    double ytrans = tmpPoint[1] - range.getHeight() - range.getY();
    // The world point under pixel (x, y) becomes min X and max Y, that is the top-left corner of
    // the view, because updateTransform puts max Y on pixel row 0.
    range.setRect(tmpPoint[0], tmpPoint[1] - range.getHeight(), range.getWidth(), range.getHeight());
    Rectangle2D oldRect = (Rectangle2D)lastUncomputeRange.clone();
    lastUncomputeRange.setRect(lastUncomputeRange.getX() + (lastUncomputeRange.getWidth() * xtrans) / range.getWidth(),
    lastUncomputeRange.getY() + (lastUncomputeRange.getHeight() * ytrans) / range.getHeight(),
    lastUncomputeRange.getWidth(),
    lastUncomputeRange.getHeight());
    // Appending the pixel translation makes pixel (0,0) map to what (x, y) mapped to before, which
    // matches the new range without a full rebuild.
    inverseTransform.translate((double)x, (double)y);
    for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); ((RangeChangeListener)enumeration.nextElement()).notifyRangeChange(oldRect, (Rectangle2D)lastUncomputeRange.clone()));
    transform = null;
    try
    {
      transform = inverseTransform.createInverse();
    }
    catch(NoninvertibleTransformException exc)
    {
    }
  }
  
  private void updateTransform()
  {
    double xmin = range.getMinX();
    double ymin = range.getMinY();
    double xmax = range.getMaxX();
    double ymax = range.getMaxY();
    double xdim = viewDimensions.getWidth();
    double ydim = viewDimensions.getHeight();
    range.setRect(xmin, ymin, xmax - xmin, ymax - ymin);
    // Maps world x to column (x - minX)*(xdim-1)/w and world y to row (ydim-1) - (y -
    // minY)*(ydim-1)/h. Example: range (0,0,10,20) with view 101x201 gives scales 10 and -10 and a
    // y offset of 200, so (5,10) lands on (50,100) and y = 20 lands on row 0.
    transform.setTransform((xdim - 1.0D) / range.getWidth(), 0.0D, 0.0D, -((ydim - 1.0D) / range.getHeight()), -(range.getX() * ((xdim - 1.0D) / range.getWidth())), (range.getY() * ((ydim - 1.0D) / range.getHeight())) + (ydim - 1.0D));
    inverseTransform = null;
  	try
  	{
      inverseTransform = transform.createInverse();
  	}
  	catch(NoninvertibleTransformException exc)
  	{
  	}
  }
  
  public void removeRangeChangeListener(RangeChangeListener l)
  {
    listeners.removeElement(l);
  }
  
  public void setRange2D(Rectangle2D range)
  {
    // Listeners get the old lastUncomputeRange and the new argument before anything is stored;
    // both ranges then copy the argument's values, so the caller's rectangle is not kept.
    for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); ((RangeChangeListener)enumeration.nextElement()).notifyRangeChange((Rectangle2D)lastUncomputeRange.clone(), (Rectangle2D)range.clone()));
    this.range.setRect(range);
  	lastUncomputeRange.setRect(range);
    dirty = true;
  }
  
  public void setViewDiemsions(Dimension dim)
  {
    viewDimensions.setSize(dim);
    dirty = true;
  }
  
  public void setXFactor(double d) {}
  public void setYFactor(double d) {}

  public void translate(double x, double y)
  {
    if(dirty)
      updateTransform();
    range.setRect(range.getX() + x, range.getY() + y, range.getWidth(), range.getHeight());
    Rectangle2D oldRect = (Rectangle2D)lastUncomputeRange.clone();
    // Example: range width 10 and height 20, lastUncomputeRange (100,200,50,40), translate(2,4)
    // moves it to (110,208).
    lastUncomputeRange.setRect(lastUncomputeRange.getX() + (lastUncomputeRange.getWidth() * x) / range.getWidth(),
    lastUncomputeRange.getY() + (lastUncomputeRange.getHeight() * y) / range.getHeight(),
    lastUncomputeRange.getWidth(),
    lastUncomputeRange.getHeight());
    // Concatenating (-x,-y) maps each world point as the old transform mapped that point minus the
    // shift, so the view follows the moved range.
    transform.translate(-x, -y);
    for(Enumeration enumeration = listeners.elements(); enumeration.hasMoreElements(); ((RangeChangeListener)enumeration.nextElement()).notifyRangeChange(oldRect, (Rectangle2D)lastUncomputeRange.clone()));
    inverseTransform = null;
  	try
  	{
      inverseTransform = transform.createInverse();
  	}
  	catch(NoninvertibleTransformException exc)
  	{
  	}
  }
}
