/*
 * Shape that can be re-centred, resized by an integer icon size and copied with clone.
 */
package j3.util.rendering;

import java.awt.Shape;

public interface VectorialIcon extends Shape,Cloneable{

    public int getIconSize();
    public void setCenter(int x,int y);
    public void setIconSize(int size);
    public double getHeight();
    public double getWidth();
    public Object clone();
}
