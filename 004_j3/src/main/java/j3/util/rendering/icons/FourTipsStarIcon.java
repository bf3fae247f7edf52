/*
 * Passes 4 and the size to StarIcon; clone builds a new instance from the current size.
 */
package j3.util.rendering.icons;

public class FourTipsStarIcon extends StarIcon  {

    public FourTipsStarIcon(int size){
        super(4,size);
    }

    public FourTipsStarIcon(){
        super(4);
    }

    public Object clone(){
        return new FourTipsStarIcon(size);
    }
}
