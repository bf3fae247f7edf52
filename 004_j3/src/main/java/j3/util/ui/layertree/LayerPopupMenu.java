/*
 * Context menu for a layer tree, rebuilt on each right-click from the interfaces the selected
 * layer implements. The constructor creates one item per action from ActionElements, records nine
 * items' preferred sizes and attaches a mouse listener to the tree. A press selects the row under
 * the pointer and passes its path to setEnablingRules. A popup-trigger or right-button release
 * empties the menu and restores the stored sizes. It then adds the items that fit the layer, syncs
 * their check marks with the layer's state, and shows the menu at the pointer.
 */
package j3.util.ui.layertree;

import com.sun.swing.PaintedCheckBoxMenuItem;

import j3.mathmodel.util.ui.GridLayer;
import j3.mathmodel.util.ui.VectorMathModelLayer;
import j3.util.BorderedLayer;
import j3.util.GraphicLayer;
import j3.util.Layer;
import j3.util.MemoryLayer;
import j3.util.TransparencyLayer;
import j3.util.ui.elaboration.ElaborationLayer;
import j3.util.ui.label.LabelLayer;
import j3.util.ui.query.QueryLayer;
import j3.util.ui.scale.ScaleLayer;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
	Menu contestuale dei layer dell'albero, con le voci
	costruite in base al tipo del layer selezionato.
*/

public class LayerPopupMenu extends JPopupMenu
{
	ActionElements	actions;
	PaintedCheckBoxMenuItem	drawCheckBoxItem;
	JMenuItem	deleteItem, changeItem,labelItem;
	JMenuItem	addQueryItem,removeQueryItem;
	JMenuItem	modelItem, changeGDVectorMathModelItem, scaleVectorMathModelItem;
	PaintedCheckBoxMenuItem	memoryCheckBoxItem;
	PaintedCheckBoxMenuItem	borderedCheckBoxItem;
	PaintedCheckBoxMenuItem	transparentCheckBoxItem;
	PaintedCheckBoxMenuItem	showWorkGridItem;
	JRadioButtonMenuItem	workingGridItem;
	JRadioButtonMenuItem	gridItem;
	JRadioButtonMenuItem	isolineItem;
	JRadioButtonMenuItem	filledIsolineItem;
	/**
	 * Makes the four grid view-style items mutually exclusive.
	 */
	ButtonGroup				gridItems;
	JMenuItem	scaleItem, elabItem;

	/**
	 * Preferred sizes captured once at construction and put back before each rebuild.
	 */
	Dimension	drawCheckBoxItemDim;
	Dimension	deleteItemDim;
	Dimension	changeItemDim;
	Dimension	addQueryItemDim;
	Dimension	removeQueryItemDim;
	Dimension	scaleItemDim;
	Dimension	memoryCheckBoxItemDim;
	Dimension	borderedCheckBoxItemDim;
	Dimension	transparentCheckBoxItemDim;
	/**
	 * Set on each popup to the node whose menu is being built.
	 */
	LayerNode layerNode;
	JTree tree;

	public LayerPopupMenu(JTree tree, ActionElements actions)
	{
		this.tree=tree;
		this.actions=actions;
		drawCheckBoxItem		=	new PaintedCheckBoxMenuItem(actions.drawHabilitationAction);
		deleteItem				=	new JMenuItem(actions.deleteAction);
		changeItem				=	new JMenuItem(actions.changeAction);
		addQueryItem			=	new JMenuItem(actions.addQueryAction);
		removeQueryItem			=	new JMenuItem(actions.removeQueryAction);
		scaleItem				=	new JMenuItem(actions.scaleAction);
		labelItem				=	new JMenuItem(actions.labelAction);
		memoryCheckBoxItem		=	new PaintedCheckBoxMenuItem(actions.memoryAction);
		borderedCheckBoxItem	=	new PaintedCheckBoxMenuItem(actions.borderAction);
		transparentCheckBoxItem	=	new PaintedCheckBoxMenuItem(actions.transparencyAction);
		workingGridItem			=	new JRadioButtonMenuItem(actions.workingGridAction);
		gridItem				=	new JRadioButtonMenuItem(actions.gridAction);
		isolineItem				=	new JRadioButtonMenuItem(actions.isolineAction);
		filledIsolineItem		=	new JRadioButtonMenuItem(actions.filledIsolineAction);
		gridItems				=	new ButtonGroup();
		gridItems.add(workingGridItem);
		gridItems.add(gridItem);
		gridItems.add(isolineItem);
		gridItems.add(filledIsolineItem);
		modelItem				=	new JMenuItem(actions.modelAction);
		changeGDVectorMathModelItem	=	new JMenuItem(actions.changeGDVectorMathModelAction);
		scaleVectorMathModelItem =	new JMenuItem(actions.scaleVectorMathModelAction);
		showWorkGridItem		=	new PaintedCheckBoxMenuItem(actions.showWorkGridAction);
		elabItem				=	new JMenuItem(actions.elabAction);
		// Must run after every item it reads has been created.
		memorizeMenuItemDimension();	

		tree.add(this);
		tree.addMouseListener(new LabelMouseListener());
	}

	public void 
	memorizeMenuItemDimension() 
	{
		drawCheckBoxItemDim = drawCheckBoxItem.getPreferredSize();
		borderedCheckBoxItemDim = borderedCheckBoxItem.getPreferredSize();
		transparentCheckBoxItemDim = transparentCheckBoxItem.getPreferredSize();
		deleteItemDim = deleteItem.getPreferredSize();
		changeItemDim = changeItem.getPreferredSize();
		addQueryItemDim = addQueryItem.getPreferredSize();
		removeQueryItemDim = removeQueryItem.getPreferredSize();
		scaleItemDim = scaleItem.getPreferredSize();
		memoryCheckBoxItemDim = memoryCheckBoxItem.getPreferredSize();
	}

	public void 
	reinizializeMenuItemDimension() 
	{
		// Covers only the nine items with stored sizes; the label, model, grid, vector model,
		// work-grid and elaboration items keep whatever size they have.
		drawCheckBoxItem.setPreferredSize(drawCheckBoxItemDim);
		borderedCheckBoxItem.setPreferredSize(borderedCheckBoxItemDim);
		transparentCheckBoxItem.setPreferredSize(transparentCheckBoxItemDim);
		deleteItem.setPreferredSize(deleteItemDim);
		changeItem.setPreferredSize(changeItemDim);
		addQueryItem.setPreferredSize(addQueryItemDim);
		removeQueryItem.setPreferredSize(removeQueryItemDim);
		scaleItem.setPreferredSize(scaleItemDim);
		memoryCheckBoxItem.setPreferredSize(memoryCheckBoxItemDim);
	}

	class LabelMouseListener extends MouseAdapter {
		public void 
			mousePressed(MouseEvent e)
			{
				int x= e.getX();
				int y= e.getY();
				TreePath path=tree.getPathForLocation(x,y);
				// A press on empty space gives a null path, which clears the selection.
				tree.setSelectionPath( path);
				// Also called with null when no row is under the pointer.
				actions.setEnablingRules(path);

			}

		public void mouseReleased(MouseEvent e) {

			// Both tests are used because some platforms report the popup trigger on press rather
			// than on release.
			if (e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e)) {
				int x= e.getX();
				int y= e.getY();
				TreePath path=tree.getPathForLocation(x,y);
				tree.setSelectionPath( path);
				if (path!=null) {
					DefaultMutableTreeNode node
						=(DefaultMutableTreeNode)path.getLastPathComponent();
					Object obj=node.getUserObject();
					// Nodes whose user object is not a LayerNode get no menu.
					if (obj instanceof LayerNode) {
						layerNode=(LayerNode)obj;
						Layer layer=layerNode.getRefLayer();

						// Emptied each time so items added for the previous layer do not carry
						// over.
						removeAll();
						reinizializeMenuItemDimension();

						// The draw toggle and delete items appear for every LayerNode.
						add(drawCheckBoxItem);
						add(deleteItem);

						if (layerNode.isDrawable())
							drawCheckBoxItem.setSelected(true);
						else
							drawCheckBoxItem.setSelected(false);

						// One shared separator precedes the graphic and label items, even when a
						// layer is both.
						if (	(layer instanceof GraphicLayer)
								||
								(layer instanceof LabelLayer)	) { 
							addSeparator();
						}
						if (layer instanceof GraphicLayer) {
							add(changeItem);
						}
						if (layer instanceof LabelLayer) {
							add(labelItem);
						}

						if (layer instanceof QueryLayer) {
							addSeparator();
							add(addQueryItem);
							add(removeQueryItem);
						}


						if (layer instanceof ScaleLayer) {
							addSeparator();
							add(scaleItem);
						}

						if (layer instanceof MemoryLayer) {
							addSeparator();

							add(memoryCheckBoxItem);
						}
						// The check mark is copied from the layer before the menu is shown.
						if (layer instanceof BorderedLayer) {
							BorderedLayer borderedLayer=(BorderedLayer)layer;
							if (borderedLayer.isBordered())
								borderedCheckBoxItem.setSelected(true);
							else
								borderedCheckBoxItem.setSelected(false);
							addSeparator();
							add(borderedCheckBoxItem);
						}

						if (layer instanceof TransparencyLayer) {
							TransparencyLayer transparentLayer=(TransparencyLayer)layer;
							if (transparentLayer.isTransparent())
								transparentCheckBoxItem.setSelected(true);
							else
								transparentCheckBoxItem.setSelected(false);
							// Has no separator of its own, so it joins the group above it.
							add(transparentCheckBoxItem);
						}

						
						if (layer instanceof GridLayer) {
							GridLayer gridLayer=(GridLayer)layer;
							add(modelItem);
							add(showWorkGridItem);
							if (gridLayer.isShowGridBounds())
								showWorkGridItem.setSelected(true);
							else
								showWorkGridItem.setSelected(false);
		
							// stile di visualizzazione della griglia
							switch(gridLayer.getViewStyle()) {
									case 2:
										filledIsolineItem.setSelected(true);
										break;
									case 1:
										isolineItem.setSelected(true);
										break;
									case 0:
										gridItem.setSelected(true);
										break;
									case 3:
										workingGridItem.setSelected(true);
										break;
									default:
										break;
							}

							addSeparator();
							add(workingGridItem);
							add(gridItem);
							add(isolineItem);
							add(filledIsolineItem);
						}

						if (layer instanceof VectorMathModelLayer) {
							VectorMathModelLayer vectorLayer=
								(VectorMathModelLayer)layer;
							addSeparator();
							add(changeGDVectorMathModelItem);
							add(scaleVectorMathModelItem);
						}

						if (layer instanceof ElaborationLayer) {
							addSeparator();
							add(elabItem);
						}

						

						// x and y are the release point in tree coordinates, so the menu opens
						// where the button was released.
						show(tree,x,y);
					} // if node
				}
			}
		}
	}
}
