/*
 * Square Rectangle whose bounds are rebuilt around a stored center.
 */
package j3.util.rendering.icons;

import j3.util.rendering.VectorialIcon;

import java.awt.Rectangle;

public class SquareIcon extends Rectangle implements VectorialIcon {

    int size=10;
    int x=10,y=10;

    public SquareIcon(){
        super();
        setCenter(x,y);
    }

    public int getIconSize(){
        return size;
    }

    public void setCenter(int x, int y){
        this.x=x; this.y=y;
        // The fields x and y here hide Rectangle's own x and y, which setBounds sets to the
        // top-left corner: (5,5) for center (10,10) and size 10.
        super.setBounds(x-size/2,y-size/2,size,size);
    }

    public void setIconSize(int dim){
        size=dim;
        setCenter(x,y);
    }
}
