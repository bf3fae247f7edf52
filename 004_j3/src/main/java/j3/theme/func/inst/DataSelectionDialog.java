/*
 * Shows a fixed-size dialog with a single-selection list of strings and OK/Cancel buttons, and
 * reports which entry was picked and how the dialog was closed. A caller fills the list with
 * setListData, shows the dialog, then reads getStatus and getSelectedData once setVisible returns.
 * The button handlers record the status and dispose the dialog. Status starts as cancel, so a
 * dialog closed any other way reads as cancelled.
 */
package j3.theme.func.inst;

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
import javax.swing.border.TitledBorder;

public class DataSelectionDialog extends BaseDialog
{

    /**
     * Values returned by getStatus: jButton1 (OK) sets 0 and jButton2 (Cancel) sets 1.
     */
    public static final int STATUS_CANCEL = 1;
    public static final int STATUS_OK = 0;
    FlowLayout flowLayout1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Shared by every instance of this dialog and built on first use by getResourceBundleImpl.
     */
    private static SimpleResourceBundle resourceBundle = null;
    JButton jButton1;
    JButton jButton2;
    JList<String> jList1;
    JPanel jPanel1 = new JPanel();
    JScrollPane jScrollPane1;
    private JFrame parentFrame;
    private int status;
    TitledBorder titledBorder2;

    public DataSelectionDialog(JFrame parent, String title)
    {
        super(parent, true);
        jButton1 = new JButton();
        jButton2 = new JButton();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<String>();
        status = 0;
        parentFrame = null;
        flowLayout1 = new FlowLayout();
        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        parentFrame = parent;
        // Set after the layout is built, so the outcome is cancel unless the OK button runs.
        status = 1;
        setTitle(title);
    }

    public ResourceBundle getResourceBundleImpl()
    {
        // Lazily creates one bundle for the class, layered on the bundle the superclass supplies,
        // and reuses it on later calls.
        if(resourceBundle != null)
            return resourceBundle;
        else
        {
            resourceBundle = new SimpleResourceBundle("j3.theme.resources.theme", super.getResourceBundleImpl());
            return resourceBundle;
        }
    }

    String getSelectedData()
    {
        // Returns null when nothing is selected, for example when setListData was given a current
        // value of null.
        return (String)jList1.getSelectedValue();
    }

    int getStatus()
    {
        return status;
    }

    void jButton1_actionPerformed(ActionEvent e)
    {
        status = 0;
        dispose();
    }

    void jButton2_actionPerformed(ActionEvent e)
    {
        status = 1;
        dispose();
    }

    private void buildLayout()
        throws Exception
    {
        setResizable(false);
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)), "j3.theme.func.inst.datafield");
        getContentPane().setLayout(gridBagLayout1);
        jButton1.setText("button.Ok");
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                jButton1_actionPerformed(event);
            }
        });
        jButton2.setText("button.Cancel");
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event)
            {
                jButton2_actionPerformed(event);
            }
        });
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so at most one name can be returned.
        jList1.setSelectionMode(0);
        jList1.setVisibleRowCount(7);
        jScrollPane1.setBorder(titledBorder2);
        jPanel1.setLayout(flowLayout1);
        // The button row sits in grid row 2, anchored east (13) with no fill, while the list in
        // row 0 takes all spare space (weight 1, anchor center, fill both).
        getContentPane().add(jPanel1, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 3), 0, 0));
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
        getContentPane().add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 10, 1, new Insets(5, 5, 3, 5), 0, 0));
        jScrollPane1.getViewport().add(jList1, null);
    }

    void setListData(String listn[], String curr)
    {
        jList1.setListData(listn);
        // Preselects the current entry and scrolls it into view, so pressing OK without a change
        // returns the existing value.
        jList1.setSelectedValue(curr, true);
    }

}
