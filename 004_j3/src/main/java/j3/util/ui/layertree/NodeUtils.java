package j3.util.ui.layertree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 Utilità di generazione di copie di node di JTree.
 <br>
 */
public class NodeUtils {

    /**
     Permette di andare in profondità col nodo e di clonare qualsiasi
     sottoalbero che si trova a partire da lui.
     @param nodo da clonare.
     */
    public static DefaultMutableTreeNode cloneAllLevelNode(DefaultMutableTreeNode nodo) {
        // clone is shallow. The copy has no parent and no children and shares the same user
        // object, so the children are rebuilt below.
        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) nodo.clone();
        // clono a livello top e vedo quanti figli ha;
        // se ha figli questi li rimetto all'interno del padre
        Enumeration enumeration = nodo.children();
        DefaultMutableTreeNode[] dmtn = new DefaultMutableTreeNode[nodo.getChildCount()];
        int iter = 0;
        for (; enumeration.hasMoreElements(); ) {
            // Children are cloned recursively, so the source subtree stays intact.
            dmtn[iter] = cloneAllLevelNode( (DefaultMutableTreeNode) enumeration.nextElement());
            iter++;
        }
        for (int i = 0; i < dmtn.length; i++) {
            obj.add(dmtn[i]);
        }
        return obj;
    }

    /**
     Permette di andare in profondità col nodo e di clonare tutti i layer ad
     esclusione di quelli selezionati, impostando come selezionati i layer
     dei nodi clonati.
     
     @param nodo da clonare.
     */
    public static DefaultMutableTreeNode cloneAllLevelUnselectedNode(DefaultMutableTreeNode nodo) {
        // Il metodo che chiamo scorre tutto il grafo, (da livello 0 in poi)
        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) nodo.clone();

        // clono a livello top e vedo quanti figli ha;
        // se ha figli questi li rimetto all'interno del padre
        Enumeration t = nodo.children();
        DefaultMutableTreeNode[] dmtn = new DefaultMutableTreeNode[nodo.getChildCount()];
        int iter = 0;
        for (; t.hasMoreElements(); ) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) t.nextElement();
            // prima controllo il nodo: se rappresenta un layer selezionato
            // non lo copio (ne' scendo nei suoi figli), altrimenti lo clono e
            // sistemo il suo stato in selezionato
            LayerNode layer = (LayerNode) child.getUserObject();
            if (layer.isSelected()) {
                dmtn[iter] = null;
            }
            else {
                dmtn[iter] = cloneAllLevelUnselectedNode(child);
                layer.setSelected(true);
            }
            iter++;
        }
        // Riattacco tutti gli elementi con le selezioni a true;
        // ovviamente lo faccio solo sui nodi validi!
        for (int ij = 0; ij < dmtn.length; ij++) {
            if (dmtn[ij] != null)
                obj.add(dmtn[ij]); // questo nodo è ancora valido
        }
        return obj;
    }

    /**
     Permette di clonare un nodo e di riattaccare i suoi figli a lui.
     @param nodo da clonare.
     */
    public static DefaultMutableTreeNode cloneOnlyOneLevelNode(DefaultMutableTreeNode nodo) {
        DefaultMutableTreeNode obj = (DefaultMutableTreeNode) nodo.clone();
        Enumeration t = nodo.children();
        // Children are collected before adding them, because add removes a node from its old
        // parent and would change the list being enumerated. Afterwards nodo has no children; they
        // belong to the copy.
        DefaultMutableTreeNode[] dmtn = new DefaultMutableTreeNode[nodo.getChildCount()];
        int iter = 0;
        for (; t.hasMoreElements(); ) {
            dmtn[iter] = (DefaultMutableTreeNode) t.nextElement();
            iter++;
        }
        for (int i = 0; i < dmtn.length; i++) {
            obj.add(dmtn[i]);
        }
        return obj;
    }

    /**
     permette di trovare il nodo il cui layer ha id=id partendo da un
     dato jtree in ingresso.
     @param root il nodo da cui inizia la ricerca
     @param id l'id del nodo cercato
     @return un nodo, oppure null se il nodo non è stato trovato.
     */
    public static DefaultMutableTreeNode findNodeFromLayerId(DefaultMutableTreeNode root,
            String id) {
        String methodid = "NodeUtils:findNodeFromLayerId: ";
        // This is a postorder walk: descendants come before their ancestors and root comes last.
        // The first match is returned. Every node's user object must be a LayerNode with a
        // non-null id.
        Enumeration t = root.depthFirstEnumeration();
        while (t.hasMoreElements()) {
            DefaultMutableTreeNode son = (DefaultMutableTreeNode) t.nextElement();
            // ho il nodo son: va guardato se è quello da controllare o no
            LayerNode lyrSon = (LayerNode) son.getUserObject();

            if (lyrSon.getId().equals(id)) {
                return son;
            }
        }
        return null;
    }

}
