/*
 * A combo box offering six fixed colours plus a custom entry, where each item is a small panel
 * holding a colour swatch and a localized label, and the renderer draws that panel directly. A
 * user selection goes to an internal action listener, which opens a colour chooser when the custom
 * entry is picked and then tells every registered ColorSelectionListener the resulting colour.
 * setSelectedColor either selects a matching entry or gives the custom entry the new colour,
 * detaching the internal listener during the change, and notifies the same listeners. The resource
 * bundle, the listener class key and the no-focus border are static and shared by all instances.
 */
package com.fennovik.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

public class ColorComboBox extends JComboBox {
  /**
   * Key under which colour listeners are stored in listenerList; add, remove and fire each fill it
   * on first use, so all three use the same key.
   */
  static Class colorSelectionListenerClass = null;
  private ColorItem customItem;
  /**
   * Loaded by the first constructor call and reused by later instances and by the chooser dialog
   * title.
   */
  private static ResourceBundle bundle = null;
  private ColorComboBoxActionListener actionListener;
  
  /**
   * This private field hides the inherited listenerList, so colour listeners are kept apart from
   * the action listeners JComboBox registers.
   */
  private EventListenerList listenerList = new EventListenerList();

  public ColorComboBox() {
    if (bundle == null)
      bundle = ResourceBundle.getBundle("com.fennovik.swing.resources.swing");
    setRenderer(new ColorComboBoxCellRenderer());
    addItem(new ColorItem(Color.black,bundle.getString("color.black")));
    addItem(new ColorItem(Color.red,bundle.getString("color.red")));
    addItem(new ColorItem(Color.blue,bundle.getString("color.blue")));
    addItem(new ColorItem(Color.green,bundle.getString("color.green")));
    addItem(new ColorItem(Color.white,bundle.getString("color.white")));
    addItem(new ColorItem(Color.yellow,bundle.getString("color.yellow")));
    // The custom entry starts white, like the white entry; since setSelectedColor scans in order,
    // Color.white resolves to index 4, never to this item.
    customItem = new ColorItem(Color.white,bundle.getString("color.custom"));
    addItem(customItem);
    // The internal listener is attached only afterwards, so this initial selection of black opens
    // no chooser and notifies no one.
    setSelectedIndex(0);
    actionListener = new ColorComboBoxActionListener();
    addActionListener(actionListener);
  }

  public void addColorSelectionListener(ColorSelectionListener list){
    listenerList.add(colorSelectionListenerClass==null?colorSelectionListenerClass=
                     classForName("com.fennovik.swing.ColorSelectionListener"):colorSelectionListenerClass,list);
  }

  /**
   * Turns the checked ClassNotFoundException into an Error, so the inline lazy lookups need no try
   * block.
   */
  static Class classForName(String className){
    try{
      return Class.forName(className);
    }catch (ClassNotFoundException e){
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Expects a current selection; with none, item is null and the call throws NullPointerException.
   */
  public Color getSelectedColor(){
    ColorItem item = (ColorItem)getSelectedItem();
    return item.getColor();
  }

  private void fireColorSelected(Color c){
    EventListener[] lists = listenerList.getListeners(colorSelectionListenerClass==null?
                                                      colorSelectionListenerClass = classForName("com.fennovik.swing.ColorSelectionListener"):
                                                      colorSelectionListenerClass);
    for (int i=0;i<lists.length;i++){
      ((ColorSelectionListener)lists[i]).colorSelected(c);
    }
  }

  public void removeColorSelectionListener(ColorSelectionListener list){
    listenerList.remove(colorSelectionListenerClass==null?colorSelectionListenerClass=
                        classForName("com.fennovik.swing.ColorSelectionListener"):colorSelectionListenerClass,list);
  }

  /**
   * Matches with Color.equals, which compares RGBA values, e.g. new Color(255,0,0) selects the red
   * entry at index 1.
   */
  public void setSelectedColor(Color color){
    for (int i=0;i<getItemCount();i++){
      if (((ColorItem)getItemAt(i)).getColor().equals(color)){
        // detach the listener so a programmatic selection does not open the chooser
        removeActionListener(actionListener);
        setSelectedIndex(i);
        addActionListener(actionListener);
        fireColorSelected(color);
        return ;
      }
    }
    // No entry matched, so the custom entry carries the colour without showing the chooser.
    removeActionListener(actionListener);
    setSelectedItem(customItem);
    addActionListener(actionListener);
    customItem.setColor(color);
    fireColorSelected(color);
  }

  /**
   * Serves both as the combo's model element and as the component painted for it.
   */
  public class ColorItem extends JPanel {
    JPanel colorPanel = new JPanel();
    JLabel colorLabel = new JLabel();
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * The layout calls in jbInit throw no checked exception, so the catch has no effect on the
     * shown code.
     */
    public ColorItem(Color color, String text) {
      try {
        jbInit();
      }catch(Exception e) {
        //ignore
      }
      colorLabel.setText(text);
      colorPanel.setBackground(color);
    }

    /**
     * The colour lives only as the swatch's background, so setColor and getColor both go through
     * colorPanel.
     */
    public Color getColor(){
      return colorPanel.getBackground();
    }

    public String getText(){
      return colorLabel.getText();
    }

    private void jbInit() throws Exception{
      colorPanel.setBorder(BorderFactory.createLineBorder(Color.black));
      colorPanel.setPreferredSize(new Dimension(25, 10));
      setLayout(gridBagLayout1);
      add(colorPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(2, 5, 2, 5), 0, 0));
      add(colorLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Lays out the swatch and label on demand when the panel is invalid, before painting them.
     */
    public void paint(Graphics g){
      if (!isValid()){
        validate();
      }
      super.paint(g);
    }

    void setColor(Color col){
      colorPanel.setBackground(col);
    }

    void setTextColor(Color color){
      colorLabel.setForeground(color);
    }
  }

  class ColorComboBoxCellRenderer implements ListCellRenderer {

    public ColorComboBoxCellRenderer() {
      if (noFocusBorder==null)
        noFocusBorder = new EmptyBorder(1,1,1,1);
    }

    /**
     * Returns the item panel itself and restyles it on every call, so the same object shows in the
     * popup list and in the closed box.
     */
    public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus){
      ColorItem item = (ColorItem)value;
      item.setComponentOrientation(list.getComponentOrientation());
      item.setOpaque(true);
      if (isSelected) {
        item.setBackground(list.getSelectionBackground());
        item.setTextColor(list.getSelectionForeground());
      } else {
        item.setBackground(list.getBackground());
        item.setTextColor(list.getForeground());
      }
      item.setEnabled(list.isEnabled());
      item.setFont(list.getFont());
      item.setBorder((cellHasFocus) ?
                          UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
      return item;
    }
  }
  protected static Border noFocusBorder;

  class ColorComboBoxActionListener implements ActionListener{

    public void actionPerformed(ActionEvent e){
      ColorItem item = (ColorItem)ColorComboBox.this.getSelectedItem();
      if (item==customItem){
       // showDialog is modal, so the wait cursor stays until the dialog closes.
       ColorComboBox.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       Color chosen = JColorChooser.showDialog(ColorComboBox.this,bundle.getString("color.dialog.title"),item.getColor());
       // a cancelled dialog returns null; keep the previous custom color
       if (chosen != null)
         item.setColor(chosen);
       ColorComboBox.this.setCursor(Cursor.getDefaultCursor());
      }
      // Also fires after a cancelled dialog, carrying the previous custom colour.
      fireColorSelected(item.getColor());
    }

  }

}
