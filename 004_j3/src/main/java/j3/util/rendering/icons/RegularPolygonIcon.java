/*
 * Builds a closed regular polygon whose numVertici corners lie on the circle of diameter size
 * around (x,y). The path is in absolute coordinates, so setCenter and setIconSize both rebuild it.
 * Subclasses fix the corner count and supply clone.
 */
package j3.util.rendering.icons;

import j3.util.rendering.GeneralPathShape;
import j3.util.rendering.VectorialIcon;

import java.awt.geom.GeneralPath;

public abstract class RegularPolygonIcon extends GeneralPathShape implements VectorialIcon {

    int numVertici=5;
    int size=10;
    GeneralPath star;
    int x=10,y=10;

    public RegularPolygonIcon(int numVertici,int size){
        super();
        this.numVertici=numVertici;
        this.size=size;
        // star must be taken from the superclass before setIconSize, which resets it and fills it.
        star=super.getGeneralPath();
        setIconSize(size);
    }

    /**
     * Without a size argument, the default 10 is used.
     */
    public RegularPolygonIcon(int numVertici){
        super();
        this.numVertici=numVertici;
        star=super.getGeneralPath();
        setIconSize(size);
    }

    public abstract Object clone();

    public double getHeight(){
        return star.getBounds2D().getHeight();
    }

    public int getIconSize(){
        return size;
    }

    public double getWidth(){
        return star.getBounds2D().getWidth();
    }

    public void setCenter(int x, int y){
        this.x=x;
        this.y=y;
        setIconSize(size);
    }

    public void setIconSize(int dim){
        size=dim;
        star.reset();
        double r=size/2d;
        double xp,yp;
        float xd,yd;
        final double delta=2*Math.PI/numVertici;
        for(double alfa=0;alfa<2*Math.PI;alfa+=delta){
            xp=r*Math.cos(alfa);
            yp=r*Math.sin(alfa);
            xd=(float)xp+x;
            yd=(float)yp+y;
            // After reset the path has no current point, so only the first corner starts a
            // subpath. For 3 corners, size 10 and center (10,10), the corners are (15,10),
            // (7.5,14.33) and (7.5,5.67).
            if(star.getCurrentPoint()==null) star.moveTo(xd,yd);
            else star.lineTo(xd,yd);
        }
        star.closePath();
    }

    public String toString(){
        return this.getClass().getName()+
               "@"+
               Integer.toHexString(this.hashCode())+
               "[numVertici="+
               numVertici+
               ",size="+
               size+
               "]";
    }
}
