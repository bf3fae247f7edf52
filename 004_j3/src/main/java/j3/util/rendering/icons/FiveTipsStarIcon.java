/*
 * Passes 5 and the size to StarIcon; clone builds a new instance from the current size.
 */
package j3.util.rendering.icons;

public class FiveTipsStarIcon extends StarIcon {

    public FiveTipsStarIcon(int size){
        super(5,size);
    }

    public FiveTipsStarIcon(){
        super(5);
    }

    public Object clone(){
        return new FiveTipsStarIcon(size);
    }
}
