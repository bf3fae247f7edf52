/*
 * A JTree that is both drag source and drop target for its own nodes, and supports only moves.
 * When a drag starts, the selected node is stored in sourceNode and handed to the drag as a
 * TrasferableNode. While the pointer hovers, the row under it is selected. On drop, the dragged
 * node is read back, and a new parent and index are chosen from the LayerNode parent ids and
 * inside flags of the source and target. A one-level clone is then inserted at that spot. The
 * original node is removed only later, in dragDropEnd, and only if the drop reported success.
 */
package j3.util.ui.layertree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class DNDTree extends JTree 
	implements DNDComponentInterface,
		DropTargetListener,
		DragSourceListener,
		DragGestureListener		
{
	/**
	 * Told the tree path under each drop through dropOverTree, before the new position is worked
	 * out.
	 */
	ActionElements actionElements;

	boolean debug=false;

	private DragSource dragSource=null;
	private DropTarget dropTarget = null;
	/**
	 * Node that was selected when the drag began. dragDropEnd removes it once the drop succeeds,
	 * which turns drop's clone-and-insert into a move. It is reset to null when a gesture starts
	 * with nothing selected.
	 */
	private DefaultMutableTreeNode sourceNode=null;
	
	public
	DNDTree(TreeNode root, ActionElements actions) 
	{
		super(root);
		actionElements=actions;
		// The tree registers itself as drop target and as its own listener, so dragEnter, dragOver
		// and drop below receive the target events.
		dropTarget = new DropTarget(this, this);
		dragSource = new DragSource();
		// Gestures on the tree start move-only drags and are reported to dragGestureRecognized.
		dragSource.
			createDefaultDragGestureRecognizer(this,
						DnDConstants.ACTION_MOVE,
						this);
	} 

	// inserisce una copia del nodo, clonato solo al primo livello
	public void 
	addElement(Object obj, DefaultMutableTreeNode parent, int index) 
	{
		// obj must be a DefaultMutableTreeNode; any other type throws ClassCastException.
		DefaultMutableTreeNode node=(DefaultMutableTreeNode) obj;

		DefaultMutableTreeNode clonedNode=
			NodeUtils.cloneOnlyOneLevelNode(node);

		addNode(clonedNode,parent,index);
	}

	/**
	 * Does nothing; drops insert through the three-argument overload instead.
	 */
	public void 
	addElement(Object obj) 
	{
	}

	void 
	addNode(DefaultMutableTreeNode addnode,
		DefaultMutableTreeNode parent,
		int index) 
	{
		Logger.getLogger("j3.util.layertree")
			.log(Priority.DEBUG,"Aggiungo "+addnode+" al nodo "+parent);
		DefaultTreeModel model=(DefaultTreeModel)getModel();
		// insertNodeInto fires the model's insert event so the view updates. index must lie
		// between 0 and the parent's child count.
		model.insertNodeInto(addnode,parent,index);
	}

	void 
	delNode() 
	{

		Logger.getLogger("j3.util.layertree")
			.log(Priority.DEBUG,"Cancello il nodo selezionato.");
		DefaultTreeModel model = (DefaultTreeModel)getModel();
		DefaultMutableTreeNode node = getSelectedNode();
		// If nothing is selected, or the root is selected (no parent), nothing is removed.
		if (node == null) return;
		DefaultMutableTreeNode padre = (DefaultMutableTreeNode)node.getParent();
		if (padre==null) return;
		node.removeFromParent();
		// removeFromParent changes the node without telling the model, so the parent's subtree is
		// reloaded to refresh the view.
		model.reload(padre);
	}

	public void 
	dragDropEnd(DragSourceDropEvent event) 
	{
		// Only a drop that the target completed with success removes the original, so a rejected
		// drop leaves the tree unchanged.
		if (event.getDropSuccess()){
			removeElement(sourceNode);
		}
	}

	public void 
	dragEnter(DragSourceDragEvent event) 
	{
	}

	public void 
	dragEnter(DropTargetDragEvent event) 
	{
		// Any entering drag is accepted as a move whatever it carries; the data flavor is checked
		// only in drop.
		event.acceptDrag(DnDConstants.ACTION_MOVE);
	}

	public void 
	dragExit(DragSourceEvent event) 
	{
	}

	public void 
	dragExit(DropTargetEvent event) 
	{
		
	}

	public void 
	dragGestureRecognized(DragGestureEvent event) 
	{
		
		Object selected=getSelectedNode();
		// Assigned before the null check, so a gesture with nothing selected clears sourceNode.
		sourceNode = (DefaultMutableTreeNode) selected;
		
		if (selected!=null) {
			TrasferableNode tn = new TrasferableNode(selected);
			// Starts the drag with the move cursor and this tree as source listener, which is how
			// dragDropEnd later learns the outcome.
			dragSource.startDrag(event,DragSource.DefaultMoveDrop,tn,this);
		}
		else
			Logger.getLogger("j3.util.layertree")
				.log(Priority.DEBUG,"nothing was selected");
	}
		
	public void 
	dragOver(DragSourceDragEvent event) 
	{
	}
	
	public void 
	dragOver(DropTargetDragEvent event) 
	{
		Point point = event.getLocation();
		// Selecting the nearest row while hovering shows where the drop will land; it also
		// replaces the user's previous selection.
		int row = getClosestRowForLocation(point.x,point.y);
		setSelectionRow(row);
	}


	public void 
	drop(DropTargetDropEvent event) 
	{
		try {
			Transferable transferable = event.getTransferable();
			// Standard MIME type for an object reference local to this JVM. Transfers that don't
			// offer it are rejected below.
			String nomeRef=
				"application/x-java-jvm-local-objectref";
			DataFlavor df=
				new DataFlavor(nomeRef,"LayerNode");
			if (transferable.isDataFlavorSupported(df)) {

				// nodo sorgente trascinato
					DefaultMutableTreeNode nodo = (DefaultMutableTreeNode)
						transferable.getTransferData(df);

					Point point = event.getLocation();

					// The path closest to the drop point is the destination, even when the pointer
					// is below the last row.
					TreePath path = getClosestPathForLocation(point.x,point.y);
					actionElements.dropOverTree(path);
					DefaultMutableTreeNode destinationNode =
						(DefaultMutableTreeNode)
						path.getLastPathComponent();
					
					// Null when the destination is the root.
					DefaultMutableTreeNode destinationParentNode =
						(DefaultMutableTreeNode )
						destinationNode.getParent();

					// Reference value that both parent ids are compared against in the cases
					// below.
					String r="";
					// The user objects of both nodes must be LayerNode, otherwise a
					// ClassCastException is thrown; it is not caught here.
					LayerNode	sourceLayer	=	(LayerNode)nodo.getUserObject();
					LayerNode	targetLayer	=	(LayerNode)destinationNode.getUserObject();
					String	sp	=	sourceLayer.getDefaultParentId();
					String tp	=	targetLayer.getDefaultParentId();
					String s	=	sourceLayer.getId();
					String t	=	targetLayer.getId();
					// SinR and TinR are true when a layer's flag says it is not inside its default
					// parent.
					boolean	SinR	=	!sourceLayer.isInsideDefaultParentId();
					boolean	TinR	=	!targetLayer.isInsideDefaultParentId();

				Logger.getLogger("j3.util.layertree")
					.log(Priority.DEBUG,"SP=R="+sp.equals(r));
				Logger.getLogger("j3.util.layertree")
					.log(Priority.DEBUG," SinR="+SinR);
				Logger.getLogger("j3.util.layertree")
					.log(Priority.DEBUG," TP=R="+tp.equals(r));
				Logger.getLogger("j3.util.layertree")
					.log(Priority.DEBUG," TinR="+TinR);
				Logger.getLogger("j3.util.layertree")
					.log(Priority.DEBUG," TP=SP="+tp.equals(sp));



					// index stays -1 when no case below picks a position, and the drop is then
					// rejected.
					int index=-1;
					DefaultMutableTreeNode nodoFinale=null;
				// The target is of type 0 and its id is the source's default parent id: the source
				// becomes the target's first child and is marked inside its default parent.
				if (    (targetLayer.getType() == 0)
					&&  (sp.equals(t)) ) {
						Logger.getLogger("j3.util.layertree")
							.log(Priority.WARN,"OK1");
						nodoFinale	=	destinationNode;
						sourceLayer.setInsideDefaultParentId(true);
						index=0;
					}
					else if	(	(  tp.equals(r)	)
								&& (! sp.equals(r)	)	) {
						Logger.getLogger("j3.util.layertree")
							.log(Priority.WARN,"OK2");
						sourceLayer.setInsideDefaultParentId(false);
						nodoFinale	=	destinationParentNode;
						index		=	destinationParentNode.getIndex(destinationNode);
					}
					else if (	(!	sp.equals(r) )
							&&	( tp.equals(sp) ) ) {
						Logger.getLogger("j3.util.layertree")
							.log(Priority.WARN,"OK3");
						nodoFinale	=	destinationParentNode;
						index		=	destinationParentNode.getIndex(destinationNode);
						if (TinR) {
							sourceLayer.setInsideDefaultParentId(false);
						}
						else {
							sourceLayer.setInsideDefaultParentId(true);
						}
					} 
					else if ( ( !	sp.equals(r)	&&	!SinR )
								||
							  ( !	tp.equals(r)	&&	!TinR )	) {
						if (	(	(TinR)	)
								&&	(!	sp.equals(r) ) ) {
							Logger.getLogger("j3.util.layertree")
								.log(Priority.WARN,"OK5");
							sourceLayer.setInsideDefaultParentId(false);
							nodoFinale	=	destinationParentNode;
							index		=	destinationParentNode.getIndex(destinationNode);
						}
					} 
					else {
						Logger.getLogger("j3.util.layertree")
							.log(Priority.WARN,"OK4");
						nodoFinale	=	destinationParentNode;
						index		=	destinationParentNode.getIndex(destinationNode);
					} 



					// Re-read because the cases above may have changed the inside flag; the values
					// are used only by the log lines that follow.
					sp	=	sourceLayer.getDefaultParentId();
					s	=	sourceLayer.getId();
					SinR	=	!sourceLayer.isInsideDefaultParentId();
				Logger.getLogger("j3.util.layertree")
					.log(Priority.DEBUG,"->dopo SP=R="+sp.equals(r));
				Logger.getLogger("j3.util.layertree")
					.log(Priority.DEBUG," SinR="+SinR);

					if (index != -1) { 
						event.acceptDrop(DnDConstants.ACTION_MOVE);
						
						int selectedIndex =
							nodo.	getParent().
							getIndex(nodo);
						// Adjusts for a source that already sits under the new parent before the
						// target. Siblings A(0), B(1), C(2), drag A onto C: index 2 >
						// selectedIndex 0 gives 3, so the clone lands after C. Removing A then
						// leaves B, C, A. Dragging upward keeps the clone before the target.
						if (nodo.getParent()==nodoFinale && index>selectedIndex) 
						{    index++;
							Logger.getLogger("j3.util.layertree")
								.log(Priority.DEBUG,"index"+index);
						}
						// The original stays in place until dragDropEnd removes it, so both copies
						// exist briefly.
						addElement(nodo,nodoFinale,index);

						// Reporting success here is what makes getDropSuccess true in dragDropEnd,
						// which then removes sourceNode.
						event.getDropTargetContext().
							dropComplete(true); 
					}
					else {
						event.rejectDrop();
					}
			} // if (transferable..
			else {
				event.rejectDrop();
			}
		} catch(IOException exception) {
			exception.printStackTrace();
			Logger.getLogger ("j3.util.layertree").
				log(Priority.ERROR,"Exception"+exception.getMessage());
			event.rejectDrop();
		} catch(UnsupportedFlavorException ufException ) {
			ufException.printStackTrace();
			Logger.getLogger ("j3.util.layertree").
				log(Priority.ERROR,"Exception"+ufException.getMessage());
			event.rejectDrop();
		}
	}

	
	public void 
	dropActionChanged(DragSourceDragEvent event) 
	{
	}
	
	public void 
	dropActionChanged(DropTargetDragEvent event) 
	{
	}

	/**
	 * Returns the last component of the selection path, or null when nothing is selected. The cast
	 * assumes the model holds DefaultMutableTreeNode objects.
	 */
	DefaultMutableTreeNode 
	getSelectedNode() 
	{
		TreePath path = getSelectionPath();
		if (path!=null)
			return
				(DefaultMutableTreeNode)
				path.
				getLastPathComponent();
		return null;
	}

	public void 
	removeElement() 
	{
		((DefaultTreeModel)getModel()).
			removeNodeFromParent(getSelectedNode());
	}
		
	/**
	 * Called from dragDropEnd with the node recorded when the gesture started; the model notifies
	 * its listeners of the removal.
	 */
	public void 
	removeElement(DefaultMutableTreeNode nodo) 
	{
		((DefaultTreeModel)getModel()).
			removeNodeFromParent(nodo);
	}
}
