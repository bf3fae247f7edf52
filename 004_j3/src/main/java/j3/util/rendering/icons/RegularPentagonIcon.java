/*
 * RegularPolygonIcon with 5 corners; clone copies the size, leaving the center at its default
 * (10,10).
 */
package j3.util.rendering.icons;

public class RegularPentagonIcon extends RegularPolygonIcon {

    public RegularPentagonIcon(int size){
        super(5,size);
    }

    public RegularPentagonIcon(){
        super(5);
    }

    public Object clone(){
        return new RegularPentagonIcon(size);
    }
}
