/*
 * CrossIcon with numPunte 16; clone keeps the size but starts again at the default center.
 */
package j3.util.rendering.icons;

public class SixteenTipsCrossIcon extends CrossIcon {

    public SixteenTipsCrossIcon(int size){
        super(16,size);
    }

    public SixteenTipsCrossIcon(){
        super(16);
    }

    public Object clone(){
        return new SixteenTipsCrossIcon(size);
    }
}
