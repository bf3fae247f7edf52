/*
 * Renders a DrawPanel page into an off-screen image and writes it to a user-chosen file as BMP,
 * JPEG, PNG or TIFF through JAI's "filestore" operation. saveBufferedImage first calls selectFile,
 * and it paints and calls writeImage only when that returns true. selectFile shows the shared
 * chooser and calls itself again until the user gives a usable file, confirms an overwrite, or
 * backs out. writeImage reads the format and quality from that same chooser, so it depends on
 * selectFile having run first.
 */
package j3.util.ui.print;

import com.sun.media.jai.codec.BMPEncodeParam;
import com.sun.media.jai.codec.JPEGEncodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.fennovik.swing.JImageFileChooser;

import j3.system.SystemProperties;
import j3.util.UIUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;
import javax.swing.JOptionPane;

public class SaveImage {
  /**
   * Set by saveBufferedImage before selectFile runs and used as the parent of every dialog; it
   * stays null if selectFile is called before any save.
   */
  DrawPanel drawPanel;
  
  
  /**
   * Static, so every instance shares one chooser and its format, JPEG quality and TIFF type
   * settings, which writeImage reads.
   */
  private static JImageFileChooser fileChooser = new JImageFileChooser();
  /**
   * Holds the last file the chooser returned, and is null before the first choice; when set, the
   * next dialog preselects it instead of opening at the default directory.
   */
  private File selectedFile;
  
  
  /**
   * Resolves the save directory against the home directory, appending the savedata path only when
   * that property is set; for example, home /opt/j3 with savedata "out" gives /opt/j3/out.
   */
  public File getDefaultSaveDirectory() {
    String saveDir = SystemProperties.getProperty("app.dir.savedata");
    if (saveDir == null) {
      return new File(SystemProperties.getProperty("app.dir.home"));
    } else {
      return new File(SystemProperties.getProperty("app.dir.home"), saveDir);
    }
  }
  
  void saveBufferedImage(final DrawPanel drawPanel) {
    this.drawPanel = drawPanel;
    
    if (!selectFile()) {
      return;
    }
    
    Dimension size = drawPanel.getSaveSize();
    // TYPE_3BYTE_BGR has no alpha channel, so the white fill below gives the background and any
    // area savePage leaves untouched stays white.
    BufferedImage buffImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_3BYTE_BGR);
    Graphics2D g = buffImage.createGraphics();
    
    g.setColor(Color.white);
    g.fillRect(0,0, size.width, size.height);
    
    drawPanel.savePage(g);
    // The graphics context is released before encoding, once all drawing is done.
    g.dispose();
    
    writeImage(buffImage);
    
    buffImage.flush();
  }
  
  
  public boolean selectFile() {
    ResourceBundle i18n = SystemProperties.getSystemResourceBundle();
    
    if (selectedFile == null) {
      fileChooser.setCurrentDirectory(getDefaultSaveDirectory());
      fileChooser.setSelectedFile(null);
    } else {
      fileChooser.setSelectedFile(selectedFile);
    }
    
    // A return of 0 ends selection with false, so nothing is painted or written.
    if (fileChooser.showDialog(drawPanel) == 0) {
      return false;
    }
    
    selectedFile  = fileChooser.getSelectedFile();
    
    if (selectedFile == null) {
      return false;
    }
    
    // An existing path that is not a regular file, such as a directory, triggers an error and a
    // fresh dialog; selectedFile already holds that path, so the chooser reopens on it.
    if ((selectedFile.exists())&&(!selectedFile.isFile())) {
      UIUtils.showStandardErrorMessage(drawPanel, i18n.getString("j3.app.name"),
          
          i18n.getString("j3.report.notvalidfile1") + "\n" +
          i18n.getString("j3.report.notvalidfile2"));
      
      
      return selectFile();
    }
    
    // Existing read-only files get the same treatment: a message, then the chooser again.
    if ((selectedFile.exists())&&(!selectedFile.canWrite())) {
      UIUtils.showStandardInformationMessage(drawPanel,
          i18n.getString("j3.app.name"),
          i18n.getString("j3.report.savefilereadonly1") + "\n" +
          i18n.getString("j3.report.savefilereadonly2"));
      
      return selectFile();
    }
    
    if (selectedFile.exists()) {
      String[] lfile = {
        selectedFile.getName()
      };
      // The file name fills the message pattern; YES accepts the overwrite, NO reopens the
      // chooser, and any other result, such as cancel or closing, returns false while selectedFile
      // keeps the declined path.
      int result = UIUtils.showStandardConfirmMessage(drawPanel,
          i18n.getString("j3.app.name"), MessageFormat.format(
          i18n.getString("j3.report.overwriteexistingfile1"),
          lfile), JOptionPane.YES_NO_CANCEL_OPTION);
      if (result ==  JOptionPane.NO_OPTION) {
        return selectFile();
      } else if(result == JOptionPane.YES_OPTION) {
        return true;
      } else {
        return false;
      }
    }
    
    return true;
  }
  
  private void writeImage(BufferedImage buffImage) {
    PlanarImage planarImage;
    planarImage = PlanarImage.wrapRenderedImage(buffImage);
    
    
    if (fileChooser.getFormat().equals(JImageFileChooser.formatBmp)) {
      BMPEncodeParam bmpParam =new BMPEncodeParam();
      
      JAI.create("filestore", planarImage, selectedFile.getAbsolutePath(), "BMP", bmpParam);
    } else if (fileChooser.getFormat().equals(JImageFileChooser.formatJpeg)) {
      JPEGEncodeParam jpegParam = new JPEGEncodeParam();
      // The quality value is taken as the chooser supplies it and passed straight to the JPEG
      // encoder.
      jpegParam.setQuality(fileChooser.getJpegQuality());
      JAI.create("filestore", planarImage, selectedFile.getAbsolutePath(), "JPEG", jpegParam);
    } else if (fileChooser.getFormat().equals(JImageFileChooser.formatPng)) {
      // The RGB parameter set matches the three-band, alpha-free image built in saveBufferedImage.
      PNGEncodeParam.RGB rgb =
          new PNGEncodeParam.RGB();
      JAI.create("filestore", planarImage, selectedFile.getAbsolutePath(), "PNG", rgb);
    } else if (fileChooser.getFormat().equals(JImageFileChooser.formatTiff)) {
      String type = fileChooser.getTiffType();
      if (type.equals(JImageFileChooser.tiffNoComp)) {
        TIFFEncodeParam tiffParam = new TIFFEncodeParam();
        tiffParam.setCompression(TIFFEncodeParam.COMPRESSION_NONE);
        JAI.create("filestore",  planarImage, selectedFile.getAbsolutePath(), "TIFF", tiffParam);
      } else if (type.equals(JImageFileChooser.tiffDeflate)) {
        TIFFEncodeParam tiffParamDEFLATE = new TIFFEncodeParam();
        tiffParamDEFLATE.setCompression(TIFFEncodeParam.COMPRESSION_DEFLATE);
        JAI.create("filestore", planarImage, selectedFile.getAbsolutePath(), "TIFF", tiffParamDEFLATE);
      } else if (type.equals(JImageFileChooser.tiffJpeg)) {
        TIFFEncodeParam tiffParamJPEG = new TIFFEncodeParam();
        // JPEG-in-TIFF compression needs its own nested JPEGEncodeParam, which uses the same
        // chooser quality as a plain JPEG save.
        tiffParamJPEG.setCompression(TIFFEncodeParam.COMPRESSION_JPEG_TTN2);
        JPEGEncodeParam tiffjpegParam = new JPEGEncodeParam();
        tiffjpegParam.setQuality(fileChooser.getJpegQuality());
        tiffParamJPEG.setJPEGEncodeParam(tiffjpegParam);
        
        JAI.create("filestore", planarImage, selectedFile.getAbsolutePath(), "TIFF", tiffParamJPEG);
      }
    }
    
    // Only the JAI wrapper is disposed here; the caller flushes the BufferedImage afterwards.
    planarImage.dispose();
  }
  
}
