/*
 * Swing panel that shows candidate ElabElement values in a single-selection list with OK and
 * Cancel buttons. OK forwards the selected element and Cancel forwards a close request to the
 * ElabManagerListener set through setManagerListener. With no listener, both buttons do nothing.
 * Each element is shown in the list through its toString.
 */
package j3.util.ui.elaboration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ElabListPanel extends JPanel {
    BorderLayout borderLayout1;
    JButton cancelButton;
    JButton okButton;
    JList parametersList = new JList();
    JPanel jPanel1;
    JScrollPane listScrollPane = new JScrollPane();
    ResourceBundle i18n;
    
    TitledBorder titledBorder1;
    Border border1;
    /**
     * Receives apply and close; null until setManagerListener is called.
     */
    ElabListManagerListener ascoltatore;

    public ElabListPanel() {
        okButton = new JButton();
        cancelButton = new JButton();
        borderLayout1 = new BorderLayout();
        jPanel1 = new JPanel();
        // This load sits outside the try below, so a missing bundle makes the constructor throw
        // instead of being printed.
        i18n = ResourceBundle.getBundle("j3.util.ui.elaboration.resources.elaboration");

        try  {
            // A failure in here is only printed, which leaves the panel partly built.
            initComponents();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    void apply(ElabElement ee) {
        if (ascoltatore != null) ascoltatore.apply(ee);
    }
     
    void cancelButton_actionPerformed(ActionEvent e) {
         exit();
     }
     
    public void exit() {
        if (ascoltatore != null) ascoltatore.close();
    }

    private void initComponents() throws Exception  {
        titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.white, new Color(142, 142, 142)), "Parametri");
        border1 = BorderFactory.createLineBorder(UIManager.getColor("Panel.background"),2);
        this.setLayout(borderLayout1);
        okButton.setText(i18n.getString("j3.util.ui.elaboration.ok"));
        okButton.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.setText(i18n.getString("j3.util.ui.elaboration.cancel")); 
        cancelButton.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        parametersList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Six visible rows set the list's preferred height, and the scroll pane size below keeps
        // that height.
        parametersList.setVisibleRowCount(6);
        listScrollPane.setBorder(titledBorder1);
        this.setBorder(border1);
        this.add(listScrollPane, BorderLayout.CENTER);
        this.add(jPanel1,  BorderLayout.SOUTH);
        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
        jPanel1.add(okButton, null);        
        jPanel1.add(cancelButton, null);
        listScrollPane.getViewport().add(parametersList, null);
        // The width is fixed at 180 pixels, while the height computed from the six visible rows is
        // kept.
        listScrollPane.setPreferredSize(new Dimension(180, listScrollPane.getPreferredSize().height));
    }

    void okButton_actionPerformed(ActionEvent e) {
        // This is null when the list is empty or nothing is selected, and then nothing is
        // forwarded.
        ElabElement ee = (ElabElement)parametersList.getSelectedValue();
        if (ee != null) apply(ee);
    }
    
    public void setManagerListener(ElabListManagerListener ascoltatore) {
        this.ascoltatore = ascoltatore;
    }
    
    public void setParameterList(ElabElement[] par) {
        // A null array leaves the previous contents on screen.
        if (par == null) return;
        
        parametersList.setListData(par);
        // Preselecting row 0 lets OK work at once. An empty array leaves nothing selected.
        if (par.length != 0) parametersList.setSelectedIndex(0);
    }
}
