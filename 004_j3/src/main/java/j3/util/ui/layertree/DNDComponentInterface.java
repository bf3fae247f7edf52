/*
 * Declares the two operations of a drag-and-drop component: add an object and remove an element.
 */
package j3.util.ui.layertree;

public  interface DNDComponentInterface 
{
	public void addElement(Object obj);
	public void removeElement();


}
