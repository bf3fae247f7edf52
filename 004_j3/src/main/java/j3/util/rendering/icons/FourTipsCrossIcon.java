/*
 * CrossIcon with numPunte 4; clone keeps the size but starts again at the default center.
 */
package j3.util.rendering.icons;

public class FourTipsCrossIcon extends CrossIcon {

    public FourTipsCrossIcon(int size){
        super(4,size);
    }

    public FourTipsCrossIcon(){
        super(4);
    }

    public Object clone(){
        return new FourTipsCrossIcon(size);
    }
}
