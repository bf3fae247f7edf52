/*
 * CrossIcon with numPunte 8; clone keeps the size but starts again at the default center.
 */
package j3.util.rendering.icons;

public class EightTipsCrossIcon extends CrossIcon {

    public EightTipsCrossIcon(int size){
        super(8,size);
    }

    public EightTipsCrossIcon(){
        super(8);
    }

    public Object clone(){
        return new EightTipsCrossIcon(size);
    }
}
