package j3.util.ui;

import com.fennovik.geodata.shape.ShapeFile;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

/**
 * Classe utilizzata per visualizzare alcuni tipi di file da utilizzare come
 * layer.
 * Icone personalizzate per file di tipo ShapeFile e Grid.
 */
public class LayerFileView extends FileView {

   /** Icona per i raster */
   private static ImageIcon rasterIcon = new ImageIcon(
      LayerFileView.class.getResource("resources/raster18x14.gif"));
   /** Icona per le polilinee (shape file) */
   private static ImageIcon polylineIcon = new ImageIcon(
      LayerFileView.class.getResource("resources/polyline18x14.gif"));
   /** Icona per le poliline chiuse (shape file) */
   private static ImageIcon closedPolylineIcon = new ImageIcon(
      LayerFileView.class.getResource("resources/closedpolyline18x14.gif"));
   /** Icona per un punto (shape file) */
   private static ImageIcon pointIcon = new ImageIcon(
      LayerFileView.class.getResource("resources/point18x14.gif"));
   /** Icona per un punto multiplo (shape file) */
   private static ImageIcon multiPointIcon = new ImageIcon(
      LayerFileView.class.getResource("resources/point18x14.gif"));
   /** Icona per i grid */
   private static ImageIcon gridIcon = new ImageIcon(
      LayerFileView.class.getResource("resources/grid18x14.gif"));
   /** Estensione dei file grid. */
   private static final String TFW_EXTENSION = "tfw";
   /** Estensione degli shape file. */
   private static final String SHP_EXTENSION = "shp";
   /** Estensione degli shape file. */
   private static final String DBF_EXTENSION = "dbf";
   /** Estensione degli shape file. */
   private static final String SHX_EXTENSION = "shx";

   /**
    * Estrae l'estensione del file.
    * @param f File
    * @return String
    */
   private static String getExtension(File f) {
      String ext = null;
      String s = f.getName();
      // The extension is returned only when the dot is neither the first nor the last character.
      // "map.SHP" gives "shp", while ".shp" and "map." give null.
      int i = s.lastIndexOf('.');

      if (i > 0 && i < s.length() - 1) {
         ext = s.substring(i + 1).toLowerCase();
      }
      return ext;
   }

   /**
    * Ottiene la descrizione del file (vuoto).
    * @param f File
    * @return String sempre null
    */
   public String getDescription(File f) {
      // Returning null lets the chooser's look and feel supply its default, and the same holds for
      // the other null-returning methods.
      return null;

   }

   /**
    * Ottiene l'icona relativa al tipo di file.
    * @param f File
    * @return Icon sull'identificazione del file.
    */
   public Icon getIcon(File f) {
      // Estrae l'estensione.
      String extension = getExtension(f);

      // Controlla altri tipi supportati.
      if (extension == null) {
         // A file with no extension gets the default icon.
         return null;
      }
      Icon icon = null;
      // The icon depends on the extension alone. RasterFilter also checks that a matching image
      // file exists.
      if (extension.equals(LayerFileView.TFW_EXTENSION)) {
         icon = LayerFileView.rasterIcon;
      }
      else if (extension.equals(LayerFileView.SHP_EXTENSION)) {
         // The shape type is read from the file itself, not from its name.
         int type = ShapeFile.getType(f);
         // Codici di tipo shape: 8 multipoint, 3 polyline, 1 point, 5 polygon.
         if (type == 8) {
            icon = LayerFileView.multiPointIcon;
         }
         else if (type == 3) {
            icon = LayerFileView.polylineIcon;
         }
         else if (type == 1) {
            icon = LayerFileView.pointIcon;
         }
         else if (type == 5) {
            icon = LayerFileView.closedPolylineIcon;
         }
         else {
            // Any other type code gets the null shape icon. That field is declared further down,
            // but static fields are all initialised before any call reaches here.
            icon = LayerFileView.nullShapeIcon;
         }
      }
      return icon;
   }

   /**
    * Ottiene il nome del file (vuoto).
    * @param f File
    * @return String sempre null.
    */
   public String getName(File f) {
     return null;
   }

   /**
    * Ottiene il tipo di file.
    * @param f File
    * @return String sempre null.
    */
   public String getTypeDescription(File f) {
      return null;
   }

   /**
    * Indica se il file è attraversabile.
    * @param f File
    * @return Boolean sempre null.
    */
   public Boolean isTraversable(File f) {
       return null;
   }
   /** Icona per i null shape */
   private static ImageIcon nullShapeIcon = new ImageIcon(
      LayerFileView.class.getResource("resources/null_shape18x14.gif"));

   /**
    * Classe per filtrare solo i file di tipo shapefile.
    */
   public static class ShapeFileFilter extends FileFilter {

      /**
       * Indica se un file è accettabile o meno.
       * @param f File
       * @return boolean
       */
      public boolean accept(File f) {

         // In caso di una directory restituisce true.
         if (f.isDirectory() == true) {
            // Directories are accepted so the chooser can still navigate.
            return true;
         }

         // In caso non sia un Shape file restituisce FALSE.
         if (f.getName().toLowerCase().endsWith(".shp") == false) {
            return false;
         }
         // Drops the four characters of ".shp" and keeps the base name's original case.
         String basename = f.getName().substring(0, f.getName().length() - 4);

         // In caso uno dei file dell'estensione è esistente restituisce TRUE
         File shapefile = new File(f.getParentFile(),
                                   basename + "." + LayerFileView.SHX_EXTENSION);
         // A .shp is accepted only when a .shx or a .dbf with the same base name sits beside it. A
         // .shp on its own is rejected.
         if (shapefile.exists())
            return true;

         // Verifica del formato .DBF
         shapefile = new File(f.getParentFile(),
                                   basename + "." + LayerFileView.DBF_EXTENSION);
         if (shapefile.exists())
            return true;
         return false;
      }

      /**
       * Ottiene la descrizione del filtro.
       * @return String
       */
      public String getDescription() {
         // The bundle is looked up again on every call.
         return ResourceBundle.getBundle("j3.util.ui.resources.ui").getString("j3.util.ui.descrshape");
      }
   }


   /**
    * Filtro specifico per i file raster utilizzati come layer.
    */
   public static class RasterFilter extends FileFilter {

      /**
       * Controlla se il file è accettabile.
       * @param f File
       * @return boolean
       */
      public boolean accept(File f) {

         // In caso di una cartella restituisce TRUE.
         if (f.isDirectory() == true) {
            return true;
         }

         // In caso non sia un tfw restituisce FALSE.
         if (f.getName().toLowerCase().endsWith(".tfw") == false)  {
            return false;
         }

         // Controlla l'immagine da recuperare.
         String basename = f.getName().substring(0, f.getName().length() - 4);
         // A .tfw is accepted when any one image with the same base name exists. Formats are tried
         // in this order, and the first one found wins.
         File imagefile = new File(f.getParentFile(), basename +".tiff");
         if (imagefile.exists()) {
            return true;
         }
         imagefile = new File(f.getParentFile(), basename +".tif");
         if (imagefile.exists()) {
            return true;
         }
         imagefile = new File(f.getParentFile(), basename +".gif");
         if (imagefile.exists()) {
            return true;
         }
         imagefile = new File(f.getParentFile(), basename +".jpeg");
         if (imagefile.exists()) {
            return true;
         }
         imagefile = new File(f.getParentFile(), basename +".jpg");
         if (imagefile.exists()) {
            return true;
         }
         imagefile = new File(f.getParentFile(), basename +".png");
         if (imagefile.exists()) {
            return true;
         }
         imagefile = new File(f.getParentFile(), basename +".bmp");
         if (imagefile.exists()) {
            return true;
         }
         // Nessun formato riconosciuto.
         return false;
      }

      /**
       * Descrizione del tipo di file.
       * @return String
       */
      public String getDescription() {
         // The bundle is looked up again on every call.
         return ResourceBundle.getBundle("j3.util.ui.resources.ui").getString("j3.util.ui.descrraster");
      }
   }
}
