package j3.util;

import java.awt.Frame;

/**
 * An <code>interface</code> that must be implemented into a single class by 
 * the same object involved into a particular multi-thread communication
 * mechanism. The purpose of this interface is to provide an uniform protocol 
 * to decouple the involved objects.
 * 
 */
public interface MessageLauncher {

	/**
	 * This method returns the root parent <code>Frame</code>.
	 * 
	 * @return The <code>Frame</code> that represents the root parent of all
	 * openned <code>Frame</code> objects
	 */
	public Frame getRootParent();
	
	/**
	 * This method shows a message into a message label.
	 * 
	 * @param message The message that must be shown
	 */
	public void showMessage(String message);
	
}
