/*
 * Base for scale filters over a plain iterator: the constructor passes no describer up, and the
 * getter returns the parent's describer field.
 */
package j3.geodata.filter.scale;

import j3.geodata.iterators.GeoDataIterator;
import j3.util.rendering.GraphicDescriber;
import j3.util.ui.scale.Scale;

class ScaleFilterSimpleGeoData extends ScaleFilterGeoData
{

  protected ScaleFilterSimpleGeoData(GeoDataIterator iter,float[][] data,Scale scl)
  {
    super(iter,data,scl);
  }

  public GraphicDescriber currentGraphicDescriber()
  {
    return(this.gDesc);
  }
}
