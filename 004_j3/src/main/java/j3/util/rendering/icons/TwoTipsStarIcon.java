package j3.util.rendering.icons;

/**
 * Implementazione di una icona vettoriale con due punte.
 */
public class TwoTipsStarIcon extends StarIcon {

   /**
    * Costruttore.
    * @param size Ampiezza della stella.
    */
   public TwoTipsStarIcon(int size) {
      // Fixes two tips. The size goes to the base class.
      super(2, size);
   }

   /**
    * Costruttore di default.
    */
   public TwoTipsStarIcon() {
      super(2);
   }

   /**
    * Metodo clone.
    * @return Object
    */
   public Object clone() {
      // Only the size is passed on, so the clone gets the default center (10, 10).
      return new TwoTipsStarIcon(size);
   }
}
