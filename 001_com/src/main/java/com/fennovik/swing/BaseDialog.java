/*
 * Base for dialogs whose texts and titles come from a bundle supplied by the subclass. The
 * setTitle overloads resolve keys through that bundle and log missing ones to the
 * "com.fennovik.swing" log4j logger, each overload falling back differently. Showing the dialog
 * places it relative to the parent window given to the constructor.
 */
package com.fennovik.swing;

import com.fennovik.util.SimpleResourceBundle;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Texts come from the shared "com.fennovik.swing.resources.swing" bundle combined with the
 * subclass bundle. Component texts are applied once, on the first pack or show.
 */
public abstract class BaseDialog extends JDialog{

     /**
      * Dimension is mutable and this instance is shared, so changing it changes it for every user
      * of the constant.
      */
     public static final Dimension BUTTON_PREFERRED_SIZE=new Dimension(110, 27); // default

    private SimpleResourceBundle resourceBundle=null;
    private boolean bundleApplied;
    private Window parentWindow;

    public BaseDialog(Frame parent, boolean modal) {
        super(parent, modal);
        parentWindow=parent;
    }

    public BaseDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        this.parentWindow=parent;
        this.bundleApplied=false;
    }


    protected void applyResourceBundle() {
        Container ctPane=this.getContentPane();
        java.awt.Component[] childs=ctPane.getComponents();
        UIUtils.applyResourceBundle(childs, this.getResourceBundle());
    }

    public ResourceBundle getResourceBundle() {
        // The bundle is built once and cached, so getResourceBundleImpl is consulted only on the
        // first call.
        if(this.resourceBundle!=null)return this.resourceBundle;
        this.resourceBundle=new SimpleResourceBundle("com.fennovik.swing.resources.swing", this.getResourceBundleImpl());
        return this.resourceBundle;
    }

    public abstract ResourceBundle getResourceBundleImpl();

    public void pack() {
        if(!bundleApplied) {
            this.bundleApplied=true;
            // Runs before super.pack so that sizes are computed from the translated texts.
            this.applyResourceBundle();
        }
        super.pack();
    }


    public void setTitle(String key, Object[] param) {

        try {
            // MessageFormat fills the placeholders {0}, {1} and so on with the entries of param in
            // order.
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

        // With isKey false the text is used as is; with a missing key the current title is left
        // unchanged.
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
            Logger.getLogger("com.fennovik.swing").log(Priority.WARN, "Chiave dell'i18n mancante: <<" + key + ">>");
            // Falls back to showing the key itself as the title.
            super.setTitle(key);
        }
    }

    public void setVisible(boolean visible) {
        if(visible && !this.bundleApplied) {
            this.bundleApplied=true;
            this.applyResourceBundle();
        }
        // A null parent makes setLocationRelativeTo centre the dialog on screen.
        if(visible)this.setLocationRelativeTo(parentWindow);
        super.setVisible(visible);
    }


}
