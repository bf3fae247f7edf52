/*
 * Builds a tabbed Swing panel where the user picks an hour, a section axis and layer, a scalar, a
 * vector and its X/Y/Z components from a DataMathModelDescriber. setDataMathModelDescriber fills
 * the lists from the descriptor and adds only the tabs and sub-panels that have data. apply writes
 * the chosen indices back into that same descriptor object and then notifies the
 * ModelManagerListener. exit removes the tabs and sub-panels so the next load can add them again,
 * then asks the listener to close the dialog.
 */
package j3.mathmodel.util.ui;

import j3.mathmodel.SimpleXYZComponentStatus;
import j3.mathmodel.data.XYZComponentStatus;
import j3.mathmodel.geodata.DataMathModelDescriber;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class ModelPanel extends JPanel{

    /**
     * Loaded from the same "ui" base name that ModelDialog uses for its own bundle.
     */
    ResourceBundle i18n;
	DataMathModelDescriber dataMathModelDescriber;
    BorderLayout gridBorderLayout = new BorderLayout();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JButton applyButton = new JButton();
    JScrollPane timeScrollPane = new JScrollPane();
    JList timeList = new JList();
    JComboBox axisComboBox = new JComboBox();
    JScrollPane sectionScrollPane = new JScrollPane();
    JList sectionList = new JList();
    JTabbedPane gridTabbedPane = new JTabbedPane();
    JPanel timePanel = new JPanel();
    JPanel scalarPanel;
    JPanel vectorPanel;
    JScrollPane scalarScrollPane;
    JList scalarList;
    JScrollPane vectorScrollPane;
    JList vectorList;
    JPanel checkBoxPanel;
    JCheckBox zCheckBox;
    JCheckBox yCheckBox;
    JCheckBox xCheckBox;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    JPanel hoursPanel = new JPanel();
    JPanel axisPanel = new JPanel();

    TitledBorder hoursTitledBorder;
    TitledBorder axisTitledBorder;
    TitledBorder scalarTitledBorder;
    TitledBorder vectorTitledBorder;

    GridBagLayout gridBagLayout4 = new GridBagLayout();
    GridBagLayout gridBagLayout5 = new GridBagLayout();
    JPanel borderScalarPanel = new JPanel();
    GridBagLayout gridBagLayout6 = new GridBagLayout();
    JPanel borderVectorPanel = new JPanel();
    GridBagLayout gridBagLayout7 = new GridBagLayout();
    /**
     * Zero rows and one column, so the three component checkboxes stack vertically however many
     * are added.
     */
    GridLayout gridLayout1 = new GridLayout(0, 1);

    /**
     * Set by ModelManager.showDialog; apply and exit skip notifying when it is still null.
     */
    ModelManagerListener ascoltatore;


    public ModelPanel() {
    	super();

    	i18n = java.util.ResourceBundle.getBundle("j3.mathmodel.util.ui.resources.ui");

        try {
        	// removeSelectionInterval does nothing in this model, so a user action that would
        	// deselect a row keeps the current one; apply then reads a row index rather than -1
        	// after such an action.
        	timeList.setSelectionModel(new DefaultListSelectionModel() {
                public void removeSelectionInterval(int index0, int index1) {
                }
            });

        	sectionList.setSelectionModel(new DefaultListSelectionModel() {
                public void removeSelectionInterval(int index0, int index1) {
                }
            });
            // Any exception while building the layout, such as a missing resource key, is printed,
            // and the panel is left partly built.
            initializeComponents();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the selected indices into the descriptor; getSelectedIndex returns -1 for a list with
     * nothing selected, and that -1 is stored as is.
     */
    void apply(){
    	dataMathModelDescriber.setHourListSelected(timeList.getSelectedIndex());
    	// The combo index doubles as the layer type: 0 is Z, 1 is X and 2 is Y, in the order the
    	// axis names are loaded.
    	dataMathModelDescriber.setLayerType(axisComboBox.getSelectedIndex());
    	dataMathModelDescriber.setScalarListSelected(scalarList.getSelectedIndex());
    	dataMathModelDescriber.setVectorialListSelected(vectorList.getSelectedIndex());
    	int axisIndex = axisComboBox.getSelectedIndex();
    	// Stores only the layer index of the axis now shown; for example, with axis 1 (X) the
    	// section index goes to setXLayerListSelected, and the Z and Y indices keep their earlier
    	// values.
    	switch (axisIndex){
    		case 0: dataMathModelDescriber.setZLayerListSelected(sectionList.getSelectedIndex());
    				break;

    		case 1: dataMathModelDescriber.setXLayerListSelected(sectionList.getSelectedIndex());
					break;

    		case 2: dataMathModelDescriber.setYLayerListSelected(sectionList.getSelectedIndex());
					break;

    		default: break;
    	}

    	dataMathModelDescriber.setXYZStatus(
    			new SimpleXYZComponentStatus(xCheckBox.isSelected(), yCheckBox.isSelected(), zCheckBox.isSelected()));

    	// Notifies the listener last, so ModelManager clones the descriptor with all of the above
    	// already written.
    	if (ascoltatore != null)
    		ascoltatore.apply();

    }

    void applyButton_actionPerformed(ActionEvent e) {
    	apply();
    }

    /**
     * Swaps the section list to the chosen axis's layer model and reselects that axis's stored
     * index. It also runs when setDataMathModelDescriber sets the combo's index, which is how the
     * section list first gets its model.
     */
    void axisComboBox_actionPerformed(ActionEvent e) {
    	int axisIndex = axisComboBox.getSelectedIndex();
    	switch (axisIndex){
    		case 0: sectionList.setModel(zListModel);
    				sectionList.setSelectedIndex(dataMathModelDescriber.getZLayerListSelected());
    				break;

    		case 1: sectionList.setModel(xListModel);
    				sectionList.setSelectedIndex(dataMathModelDescriber.getXLayerListSelected());
    				break;

    		case 2: sectionList.setModel(yListModel);
    				sectionList.setSelectedIndex(dataMathModelDescriber.getYLayerListSelected());
    				break;

    		// -1 means no axis is selected; the section list keeps its current model.
    		case -1:
    		default:
    				break;
    	}

    }

    void cancelButton_actionPerformed(ActionEvent e) {
    	exit();
    }

    /**
     * Detaches everything that setDataMathModelDescriber adds conditionally; without this, the
     * same panel reused for another layer would get duplicate tabs and sub-panels. Changes are not
     * applied here.
     */
    void exit(){
		timePanel.remove(hoursPanel);
		timePanel.remove(axisPanel);

		gridTabbedPane.removeAll();

		if (ascoltatore != null)
			ascoltatore.close();
    }

    /**
     * An empty array gives an empty model; callers add a blank placeholder row where a list must
     * not look empty.
     */
    private DefaultListModel createListModel(String[] list) {
    	DefaultListModel listModel = new DefaultListModel();
        for (int i = 0; i < list.length; i++)
            listModel.addElement(list[i]);
        return listModel;
    }

    /**
     * Built per descriptor in setDataMathModelDescriber and swapped into sectionList by the axis
     * handler.
     */
    DefaultListModel xListModel;
    DefaultListModel yListModel;
    DefaultListModel zListModel;

    /**
     * Runs once from the constructor and builds the fixed layout; the tabs themselves are added
     * later, according to the data.
     */
    private void initializeComponents() throws Exception {
   		hoursTitledBorder = new TitledBorder("");
   		axisTitledBorder = new TitledBorder("");
   		scalarTitledBorder = new TitledBorder("");
   		vectorTitledBorder = new TitledBorder("");

   		hoursTitledBorder.setTitle(
   			i18n.getString("j3.mathmodel.util.ui.time"));
   		axisTitledBorder.setTitle(
   			i18n.getString("j3.mathmodel.util.ui.axes"));
   		scalarTitledBorder.setTitle(
   			i18n.getString("j3.mathmodel.util.ui.lstscal"));
   		vectorTitledBorder.setTitle(
   			i18n.getString("j3.mathmodel.util.ui.lstvect"));

        setLayout(gridBorderLayout);
        okButton.setText(
        	i18n.getString("j3.mathmodel.util.ui.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	okButton_actionPerformed(e);
            }
        });
        cancelButton.setText(
        	i18n.getString("j3.mathmodel.util.ui.cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	cancelButton_actionPerformed(e);
            }
        });
        applyButton.setText(
        	i18n.getString("j3.mathmodel.util.ui.apply"));
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	applyButton_actionPerformed(e);
            }
        });
        axisComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	axisComboBox_actionPerformed(e);
            }
        });

        timePanel.setLayout(gridBagLayout1);

		scalarPanel = new JPanel();

		vectorPanel = new JPanel();

		scalarScrollPane = new JScrollPane();

		scalarList = new JList();
		vectorScrollPane = new JScrollPane();
		vectorList = new JList();

        vectorPanel.setLayout(gridBagLayout2);
        scalarPanel.setLayout(gridBagLayout3);
		checkBoxPanel = new JPanel();

		zCheckBox = new JCheckBox();
		yCheckBox = new JCheckBox();
		xCheckBox = new JCheckBox();

        checkBoxPanel.setLayout(gridLayout1);
        zCheckBox.setText(
        	i18n.getString("j3.mathmodel.util.ui.compz"));
        yCheckBox.setText(
        	i18n.getString("j3.mathmodel.util.ui.compy"));
        xCheckBox.setText(
        	i18n.getString("j3.mathmodel.util.ui.compx"));

        // Single selection keeps getSelectedIndex equal to the one row the user chose.
        vectorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scalarList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        timeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        sectionList.setVisibleRowCount(5);

        timeList.setVisibleRowCount(5);
        hoursPanel.setLayout(gridBagLayout4);
        axisPanel.setLayout(gridBagLayout5);

		borderScalarPanel.setLayout(gridBagLayout6);
		borderVectorPanel.setLayout(gridBagLayout7);
		hoursPanel.setBorder(hoursTitledBorder);
		axisPanel.setBorder(axisTitledBorder);
		borderScalarPanel.setBorder(scalarTitledBorder);
		borderVectorPanel.setBorder(vectorTitledBorder);

        add(gridTabbedPane, BorderLayout.CENTER);

       	add(buttonPanel,  BorderLayout.SOUTH);
       	buttonPanel.add(okButton, null);
        buttonPanel.add(applyButton, null);
       	buttonPanel.add(cancelButton, null);
        scalarScrollPane.getViewport().add(scalarList, null);
        vectorScrollPane.getViewport().add(vectorList, null);
        sectionScrollPane.getViewport().add(sectionList, null);
        timeScrollPane.getViewport().add(timeList, null);
        // Each list sits in column 0 with weightx 1.0 and horizontal fill, so it widens with the
        // panel, with 10-pixel side insets.
        hoursPanel.add(timeScrollPane,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            	,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        axisPanel.add(axisComboBox,   new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
        		,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
        axisPanel.add(sectionScrollPane,   new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            	,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        borderScalarPanel.add(scalarScrollPane,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            	,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));
        scalarPanel.add(borderScalarPanel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            	,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        borderVectorPanel.add(vectorScrollPane,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        		GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        // The checkboxes go below the vector list, anchored west, at their natural size.
        borderVectorPanel.add(checkBoxPanel,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        		GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
        vectorPanel.add(borderVectorPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            	,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        checkBoxPanel.add(xCheckBox, null);
        checkBoxPanel.add(yCheckBox, null);
        checkBoxPanel.add(zCheckBox, null);
    }

    /**
     * Applies before exit, so the listener receives the new values before it is asked to close.
     */
    void okButton_actionPerformed(ActionEvent e) {
    	apply();
    	exit();
    }
    /**
     * Keeps a reference, not a copy; apply writes straight into this object, which ModelManager
     * owns as a clone.
     */
    void setDataMathModelDescriber(DataMathModelDescriber dataMathModelDescriber) {
    	this.dataMathModelDescriber = dataMathModelDescriber;

    	String[] hl = dataMathModelDescriber.getHourList();
    	DefaultListModel hlm = createListModel(hl);
    	timeList.setModel(hlm);
    	timeList.setSelectedIndex(dataMathModelDescriber.getHourListSelected());

    	String[] xl = dataMathModelDescriber.getXLayerList();
    	xListModel = createListModel(xl);

    	String[] yl = dataMathModelDescriber.getYLayerList();
    	yListModel = createListModel(yl);

    	String[] zl = dataMathModelDescriber.getZLayerList();
    	zListModel = createListModel(zl);

    	String[] sl = dataMathModelDescriber.getScalarList();
    	DefaultListModel slm = createListModel(sl);
    	scalarList.setModel(slm);
    	scalarList.setSelectedIndex(dataMathModelDescriber.getScalarListSelected());

    	String[] vl = dataMathModelDescriber.getVectorialList();
    	DefaultListModel vlm = createListModel(vl);
    	vectorList.setModel(vlm);
    	vectorList.setSelectedIndex(dataMathModelDescriber.getVectorialListSelected());

    	// The index order Z, X, Y must match the switch cases in apply and in the axis handler.
    	String[] axis = new String[3];

    	axis[0] = i18n.getString("j3.mathmodel.util.ui.z");
    	axis[1] = i18n.getString("j3.mathmodel.util.ui.x");
    	axis[2] = i18n.getString("j3.mathmodel.util.ui.y");

    	axisComboBox.setModel(new DefaultComboBoxModel(axis));
    	// Setting the combo index fires the axis handler, which installs one of the x/y/z models,
    	// so those models must be built above this line.
    	axisComboBox.setSelectedIndex(dataMathModelDescriber.getLayerType());
    	XYZComponentStatus xyz = dataMathModelDescriber.getXYZStatus();

    	xCheckBox.setSelected(xyz.isXComponentEnable());
    	yCheckBox.setSelected(xyz.isYComponentEnable());
    	zCheckBox.setSelected(xyz.isZComponentEnable());

		// The time/section tab appears if any hour or layer list has entries; for example, no
		// hours but three Z layers gives a tab holding only the axis panel.
		if (hl.length!=0 || xl.length!=0 || yl.length!=0 || zl.length!=0)
			gridTabbedPane.add(timePanel, i18n.getString("j3.mathmodel.util.ui.timesect"));

    	if (hl.length!=0){
   			timePanel.add(hoursPanel,   new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
             	,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
   			timeList.setEnabled(true);
    	} else {
    		// hlm is already the time list's model, so this shows one blank, disabled row instead
    		// of an empty list.
    		hlm.addElement(" ");
    		timeList.setEnabled(false);
    	}

    	if (xl.length!=0 || yl.length!=0 || zl.length!=0) {
    		timePanel.add(axisPanel,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    		axisComboBox.setEnabled(true);
    		sectionList.setEnabled(true);
  		} else{
    		axisComboBox.setEnabled(false);
    		sectionList.setEnabled(false);
    		// Replaces whatever axis model the handler installed with a single blank row, since
    		// there are no layers to pick.
    		sectionList.setModel(createListModel(new String[] {" "}));
    	}

    	// The scalar and vector tabs are added only when their lists have entries.
    	if (sl.length!=0)
    		gridTabbedPane.add(scalarPanel, i18n.getString("j3.mathmodel.util.ui.scalar"));

		if(vl.length!=0)
    		gridTabbedPane.add(vectorPanel, i18n.getString("j3.mathmodel.util.ui.vector"));
   }

	/**
	 * Called by ModelManager.showDialog before the dialog is shown.
	 */
	void setModelManagerListener(ModelManagerListener ascoltatore) {
		this.ascoltatore = ascoltatore;
	}

}
