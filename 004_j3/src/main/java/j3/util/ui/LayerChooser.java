/*
 * Lets the user pick one or more layer files and then one georeferencing transform, returning them
 * as LayerFile records. The JFileChooser set up in the constructor shows only the raster and
 * shapefile filters. showDialog then opens TransformChooserPanel with localized transform names,
 * and pairs each file with the filter flags and the chosen geo system. A cancel, an empty choice
 * or a missing selection yields null.
 */
package j3.util.ui;

import j3.geodata.util.TransformManager;

import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Classe utilizzata per aprire una finestra di selezione file di
 * uno o piÚ layer.
 */
public class LayerChooser {

   /**
    * File Chooser.
    */
   private JFileChooser fileChooser = null;
   
   /**
    * Vista dei layer.
    */
   private LayerFileView layerFileView = new LayerFileView();
   
   /**
    * Bundle.
    */
   private ResourceBundle resourceBundle;
   
   /**
    * Filtro raster.
    */
   private LayerFileView.RasterFilter rasterFilter = new LayerFileView.RasterFilter();
   
   /**
    * Filtro shapefile.
    */
   private LayerFileView.ShapeFileFilter shapeFileFilter = new LayerFileView.ShapeFileFilter();
   
   /**
    * Panello di selezionde la proiezione.
    */
   private TransformChooserPanel transformChooserPanel = 
      new TransformChooserPanel();

   /**
    * Costruttore.
    */
   public LayerChooser() {
      super();
      resourceBundle = 
         ResourceBundle.getBundle("j3.util.ui.resources.ui");
      // The chooser is built once and reused by every showDialog call, so settings made here and
      // by setCurrentDirectory stay in effect.
      fileChooser = new JFileChooser();
      fileChooser.setFileView(layerFileView);
      fileChooser.setApproveButtonText(resourceBundle.getString("j3.util.ui.add"));
      fileChooser.setDialogTitle(resourceBundle.getString("j3.util.ui.addlayer"));
      fileChooser.setMultiSelectionEnabled(true);
      fileChooser.addChoosableFileFilter(rasterFilter);
      fileChooser.addChoosableFileFilter(shapeFileFilter);
      // With the accept-all filter off, the chooser lists only what the active raster or shapefile
      // filter accepts.
      fileChooser.setAcceptAllFileFilterUsed(false);
   }
   
   /**
    * Costruttore.
    * @param currentDir File
    */
   public LayerChooser(File currentDir) {
      // Delegates to the no-argument constructor first, since fileChooser is null until that runs.
      this();
      fileChooser.setCurrentDirectory(currentDir);
   }
   
   /**
    * Setta la directory di default.
    * @param currentDir File
    */
   public void setCurrentDirectory(File currentDir) {
      fileChooser.setCurrentDirectory(currentDir);
   }
   
   /**
    * Apre una finestra di comando per scegliere i file da aggiungere come layer.
    * @param parent Dialog
    * @return LayerFile[] 
    */
   public LayerFile [] showDialog(Dialog parent) {
      int result = fileChooser.showOpenDialog(parent);
      if (result == JFileChooser.CANCEL_OPTION)
         return null;
      // Names are kept in enumeration order so that a row index in the panel maps back to the same
      // internal name; for names A and B, picking row 1 passes B to getGeoSystem.
      Vector translist = new Vector();
      Enumeration availableTransformName = TransformManager.getAvailableTransformName();
      while (availableTransformName.hasMoreElements())
         translist.addElement(availableTransformName.nextElement());
      String [] trans = new String[translist.size()];
      // Each internal name doubles as a ui bundle key, and a name with no key makes getString
      // throw MissingResourceException.
      for (int i = 0; i < trans.length; i++)
      trans[i] = resourceBundle.getString((String) translist.elementAt(i));
      transformChooserPanel.setTransformList(trans);
      // The transform panel opens, modal on the same parent, only after the files are approved;
      // cancelling it discards the file choice.
      if (transformChooserPanel.showDialog(parent, resourceBundle.getString("j3.util.ui.georefer")) ==
          TransformChooserPanel.CANCEL_OPTION)
         return null;
      // The index is -1 when nothing is selected, as when no transform names were offered.
      if (transformChooserPanel.getSelectedTransform() == -1)
         return null;
      File [] files = fileChooser.getSelectedFiles();
      if (files.length == 0)
         return null;
      // All files in one call share one geo system, and the flags come from re-running the two
      // filters, so a file matched by neither has both false.
      LayerFile [] lf = new LayerFile[files.length];
      for (int i = 0; i < files.length; i++)
      lf[i] = new LayerFile(files[i], rasterFilter.accept(files[i]),
                            shapeFileFilter.accept(files[i]),
                            TransformManager.getGeoSystem((String)translist.elementAt(transformChooserPanel.getSelectedTransform())));
      return lf;
   }
   
   /**
    * Apre una finestra di comando per scegliere i file da aggiungere come layer.
    * @param parent Frame
    * @return LayerFile[] 
    */
   public LayerFile [] showDialog(Frame parent) {
      // Same steps as the Dialog overload; the Frame parent also selects the panel's Frame
      // overload.
      int result = fileChooser.showOpenDialog(parent);
      if (result == JFileChooser.CANCEL_OPTION)
         return null;
      Vector translist = new Vector();
      Enumeration availableTransformName = TransformManager.getAvailableTransformName();
      while (availableTransformName.hasMoreElements())
         translist.addElement(availableTransformName.nextElement());
      String [] trans = new String[translist.size()];
      for (int i = 0; i < trans.length; i++)
      trans[i] = resourceBundle.getString((String) translist.elementAt(i));
      transformChooserPanel.setTransformList(trans);
      if (transformChooserPanel.showDialog(parent, resourceBundle.getString("j3.util.ui.georefer")) ==
          TransformChooserPanel.CANCEL_OPTION)
         return null;
      if (transformChooserPanel.getSelectedTransform() == -1)
         return null;
      File [] files = fileChooser.getSelectedFiles();
      if (files.length == 0)
         return null;
      LayerFile [] lf = new LayerFile[files.length];
      for (int i = 0; i < files.length; i++)
      lf[i] = new LayerFile(files[i], rasterFilter.accept(files[i]),
                            shapeFileFilter.accept(files[i]),
                            TransformManager.getGeoSystem((String)translist.elementAt(transformChooserPanel.getSelectedTransform())));
      return lf;
   }

   /**
    * Rappresentazione di un layer.
    */
   public static class LayerFile {

      /**
       * Set once by the constructor and read through the getters; the two flags are not checked
       * for exclusivity.
       */
      File layer = null;
      boolean isRaster = false;
      boolean isShapefile = false;
      String geosys = null;

      public LayerFile(File file, boolean isRaster, boolean isShapefile, String gsys) {
         layer = file;
         this.isRaster = isRaster;
         this.isShapefile = isShapefile;
         geosys = gsys;
      }

      public File getFile() {
         return layer;
      }

      public String getGeoSystem() {
         return geosys;
      }

      public boolean isRaster() {
         return isRaster;
      }

      public boolean isShapefile() {
         return isShapefile;
      }
   }
}
