/*
 * Non-modal dialog with a list of complete geo info entries on the left and, on the right, a
 * read-only two-column table of the selected entry's extra labels and values. addInfo feeds
 * entries in and skips duplicates by id. valueChanged rebuilds the table when the list selection
 * settles. The two buttons remove the selected entry or all entries and hide the table. Texts come
 * from a geo resource bundle that is cached statically across instances.
 */
package j3.report.geo.func.resdnt;

import com.fennovik.util.SimpleResourceBundle;

import j3.geodata.CompleteGeoInfo;
import j3.util.ui.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Dialog that lists complete geographic info and shows
 * the extra info of the selected entry in a table.
 */

public class CompleteInfoDialog extends BaseDialog implements ListSelectionListener{
  JScrollPane extraInfoScrollPane = new JScrollPane();
  JPanel infoContainerPanel = new JPanel();
  BorderLayout borderLayout1;
  JPanel buttonPanel = new JPanel();
  JButton killAllButton = new JButton();
  JButton eliminateButton = new JButton();
  JPanel extraInfoPanel = new JPanel();
  JTable extraInfoTable = new JTable();
  BorderLayout borderLayout3;
  JScrollPane infoListScrollPane = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JList infoList = new JList();
  BorderLayout borderLayout2;
  /**
   * Holds the CompleteGeoInfo objects shown in infoList; addInfo and valueChanged cast its
   * elements back to that type.
   */
  DefaultListModel listModel;
  JSplitPane infoSplitPane = new JSplitPane();
 
  /**
   * Shared by all instances: it is built on the first getResourceBundleImpl call and returned
   * unchanged afterwards.
   */
  private static SimpleResourceBundle bundle= null;
 
  
  /**Construct the dialog*/
  public CompleteInfoDialog(Frame parentFrame){
    super(parentFrame,false);
    // very important, use i18n constant to title
    borderLayout1 = new BorderLayout();
    borderLayout3 = new BorderLayout();
    borderLayout2 = new BorderLayout();
    setTitle("j3.report.geo.func.resdnt.titlecompinfo");
    // A failure while building the UI is only printed, so the constructor still returns a dialog,
    // possibly without its list model or listener.
    try{
      initUi();
      // The model and listener are attached after initUi, so the list starts empty and selection
      // changes reach valueChanged.
      listModel= new DefaultListModel();
      infoList.setModel(listModel);
      infoList.addListSelectionListener(this);
      infoSplitPane.setPreferredSize(new Dimension(400, 200));
      pack();
    }catch (Exception e){
      e.printStackTrace();
    }
  }
  /**Add the info to data*/
  public void addInfo(CompleteGeoInfo info){
    if(info == null)
      return;
    // Entries are matched by id, not by identity: an info whose id is already listed is not added
    // again, and the stored entry is selected and scrolled to instead.
    Enumeration enumer= listModel.elements();
    CompleteGeoInfo tempinfo;
    while(enumer.hasMoreElements()){
      tempinfo= (CompleteGeoInfo)enumer.nextElement();
      if(tempinfo.getId().equals(info.getId())){
        // display in list
        infoList.setSelectedValue(tempinfo,true);
        return;
      }
    }
    // New entries go to the end of the list; selecting them fires valueChanged, which fills or
    // hides the table.
    listModel.addElement(info);
    // this lines is needed to show the new info
    infoList.setModel(listModel);
    // display in list
    infoList.setSelectedValue(info,true);
    if(info.haveExtraInfo())
      extraInfoTable.setVisible(true);
  }
  
  void eliminateButton_actionPerformed(ActionEvent e){
    int index= infoList.getSelectedIndex();
    if(index < 0) return;
    listModel.remove(index);
    // The table is hidden because it showed the removed entry; the list then has no selection, so
    // valueChanged returns early and the table stays hidden.
    extraInfoTable.setVisible(false);
  }  

	/**
	 * Resource bundle of the geo report, created once.
	 */
	public ResourceBundle getResourceBundleImpl() {
		if (bundle != null) return bundle;
		// Wraps the geo report bundle around the bundle from BaseDialog, which is passed in as its
		// parent.
		bundle= new SimpleResourceBundle("j3.report.geo.resources.geo", super.getResourceBundleImpl());
		return bundle;
	}
  
  private void initUi() throws Exception{
    infoContainerPanel.setLayout(borderLayout1);
    extraInfoPanel.setLayout(borderLayout3);
    killAllButton.setText(this.getResourceBundle().getString("j3.report.geo.func.resdnt.eraseallfig"));
    killAllButton.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e){
        killAllButton_actionPerformed(e);
      }
    });
    eliminateButton.setText(this.getResourceBundle().getString("j3.report.geo.func.resdnt.erasefig"));
    eliminateButton.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(ActionEvent e){
        eliminateButton_actionPerformed(e);
      }
    });
    infoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jPanel1.setLayout(borderLayout2);
    this.getContentPane().add(infoSplitPane,  BorderLayout.CENTER);
    // The extra info table goes on the right of the split pane, and the list with its buttons goes
    // on the left.
    infoSplitPane.add(extraInfoScrollPane, JSplitPane.RIGHT);
    infoSplitPane.add(infoContainerPanel, JSplitPane.LEFT);
    infoSplitPane.setDividerSize(3);
    extraInfoScrollPane.getViewport().add(extraInfoPanel, null);
    // The border takes the panel background color, so it pads the table by 2 pixels without
    // drawing a visible line.
    extraInfoScrollPane.setBorder(BorderFactory.createLineBorder(UIManager.getColor("Panel.background"),2));
    extraInfoPanel.add(extraInfoTable, BorderLayout.CENTER);
    infoContainerPanel.add(buttonPanel, BorderLayout.SOUTH);
    buttonPanel.add(eliminateButton, null);
    buttonPanel.add(killAllButton, null);
    infoContainerPanel.add(infoListScrollPane, BorderLayout.CENTER);
    infoListScrollPane.getViewport().setView(jPanel1);
    jPanel1.add(infoList, BorderLayout.CENTER);
  }

  void killAllButton_actionPerformed(ActionEvent e){
    listModel.removeAllElements();
    extraInfoTable.setVisible(false);
  }
  /**Show the dialog*/
  public void showDialog(){
    show();
  }
  /**This class is only a inner class for show the info table*/
  class UneditableDefaultTableModel extends DefaultTableModel{
    public UneditableDefaultTableModel(int rowCount, int columnCount){
      super(rowCount,columnCount);
    }
    /**
     * No cell can be edited, so the table only displays the labels and values.
     */
    public boolean isCellEditable(int row, int column) {
      return false;
    }
  }
  /**This class threats the cell for the table*/
  class UselectableCellRenderer extends JLabel implements TableCellRenderer{
    UselectableCellRenderer() {
      super();
    }
    /**
     * isSelected and hasFocus are ignored and the table's own colors are always used, so selected
     * cells look the same as the rest.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      setFont(table.getFont());
      String s= value.toString();
      setText(s);
      setForeground(table.getForeground());
      setBackground(table.getBackground());
      return this;
    }
  }
  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events during a drag are skipped, so the table is rebuilt once per settled
    // selection.
    if(e.getValueIsAdjusting())
      return;
    JList list= ((JList)e.getSource());
    // An empty selection, as after removing entries, leaves the table as it is.
    if(list.isSelectionEmpty())
      return;
    CompleteGeoInfo info= (CompleteGeoInfo)list.getSelectedValue();
    if(info.haveExtraInfo()){
      String[] extra= info.getExtraInfo();
      String[] label= info.getExtraLabel();
      String col1= "1";
      String col2= "2";
      // The row count follows the label count, then two columns named "1" and "2" are added,
      // labels in the first and values in the second; with three labels the table becomes 3 rows
      // by 2 columns.
      UneditableDefaultTableModel tableModel= new UneditableDefaultTableModel(label.length,0);
      tableModel.addColumn(col1,label);
      tableModel.addColumn(col2,extra);
      extraInfoTable.setModel(tableModel);
      // render the cells without selection highlighting
      UselectableCellRenderer myRenderer= new UselectableCellRenderer();
      // setModel recreates the table columns, so the renderer has to be applied to each column
      // again after every model change.
      Enumeration enumer= extraInfoTable.getColumnModel().getColumns();
      while(enumer.hasMoreElements())
        ((TableColumn)enumer.nextElement()).setCellRenderer(myRenderer);
      extraInfoTable.setVisible(true);
    }else{
      // Entries without extra info hide the table, so rows from the previous selection are not
      // left showing.
      extraInfoTable.setVisible(false);
    }
  }
}
