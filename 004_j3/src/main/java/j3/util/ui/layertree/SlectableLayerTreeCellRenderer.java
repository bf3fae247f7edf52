package j3.util.ui.layertree;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Renderer dell'albero dei layer disponibili (selezionabili): come
 * {@link LayerTreeCellRenderer}, ma i layer gia' aggiunti all'albero dei
 * selezionati sono scritti in grassetto, gli altri con il font normale.
 */
public class SlectableLayerTreeCellRenderer extends LayerTreeCellRenderer
{
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
         boolean expanded, boolean leaf, int row, boolean hasFocus)
   {
      Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      if (value instanceof DefaultMutableTreeNode)
      {
         Object o = ((DefaultMutableTreeNode) value).getUserObject();
         Font font = this.getFont();
         if (o instanceof LayerNode && font != null)
         {
            if (((LayerNode) o).isSelected())
               this.setFont(font.deriveFont(Font.BOLD));
            else
               this.setFont(font.deriveFont(Font.PLAIN));
         }
      }
      return c;
   }
}
