/*
 * Shows a modal dialog that lays out the given service panels, each an image above its name, with
 * a Cancel button below. GeoServiceDialogManager builds the panels and attaches its own mouse
 * listener to each image and label, so the choice is made there. Up to three panels sit in one
 * row, and more are split over two rows.
 */
package it.bribelia.frontend.ui;

import com.fennovik.util.SimpleResourceBundle;

import it.bribelia.util.ui.BaseDialog;
import it.bribelia.util.ui.ImagePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**<b>GeoServiceDialog</b> mostra i servizi specificati che possono essere applicati
 * ad un oggetto <i>GeoEntity</i>, perché l'utente ne scelga uno. <br>
 */
public class GeoServiceDialog extends BaseDialog {

	//Variables
	Border border;

	JPanel buttonPanel;
	
	JButton cancelB;

	JPanel contentPanel = new JPanel(new BorderLayout());

	GridBagLayout gridBagLayout1;

	private static SimpleResourceBundle i18n = null;

	Border lineBorder;

	ServicePanel[] servicePanels;
	
	public GeoServiceDialog(Frame parent, ServicePanel[] panels) {
		super(parent, true);
		buttonPanel = new JPanel(new BorderLayout());
		cancelB = new JButton("button.Cancel");
		gridBagLayout1 = new GridBagLayout();
		border = new EmptyBorder(8, 8, 8, 8);
		lineBorder = new LineBorder(Color.red);
		servicePanels = panels;
		jbInit();
	}
	public ResourceBundle getResourceBundleImpl() {
		if(i18n!=null) return i18n;
		i18n = new SimpleResourceBundle("it.bribelia.frontend.ui.resources.ui", super.getResourceBundleImpl());
		return i18n;
	}
	private void jbInit() {
		contentPanel.setLayout(gridBagLayout1);
		buttonPanel.setLayout(gridBagLayout1);
		// Cancel disposes the dialog without choosing a service, so the manager's showDialog
		// returns null.
		cancelB.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		// Panel j goes in column j. Only the first panel gets a 5-pixel left inset and only the
		// last gets a 5-pixel right inset. With three panels the insets are (5,5,5,0), (5,0,5,0)
		// and (5,0,5,5). An empty array adds nothing.
		if(servicePanels.length<=3) {
			for (int j=0; j<servicePanels.length; j++) {
				contentPanel.add(servicePanels[j] , new GridBagConstraints(j, 0, 1, 1, 0,0, 
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, j==0 ?
				5:0, 5, j + 1 != servicePanels.length
				? 0
				: 5), 0, 0));
			}
		}
		else {
			int j, index;
			int spanX, maxX;
			
			// maxX is the count in the first row. Six panels give maxX 3 and spanX 1, so indices
			// 0-2 fill row 0 and 3-5 fill row 1. Five panels give maxX ceil(2.5) = 3 and spanX 2,
			// so row 1 holds indices 3-4, each with grid width 2.
			if(servicePanels.length % 2 == 0) {
				maxX = servicePanels.length / 2;
				spanX = 1;
			}
			else {
				maxX = (int)Math.ceil(((double)servicePanels.length) / 2);
				spanX = 2;
			}
			index = 0;
			// index keeps counting across both rows, so each panel is placed once, and the while
			// loop ends the second row early when panels run out.
			for (int i=0; i<2; i++) {
				j = 0;
				while(j < maxX && index < servicePanels.length) {
					if(i==1)
						contentPanel.add(servicePanels[index] , new GridBagConstraints(j, i, spanX, 1, 0, 0, 
									GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 10),0, 0));
					else
						contentPanel.add(servicePanels[index] , new GridBagConstraints(j, i, 1, 1, .5,0, 
								GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, j==0 ?
								10:0, 5, i == 0
								? 10
								: 0), 0, 0));
					index++;
					j++;
				}
			}
		}
		
		cancelB.setPreferredSize(BUTTON_PREFERRED_SIZE);
		buttonPanel.add(cancelB, new GridBagConstraints(0, 0, 1, 1, 0, 0, 
		GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10,0, 5, 0), 0,
		0));
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
	
	/**Istanza di questa classe sono usate per visualizzare e per chiedere i servizi disponibili
	 * per il componente selezionato.
	 *
	 */
	public static class ServicePanel extends JPanel{
		/**
		 * Package-visible so GeoServiceDialogManager can attach its listener and match a clicked
		 * image or label back to this panel's index.
		 */
		ImagePanel imagePanel;
		JLabel nameL;
		
		/**
		 * Costruisce un oggetto che può visualizzare le informazioni contenute nel descrittore:
		 * icona, nome e remarkabili.
		 * @param descriptor Descrittore da visualizzare
		 */
		public ServicePanel(GeoServiceDialogManager.ServiceDescriptor descriptor) {
			setLayout(new BorderLayout());
			imagePanel = new ImagePanel(descriptor.getBigIcon().getImage().getScaledInstance(55,50,Image.SCALE_DEFAULT));
			imagePanel.setToolTipText(descriptor.getRemark());
			nameL = new JLabel(getHTMLEncoding(descriptor.getName()), SwingConstants.CENTER);
			setPreferredSize(new Dimension(110, 90));
			add(imagePanel, BorderLayout.CENTER);
			add(nameL, BorderLayout.SOUTH);
		}
		/**
		 * Example: "Buffer" becomes <html><body align=center><i><b>Buffer</b></i></body></html>,
		 * which JLabel renders bold, italic and centered.
		 */
		public String getHTMLEncoding(String s) {
			StringBuffer tmp;
			tmp = new StringBuffer();
			tmp.append("<html><body align=center>");
			tmp.append("<i><b>");
			tmp.append(s);
			tmp.append("</b></i>");
			tmp.append("</body></html>");
			return tmp.toString();
		}
	}

}
