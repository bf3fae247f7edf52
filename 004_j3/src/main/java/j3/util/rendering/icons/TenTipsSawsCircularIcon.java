package j3.util.rendering.icons;

/**
 * Implementazione di una icona vettoriale con dieci punte.
 */
public class TenTipsSawsCircularIcon extends SawsCircularIcon {

   /**
    * Costruttore.
    * @param size Ampiezza della stella.
    */
   public TenTipsSawsCircularIcon(int size) {
      // Fixes ten tips. The size goes to the base class.
      super(10, size);
   }

   /**
    * Costruttore di default.
    */
   public TenTipsSawsCircularIcon() {
      super(10);
   }

   /**
    * Metodo clone.
    * @return Object
    */
   public Object clone() {
      // Only the size is passed to the new instance.
      return new TenTipsSawsCircularIcon(size);
   }
}
