package it.bribelia.frontend.ui;

import com.fennovik.util.SimpleResourceBundle;

import it.bribelia.util.ui.BaseDialog;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Base for service dialogs. The bundle field is static here, so all subclasses share the first
 * bundle built unless they override getResourceBundleImpl().
 */
public abstract class SimpleServiceView extends BaseDialog implements ServiceView {

	private static SimpleResourceBundle i18n = null;
	/**
	 * Costruisce una view su un finestra di dialogo
	 * @param parent finestra di dialogo parente
	 * @param modal modalità della finestra di dialogo
	 */
	public SimpleServiceView(Dialog parent, boolean modal) {
		super(parent, modal);
	}
	/**
	 * Costruisce una view su un finestra principale
	 * @param parent finestra principale parente
	 * @param modal modalità della finestra principale
	 */
	public SimpleServiceView(Frame parent, boolean modal) {
		super(parent, modal);
	}
	public ResourceBundle getResourceBundleImpl() {
		if(i18n!=null) return i18n;
		i18n = new SimpleResourceBundle("it.bribelia.util.ui.resources.ui", super.getResourceBundleImpl());
		return i18n;
	}
	/**
	 * Costruisce una finestra di dialogo per il completamento progressivo delle operazioni del servizio
	 * @param listener action listener per l'evento del pulsante cancella operazioni
	 * @param width larghezza della finestra
	 * @return la finestra di dialogo del servizio
	 */
	protected JDialog showProgressDialog(ActionListener listener, int width) {
		// This view is both the text source and the modal owner. The dialog is returned without
		// being shown, and showing it blocks the caller.
		return new ProgressDialog(this, this, listener, width);
	}
	/**Finestra di dialogo con la barra del progresso
	 */
	private static class ProgressDialog extends JDialog {
		private final SimpleServiceView serviceView;
		Border border1;

		JButton cancelB;

		GridBagLayout gridBagLayout1;

		JProgressBar progressBar;

		JLabel progressL;

		public ProgressDialog(SimpleServiceView serviceView, Dialog owner, ActionListener listener, int width) {
			super(owner, true);
			this.serviceView = serviceView;
			progressL = new JLabel();
			gridBagLayout1 = new GridBagLayout();
			progressBar = new JProgressBar();
			cancelB = new JButton();
			jbInit();
			pack();
			// The width is 30px narrower than requested, for example 300 gives 270. The height is
			// the packed preferred height.
			setSize(width - 30, this.getPreferredSize().height);
			setLocationRelativeTo(owner);
			// The caller's listener cancels the work, and the second listener closes the progress
			// dialog.
			cancelB.addActionListener(listener);
			cancelB.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					dispose();
				}
			});
		}
		private void jbInit() {
			// Texts come from the owning view's bundle, so its keys must include
			// label.serviceprogress and button.Cancel.
			ResourceBundle i18n = serviceView.getResourceBundle();
			JPanel content = new JPanel();
			border1 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.white, Color.lightGray, new Color(93, 93, 93), new Color(134, 134, 134));
			content.setBorder(border1);
			this.setContentPane(content);
			// Indeterminate, because no progress value is ever set.
			progressBar.setIndeterminate(true);
			// Must run before pack() makes the dialog displayable, since Swing rejects changing
			// decoration after that point.
			this.setUndecorated(true);
			progressL.setText(i18n.getString("label.serviceprogress"));
			this.getContentPane().setLayout(gridBagLayout1);
			cancelB.setText(i18n.getString("button.Cancel"));
			this.getContentPane().add(progressL, 	new GridBagConstraints(0, 0, 1, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0,
				0));
			this.getContentPane().add(progressBar, 	new GridBagConstraints(0, 1, 1, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
			this.getContentPane().add(cancelB, 		new GridBagConstraints(0, 2, 1, 1, 0, 0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0), 0, 0));
		}
	}

}
