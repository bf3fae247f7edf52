/*
 * Builds a closed saw-tooth outline around (x,y): numPunte outer points on the circle of diameter
 * size alternate with inner points at one third of that radius. The coordinates are absolute, so
 * setCenter and setIconSize rebuild the path. Subclasses fix the tip count and supply clone.
 */
package j3.util.rendering.icons;

import j3.util.rendering.GeneralPathShape;
import j3.util.rendering.VectorialIcon;

import java.awt.geom.GeneralPath;

public abstract class SawsCircularIcon extends GeneralPathShape implements VectorialIcon {

    int numPunte=5;
    int size=10;
    GeneralPath star;
    int x=10,y=10;

    public SawsCircularIcon(int numPunte,int size){
        super();
        this.numPunte=numPunte;
        this.size=size;
        // Taken before setIconSize, which resets this path and fills it.
        star=super.getGeneralPath();
        setIconSize(size);
    }

    public SawsCircularIcon(int numPunte){
        super();
        this.numPunte=numPunte;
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
        final double delta=2*Math.PI/numPunte;
        for(double alfa=0;alfa<2*Math.PI;alfa+=delta){
            xp=r*Math.cos(alfa);
            yp=r*Math.sin(alfa);
            xd=(float)xp+x;
            yd=(float)yp+y;
            if(star.getCurrentPoint()==null) star.moveTo(xd,yd);
            else star.lineTo(xd,yd);
            // The inner point sits at the next tip's angle, so the next outer point is reached
            // along a radial edge. For 3 tips, size 12 and center (10,10), the path runs (16,10),
            // (9,11.73), then (7,15.2).
            xp=(r/3d)*Math.cos(alfa+delta);
            yp=(r/3d)*Math.sin(alfa+delta);
            xd=(float)xp+x;
            yd=(float)yp+y;
            star.lineTo(xd,yd);
        }
        star.closePath();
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
