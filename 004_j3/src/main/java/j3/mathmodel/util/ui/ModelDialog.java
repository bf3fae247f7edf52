/*
 * Hosts a ModelPanel in a dialog that is placed over the centre of its owner window, or over the
 * centre of the screen when there is no owner. Closing the window does not hide the dialog
 * directly. It calls the panel's exit, which asks its listener to close, so the panel is always
 * cleaned up first.
 */
package j3.mathmodel.util.ui;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.WindowConstants;

public class ModelDialog extends BaseDialog  {
	
	/**
	 * Static, so the bundle is built once and shared by every ModelDialog; its parent is whatever
	 * BaseDialog returned for the first instance that asked.
	 */
	private static SimpleResourceBundle resourceBundle = null;
	
	private ModelPanel modelPanel;
	private Window owner;
	
	public ModelDialog(Dialog owner, String title, boolean modal) {
		super(owner, modal);
		super.setTitle(title);
		this.owner = owner;
		initialize();
	}

	public ModelDialog(Frame owner, String title, boolean modal) {
		super(owner, modal);
		super.setTitle(title);
		this.owner = owner;
		initialize();
	}

	public ResourceBundle getResourceBundleImpl() {
		if(resourceBundle!=null) return resourceBundle;
		// Layers this package's "ui" resources over the base dialog's bundle, passed as the
		// parent.
		resourceBundle = new SimpleResourceBundle("j3.mathmodel.util.ui.resources.ui", super.getResourceBundleImpl());
		return resourceBundle;
	}


	private void initialize() {
		setResizable(true);
		// With DO_NOTHING_ON_CLOSE, the window listener below is the only close path, so exit()
		// runs before the dialog goes away.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
	}
	
	/**
	 * Blocks here when the dialog is modal, since setVisible(true) returns only once the dialog is
	 * hidden.
	 */
	public void showDialog(ModelPanel modelPanel) {
		this.modelPanel = modelPanel;
		 getContentPane().add(modelPanel);
		 pack();
		 
		 // Sets a minimum width of 265 pixels and leaves the packed height unchanged.
		 if (this.getSize().width<265)
			 this.setSize(new Dimension(265,getSize().height));

		 // Muoviti a seconda della posizione dell'owner dialog....
		 Toolkit toolkit = Toolkit.getDefaultToolkit();
		 Dimension screenDim = toolkit.getScreenSize();	
		 Dimension frameDim = this.getSize();
		 
		 // frameDim is a copy of the size, so clamping it to the screen only affects the position
		 // math; the dialog itself is not resized.
		 if (frameDim.height > screenDim.height)
			 frameDim.height = screenDim.height;
		 
		 if (frameDim.width > screenDim.width)
			 frameDim.width = screenDim.width;
		 
		 
		 if (owner!=null){
			 Dimension ownerDim = owner.getSize();
			 Point loc = owner.getLocation();

			 // Worked example: an owner at (100,50) sized 800x600 has its middle at (500,350), so
			 // a 300x200 dialog lands at (350,250).
			 Point middle = new Point(loc.x + ownerDim.width/2, loc.y + ownerDim.height/2);
			 // Calcola la posizione del frame
			 Point newLoc = new Point(middle.x - frameDim.width/2, middle.y - frameDim.height/2);

			 // Pushes the dialog back on screen: on a 1024-wide screen, x=900 with width 300
			 // becomes 724; the later checks then lift any negative x or y to 0.
			 if ((newLoc.x + frameDim.width) > screenDim.width)
				 newLoc.x = screenDim.width - frameDim.width;
			 
			 if ((newLoc.y + frameDim.height) > screenDim.height)
				 newLoc.y = screenDim.height - frameDim.height;

			 if (newLoc.x < 0)
				 newLoc.x = 0;
			 
			 if (newLoc.y < 0)
				 newLoc.y = 0;

			 this.setLocation(newLoc.x, newLoc.y);
		 } else {
			 this.setLocation((screenDim.width - frameDim.width)/2,
					 (screenDim.height - frameDim.height)/2);
		 }
		 this.setResizable(false);

		 setVisible(true);
	}
	
	
	/**
	 * Needs showDialog to have set modelPanel first.
	 */
	void this_windowClosing(WindowEvent e) {
		modelPanel.exit();
	}
	

}
