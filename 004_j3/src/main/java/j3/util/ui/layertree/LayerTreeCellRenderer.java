/*
 * Renders each row of the layer tree by letting the default Swing renderer prepare its label and
 * then adjusting it from the LayerNode held as the node's user object. The layer type code picks
 * the icon, the drawable flag picks italic or plain text, and a QueryLayer with an active query
 * gets a search-icon label placed to the right of the text. All icons are static and loaded once
 * from the class's resources folder. One label instance is reused for every row and is returned as
 * is, except for active-query rows, which get a new wrapping panel on each call.
 */
package j3.util.ui.layertree;

import j3.util.Layer;
import j3.util.ui.query.QueryLayer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Contiene i componenti necessari per la gestione della visualizzazione dei nodi
 * interni dell'albero dei layer.
 *
 * @see LayerTreePanel
 * @see LayerNode
 */
public class LayerTreeCellRenderer extends DefaultTreeCellRenderer
{

   private static ImageIcon closedPolylineIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/closedpolyline18x14.gif"));

   private static ImageIcon xClosedPolylineIcon;

   private static ImageIcon gridIcon;

   private static ImageIcon pointAltIcon;

   private static ImageIcon xPointAltIcon;
   private static ImageIcon pointIcon;
   private static ImageIcon xPointIcon;
   private static ImageIcon polylineIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/polyline18x14.gif"));

   private static ImageIcon xPolylineIcon;
   /**
    * Single label shared by every active-query row; each wrapping panel built in
    * getTreeCellRendererComponent re-parents this same instance.
    */
   JLabel queryLabel = null;

   private static ImageIcon rasterIcon;

   private static ImageIcon xRasterIcon;

   static
   {
      pointIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/point18x14.gif"));
      pointAltIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/point18x14.gif"));
      gridIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/grid18x14.gif"));
      rasterIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/raster18x14.gif"));
      xClosedPolylineIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/xclosedpolyline18x14.gif"));
      xPolylineIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/xpolyline18x14.gif"));
      xPointIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/xpoint18x14.gif"));
      xPointAltIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/xpoint18x14.gif"));
      xRasterIcon = new ImageIcon(LayerTreeCellRenderer.class.getResource("resources/xraster18x14.gif"));
   }


   /**
    * Costruttore della classe.
    */
   public LayerTreeCellRenderer()
   {
      // The label text is one space and it sits to the left of the search icon, so the row shows
      // only the icon after a small gap.
      queryLabel = new JLabel(" ", ActionElements.searchIcon, JLabel.CENTER);
      queryLabel.setHorizontalTextPosition(JLabel.LEFT);


   }

   /**
    * Ritorna il componente necessario per la gestione del rendering del nodo.
    * @param tree JTree
    * @param value Object
    * @param sel boolean
    * @param expanded boolean
    * @param leaf boolean
    * @param row int
    * @param hasFocus boolean
    * @return Component
    */
   public Component getTreeCellRendererComponent(
         JTree tree,
         Object value,
         boolean sel,
         boolean expanded,
         boolean leaf,
         int row,
         boolean hasFocus)
   {

      // Must run first: the default renderer sets the text, selection colours and a
      // leaf/open/closed icon, which the type-specific setIcon calls below then replace.
      super.getTreeCellRendererComponent(tree, value, sel,
         expanded, leaf, row,
         hasFocus);

      if (value instanceof DefaultMutableTreeNode)
      {
         DefaultMutableTreeNode aNode = (DefaultMutableTreeNode) value;
         Object o = aNode.getUserObject();

         if (o instanceof LayerNode)
         {
            LayerNode lnode = (LayerNode) o;

            // icona in base al tipo del layer
            if (lnode.getType() == 0)
            {
               // Type codes map to icons as 0 folder, 1 closed polyline, 2 polyline, 3 point, 4
               // alternate point, 5 grid, 6 raster; at most one test matches, and any other code
               // keeps the icon chosen by the default renderer.
               this.setIcon(UIManager.getIcon("Tree.closedIcon"));
            }

            if (lnode.getType() == 1)
            {
               this.setIcon(closedPolylineIcon);
            }
            if (lnode.getType() == 5)
               this.setIcon(gridIcon);

            if (lnode.getType() == 3)
               this.setIcon(pointIcon);


            if (lnode.getType() == 4)
               this.setIcon(pointAltIcon);


            if (lnode.getType() == 2)
               this.setIcon(polylineIcon);

            if (lnode.getType() == 6)
               this.setIcon(rasterIcon);

            // The font is derived from the current one and only its style changes, so family and
            // size carry over; the style is set explicitly on every row because the same renderer
            // is reused for the next row.
            Font font = this.getFont();
            if (font != null)
            {
               if (lnode.isDrawable())
               {
                  // Drawable layers are shown in italic and all others in plain text.
                  this.setFont(font.deriveFont(Font.ITALIC));
               }
               else
               {
                  this.setFont(font.deriveFont(Font.PLAIN));
               }
            }

            Layer layer = lnode.getRefLayer();
            // Only a QueryLayer whose query is active gets the extra search icon; inactive query
            // layers and all other layers render like ordinary rows.
            if (layer instanceof QueryLayer)
            {
               QueryLayer qLayer = (QueryLayer)layer;
               if (qLayer.isActiveQuery())
               {
                  // A new panel is built on every call; the renderer goes in grid column 0 and
                  // queryLabel in column 1, so the icon follows the layer name, and the panel
                  // background stays white whether or not the row is selected.
                  JPanel panel = new JPanel();
                  panel.setBackground(Color.white);
                  panel.setLayout(new GridBagLayout());

                  panel.add(queryLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                                                        ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                  panel.add(this, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                       ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                  return panel;
               }
            }
         }
      }



      // Rows that are not DefaultMutableTreeNode, carry no LayerNode, or lack an active query
      // render as the bare label.
      return this;
   }


}
