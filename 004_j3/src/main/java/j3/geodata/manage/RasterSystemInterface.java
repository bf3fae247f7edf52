package j3.geodata.manage;

import j3.geodata.data.RasterDataProvider;
import j3.geodata.data.TfwFile;
import j3.util.FileSystemUtils;
import j3.util.XmlUtils;

import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Raster layer access on top of the vector layer handling: image and tfw files are kept in the
 * cover directory and fetched over FTP when missing.
 */
class RasterSystemInterface extends VectorSystemInterface {


  public static final String[] IMG_EXT = {"tif", "gif", "jpg", "bmp"};
  public static final String TFW_EXT = "tfw";
  public static final String XML_EXT = "xml";
  public static final String XML_OLD_EXT = XML_EXT+".old";
  
  /**
   * Created in the constructor and reached by the inner SystemUtils to download and delete the tfw
   * zip.
   */
  private RasterDataAccess rasterDataAccess = null ;
  
  RasterSystemInterface() {
    super();
    sysUtils = new SystemUtils();
    rasterDataAccess = new RasterDataAccess();
  }

  RasterDataProvider getRasterDataProvider() {
    return rasterDataAccess;
  }
  
  /**
   * Only a successfully extracted cover is cached; a null result is not stored, so the next call
   * for the same key tries extractXMLCover again.
   */
  RasterGeoLayerInfo loadRasterGeoLayerInfo(String key) {
    Logger.getLogger("j3.geodata.data").log(Priority.WARN,"Carico il RasterGeoLayerInfo di:"+key+"...");
    boolean store = false;
    Element rootCC = (Element) cacheDesc.get(key);
    if (rootCC == null) {
      rootCC = extractXMLCover(key);
      store = true;
    }
    if (rootCC == null) {
      return null;
    } 
    if (store) {
      cacheDesc.put(key,rootCC);
    }
    return new SimpleRasterGeoLayerInfo(rootCC);
  }
  
  void unloadRasterGeoLayerInfo(String key) {
    cacheDesc.remove(key);
  }
  
  class RasterDataAccess extends VectorDataAccess  implements RasterDataProvider  {

    RasterDataAccess() {
      super();
    }

    void deleteRemoteFiles(String ftpPath,Vector flist) {
      URL currFtpURL = null;
      try {
        currFtpURL = new URL(ftpPath);
        // The open connection is reused while the host matches; a different host closes it and
        // opens a new one before lastFtpURL is moved.
        if (!currFtpURL.getHost().equals(lastFtpURL.getHost())) {
          // devo chiudere la precedente connessione e aprirne una nuova
          ftpConn.close();
          if  (!ftpConn.createConnection(currFtpURL.getHost(),FTP_UID,FTP_PWD)) {
            // non riesco ad aprire la connessione
            return;
          } 
        } 
        lastFtpURL = currFtpURL;
      } catch (MalformedURLException e) {
        Logger.getLogger("j3.geodata.data").log(Priority.WARN,e);
        // la url e' errata
        return;
      }
      
      String home = ftpConn.pwd();
      // substring(1) drops the leading "/" of the URL path so the cd is relative to the login
      // directory.
      ftpConn.cd(lastFtpURL.getFile().substring(1));
      Enumeration enumeration = flist.elements();
      while (enumeration.hasMoreElements()) {
        ftpConn.delete((String) enumeration.nextElement());
      }
      // ritorno nella home directory
      ftpConn.cd(home);
    }
    
    
    /**
     * Leaves the local path of the image found as the last element of lastRemoteFiles; getImage
     * reads it from there, so both Vectors are cleared first and callers must hold the lock.
     */
    private final boolean ensureImageFile(String fname, String parentId) throws CacheAccessException {
      VectorSystemInterface.CoverStatus cstat =  (VectorSystemInterface.CoverStatus) layerSetPath.get(parentId);
      if (cstat == null)  throw new CacheAccessException("La chiave "+parentId+" non \u00e8 presente nalla cacheDesc.");

      remoteFiles.removeAllElements();
      lastRemoteFiles.removeAllElements();

      File imgFile = null;
      // scarto l'estensione del file e cerco uno dei file che abbiano lo stesso nome e un'altra estensione delle IMG_EXT
      String bfname = fname.substring(0,fname.toLowerCase().lastIndexOf(RasterSystemInterface.TFW_EXT));
      for (int i = 0 ; i<RasterSystemInterface.IMG_EXT.length ; i++) { 
        imgFile = new File(cstat.getCoverFile().getParent(),bfname+RasterSystemInterface.IMG_EXT[i]);
        if (imgFile.exists() && imgFile.canRead()) {
          // se esiste l'immagine la metto nella lista dei file locali
          lastRemoteFiles.addElement(imgFile.getAbsolutePath());
          return true;
        }
      }
      // non ho trovato nessuna immagine con quella base
      // provo nel database remoto
      if ((geoService == null) || (geoService.getRemoteInterface() == null))  return false;

      // vedo di trovare la descrizione della cover
      Element rootCC = (Element) cacheDesc.get(parentId);
      if (rootCC == null) throw new CacheAccessException("La chiave "+parentId+" non \u00e8 presente nalla cacheDesc.");

      imgFile = null;
      String ifname = null; 
      NodeList nl = rootCC.getElementsByTagName("image");
      for (int i = 0 ; i<nl.getLength() ; i++) {
        ifname = XmlUtils.getElementValue((Element) nl.item(i),"filename"); 
        // Only the first image entry whose name starts with the base is used; it is either found
        // locally, downloaded, or the method fails.
        if (ifname.startsWith(bfname)) {
          // l'immagine presente a database e' relativo a quel tfw
          imgFile = new File(cstat.getCoverFile().getParent(),ifname);
          if (imgFile.exists() && imgFile.canRead()) {
            // se esiste l'immagine la metto nella lista dei file locali
            lastRemoteFiles.addElement(imgFile.getAbsolutePath());
            return true;
          }
          // il file non e' presente nella directory corrente vado a scaricarlo
          remoteFiles.addElement(ifname);
          if (getRemoteFiles(parentId)) {
            // se lo scarico con successo lo metto nella lista dei file locali
            if (imgFile.exists() && imgFile.canRead()) {
              lastRemoteFiles.addElement(imgFile.getAbsolutePath());
              return true;
            } else {
              return false;
            } 
          } else {
            // il download e' fallito
            return false;
          }
        }
      }
      return false;
    }
    
    
    /**
     * Returns null when no image can be found locally or downloaded.
     */
    public synchronized PlanarImage getImage(String parentId, TfwFile tfw) throws CacheAccessException {
      if (!ensureImageFile(tfw.getTfwFile().getName(),parentId)) {
        return null;
      }
      ParameterBlock params = new ParameterBlock();
      params.add((String) lastRemoteFiles.lastElement());
      return JAI.create("fileload",params);
    }
    
    public synchronized TfwFile[] getTfwList(String parentId) throws CacheAccessException {
      // vedo di trovare la descrizione della cover a cui appartiene questo twf
      Element rootCC = (Element) cacheDesc.get(parentId);
      if (rootCC == null)  throw new CacheAccessException("La chiave "+parentId+" non \u00e8 presente nalla cacheDesc.");

      VectorSystemInterface.CoverStatus cstat =  (VectorSystemInterface.CoverStatus) layerSetPath.get(parentId);
      if (cstat == null)  throw new CacheAccessException("La chiave "+parentId+" non \u00e8 presente nalla cacheDesc.");

      File tfwf = null;
      int width = 0;
      int height = 0;
      
      NodeList nl = rootCC.getElementsByTagName("tfw");
      TfwFile[] tfwl = new TfwFile[nl.getLength()];
      // width and height must be integers; anything else throws NumberFormatException.
      for (int i = 0 ; i<nl.getLength() ; i++) {
        tfwf = new File(cstat.getCoverFile().getParent(),XmlUtils.getElementValue((Element) nl.item(i),"filename"));
        width = Integer.parseInt(XmlUtils.getElementValue((Element) nl.item(i),"width"));
        height = Integer.parseInt(XmlUtils.getElementValue((Element) nl.item(i),"height"));
        tfwl[i] = new TfwFile(tfwf,width,height);
      }
      return tfwl;
    }
}
  
  class SystemUtils extends VectorSystemInterface.SystemUtils {

    private Vector zipFileList = new Vector();

    /**
     * Outer instance, needed to reach rasterDataAccess from this inner class.
     */
    private final RasterSystemInterface rasterSystem = RasterSystemInterface.this;
    
    SystemUtils() {
      super();
    }
    
    /**
     * Returns false for a null arrCC, when a write fails, when an older or equal cover has just
     * been installed, and when no earlier cover existed. Returns true when either file cannot be
     * read back or the new cover is newer.
     */
    synchronized boolean  updateCover(File localCC,String[] arrCC) {
      if (arrCC == null) return false;
      Element root = null;
      File oldLocalCC = new File(localCC.getParent(), "Cover.xml.old");
      if (oldLocalCC.exists()) {
        // esiste la local cover , vedo quale e' piu' recente
        if (!FileSystemUtils.updateTextFile(localCC,oldLocalCC,arrCC)) {
          return false;
        }
        // devo nuovamente distribuire il localCC
        root = XmlUtils.openXmlFile(localCC);
        Element oldRoot = XmlUtils.openXmlFile(oldLocalCC);
        if ((root == null) || (oldRoot == null)) return true;
        SimpleDateFormat sdform = new SimpleDateFormat();
        String dtPatt = XmlUtils.getElementValue(root,"datepatter");
        String odtPatt = XmlUtils.getElementValue(oldRoot,"datepatter");
        try {
          sdform.applyPattern(dtPatt);
          Date validd = sdform.parse(XmlUtils.getElementValue(root,"datevalid"));
          // Each cover is parsed with its own datepatter, so the two files may use different
          // formats.
          sdform.applyPattern(odtPatt);
          Date oldValidd = sdform.parse(XmlUtils.getElementValue(oldRoot,"datevalid"));
          // Even when the new date is not later, the local files are resynchronised with the
          // current cover.
          if (validd.compareTo(oldValidd) <= 0) {
            // la versione e' vecchia 
            // provvedo a scaricare le immagini che servono quelle locali non servono e vengono cancellate
            downloadAndUnzipTfw(localCC,root);
            return false;
          }
        } catch (ParseException e) {
          // An unparsable date falls through to the newer-cover branch.
          Logger.getLogger("j3.geodata.data").log(Priority.WARN,e);
        }
        // la versione e' diversa dalla precendete
        // ri-scaricare e ri-cancellare i files
        // i files TFW vanno decompressi nella directory corrente
        downloadAndUnzipTfw(localCC,root);
        return true;
      } else {
        FileSystemUtils.updateTextFile(localCC,oldLocalCC,arrCC);
        root = XmlUtils.openXmlFile(localCC);
        if (root == null) return true;
        downloadAndUnzipTfw(localCC,root);
        return false;
      }
    }
    
    
    private void downloadAndUnzipTfw(File localCC, Element root) {
      // cancello i files non piu' necessari,
      // scarico e decomprimo lo zip file che contiene tutti i tfw
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,"Scarico e decomprimo lo zip file contenente i twf files...");

      // recupero tutti i file che non siano tfw o xml e che non sono piu' presenti a db locale
      File[] imgl = localCC.getParentFile().listFiles(
          new FilenameFilter() {
          public boolean accept(File dir, String name) {
            // Cover.xml.old ends in ".old", not ".xml", so it needs its own test to survive the
            // cleanup.
            if (name.endsWith("."+TFW_EXT))  return false;
            if (name.endsWith("."+XML_EXT))  return false;
            if (name.endsWith("."+XML_OLD_EXT))  return false;
            return true;
          }
        }
      );
      //recupero la descrizione dei file immagini
      String fname = null;
      NodeList nl = null;
      boolean delete = true;
      nl = root.getElementsByTagName("image");
      for (int i = 0 ; i<imgl.length ; i++) {
        delete = true;
        fname = imgl[i].getName();
        for (int j = 0 ; j<nl.getLength() ; j++) {
          // Names are matched ignoring case; any other file not listed as an image is deleted.
          if (fname.equalsIgnoreCase(XmlUtils.getElementValue((Element) nl.item(j),"filename"))) {
            delete = false;
            break;
          }
        }
        if (delete) imgl[i].delete();
      }
      // recupero tutti i file che sono tfw 
      File[] tfwl = localCC.getParentFile().listFiles(
          new FilenameFilter() {
          public boolean accept(File dir, String name) {
            if (name.endsWith("."+TFW_EXT))  return true;
            return false;
          }
        }
      );
      // All tfw files are removed so that only the ones in the new zip remain.
      for (int i = 0 ; i<tfwl.length ; i++) {
        tfwl[i].delete();
      }

      String zipURL = XmlUtils.getElementValue(root,"tfwzipped");
      // devo scaricare i files 
      // creo una lista di files da scaricare
      String[] ftpPath = {zipURL.substring(0,zipURL.lastIndexOf("/"))};
      String zipFileName = zipURL.substring(zipURL.lastIndexOf("/")+1);
      File zipFile = new File(localCC.getParent(),zipFileName);
      if (zipFile.exists()) zipFile.delete();
      zipFileList.removeAllElements();
      zipFileList.addElement(zipFileName);
      // One retry after resetLastFtpURL forces a fresh connection; a second failure gives up with
      // the local images already cleaned.
      if (rasterSystem.rasterDataAccess.downloadFiles(localCC.getParent(),ftpPath,zipFileList) != zipFileList.size()) {
        // ripristino il valore della ultima connessione per inficiare la connection cache
        // forza a stabilire una nuova connessione.
        rasterSystem.rasterDataAccess.resetLastFtpURL();
        if (rasterSystem.rasterDataAccess.downloadFiles(localCC.getParent(),ftpPath,zipFileList) != zipFileList.size()) {
          return;
        }
      }
      // The remote zip is deleted once it has been downloaded.
      rasterSystem.rasterDataAccess.deleteRemoteFiles(ftpPath[0],zipFileList);
      // decomprimo lo zip file nella directory corrente delle cover
      if (!zipFile.exists())  return;
      //**** decompressione del file
      int offset = 0;
      byte[] buff = new byte[8192];
      try {
        ZipEntry zentry = null;
        InputStream inpstr = null;
        File outfile = null;
        FileOutputStream outstr = null;
        ZipFile zfile = new ZipFile(zipFile);
        try {
          Enumeration content = zfile.entries();
          while (content.hasMoreElements()) {
            zentry = (ZipEntry) content.nextElement();
            inpstr = zfile.getInputStream(zentry);
            try {
              outfile = new File(zipFile.getParentFile(),zentry.getName());
              // scarto le entry che uscirebbero dalla directory delle cover
              if (!outfile.getCanonicalPath().startsWith(zipFile.getParentFile().getCanonicalPath()+File.separator)) {
                continue;
              }
              outstr = new FileOutputStream(outfile);
              try {
                while ((offset = inpstr.read(buff)) != -1) {
                  outstr.write(buff,0,offset);
                }
              } finally {
                outstr.close();
              }
            } finally {
              inpstr.close();
            }
          }
        } finally {
          zfile.close();
        }
      } catch (IOException e) {
        Logger.getLogger("j3.geodata.data").log(Priority.WARN,e);
      }
      zipFile.delete();
      Logger.getLogger("j3.geodata.data").log(Priority.WARN,"Fatto...");
    }

  }
}
