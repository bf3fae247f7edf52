package j3.util;

/**
 * An <code>interface</code> must be implemented by any layers that maybe bordered. It supports
 * a set of methods that allow to specify if the layer is bordered. 
 */
public interface BorderedLayer {
	/**
	 * This method returns <code>true</code> if a layer can be bordered (border
	 * will be rendered during image rendering operations), otherwise it returns
	 * <code>false</code>.
	 */
	public boolean isBorderable();

	/**
	 * This method shows if the <code>Layer</code> is bordered or not. Returns
	 * <code>true</code> if a layer will be bordered (border will be rendered
	 * during image rendering operations), otherwise it returns 
	 * <code>false</code>.
	 * 
	 * @return True if this is a bordered layer, otherwise false
	 */
	public boolean isBordered();


	/**
	 * This method sets to border or not a layer.
	 */
	public void setBordered(boolean bordered);
}
