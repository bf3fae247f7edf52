package j3.util.rendering;

/**
 * <code>GraphicDescriberArrowPolyline</code> is an interface used to store the graphical behavior
 * of a polyline object. This interface is essentially a copy of the <code>GraphicDescriberPolyline</code>
 * interface. It allows to discriminate the visualization of a two points polyline to render as arrow. 
 *
 */
public interface GraphicDescriberArrowPolyline extends GraphicDescriberPolyline {
}
