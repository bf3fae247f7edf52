/*
 * RegularPolygonIcon with 3 corners; clone copies the size, leaving the center at its default
 * (10,10).
 */
package j3.util.rendering.icons;

public class RegularTriangleIcon extends RegularPolygonIcon {

    public RegularTriangleIcon(int size){
        super(3,size);
    }

    public RegularTriangleIcon(){
        super(3);
    }

    public Object clone(){
        return new RegularTriangleIcon(size);
    }
}
