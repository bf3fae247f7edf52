/*
 * Shows a list of SelectionElement objects in which clicking a row flips that element's visibility
 * in place, with a single close button that disposes the dialog. The caller supplies the elements
 * through setListSelectionElement and then calls showDialog. The dialog changes the caller's own
 * element objects directly, so after showDialog returns the caller reads the new visibility from
 * those same objects; SequenceSelectionFunc works this way. The remark passed to the constructor
 * becomes the title of the border around the list.
 */
package j3.graph.func.inst;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * Tittle: GenericSelectionDialog
 * Description: Dialog for elements selection
 * where each element (implementing the SelectionElement interface) representing
 * the user-selectable object must be added via setListSelectionElement();
 */
public class GenericSelectionDialog extends BaseDialog{
    FlowLayout flowLayout1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Created on the first call to getResourceBundleImpl and then shared by every instance of this
     * dialog, since the field is static.
     */
    static private SimpleResourceBundle bundle=null;
    JButton jButton1;
    JList jList1;
    JPanel jPanel1;
    JScrollPane jScrollPane1 = new JScrollPane();
    private JFrame owner;
    TitledBorder titledBorder1;

    /**
      * Public constructor. The first argument is an owner for the dialog, the second
      * is the tittle and the third is the list remark human comprensible.
      */
    public GenericSelectionDialog(JFrame parent, String title, String
                                  remark) {
        super(parent, true);
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        flowLayout1 = new FlowLayout();
        jList1 = new JList();
        titledBorder1 = null;
        owner=null;
        // If building the components throws, the stack trace is printed and the constructor still
        // finishes, so the dialog is created but may be incomplete.
        try {
            initComponents(remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept only so that showDialog can centre the dialog on its parent frame.
        owner=parent;
        setTitle(title);
    }

    /**
     * Implements the acquisition of resource bundle.
     */
    public ResourceBundle getResourceBundleImpl() {
        // Every call after the first returns the cached bundle, which chains to the one returned
        // by the superclass.
        if (bundle!=null)
            return bundle;
        bundle= new SimpleResourceBundle("j3.graph.resources.graph", super.getResourceBundleImpl());
        return bundle;
    }

    void jButton1_actionPerformed(ActionEvent e) {
        dispose();
    }

    void jList1_mouseClicked(MouseEvent e) {
    // JList.locationToIndex returns the nearest row, so a click below the last row still picks
    // that last row; it returns -1 only when the list is empty.
    int index=jList1.locationToIndex(e.getPoint());
    if (index<0) return;
    // Every list element must implement SelectionElement, otherwise this cast throws
    // ClassCastException on the first click.
    SelectionElement item=(SelectionElement)jList1.getModel().getElementAt(index);
    // A click flips the state each time, so clicking the same row twice restores its original
    // visibility.
    item.setVisible(!item.isVisible());
    // Only the clicked row is repainted, not the whole list, so that row redraws with its new
    // state.
    Rectangle rect=jList1.getCellBounds(index,index);
    jList1.repaint(rect);
    }

    private void initComponents(String remark) throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)),remark);
        this.getContentPane().setLayout(gridBagLayout1);
    
        jButton1.setText("j3.graph.func.inst.close");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1_actionPerformed(e);
            }
        });
        jPanel1.setLayout(flowLayout1);
        jScrollPane1.setBorder(titledBorder1);
        // Clicks toggle visibility whether or not the row is selected; selection only affects
        // which row is highlighted.
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.setVisibleRowCount(5);
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jList1_mouseClicked(e);
            }
        });
        this.getContentPane().add(jScrollPane1,
                                  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                         GridBagConstraints.CENTER,
                                                         GridBagConstraints.
                                                         BOTH,
                                                         new Insets(5, 5, 3, 5),
                                                         0, 0));
        jScrollPane1.getViewport().add(jList1, null);
        this.getContentPane().add(jPanel1,
                                  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                         GridBagConstraints.
                                                         CENTER,
                                                         GridBagConstraints.
                                                         NONE,
                                                         new Insets(0, 0, 5, 5),
                                                         0, 0));
        jPanel1.add(jButton1, null);
        jList1.setCellRenderer(new SelectionElementListCellRenderer());

    }

    /**
     * Sets the list element coming from Vector.
     */
    void setListSelectionElement(Vector list) {
        // Replaces the list contents with the given elements, each of which must be a
        // SelectionElement for the click handler to work.
        jList1.setListData(list);
    }

    /**
     * Sets the list element coming from array of  SelectionElement.
     */
    void setListSelectionElement(SelectionElement[] list) {
        jList1.setListData(list);
    }

    /**
     * Just a convenient method for setting all commons dialog option and shows it.
     */
    public void showDialog(){
        pack();
        this.setResizable(false);
        this.setLocationRelativeTo(owner);
        // Enforces a minimum width: if pack gives a width of 150, the dialog becomes 180 wide and
        // keeps the packed height.
        if (this.getSize().width<180) this.setSize(180,this.getSize().height);
        this.setVisible(true);
    }
}
