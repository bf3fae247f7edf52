/*
 * Base for frames whose component texts and titles come from a SimpleResourceBundle built from the
 * shared "com.fennovik.swing.resources.swing" bundle name and the subclass bundle. The bundle is
 * applied to the root pane's direct children on every pack and every setVisible(true), not only
 * the first. The setTitle overloads resolve keys through the same bundle and log missing keys via
 * log4j. Showing the frame places it relative to the parent frame, or centres it when there is
 * none, and a static icon, if set, becomes each new frame's icon image.
 */
package com.fennovik.swing;

import com.fennovik.util.SimpleResourceBundle;

import java.awt.Container;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public abstract class BaseFrame extends JFrame{

    private SimpleResourceBundle resourceBundle;
    private boolean bundleApplied;
    private Frame parentFrame=null;
    /**
     * Shared by all frames and read only in the constructors, so it must be set before a frame is
     * created; frames built earlier keep their icon.
     */
    private static ImageIcon systemMenuBarIcon=null;

    public BaseFrame(Frame parent) {
        this.bundleApplied=false;
        this.parentFrame=parent;
        if(systemMenuBarIcon!=null) this.setIconImage(systemMenuBarIcon.getImage());
    }

    public BaseFrame(){
        this.bundleApplied=false;
        if(systemMenuBarIcon!=null) this.setIconImage(systemMenuBarIcon.getImage());
    }

    protected void applyResourceBundle() {
        // The root pane's children are passed on, not the content pane's as in BaseDialog.
        Container ctPane=this.getRootPane();
        java.awt.Component[] childs=ctPane.getComponents();
        UIUtils.applyResourceBundle(childs, this.getResourceBundle());
    }

    public ResourceBundle getResourceBundle() {
        if(this.resourceBundle!=null)return this.resourceBundle;
        // Built once and cached, so getResourceBundleImpl is consulted only on the first call.
        this.resourceBundle=new SimpleResourceBundle("com.fennovik.swing.resources.swing", this.getResourceBundleImpl());
        return this.resourceBundle;
    }

    public abstract ResourceBundle getResourceBundleImpl();

    public void pack() {
        // Runs on each call, so the texts are applied again on every pack.
        this.bundleApplied=true;
        this.applyResourceBundle();
        super.pack();
    }

    public static void setSystemMenuBarIcon(ImageIcon icon){
        systemMenuBarIcon=icon;
    }

    public void setTitle(String key, Object[] param) {

        try {
            super.setTitle(MessageFormat.format(getResourceBundle().getString(key), param));
        } catch (MissingResourceException exc) {
            Logger.getLogger("com.fennovik.swing").log(Priority.WARN, "Chiave dell'i18n mancante: <<" + key + ">>");
            StringBuffer s= new StringBuffer();
            // The fallback title is the key followed by each parameter after a space: key "open"
            // with {"a", 3} gives "open a 3".
            for (int i=0; i<param.length; i++) {
                s.append(' ');
                s.append(param[i]);
            }
            super.setTitle(key+s.toString());
        }
    }

    public void setTitle(String key, String param) {
        Object[] o= { param };
        this.setTitle(key, o);
    }

    public void setTitle(String key, boolean  isKey) {

        if(isKey) {
            try {
                super.setTitle(this.getResourceBundle().getString(key));
            } catch (MissingResourceException exc) {
                Logger.getLogger("com.fennovik.swing").log(Priority.WARN, "Chiave dell'i18n mancante: <<" + key + ">>");
            }
        } else super.setTitle(key);
    }

    public void setTitle(String key) {
        try {
            super.setTitle(this.getResourceBundle().getString(key));
        } catch (MissingResourceException exc) {
            // A missing key only logs and the frame keeps its current title, whereas
            // BaseDialog.setTitle(String) falls back to the key.
            Logger.getLogger("com.fennovik.swing").log(Priority.WARN, "Chiave dell'i18n mancante: <<" + key + ">>");
        }
    }

    public void setVisible(boolean visible) {
        if(visible) {
            this.bundleApplied=true;
            this.applyResourceBundle();
        }

        // With no parent frame, setLocationRelativeTo(null) centres the frame on screen.
        if(visible)this.setLocationRelativeTo(parentFrame);
        super.setVisible(visible);
    }



}
