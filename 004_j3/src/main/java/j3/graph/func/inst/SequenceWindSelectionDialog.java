package j3.graph.func.inst;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

/**
 * Tittle: SequenceWindSelectionDialog
 * Description: In-place selection for detailed window sequences
 */
public class SequenceWindSelectionDialog extends BaseDialog {
    FlowLayout flowLayout1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * One bundle shared by all instances, built on the first getResourceBundleImpl call and reused
     * after that.
     */
    private static SimpleResourceBundle bundle = null;
    JButton jButton1;
    JList jList1;
    JPanel jPanel1;
    JScrollPane jScrollPane1 = new JScrollPane();
    private JFrame owner;
    TitledBorder titledBorder1;

    /**
      * Public constructor. The first argument is an owner of the dialog,
      * second is the tittle of Dialog .
      */
    public SequenceWindSelectionDialog(JFrame parent, String title) {
        super(parent, true);
        jPanel1 = new JPanel();
        jList1 = new JList();
        jButton1 = new JButton();
        flowLayout1 = new FlowLayout();
        owner = null;
        // A failure while building the components is only printed. The dialog is still created.
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // owner is assigned only after initComponents and is used only by showDialog for
        // placement.
        owner = parent;
        setTitle(title);
    }

    public ResourceBundle getResourceBundleImpl() {
        if (bundle != null) {
            return bundle;
        }
        bundle = new SimpleResourceBundle(
                "j3.graph.resources.graph", super.getResourceBundleImpl());
        return bundle;
    }

    /**
     * Return the selected item, or null if no item is selected.
     */
    String getSelectedData() {
        // The cast needs String entries, which setListData supplies.
        return (String) jList1.getSelectedValue();
    }

    void jButton1_actionPerformed(ActionEvent e) {
        // With no row selected in a non-empty list the button does nothing and the dialog stays open.
        if (jList1.getSelectedIndex() == -1 && jList1.getModel().getSize() > 0) {
            return;
        }
        dispose();
    }

    private void initComponents() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(142, 142, 142)), "j3.graph.func.inst.sequenceremarklist");
        this.getContentPane().setLayout(gridBagLayout1);
        jScrollPane1.setBorder(titledBorder1);
        jButton1.setText("j3.graph.func.inst.select");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setVgap(2);
        jList1.setVisibleRowCount(5);
        this.getContentPane().add(jScrollPane1,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        jScrollPane1.getViewport().add(jList1, null);
        this.getContentPane().add(jPanel1,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(3, 5, 5, 5), 0, 0));
        jPanel1.add(jButton1, null);
        // The window's close button is ignored, so the dialog closes only through the select
        // button, with a row selected or with an empty list.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Set the selectable string elements in the list
     */
    void setListData(String[] listn) {
        jList1.setListData(listn);
        // The first row is preselected so the button works at once. With an empty array there is
        // no row 0, and the selected index stays -1.
        jList1.setSelectedIndex(0);
    }

    /**
     * Just a convenient method for setting all commons dialog option and shows it.
     */
    public void showDialog() {
        pack();
        this.setResizable(false);
        this.setLocationRelativeTo(owner);
        // Width never goes below 180 pixels and the packed height is kept. For example, 150 wide
        // becomes 180.
        if (this.getSize().width < 180) this.setSize(180, this.getSize().height);
        this.setVisible(true);
    }
}
