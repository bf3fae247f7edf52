/*
 * Lets the user type two numbers into text fields, shown with optional unit labels. The caller
 * fills them with setMinMax and setUM, calls showDialog, then checks getStatus and calls getMinMax
 * only when the status is STATUS_OK. The OK button accepts only two parsable numbers where the
 * first is strictly less than the second. Cancel sets STATUS_CANCEL, and so does closing the
 * window, because the constructor leaves the status at that value.
 */
package j3.graph.func.inst;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.UIUtils;
import j3.util.ui.BaseDialog;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Tittle: ScaleCustomDialog
 * Description: In-place scale range selection
 */
public class ScaleCustomDialog extends BaseDialog {
    FlowLayout flowLayout1;
    GridBagLayout gridBagLayout1 = new GridBagLayout();

  /**
     * Contants indicates status. (STATUS_CANCEL, STATUS_OK)
     */
    final static public int STATUS_CANCEL = 1;
    final static public int STATUS_OK = 0;
    private JFrame owner;
    private int status;
    private DecimalFormat format;

  /**
   * Created once on first use and shared by every ScaleCustomDialog instance.
   */
  private static SimpleResourceBundle bundle=null;
    /**
     * getResourceBundleImpl
     */
    public ResourceBundle getResourceBundleImpl() {
        if (bundle!=null)
           return bundle;
    bundle=new SimpleResourceBundle("j3.graph.resources.graph",super.getResourceBundleImpl());
        return bundle;
    }

    JButton jButton1;
    JButton jButton2;
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2;
    JLabel jLabel3;
    JLabel jLabel4;
    JPanel jPanel1;
    JTextField jTextField1 = new JTextField();
    JTextField jTextField2;
    /**Public constructor. Argument is the dialog title, and owner frame.*/
    public ScaleCustomDialog(JFrame parent, String title) {
        super(parent,true);
        jLabel2 = new JLabel();
        jTextField2 = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jPanel1 = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        flowLayout1 = new FlowLayout();
        status=STATUS_OK;
        owner=null;
        format=null;
        try {
            initComponents();
        } catch (Exception e) {
           e.printStackTrace();
        }
        owner=parent;
        // The status starts as cancel, so any close that does not go through a successful OK
        // reports STATUS_CANCEL.
        status=STATUS_CANCEL;
        setTitle(title);
        // Locale.US gives a dot decimal separator, which matches what Double.parseDouble reads
        // back in getMinMax. The pattern shows exactly one decimal: 1234.0 is shown as "1234.0"
        // and 12.345 as "12.3".
        format=(DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        format.applyPattern("###0.0");
    }
    /*Return minimal and maximal vales*/
    double[] getMinMax(){
        // Parses the current field text without checking it, so it throws NumberFormatException on
        // non-numeric text. It is only meaningful after the status is STATUS_OK.
        double minmax[]=new double[2];
        minmax[0]=(double)Double.parseDouble(jTextField1.getText());
        minmax[1]=(double)Double.parseDouble(jTextField2.getText());
        return minmax;
    }
    /*Return the status (STATUS_CANCEL or STATUS_OK)*/
    int getStatus(){return status;}

    void jButton1_actionPerformed(ActionEvent e) {
    // First check: both fields must parse as doubles. Otherwise an invalid-number message is shown
    // and the dialog stays open.
    try{
      double mi=Double.parseDouble(jTextField1.getText());
      double ma=Double.parseDouble(jTextField2.getText());
    }catch(Exception excep){
         UIUtils.showStandardErrorMessage(this,getResourceBundle().getString("j3.app.name"),
                                                   getResourceBundle().getString("j3.graph.func.inst.invalidnumber")
                                                   );
      return;
    }
    double[] minmax=getMinMax();
    // Second check: the first value must be strictly less than the second. For example, "5.0" and
    // "5.0" are rejected and so are "8.0" and "2.0".
    if (minmax[0]>=minmax[1]){
      UIUtils.showStandardErrorMessage(this,getResourceBundle().getString("j3.app.name"),
                                                   getResourceBundle().getString("j3.graph.func.inst.minmajormax")
                                                   );
      return;
    }
    // STATUS_OK is set only after both checks pass, just before the dialog closes.
    status=STATUS_OK;
    dispose();
  }
    void jButton2_actionPerformed(ActionEvent e) {
      status=STATUS_CANCEL;
      dispose();
    }
    private void initComponents() throws Exception {
        jLabel1.setText("j3.graph.func.inst.min");
        this.getContentPane().setLayout(gridBagLayout1);
        jTextField1.setText("0.0");
        jLabel2.setText("j3.graph.func.inst.max");
        jTextField2.setText("0.0");
        jLabel3.setText("");
        jLabel4.setText("");
        jButton1.setText("j3.graph.func.inst.ok");
        // Pressing Enter in the dialog triggers OK, which runs the same validation.
        this.getRootPane().setDefaultButton(jButton1);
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
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setHgap(3);
        this.getContentPane().add(jLabel1,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(5, 5, 0, 3), 0, 0));
        this.getContentPane().add(jTextField1,  new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
			new Insets(5, 0, 0, 3), 0, 0));
        this.getContentPane().add(jLabel2,        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.WEST, GridBagConstraints.NONE, 
			new Insets(3, 5, 0, 3), 0, 0));
        this.getContentPane().add(jTextField2,   new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, 
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
			new Insets(3, 0, 0, 3), 0, 0));
        this.getContentPane().add(jLabel3,     new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, 
			GridBagConstraints.EAST, GridBagConstraints.NONE, 
			new Insets(5, 0, 0, 5), 0, 0));
        this.getContentPane().add(jLabel4,    new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, 
			GridBagConstraints.EAST, GridBagConstraints.NONE, 
			new Insets(3, 0, 0, 5), 0, 0));
        this.getContentPane().add(jPanel1,      new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, 
			GridBagConstraints.EAST, GridBagConstraints.NONE, 
			new Insets(3, 0, 0, 0), 0, 0));
        jPanel1.add(jButton1, null);
        jPanel1.add(jButton2, null);
    }
    /*Set minimal and maximal values*/
    void setMinMax(double minval, double maxval){
        // Values are rounded to one decimal, so setMinMax(1.01, 1.04) shows "1.0" in both fields,
        // and pressing OK without editing is rejected by the min-less-than-max check.
        jTextField1.setText(format.format(minval));
        jTextField2.setText(format.format(maxval));
    }
    /*Set unit of measure of two edit fields*/
    void setUM(String um1, String um2){
        jLabel3.setText(um1);
        jLabel4.setText(um2);
    }
    /*
     * Just a convenient method for setting all commons dialog option and shows it.
     */
    public void showDialog(){
      pack();
      // Keeps the packed height but always sets the width to 290, whatever width pack computed.
      this.setSize(290,this.getSize().height);
      this.setLocationRelativeTo(owner);
      this.setVisible(true);
      this.setResizable(false);
    }
}
