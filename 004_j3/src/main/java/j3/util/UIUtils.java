package j3.util;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/* ---------------------------------------------------------------- *\
 *  UIUtils
/* ---------------------------------------------------------------- *
/* <p>
/* Static class specific to work with the User Interface.
/* </p>
**/
/* ---------------------------------------------------------------- */

public class UIUtils {
/**
 * These values equal JOptionPane's option and result codes, so they can be passed as option and
 * compared with the returned int. This is why values repeat, e.g. NO and YES_NO_CANCEL are both 1.
 */
public static final int MESSAGE_YES_NO_OPTION=0;
public static final int MESSAGE_NO_OPTION=1;
public static final int MESSAGE_CANCEL_OPTION=2;
public static final int MESSAGE_YES_NO_CANCEL_OPTION=1;
public static final int MESSAGE_YES_OPTION=0;

/**
 * Method to enumerate all the entries in the look and feel defaults table.
 * @return  Enumeration
 * @see  java.util.Enumeration
 */
public static Enumeration getUIDefaultKeys() { 
	return UIManager.getDefaults().keys();
}

/**
 * Method put the specified default property.
 * @param  key  Object
 * @param  value  Object
 */
public static void putUIDefaultProperty(Object key,Object value) { 
	// Changes the shared defaults table; only components created or updated afterwards pick up the
	// value.
	UIManager.getDefaults().put(key,value);
}

/**
 * Method set the specified LookAndFeel.
 * @param  lookaf  LookAndFeel
 */
public static void setLookAndFeel(LookAndFeel lookaf) { 
	// A failure is logged and swallowed; the previous look and feel remains active.
	try {
		UIManager.setLookAndFeel(lookaf);
	} catch (Exception e) {
		Logger.getLogger("j3.util")
		.log(Priority.ERROR,
				"UIUtils:setLookAndFeel exception: "+e);
		e.printStackTrace();
	}
}

/**
 * Standard Confirm message.
 */
public static int showStandardConfirmMessage(Component parent,String title,String message,int option){
	// Returns the JOptionPane result, e.g. 0 for yes, 2 for cancel, or -1 if the dialog is closed.
	return JOptionPane.showConfirmDialog(parent,message,title,option);
}

/**
 * Standard Confirm message.
 */
public static int showStandardConfirmMessage(String title,String message,int option){
	// With a null parent, JOptionPane uses a default frame for the dialog.
	return JOptionPane.showConfirmDialog(null,message,title,option);
}

/**
 * Standard Error message.
 */
public static void showStandardErrorMessage(Component parent,String title,String message){
	JOptionPane.showMessageDialog(parent,message,title,JOptionPane.ERROR_MESSAGE);
}

/**
 * Standard Error message.
 */
public static void showStandardErrorMessage(String title,String message){
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.ERROR_MESSAGE);
}

/**
 * Standard Information message.
 */
public static void showStandardInformationMessage(Component parent,String title,String message){
	JOptionPane.showMessageDialog(parent,message,title,JOptionPane.INFORMATION_MESSAGE);
}

/**
 * Standard Information message.
 */
public static void showStandardInformationMessage(String title,String message){
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.INFORMATION_MESSAGE);
}

/**
 * Standard Warning message.
 */
public static void showStandardWarningMessage(Component parent,String title,String message){
	JOptionPane.showMessageDialog(parent,message,title,JOptionPane.WARNING_MESSAGE);
}

/**
 * Standard Warning message.
 */
public static void showStandardWarningMessage(String title,String message){
	JOptionPane.showMessageDialog(null,message,title,JOptionPane.WARNING_MESSAGE);
}

}
