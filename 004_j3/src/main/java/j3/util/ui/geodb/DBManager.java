/*
 * Shows a modal dialog where the user picks a vector service, a raster service and an online or
 * offline mode from a ServicesInfo. Call setServicesInfo first, then showDialog, which blocks
 * while the modal dialog is visible. The panel's OK and cancel buttons call back apply or close,
 * and both hide the dialog so showDialog returns. Afterwards isCloseSelected tells whether cancel
 * was chosen, and getServicesInfo writes the panel's choices back into the same ServicesInfo
 * object.
 */
package j3.util.ui.geodb;

import j3.system.ServicesInfo;

import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JFrame;

public class DBManager implements DBManagerListener{

    ServicesPanel panel = new ServicesPanel();
    DBDialog dialog;
    String title;
    /**
     * Only close sets this flag and nothing clears it, so a manager that was cancelled once keeps
     * reporting cancel.
     */
    boolean close = false;
    ServicesInfo info = null;
    JFrame hiddenFrame;
    public DBManager(JFrame parentFrame)
    {
        ResourceBundle i18n = ResourceBundle.getBundle("j3.util.ui.resources.ui");
        title = i18n.getString("j3.util.ui.geodb.title");
        dialog = new DBDialog(parentFrame,title,true);
    }
    
    public DBManager()
    {
        ResourceBundle i18n = ResourceBundle.getBundle("j3.util.ui.resources.ui");
        title = i18n.getString("j3.util.ui.geodb.title");
        
        // frame fuori schermo usato come genitore del dialog
        hiddenFrame = new JFrame(title);
        // The negative position keeps this parent frame off screen; showDialog makes it visible
        // and apply or close disposes it.
        hiddenFrame.setLocation(-1000,-1000);
        
        dialog = new DBDialog(hiddenFrame,title,true);
    }
    
    public void apply()
    {
        dialog.setVisible(false);
        if(hiddenFrame!=null)
            hiddenFrame.dispose();
    }
    public void close()
    {
        close=true;
        dialog.setVisible(false);
        if(hiddenFrame!=null)
            hiddenFrame.dispose();
    }
    public ServicesInfo getServicesInfo()
    {
        // Writes into the object passed to setServicesInfo, so that call must come first; each
        // index is -1 when no row is selected.
        info.setVectorSelected(panel.getSelectedVectorService());
        info.setRasterSelected(panel.getSelectedRasterService());      
        info.setOnline(panel.getOnLine());  
        return info;
    }
    public boolean isCloseSelected(){
        return close;
    }    
    public void setServicesInfo(ServicesInfo info){
       this.info = info;
       int vs = info.getVectorSelected();
       int rs = info.getRasterSelected();
       String[] vn = info.getVectorServicesName();
       String[] rn = info.getRasterServicesName();
       
       // -1 means no selection, and a non-empty list is moved to its first row: names {a, b} with
       // vs -1 give vs 0.
       if((vn.length!=0)&&(vs==-1))
           vs=0;
       if((rn.length!=0)&&(rs==-1))
           rs=0;
       
       panel.setServicesList(vn,vs, info.canVectorSelect(), rn, rs, info.canRasterSelect());       
       panel.setOnLine(info.isOnline());  
       if (info.isDisabledOnLine())
          panel.disableOnLineSelection(); 
    }   
    public void showDialog(){
        panel.setDBManagerListener(this);
        if(hiddenFrame!=null)
            hiddenFrame.setVisible(true);
        dialog.getContentPane().add(panel);
        // Sets a minimum width of 365 pixels and keeps the current height.
        if(dialog.getSize().width<365)
            dialog.setSize(new Dimension(365, dialog.getSize().height));
        dialog.setVisible(true);   
    }   
}
