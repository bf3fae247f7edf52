/*
 * Starts the desktop application: log4j is configured from a bundled properties file, the system
 * look and feel is tried, and a splash window is shown with the startup message. If
 * SystemProperties.loadProperties returns false, an error dialog owned by the splash is shown and
 * the process exits with status 1. Otherwise SystemManager.startUp runs with the splash still
 * visible, and the splash is disposed only after that call returns.
 */
package it.bribelia;

import com.fennovik.swing.BaseFrame;

import it.bribelia.system.SystemManager;
import it.bribelia.system.SystemProperties;

import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

public class Launcher {
  
  public static void main(String[] args) {
    Launcher l = new Launcher();
    l.startUp();
  }
  public void startUp() {
    PropertyConfigurator.configure(Launcher.class.getResource("resources/log4j.properties"));
    ResourceBundle i18n = ResourceBundle.getBundle("it.bribelia.resources.bribelia");
    
    /*
     * Impostazione del Look & Feel nazionale
     */
    try {
      // A failure here only logs a warning, and the default look and feel stays in use.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    } catch (Exception ex) {
      Logger.getLogger("it.bribelia").log(Priority.WARN, "Non \u00e8 stato trovato il look&feel di sistema");
    }
    ImageIcon ico = new ImageIcon(Launcher.class.getResource("resources/bribelia_icon.png"));
    BaseFrame.setSystemMenuBarIcon(ico);
    
    /*
     * Visualizzazione finestra di avvio
     */
    WindowLauncher wl = WindowLauncher.buildWindow(Toolkit.getDefaultToolkit().createImage(Launcher.class.getResource("resources/bribelia_image.png")));
    wl.show(i18n.getString("msg.StartUp"));
    
    if(SystemProperties.loadProperties() == false) {
      JOptionPane.showMessageDialog(wl, i18n.getString("msg.MissingHomeDir"), i18n.getString("title.ApplicationName"), JOptionPane.ERROR_MESSAGE);
      Logger.getLogger("it.bribelia").log(Priority.FATAL, "La propriet\u00e0 di sistema \"app.dir.home\" non \u00e8 stata definita");
      System.exit(1);
    }
    
    /*
     * Avvia il Gestore Sistema
     */
    SystemManager system = new SystemManager();
    system.startUp(wl);
    
    /*
     * Hide launching window
     */
    wl.close();
  }

}
