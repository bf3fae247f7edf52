/*
 * Lets a layer report and set whether it is drawn transparent.
 */
package j3.util;

public interface TransparencyLayer {
	public boolean isTransparent();
	public boolean isTransparentable();
	public void setTransparent(boolean transparent_);
}
