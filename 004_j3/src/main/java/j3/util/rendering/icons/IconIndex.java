package j3.util.rendering.icons;

import com.fennovik.lang.JarClassLoader;

import j3.util.rendering.VectorialIcon;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Indice ufficiale delle icone vettoriali presenti. Le icone vettoriali estendono
 * l'interfaccia <code>Shape</code> in modo da potere fare parte della scena
 * grafica. Possono essere spostate e ridimensionate senza dipendere da un sistema
 * di coordinate assoluto.
 */
public class IconIndex {

  /**
   * Indice dell'icona corrente nella lista indice <code>lista</code>
   */
  static int currentIcon=-1;
  /**
   * The order is fixed; getIcon() always returns index 0, the circle.
   */
  static VectorialIcon[] lista;
  static{

    CircleIcon circle=new CircleIcon();
    SquareIcon square=new SquareIcon();
    RegularPentagonIcon regPoly5=new RegularPentagonIcon();
    RegularTriangleIcon regPoly3=new RegularTriangleIcon();
    FiveTipsStarIcon star5=new FiveTipsStarIcon();
    FourTipsStarIcon star4=new FourTipsStarIcon();
    TwoTipsStarIcon star2=new TwoTipsStarIcon();
    TenTipsSawsCircularIcon saws10=new TenTipsSawsCircularIcon();
    ThreeTipsSawsCircularIcon saws3=new ThreeTipsSawsCircularIcon();
    FourTipsCrossIcon cross4=new FourTipsCrossIcon();
    EightTipsCrossIcon cross8=new EightTipsCrossIcon();
    SixteenTipsCrossIcon cross16=new SixteenTipsCrossIcon();

    // getIconIndex() returns this array itself, so changing an icon or a slot affects every
    // caller.
    lista=new VectorialIcon[12];
    lista[0]=circle;
    lista[1]=square;
    lista[2]=regPoly5;
    lista[3]=regPoly3;
    lista[4]=star5;
    lista[5]=saws10;
    lista[6]=cross4;
    lista[7]=cross8;
    lista[8]=cross16;
    lista[9]=saws3;
    lista[10]=star4;
    lista[11]=star2;

  }

  /**
   * Ritorna la prima icona dell'indice.
   * @return l'icona di default
   */
  public static VectorialIcon getIcon(){
    return lista[0];
  }

  /**
   * Ritorna il vettore delle icone caricate dalla libreria indicata.
   * @return array delle icone, null in caso di errore
   */
  public static VectorialIcon[] getIconIndex(File library){
    ZipFile zf=null;
    try{
      zf=new ZipFile(library);
      int numEntry=zf.size();
      // Sized for every zip entry, including non-class ones; it is trimmed below.
      VectorialIcon[] vi=new VectorialIcon[numEntry];
      Enumeration en=zf.entries();
      JarClassLoader jarLoader=new JarClassLoader(library.getAbsolutePath());
      int i=0;
      while(en.hasMoreElements()){
        ZipEntry ze=(ZipEntry)en.nextElement();
        if(ze.getName().endsWith(".class")){
            // The entry path is kept as is, e.g. "a/b/Icon.class" becomes "a/b/Icon".
            String className=ze.getName().substring(0,(ze.getName().indexOf(".class")));
            Class c=jarLoader.loadClass(className,true);
            Logger.getLogger("j3.util.rendering").log(Priority.WARN,className);
            // Each class needs an accessible no-arg constructor. Any load or instantiation failure
            // aborts the whole library and returns null.
            Object o=c.newInstance();
            if(o instanceof VectorialIcon){
                VectorialIcon icon=(VectorialIcon)o;
                vi[i]=icon;
                i++;
            }
        }
      }
      zf.close();
      // Trims to the icons actually found; e.g. 3 icons among 10 entries gives an array of length
      // 3.
      if(i<numEntry){
        VectorialIcon vecticon[]=new VectorialIcon[i];
        System.arraycopy(vi,0,vecticon,0,i);
        return vecticon;
      }
      else return vi;
    }
    catch(Throwable th){
        if(zf!=null) try{ zf.close(); }catch(Exception e){}
        Logger.getLogger("j3.util.rendering").log(Priority.WARN,
        "Problemi nel caricamento di nuove icone dal file "+library);
        return null;
    }
  }

  /**
   * Ritorna il vettore delle icone
   * @return array delle icone
   */
  public static VectorialIcon[] getIconIndex(){
    return lista;
  }
}
