package j3.util.rendering;

/**
 * The <code>GraphicDescriberArrowPolylineImpl</code> is a class that implements 
 * <code>GraphicDescriberArrowPolyline</code> interface.
 *
 */
public class GraphicDescriberArrowPolylineImpl extends GraphicDescriberPolylineImpl implements GraphicDescriberArrowPolyline {

    /**
     * Return the <code>GraphicDescriberArrowPolylinePersister_v10</code> used to store the <code>GraphicDescriberArrowPolyline</code> object.
     * @return a <code>GraphicDescriberArrowPolylinePersister_v10</code>
     */
    public GraphicDescriberPersister getPersister() {
        // This returns a new persister on each call, bound to this describer; that persister
        // writes its own arrow class name.
        return new GraphicDescriberArrowPolylinePersister_v10(this);       
    }
}
