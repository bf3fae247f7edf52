package j3.util.rendering.icons;

import j3.util.rendering.VectorialIcon;

import java.awt.geom.Ellipse2D;

/**
 * Icona circolare, simbolo di default dei punti (voce 0 di IconIndex).
 */
public class CircleIcon extends Ellipse2D.Double implements VectorialIcon {

    int size=10;
    int x=10,y=10;

    public CircleIcon(){
        super();
        setCenter(x,y);
    }

    public int getIconSize(){
        return size;
    }

    public void setCenter(int x, int y){
        this.x=x;
        this.y=y;
        // Il cerchio di diametro size e' inscritto nel quadrato centrato in (x,y).
        super.setFrame(x-size/2d,y-size/2d,size,size);
    }

    public void setIconSize(int dim){
        size=dim;
        setCenter(x,y);
    }
}
