/*
 * Draws numPunte straight segments through the center (x,y), each joining a point on the circle of
 * diameter size to the point opposite it. The path is built in absolute coordinates, so it is
 * rebuilt whenever the size or the center changes. Subclasses fix numPunte and supply clone.
 */
package j3.util.rendering.icons;

import j3.util.rendering.GeneralPathShape;
import j3.util.rendering.VectorialIcon;

import java.awt.geom.GeneralPath;

public abstract class CrossIcon extends GeneralPathShape implements VectorialIcon {

    int numPunte=5;
    int size=10;
    /**
     * Assigned by the field initializer, so the path exists before either constructor calls
     * setIconSize.
     */
    GeneralPath star=super.getGeneralPath();
    int x=10,y=10;

    public CrossIcon(int numPunte,int size){
        super();
        this.numPunte=numPunte;
        setIconSize(size);
    }

    public CrossIcon(int numPunte){
        super();
        this.numPunte=numPunte;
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
        final double delta=2*Math.PI/numPunte;
        // For 4 tips, size 10 and center (10,10), the segments run (15,10)-(5,10) and
        // (10,15)-(10,5), each drawn twice because alfa and alfa+π lie on the same diameter.
        // numPunte must be positive, or alfa never reaches 2π.
        for(double alfa=0;alfa<2*Math.PI;alfa+=delta){
            double xs=r*Math.cos(alfa);
            double ys=r*Math.sin(alfa);
            double xf=r*Math.cos(alfa+Math.PI);
            double yf=r*Math.sin(alfa+Math.PI);

            float xds=(float)xs+x;
            float yds=(float)ys+y;
            float xdf=(float)xf+x;
            float ydf=(float)yf+y;
            star.moveTo(xds,yds);
            star.lineTo(xdf,ydf);
        }
    }

    public String toString(){
        return this.getClass().getName()+
               "@"+
               Integer.toHexString(this.hashCode())+
               "[numPunte="+
               numPunte+
               ",size="+
               size+
               "]";
    }
}
