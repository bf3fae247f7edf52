package j3.util.rendering.icons;

import j3.util.rendering.GeneralPathShape;
import j3.util.rendering.VectorialIcon;

import java.awt.geom.GeneralPath;

/**
 * Classe base per disegnare icone a forma di stella.
 */
public abstract class StarIcon extends GeneralPathShape
   implements VectorialIcon {

   int numPunte = 5;
   int size = 10;
   GeneralPath star;
   int x = 10;
   int y = 10;

   /**
    * Costruttore.
    * @param numPunte int
    * @param size int
    */
   public StarIcon(int numPunte, int size) {
      super();
      this.numPunte = numPunte;
      this.size = size;
      // The path is taken from the superclass before setIconSize runs, because setIconSize
      // rebuilds it in place.
      star = super.getGeneralPath();
      setIconSize(size);
   }

   /**
    * Costruttore.
    * @param numPunte int
    */
   public StarIcon(int numPunte) {
      super();
      this.numPunte = numPunte;
      star = super.getGeneralPath();
      // Keeps the default size of 10 and the default center at (10, 10).
      setIconSize(size);
   }

   /**
    * Definisce il metodo clone().
    * @return Object
    */
   public abstract Object clone();

   /**
    * Ottiene il valore dell'altezza del rettangolo incorniciante l'icona
    * calcolata usando le sue misure interne.
    * @return double l'altezza del rettangolo incorniciante l'icona.
    */
   public double getHeight() {
      // Restituisce l'altezza ottenuta dai limiti.
      return star.getBounds2D().getHeight();
   }

   /**
    * Ottiene l'ampiezza delle punte.
    * @return int
    */
   public int getIconSize() {
      // Size is the diameter of the circle through the tips.
      return size;
   }

   /**
    * Ottiene il valore della larghezza del rettangolo incorniciante l'icona
    * calcolata usando le sue misure interne.
    * @return double la larghezza del rettangolo incorniciante l'icona.
    */
   public double getWidth() {
      // Restituisce la larghezza ottenuta dai limiti.
      return star.getBounds2D().getWidth();
   }

   /**
    * Imposta la posizione del centro dell'icona.
    * @param x int
    * @param y int
    */
   public void setCenter(int x, int y) {
      this.x = x;
      this.y = y;
      // Rebuilds the path so the new center takes effect.
      setIconSize(size);
   }

   /**
    * Assegna l'ampiezza delle punte.
    * @param dim int
    */
   public void setIconSize(int dim) {
      this.size = dim;
      // Resetta la stella
      star.reset();
      // Rtaggio della circonferenza delle punte.
      double r = (double) size / 2.0d;
      // Gradini in cui si divide l'angolo giro
      double delta = 2 * Math.PI / numPunte;
      // Each step adds one tip on radius r and one valley on radius r/3, half a step further
      // round. For example, with 5 tips and size 10, r is 5, a step is 72 degrees and valleys sit
      // at about 1.67.
      for (double alfa = 0.0d; alfa < 2 * Math.PI; alfa += delta) {
         // Coordinate della punta
         double xp = r * Math.cos(alfa);
         double yp = r * Math.sin(alfa);
         // Aggiusta il punto nel sistema di coordinate del dispositivo
         float xd = (float) xp + x;
         float yd = (float) yp + y;
         // After reset the path has no current point, and lineTo on an empty GeneralPath throws,
         // so the first tip needs moveTo.
         if (star.getCurrentPoint() == null) {
            star.moveTo(xd, yd);
         }
         else {
            star.lineTo(xd, yd);
         }
         // Ora trova la valle
         xp = (r / 3) * Math.cos(alfa + (delta / 2.0d));
         yp = (r / 3) * Math.sin(alfa + (delta / 2.0d));
         // Aggiusta il punto nel sistema di coordinate del dispositivo
         xd = (float) xp + x;
         yd = (float) yp + y;
         // Aggiunge la valle alla stella
         star.lineTo(xd, yd);
      }
      // Chiude la stella
      star.closePath();
   }

   /**
    * Ottiene la stringa identificativa.
    * @return String
    */
   public String toString() {
      return getClass().getName() + "@" + Integer.toHexString(hashCode())
         + "[numPunte=" + numPunte + ",size=" + size + "]";
   }
}
