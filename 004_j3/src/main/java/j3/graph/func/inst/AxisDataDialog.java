/*
 * Dialog for picking one entry from a single-selection list and confirming or cancelling. Callers
 * fill it with setListData and open it with showDialog, then read getStatus and getSelectedData.
 * The two buttons record the status and dispose the window.
 */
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
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class AxisDataDialog extends BaseDialog {

    public static final int STATUS_OK = 0;
    public static final int STATUS_CANCEL = 1;

    FlowLayout flowLayout1 = new FlowLayout();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanel1 = new JPanel();
    JButton jButton1 = new JButton();
    JButton jButton2 = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JList jList1 = new JList();
    TitledBorder titledBorder2;
    private JFrame parentFrame = null;
    /**
     * Static, so the bundle is built once and shared by every instance of the dialog.
     */
    private static SimpleResourceBundle resourceBundle = null;
    private int status = STATUS_OK;

    public AxisDataDialog(JFrame parent, String title) {

        super(parent, true);
        parentFrame = parent;
        // Only the first button sets STATUS_OK, so closing the window in any other way reports
        // STATUS_CANCEL.
        status = STATUS_CANCEL;
        // A failure while building the components is printed, and the dialog still gets its title.
        try {
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        setTitle(title);

    }

    public ResourceBundle getResourceBundleImpl(){
        // Returns the cached bundle; the first call builds it on top of the bundle from the base
        // dialog.
        if(resourceBundle!=null)
            return resourceBundle;
        resourceBundle = new SimpleResourceBundle("j3.graph.resources.graph",
                super.getResourceBundleImpl());
        return resourceBundle;
    }

    String getSelectedData() {
        return(String)jList1.getSelectedValue();
    }

    int getStatus(){

        return status;

    }

    void jButton1_actionPerformed(ActionEvent e) {

        status = STATUS_OK;
        dispose();
        
    }

    void jButton2_actionPerformed(ActionEvent e) {

        status = STATUS_CANCEL;
        dispose();

    }

    private void initComponents() throws Exception {
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(142, 142, 142)),"j3.graph.func.inst.listdata");
        getContentPane().setLayout(gridBagLayout1);
        jButton1.setText("j3.graph.func.inst.ok");
        jButton1.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                jButton1_actionPerformed(e);
            }
        });

        jButton2.setText("j3.graph.func.inst.cancel");
        jButton2.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                jButton2_actionPerformed(e);
            }
        });

        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.setVisibleRowCount(7);
        jScrollPane1.setBorder(titledBorder2);
        jPanel1.setLayout(flowLayout1);
        // Row 0 holds the list and takes all extra space; the button panel sits in row 2,
        // right-aligned, and row 1 is empty.
        getContentPane().add(jPanel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 0));
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        getContentPane().add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 3, 5), 0, 0));
        jScrollPane1.getViewport().add(jList1, null);
    }

    void setListData(String[] listn, String curr){

        // Replacing the list data clears the selection, then curr is selected and scrolled into
        // view. If curr is not in listn, nothing stays selected and getSelectedData returns null.
        jList1.setListData(listn);
        jList1.setSelectedValue(curr, true);

    }

    /**
     * Size is fixed after packing, with a minimum width of 180 pixels: a packed width of 150
     * becomes 180 and the height is kept. The dialog is centred on parentFrame.
     */
    public void showDialog(){
        pack();
        setResizable(false);
        setLocationRelativeTo(parentFrame);
        if(this.getSize().width<180)
            this.setSize(180, this.getSize().height);
        this.setVisible(true);

    }
}
