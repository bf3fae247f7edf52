package j3.util;

/**
 * An <code>interface</code> must be implemented by any spatial layers that
 * support a dynamic loading/unloading strategy. It supports a set of
 * methods that allow to specify if the layer must be loaded in memory
 * or not.
 */
public interface MemoryLayer {

	/**
	 * This method shows if the <code>Layer</code> is loaded in memory. Returns 
	 * <code>true</code> meaning that the layer is loaded in memory, otherwise 
	 * it returns<code>false</code>. 
	 * <br><br><b>Note</b> that your code should use this method only when it is 
	 * sure that the layer is loadable in memory. In fact any attempts to call 
	 * this method on a layer that not implements the <code>MemoryLayer</code> 
	 * interface generates an exception.
	 * @return The loaded state
	 */
	public boolean isLoadInMemory();

	
	/**
	 * This method allows you to know if the <code>Layer</code> is loadable in 
	 * memory or not. If will return <code>true</code> meaning that the layer 
	 * supports a dynamic loading/unloading strategy, otherwise it returns 
	 * <code>false</code>, meaning the layer always support loading in memory 
	 * operations.
	 * @return True if load/unload is allowed
	 */
	public boolean isLoadableInMemory();

	/** 
	 * This method allows you to load the <code>Layer</code> in memory. In order 
	 * to perform this operation, either the layer must handle a dynamic loading 
	 * strategy, and an enough free memory space must be present. Note that a 
	 * good practice to store a layer in persistent memory is to call the previous 
	 * method <code>isLoadableInMemory()</code> before to call this method.
	 *
	 * @param setLoad If true will the layer be loaded in memory
	 * @see MemoryLayer#isLoadableInMemory()
	 */
	public void setLoadInMemory(boolean setLoad);
}
