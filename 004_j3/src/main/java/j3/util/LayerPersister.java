package j3.util;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * An <code>interface</code> that must be implemented into a single class by 
 * the same object involved into a persistence mechanism managing a 
 * <code>Layer</code> derived object. The purpose of this interface is to provide 
 * an uniform protocol View-&gt;Model to decouple the involved classes. It 
 * defines a set of methods that allow to restore a <code>Layer</code> from 
 * persistent data.
 */
public interface LayerPersister extends Persister {
	/**
	 * A unique ID inside the documents (this ID is used into the header of the
	 * xml file)
	 */
	public static final String XMLID="layer";

	/**
	 * This method tries to directly retrieves a certain Layer from an array of
	 * layers using only coded identification information contained into the
	 * <code>root</code> Element. It returns the retrieved layer if any,
	 * otherwise it returns <code>null</code>.
	 *
	 * @param root The element holding the identification information
	 * @param llist X-Array of layers
	 * @return The retrieved Layer if any, otherwise it returns <code>null</code>
	 */
	public Layer findLayer(Element root, Layer[] llist);

	/**
	 * This method is used to detect if the layer restore process always 
	 * gave back a fully built layer.
	 *
	 * @return <code>true</code> if if the layer restore process always gave 
	 * back a fully built layer, otherwise <code>false</code>
	 */
	public boolean isFullStored();
	
	/**
	 * This method tries to retrieve a certain layer from an array of layers
	 * using the information contained into the <code>root</code> element. It 
	 * is a good practice that if a layer is not found by this method,
	 * <code>null</code> is returned.
	 *
	 * @param root The element holding the identification information
	 * @param llist X-Array of layers
	 * @return The retrieved layer if any, otherwise it returns <code>null</code>
	 */
	public Layer restoreLayer(Element root,Layer[] llist);

	/**
	 * This method tries to retrieve a certain layer from persistent data contained
	 * into the <code>root</code> element.  It is a good practice that if a layer 
	 * is not found by this method, <code>null</code> is returned.
	 * 
	 * @param root The element holding the persistent data
	 * @return The retrieved layer if any , otherwise it returns <code>null</code>
	 */
	public Layer restoreLayer(Element root);
}
