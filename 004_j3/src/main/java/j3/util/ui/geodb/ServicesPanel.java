/*
 * Swing panel with two lists of service names, vector above raster, online and offline radio
 * buttons, and OK and cancel buttons. The owner fills it through setServicesList and setOnLine and
 * reads the choices back through the getters. The buttons reach the owner only through the
 * DBManagerListener set with setDBManagerListener: OK calls apply and cancel calls close. All
 * labels come from the ui resource bundle, which is loaded before layout.
 */
package j3.util.ui.geodb;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class ServicesPanel extends JPanel 
{
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel rasterPanel = new JPanel();
    JScrollPane rasterScrollPane = new JScrollPane();
    JList rasterList = new JList();
    JPanel vectorPanel;
    JScrollPane vectorScrollPane = new JScrollPane();
    JList vectorList = new JList();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();
    GridBagLayout gridBagLayout4 = new GridBagLayout();
    JRadioButton onRadioButton = new JRadioButton();
    JRadioButton offRadioButton = new JRadioButton();
    JButton okButton;
    JButton exitButton;
    JPanel servicePanel;
    TitledBorder titledBorder1;
    TitledBorder titledBorder2;
    ButtonGroup buttonGroup;
    /**
     * Owner callback, null until setDBManagerListener is called; while it is null, both buttons do
     * nothing.
     */
    DBManagerListener ascoltatore;
    ResourceBundle i18n;
    public ServicesPanel() {
        try {
            okButton = new JButton();
            exitButton = new JButton();
            vectorPanel = new JPanel();
            servicePanel = new JPanel();
            buttonGroup = new ButtonGroup();
            // The bundle must load before layoutComponents runs, because every label and border
            // title is read from it.
            i18n = ResourceBundle.getBundle("j3.util.ui.resources.ui");
            layoutComponents();
        }
        catch(Exception e) {
            // Any failure, such as a missing resource key, is only printed, so the panel may be
            // left partly built.
            e.printStackTrace();
        }
    }
    public void ok()
    {
        if(ascoltatore!=null)
            ascoltatore.apply();
    }
    /**
     * Empty; the cancel button calls exitButton_actionPerformed instead of this method.
     */
    public void exit()
    {
    }
  void okButton_actionPerformed(ActionEvent e) 
  {
      ok(); 
  }
  private void layoutComponents() throws Exception{
    this.setLayout(gridBagLayout1);
    servicePanel.setLayout(gridBagLayout2);
    rasterPanel.setLayout(gridBagLayout3);
    vectorPanel.setLayout(gridBagLayout4);
    titledBorder1 = new TitledBorder("");
    titledBorder2 = new TitledBorder("");
    titledBorder1.setTitle(i18n.getString("j3.util.ui.geodb.rastersrv"));
    titledBorder2.setTitle(i18n.getString("j3.util.ui.geodb.vectorsrv"));
    rasterPanel.setBorder(titledBorder1);
    vectorPanel.setBorder(titledBorder2);
    rasterList.setVisibleRowCount(4);
    vectorList.setVisibleRowCount(4);
    okButton.addActionListener(new java.awt.event.ActionListener()
    {
        public void actionPerformed(ActionEvent e) {
            ServicesPanel.this.okButton_actionPerformed(e);
        }
    });
    exitButton.addActionListener(new java.awt.event.ActionListener()
    {
        public void actionPerformed(ActionEvent e) {
            ServicesPanel.this.exitButton_actionPerformed(e);
        }
    });
    // Grouping the two radio buttons makes selecting one clear the other.
    buttonGroup.add(onRadioButton);
    buttonGroup.add(offRadioButton);
    onRadioButton.setText(i18n.getString("j3.util.ui.geodb.online"));
    offRadioButton.setText(i18n.getString("j3.util.ui.geodb.offline"));
    okButton.setText(i18n.getString("j3.util.ui.geodb.ok"));
    exitButton.setText(i18n.getString("j3.util.ui.geodb.cancel"));

    servicePanel.setBorder(BorderFactory.createEtchedBorder());
    // In servicePanel the vector box is row 0, the raster box row 1 and the radio buttons row 2;
    // all span columns 1 to 3.
    servicePanel.add(rasterPanel, new GridBagConstraints(1, 1, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));
    rasterPanel.add(rasterScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    servicePanel.add(vectorPanel, new GridBagConstraints(1, 0, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 3, 0, 3), 0, 0));
    vectorPanel.add(vectorScrollPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    servicePanel.add(onRadioButton, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    servicePanel.add(offRadioButton, new GridBagConstraints(2, 2, 2, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // The buttons sit in row 1, below servicePanel, which spans both columns of row 0. Only OK has
    // horizontal weight, so extra width pushes the pair to the right.
    this.add(okButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
    this.add(exitButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 4), 0, 0));
    this.add(servicePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 5, 4), 0, 0));
    
    // Each list is placed in its scroll pane's viewport, which gives scrolling past the four
    // visible rows.
    vectorScrollPane.getViewport().add(vectorList, null);
    rasterScrollPane.getViewport().add(rasterList, null);

  }
  /**
   * JList reports -1 when no row is selected.
   */
  public int getSelectedVectorService(){
    return this.vectorList.getSelectedIndex();
  }

  public int getSelectedRasterService(){
    return this.rasterList.getSelectedIndex();
  }

  public boolean getOnLine()
  {
    return this.onRadioButton.isSelected();
  }

  public void setDBManagerListener(DBManagerListener ascoltatore)
  {
    this.ascoltatore = ascoltatore;
  }
  void exitButton_actionPerformed(ActionEvent e) 
  {
      if(ascoltatore!=null)
          ascoltatore.close();
  }
  /**
   * Replaces both lists' contents, selects the given rows and enables or disables each list. An
   * index of -1 leaves that list without a selection.
   */
  public void setServicesList(
          String[] vect,int vs, boolean venabled,
          String[] raster,int rs, boolean renabled)
  {
      vectorList.setListData(vect);
      rasterList.setListData(raster);
      if(vs!=-1)
        vectorList.setSelectedIndex(vs);
      if(rs!=-1)
        rasterList.setSelectedIndex(rs);
      vectorList.setEnabled(venabled);
      rasterList.setEnabled(renabled);
  }
  /**
   * Both radio buttons are enabled, so the user can still change the mode.
   */
  public void setOnLine(boolean online)
  {
    // Writing both buttons explicitly sets the pair from a single flag, whatever was selected
    // before.
    this.onRadioButton.setSelected(online);
    this.offRadioButton.setSelected(!online);
    this.onRadioButton.setEnabled(true);
    this.offRadioButton.setEnabled(true);
  }
  /**
   * Locks the mode and also disables cancel, which leaves OK as the only way out. setOnLine
   * re-enables the radio buttons but not cancel, so call this after setOnLine.
   */
  public void disableOnLineSelection()
  {
    this.onRadioButton.setEnabled(false);
    this.offRadioButton.setEnabled(false);
    exitButton.setEnabled(false);    
  }
}
