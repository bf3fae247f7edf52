/*
 * Renders GraphicDescriber cells with one reused preview panel centered in a GridBagLayout. Each
 * call loads the cell's describer and sets the row height to the preview's height plus 6. It then
 * picks the background and border from the selection and focus state.
 */
package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class GraphicDescriberTableCellRenderer extends JPanel implements TableCellRenderer{
  GraphicDescriberCellComponent graphicDescriberCellComponent;

  public GraphicDescriberTableCellRenderer() {
    setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 0, 0, 0d, 0d,
																   GridBagConstraints.CENTER,
																   GridBagConstraints.NONE,
																   new Insets(0, 0, 0, 0), 0, 0);
    graphicDescriberCellComponent = new GraphicDescriberCellComponent();
    this.add(graphicDescriberCellComponent,gridBagConstraints);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    GraphicDescriber gd = (GraphicDescriber)value;
    graphicDescriberCellComponent.setGraphicDescriber(gd);
    int height = graphicDescriberCellComponent.getPreferredSize().height+6;
    int oldHeight = table.getRowHeight(row);
    if (height != oldHeight) table.setRowHeight(row, height);
    if (isSelected) {
      this.setBackground(table.getSelectionBackground());
    } else {
      this.setBackground(table.getBackground());
    }
    // A focused cell gets the focus highlight border and the table's normal background even when
    // it is selected, which overrides the color chosen above.
    if (hasFocus) {
      this.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
      this.setBackground(table.getBackground());
    } else {
      this.setBorder(null);
    } 
    return this;
  }

}
