package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

import java.util.Enumeration;

/**
 * Scale is used to allow to the final user the freedom to create an its own graphic
 * representation, from raw data to graphic entities.
 * As a matter of fact Scale works as a generic inteface to enable the creation of any type of graphic 
 * objects: @see GraphicDescriber. e.g. a Scale may not be connected with ScaleRange, but with a textual 
 * representation...
 *
 */
public interface Scale extends Cloneable {
  /**
   * Clone this Scale object
   * @return the clone object of this Scale
   */
  public Object clone();

  /**
   * Fetches the raw data representation by GraphicDescriber interface.
   * @param value the data value to be rappresented by GraphicDescriber
   * @return the GraphicDescriber for value
   */
  public GraphicDescriber getGraphicDescriber(float value);

  /**
   * Fetches the graphic representation for missing value
   * @return the GraphicDescriber representing a missing value
   */
  public GraphicDescriber getMissingValueGraphicDescriber();

  /**
   * Fetches the ScalePersister associated at Scale object.
   * @return the ScalePersister associated at Scale object
   */
  public ScalePersister getPersister();

  /**
   * Fetches the ScaleElement iterator
   * @return iterator of ScaleElement objects
   */
  public Enumeration getScaleElementIterator();
}
