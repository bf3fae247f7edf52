package j3.util.rendering.icons;

/**
 * Implementazione di una icona vettoriale con tre punte.
 */
public class ThreeTipsSawsCircularIcon extends SawsCircularIcon {

   /**
    * Costruttore.
    * @param size Ampiezza della stella.
    */
   public ThreeTipsSawsCircularIcon(int size) {
      // Fixes three tips. The size goes to the base class.
      super(3, size);
   }

   /**
    * Costruttore di default.
    */
   public ThreeTipsSawsCircularIcon() {
      super(3);
   }

   /**
    * Metodo clone.
    * @return Object
    */
   public Object clone() {
      // Only the size is passed to the new instance.
      return new ThreeTipsSawsCircularIcon(size);
   }
}
