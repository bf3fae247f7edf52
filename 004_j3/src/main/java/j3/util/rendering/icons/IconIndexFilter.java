package j3.util.rendering.icons;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro per il JFileChooser che mostra le cartelle e le librerie di icone
 * vettoriali (file .jar o .zip di classi VectorialIcon).
 */
public class IconIndexFilter extends FileFilter {

  private String description = "Icon library (*.jar, *.zip)";

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String name = f.getName().toLowerCase();
    return name.endsWith(".jar") || name.endsWith(".zip");
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
