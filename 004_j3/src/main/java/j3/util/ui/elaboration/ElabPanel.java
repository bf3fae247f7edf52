/*
 * Lets the user pick times and an Elaboration, then shows progress while it runs. The left list
 * holds the element's temporal range and the right list the chosen times. An entry moves right
 * through the forward arrow or a double click, and leaves through the back arrow or a double click
 * on the right list; no duplicates are kept. OK needs at least two chosen times and passes them,
 * in right-list order, with the combo-box Elaboration to the listener, which then calls
 * setProgress during the run.
 */
package j3.util.ui.elaboration;

import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;
import j3.util.UIUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ElabPanel extends JPanel {
    BorderLayout borderLayout1;
    BorderLayout borderLayout6;
    BorderLayout borderLayout2;
    BorderLayout borderLayout3;
    BorderLayout borderLayout4;
    BorderLayout borderLayout5;
    JButton addAllButton;
    JButton cancelButton;
    JButton okButton;
    JButton removeAllButton;
    JComboBox elabComboBox;
    JList sourceList;
    ElabManagerListener ascoltatore;
    JList destinationList;
    JPanel jPanel1;
    JPanel jPanel2;
    JPanel jPanel3;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanel6;
    JScrollPane destinationScrollPane;
    JScrollPane sourceScrollPanel;
    JProgressBar progressBar;   
    /**
     * Backs destinationList and holds the times to elaborate, in the order they were added.
     */
    DefaultListModel destinationListModel = new DefaultListModel();
    TitledBorder titledBorder1 = null, titledBorder2 = null;
    JLabel progressLabel;
    /**
     * Backs sourceList and is refilled from the element's temporal range by setElabElement.
     */
    DefaultListModel sourceListModel = new DefaultListModel();
    Border border1;
    private ResourceBundle resourceBundle;


    
    public ElabPanel() {
        cancelButton = new JButton();
        okButton = new JButton();
        jPanel6 = new JPanel();
        destinationScrollPane = new JScrollPane();
        jPanel5 = new JPanel();
        addAllButton = new JButton();
        jPanel4 = new JPanel();
        jPanel3 = new JPanel();
        jPanel2 = new JPanel();
        jPanel1 = new JPanel();
        removeAllButton = new JButton();
        sourceScrollPanel = new JScrollPane();
        progressLabel = new JLabel();
        // The range 0 to 100 matches the whole percentages that setProgress computes.
        progressBar = new JProgressBar(0, 100);
        elabComboBox = new JComboBox();
        borderLayout5 = new BorderLayout();
        destinationList = new JList();
        borderLayout4 = new BorderLayout();
        borderLayout3 = new BorderLayout();
        borderLayout2 = new BorderLayout();
        borderLayout1 = new BorderLayout();
        sourceList = new JList();
        borderLayout6 = new BorderLayout();
        
        // The application name shown in the OK message is looked up through this same chain.
        resourceBundle = new SimpleResourceBundle("j3.util.ui.elaboration.resources.elaboration", SystemProperties.getSystemResourceBundle());
        
            try  {
                initComponents();
                // The models are set in the same try, so any exception from initComponents, such
                // as a missing arrow icon, also leaves both lists off these models.
                sourceList.setModel(sourceListModel);
                destinationList.setModel(destinationListModel);
            } catch(Exception e) {
                e.printStackTrace();
            }
    }
    
    void addAllButton_actionPerformed(ActionEvent e) {
        // Indices come back in ascending order, so entries are appended in source order. For
        // example, with rows 0 and 2 selected and row 0 already chosen, only row 2 is appended.
        int[] idxs = sourceList.getSelectedIndices();
        for (int i = 0; i < idxs.length; i ++) {
            Object elem = sourceListModel.getElementAt(idxs[i]);
            if (!destinationListModel.contains(elem)) 
                destinationListModel.addElement(elem);
        }
    }
     
    void apply(String times[], Elaboration elab) {
        if (ascoltatore != null) ascoltatore.apply(times, elab);
    }
     
    void cancelButton_actionPerformed(ActionEvent e) {
         exit();
     }
     
    void destinationList_mouseClicked(MouseEvent e) {
        // Only double clicks count. locationToIndex gives -1 for an empty list, and for a click
        // below the last row it gives the nearest row, which is then removed.
        if (e.getClickCount() > 1) {
            int pos = destinationList.locationToIndex(e.getPoint());
            if (pos > -1) destinationListModel.removeElementAt(pos);
        }
    }
     
    public void exit() {
        if (ascoltatore != null) ascoltatore.close();
    }

    private void initComponents() throws Exception  {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)), resourceBundle.getString("j3.util.ui.elaboration.availablescene"));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)), resourceBundle.getString("j3.util.ui.elaboration.selectedscene"));
        border1 = BorderFactory.createLineBorder(UIManager.getColor("Panel.background"),4);
        this.setLayout(borderLayout6);
        cancelButton.setText(resourceBundle.getString("j3.util.ui.elaboration.cancel"));
        cancelButton.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        okButton.setText(resourceBundle.getString("j3.util.ui.elaboration.ok"));
        okButton.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        destinationScrollPane.setBorder(titledBorder2);
        jPanel5.setLayout(borderLayout5);
        // Centered horizontally for the vertical box column built below.
        addAllButton.setAlignmentX((float) 0.5);
        addAllButton.setAlignmentY((float) 0.0);
        addAllButton.setIcon(new ImageIcon(getClass().getResource("resources/forward16.gif")));
        addAllButton.setText(null);
        addAllButton.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                addAllButton_actionPerformed(e);
            }
        });
        jPanel4.setLayout(borderLayout4);
        jPanel3.setLayout(borderLayout3);
        jPanel2.setLayout(borderLayout2);
        jPanel1.setLayout(borderLayout1);
        removeAllButton.setAlignmentX((float) 0.5);
        removeAllButton.setAlignmentY((float) 0.0);
        removeAllButton.setIcon(new ImageIcon(getClass().getResource("resources/back16.gif")));
        removeAllButton.setText(null);
        removeAllButton.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                removeAllButton_actionPerformed(e);
            }
        });
        sourceScrollPanel.setBorder(titledBorder1);
        progressLabel.setAlignmentY((float) 0.0);
        progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
        progressLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        // Starts at zero percent to match the bar's initial value.
        progressLabel.setText("0" + resourceBundle.getString("j3.util.ui.elaboration.percentagesym"));
        elabComboBox.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {} 
        });
        destinationList.addMouseListener(new MouseAdapter()  {
            public void mouseClicked(MouseEvent e) {
                destinationList_mouseClicked(e);
            }
        });
        sourceList.addMouseListener(new MouseAdapter()  {
            public void mouseClicked(MouseEvent e) {
                sourceList_mouseClicked(e);
            }
        });
        borderLayout2.setHgap(4);
        borderLayout3.setVgap(4);
        borderLayout4.setVgap(4);
        borderLayout6.setVgap(5);
        this.setBorder(border1);
        sourceList.setVisibleRowCount(6);
        destinationList.setVisibleRowCount(6);
        // From here the nesting gives, top to bottom: the two lists with the arrows between them,
        // the Elaboration combo box, the progress bar, the percentage label, and the OK and Cancel
        // row.
        this.add(jPanel5, BorderLayout.CENTER);
        jPanel5.add(progressLabel, BorderLayout.SOUTH);
        jPanel5.add(jPanel4, BorderLayout.CENTER);
        jPanel4.add(jPanel3, BorderLayout.CENTER);
        jPanel3.add(jPanel2, BorderLayout.CENTER);
        jPanel2.add(destinationScrollPane, BorderLayout.EAST);
        jPanel2.add(jPanel1, BorderLayout.CENTER);
        // This replaces the BorderLayout set earlier, so the constraints passed below are ignored.
        // The buttons stack in add order, back arrow above forward arrow, centered vertically by
        // the glue on both sides.
        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));
        jPanel1.add(Box.createVerticalGlue());
        jPanel1.add(removeAllButton, BorderLayout.SOUTH);
        jPanel1.add(addAllButton, BorderLayout.NORTH);
        jPanel1.add(Box.createVerticalGlue());
        jPanel2.add(sourceScrollPanel, BorderLayout.WEST);
        sourceScrollPanel.getViewport().add(sourceList, null);
        // The width is fixed at 150 pixels, and the height follows the six visible rows.
        sourceScrollPanel.setPreferredSize(new Dimension(150, sourceScrollPanel.getPreferredSize().height));
        jPanel3.add(elabComboBox, BorderLayout.SOUTH);
        jPanel4.add(progressBar, BorderLayout.SOUTH);
        this.add(jPanel6, BorderLayout.SOUTH);
        jPanel6.add(okButton, null);        
        jPanel6.add(cancelButton, null);
        destinationScrollPane.getViewport().add(destinationList, null);
        destinationScrollPane.setPreferredSize(new Dimension(150, destinationScrollPane.getPreferredSize().height));
    }
     
    void okButton_actionPerformed(ActionEvent e) {
        // With fewer than two chosen times, a message is shown and the dialog stays open, so apply
        // always gets at least two times.
        if (destinationListModel.size() < 2) {
            UIUtils.showStandardInformationMessage(this, resourceBundle.getString("j3.app.name"), 
                                                         resourceBundle.getString("j3.util.ui.elaboration.almosttwoelem1") + "\n" +
                                                         resourceBundle.getString("j3.util.ui.elaboration.almosttwoelem2"));
            return;
        }
 
        String temp[] = new String[destinationListModel.size()];
        // The cast holds because every entry was copied from the strings returned by
        // getTemporalRange.
        for (int i = 0; i < destinationListModel.size(); i++)
            temp[i] = (String)destinationListModel.getElementAt(i);
        
        // This is null when the element offered no elaborations.
        Elaboration elab = (Elaboration)elabComboBox.getSelectedItem();
        apply(temp, elab);
    }
     
    void removeAllButton_actionPerformed(ActionEvent e) {
        Object[] objs = destinationList.getSelectedValues();
        // Removal is by value. Both add paths refuse duplicates, so exactly the selected rows go.
        for (int i = 0; i < objs.length; i++) destinationListModel.removeElement(objs[i]);
    }
	
	public void setElabElement(ElabElement ee) {
		// The model is rebuilt on every call, and the new model selects the first Elaboration of
		// the array.
		DefaultComboBoxModel model = new DefaultComboBoxModel(ee.getElaborations());
		elabComboBox.setModel(model);
		String temp[] = ee.getTemporalRange();
		// A null range leaves both lists as they were. Otherwise the source is refilled and the
		// chosen times are cleared, so no time from an earlier element remains.
		if (temp != null) {
			sourceListModel.clear();
			for (int i = 0; i < temp.length; i++) 
			    sourceListModel.addElement(temp[i]);	
			destinationListModel.clear();
		}
	}

    public void setManagerListener(ElabManagerListener ascoltatore) {
        this.ascoltatore = ascoltatore;
    }
	
	public void setProgress(float progress) {
		// The value is truncated to a whole percentage, so 0.257 gives 25 and 0.999 gives 99. An
		// unchanged value skips the repaint work.
		int value = (int)(progress*100);
		if (value == progressBar.getValue())
			return;
			
		progressLabel.setText(String.valueOf(value) + resourceBundle.getString("j3.util.ui.elaboration.percentagesym"));
		// Painting happens at once because the elaboration loop runs in the OK handler on the
		// event dispatch thread, where ordinary repaint requests would wait until the loop ends.
		progressLabel.paintImmediately(0, 0, progressLabel.getWidth(), progressLabel.getHeight());
		progressBar.setValue(value);
		progressBar.paintImmediately(0, 0, progressBar.getWidth(), progressBar.getHeight());
	}

    void sourceList_mouseClicked(MouseEvent e) {
        // A double click copies the clicked time unless it is already chosen. A click below the
        // last row picks the nearest row.
        if (e.getClickCount() > 1) {
            int pos = sourceList.locationToIndex(e.getPoint());
            if (pos > -1) {
                Object elem = sourceListModel.getElementAt(pos);
                if (!destinationListModel.contains(elem)) 
                    destinationListModel.addElement(elem);
            }
        }
    }
}
