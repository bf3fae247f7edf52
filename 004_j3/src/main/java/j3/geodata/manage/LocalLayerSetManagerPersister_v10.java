/*
 * Saves a LocalLayerSetManager to a DOM element and rebuilds one from it. The element holds the
 * vector and raster layer set keys, the available, user and system layer lists, and the ids of the
 * selected leaf layers. Restoring works on a scratch manager taken from llsm.geoDB and reads the
 * sections in a fixed order: vector set, raster set, available, system, user, selected. Each layer
 * set must be loaded before its layers can be matched. Any missing section or failed step makes
 * the method return null, releasing the layer sets loaded so far. On success the scratch manager's
 * sets and lists are copied into llsm.
 */
package j3.geodata.manage;

import j3.geodata.LocalVectorLayerPersister_v10;
import j3.util.Layer;
import j3.util.LayerPersister;
import j3.util.XmlUtils;
import j3.util.ui.layertree.LayerNode;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * <title>LocalLayerSetManagerPersister_v10</title>
 * <description>Classe de sauvegarde du gestionnaire de couches</description>
 * <p>
 * Describe the organization of LocalLayerSetManager data model
 * </p>
 */

public class LocalLayerSetManagerPersister_v10 implements LocalLayerSetManagerPersister {

	/**
	 * Only buildXmlElement reads this field, and it dereferences it, so the one-argument
	 * constructor must be used before saving. restoreLocalLayerSetManager works from its llsm
	 * argument instead.
	 */
	private LocalLayerSetManager localLayerSetManager = null;

	public LocalLayerSetManagerPersister_v10() {
	}

	public LocalLayerSetManagerPersister_v10(LocalLayerSetManager llsm) {
		localLayerSetManager = llsm;

	}

	/**
	 * Construit la structure XML de l'enregistrement des couches utilisateur (user)
	 * 
	 * @return Element Noeud XML de l'enregistrement du noeud racine
	 */
	public Element buildXmlElement(Document doc) {
		Element root = doc.createElement("locallayersetmanager");

		// Records this persister's class name, the same attribute convention that restore reads on
		// each layer element to instantiate a LayerPersister.
		Attr clsn = doc.createAttribute("classname");
		clsn.setNodeValue(this.getClass().getName());
		root.setAttributeNode(clsn);

		Element vls = doc.createElement("vlayerset");
		Attr avlv = doc.createAttribute("available");
		// Written as "true" or "false", and a key is added only for "true"; restore reads the key
		// only when this value parses as true.
		avlv.setNodeValue(String.valueOf(((localLayerSetManager.vlSet != null) ? true : false)));
		vls.setAttributeNode(avlv);
		if (localLayerSetManager.vlSet != null) {
			Attr keyv = doc.createAttribute("key");
			keyv.setNodeValue(localLayerSetManager.vlSet.getId());
			vls.setAttributeNode(keyv);
		}
		root.appendChild(vls);

		Element rls = doc.createElement("rlayerset");
		Attr avlr = doc.createAttribute("available");
		avlr.setNodeValue(String.valueOf(((localLayerSetManager.rlSet != null) ? true : false)));
		rls.setAttributeNode(avlr);
		if (localLayerSetManager.rlSet != null) {
			Attr keyr = doc.createAttribute("key");
			keyr.setNodeValue(localLayerSetManager.rlSet.getId());
			rls.setAttributeNode(keyr);
		}
		root.appendChild(rls);

		Element avl = doc.createElement("available");
		for (int i = 0; i < localLayerSetManager.available.size(); i++) {
			// Each layer writes its own element through its persister. Restore collects child
			// elements named "layer", so a persister whose element has another name is not
			// restored.
			avl.appendChild(((LayerNode) localLayerSetManager.available.elementAt(i))
			        .getRefLayer().getPersister().buildXmlElement(doc));
		}
		root.appendChild(avl);

		Element usr = doc.createElement("user");
		for (int i = 0; i < localLayerSetManager.user.size(); i++) {
			usr.appendChild(((LayerNode) localLayerSetManager.user.elementAt(i)).getRefLayer()
			        .getPersister().buildXmlElement(doc));
		}
		root.appendChild(usr);

		Element sys = doc.createElement("system");
		for (int i = 0; i < localLayerSetManager.system.size(); i++) {
			sys.appendChild(((LayerNode) localLayerSetManager.system.elementAt(i)).getRefLayer()
			        .getPersister().buildXmlElement(doc));
		}
		root.appendChild(sys);

		Element sel = doc.createElement("selected");
		// Recup?ration des id des layers les plus bas dans la structure des
		// couches,
		// en ?cartant les premiers layer parents
		Element ids = null;
		for (int i = 0; i < localLayerSetManager.selected.size(); i++) {
			// Group nodes are skipped, so only leaf layer ids are saved; restore looks each id up
			// again among the available, system and user nodes.
			if (!((LayerNode) localLayerSetManager.selected.elementAt(i)).getRefLayer().isGroup()) {
				ids = doc.createElement("id");
				ids.appendChild(doc.createTextNode(((LayerNode) localLayerSetManager.selected.elementAt(i))
				        .getRefLayer().getId()));
				sel.appendChild(ids);
			}
		}
		root.appendChild(sel);

		return root;
	}

	/**
	 * Permet de restaurer les donn?es persistantes.
	 */
	public Object restore(Element elem) {
		// Always returns null; restoring a manager goes through restoreLocalLayerSetManager.
		return null;
	}

	/**
	 * M?thode de restauration d'un objet LocalLayerSetManager avec les valeurs d?finis dans la structure XML
	 * 
	 * @param llsm objet LocalLayerSetManager ? restaurer en fonction des valeurs de l'enregistrement
	 */
	public LocalLayerSetManager restoreLocalLayerSetManager(Element root, LocalLayerSetManager llsm)
	        throws GeoLayerSetNotFoundException {

		// Instanciation au pr?alable d'un LaySetmanager r?cup?r? depuis une BD
		LocalLayerSetManager llSetMgr = llsm.geoDB.getLocalLayerSetManager();

		// /////////////////////// 1- RECUPERATION DES INFORMATIONS :
		// vectorLayerSet + rasterLayerSet + available + system + user
		// remarque : l'attribut available n'a plus lieu d'?tre, mais il a ?t?
		// conserv? ici
		// Restriction : les jeux de cartes doivent ?tre pr?sent?s avant les
		// couches

		// Recherche du jeu de cartes vecteur
		Element vlayerset = null;
		NodeList nl = root.getChildNodes();
		// If several children share the name, the last one wins; the same scan is repeated for
		// every section below.
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("vlayerset")) {
				vlayerset = (Element) nl.item(i);
			}
		}
		// Nothing has been loaded yet, so an early return here needs no release.
		if (vlayerset == null) {
			return null;
		}

		// Chargement du jeu de cartes vecteur dans le manager
		Attr att = vlayerset.getAttributeNode("available");
		if (att == null) {
			return null;
		}
		// Boolean.valueOf is true only for "true" in any case, so any other value skips loading
		// the vector set.
		if (Boolean.valueOf(att.getNodeValue()).booleanValue()) {
			att = vlayerset.getAttributeNode("key");
			if (att == null) return null;
			if (!llSetMgr.loadVectorLayerSet(att.getNodeValue())) {
				throw new GeoLayerSetNotFoundException();
			}
		}

		// Recherche du jeu de cartes raster
		Element rlayerset = null;
		nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("rlayerset")) {
				rlayerset = (Element) nl.item(i);
			}
		}
		// From here on, every early return releases the layer sets already loaded on the scratch
		// manager.
		if (rlayerset == null) {
			llSetMgr.releaseCurrentVectorLayerSet();
			return null;
		}
		att = rlayerset.getAttributeNode("available");
		if (att == null) {
			llSetMgr.releaseCurrentVectorLayerSet();
			return null;
		}

		// Chargement du jeu de cartes raster dans le manager
		if (Boolean.valueOf(att.getNodeValue()).booleanValue()) {
			att = rlayerset.getAttributeNode("key");
			if (att == null) {
				llSetMgr.releaseCurrentVectorLayerSet();
				return null;
			}
			// The boolean result is not checked here, unlike the vector load, so the restore goes
			// on whatever it returns.
			llSetMgr.loadRasterLayerSet(att.getNodeValue());
		}

		// Recherche des couches contenu dans available
		Element available = null;
		nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("available")) {
				available = (Element) nl.item(i);
			}
		}
		if (available == null) {
			llSetMgr.releaseCurrentVectorLayerSet();
			llSetMgr.releaseCurrentRasterLayerSet();
			return null;
		}

		// Restauration des couches de available
		LayerNode[] lstln = llSetMgr.getAvailableLayerNodes();
		if (lstln != null) {
			Layer[] alstl = new Layer[lstln.length];
			for (int i = 0; i < lstln.length; i++) {
				alstl[i] = lstln[i].getRefLayer();
			}

			LayerPersister llP = null;
			nl = XmlUtils.getChildElementsByTagName(available, "layer");
			for (int i = 0; i < nl.getLength(); i++) {
				try {
					// The classname attribute is loaded with this class's loader, without
					// initialization, and must be a LayerPersister subclass. Any Throwable aborts
					// the restore, for example an unknown class, a missing attribute or a wrong
					// type.
					llP = Class.forName(
					        ((Element) nl.item(i)).getAttributeNode("classname").getNodeValue(), false, LocalLayerSetManagerPersister_v10.class.getClassLoader()).asSubclass(LayerPersister.class).newInstance();
				} catch (Throwable t) {
					llSetMgr.releaseCurrentVectorLayerSet();
					llSetMgr.releaseCurrentRasterLayerSet();
					return null;
				}

				// A layer that findLayer does not locate among the existing layers is skipped.
				// Only a located layer whose restoreLayer returns null aborts.
				if ((llP.findLayer((Element) nl.item(i), alstl) != null)
				        && (llP.restoreLayer((Element) nl.item(i), alstl) == null)) {
					llSetMgr.releaseCurrentVectorLayerSet();
					llSetMgr.releaseCurrentRasterLayerSet();
					return null;
				}
			}
		}

		// Recherche des couches contenu dans system
		Element system = null;
		nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("system")) {
				system = (Element) nl.item(i);
			}
		}
		if (system == null) {
			llSetMgr.releaseCurrentVectorLayerSet();
			llSetMgr.releaseCurrentRasterLayerSet();
			return null;
		}

		// Restauration des couches de system
		lstln = llSetMgr.getSystemLayerNodes();
		// Stays null when there are no system nodes, so system layers that are not fully stored
		// are then skipped.
		Layer[] slstl = null;
		if (lstln != null) {
			slstl = new Layer[lstln.length];
			for (int i = 0; i < lstln.length; i++) {
				slstl[i] = lstln[i].getRefLayer();
			}
		}

		LayerPersister llP = null;
		nl = XmlUtils.getChildElementsByTagName(system, "layer");
		for (int i = 0; i < nl.getLength(); i++) {
			try {
				llP = Class.forName(((Element) nl.item(i)).getAttributeNode("classname").getNodeValue(), false, LocalLayerSetManagerPersister_v10.class.getClassLoader())
				        .asSubclass(LayerPersister.class).newInstance();
			} catch (Throwable t) {
				llSetMgr.releaseCurrentVectorLayerSet();
				llSetMgr.releaseCurrentRasterLayerSet();
				return null;
			}
			// Une couche entierement stockee est recreee et ajoutee aux couches
			// system avec un nouvel id, sinon la couche existante est restauree
			if (llP.isFullStored()) {
				// A fully stored layer is rebuilt from its element alone, without matching it to
				// an existing node.
				Layer sysl = llP.restoreLayer((Element) nl.item(i));
				if (sysl == null) {
					llSetMgr.releaseCurrentVectorLayerSet();
					llSetMgr.releaseCurrentRasterLayerSet();
					return null;
				}
				lstln = llSetMgr.getSystemLayerNodes();
				// Picks the lowest free "id_system" number. Example: with nodes id_system0 and
				// id_system1, the first pass matches 0 and moves to 1, the next matches 1 and
				// moves to 2, and the third finds no match, so sid becomes id_system2. With no
				// nodes at all, id_system0 is used.
				int iid = 0;
				String sid = "id_system" + Integer.toString(iid);
				boolean build = false;
				if (lstln != null) {
					while (!build) {
						sid = "id_system" + Integer.toString(iid);
						for (int j = 0; j < lstln.length; j++) {
							if (lstln[j].getId().equals(sid)) {
								iid++;
								break;
							}
						}
						if (("id_system" + Integer.toString(iid)).equals(sid)) {
							build = true;
						}
					}
				}
				sysl.setId(sid);
				// Gets an empty parent id; during the selection pass a node keeps its
				// insideDefaultParentId flag only when its parent id is empty.
				sysl.setParentId("");
				LayerNode sysln = new LayerNode(sysl);
				llSetMgr.addSystemLayerNodes(sysln, false);
			} else {
				if ((slstl != null) && (llP.findLayer((Element) nl.item(i), slstl) != null)) {
					if (llP.restoreLayer((Element) nl.item(i), slstl) == null) {
						llSetMgr.releaseCurrentVectorLayerSet();
						llSetMgr.releaseCurrentRasterLayerSet();
						return null;
					}
				}
			}
		}

		// Recherche des couches contenu dans user
		Element user = null;
		nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("user")) {
				user = (Element) nl.item(i);
			}
		}
		if (user == null) {
			llSetMgr.releaseCurrentVectorLayerSet();
			llSetMgr.releaseCurrentRasterLayerSet();
			return null;
		}

		// Restauration des couches de user
		if (llSetMgr.getLayerNodeUtils().addExternalLayers(
		        LocalVectorLayerPersister_v10.buildLayerFiles(XmlUtils.getChildElementsByTagName(user, "layer")))) {
			lstln = llSetMgr.getUserLayerNodes();
			if (lstln != null) {
				Layer[] ulstl = new Layer[lstln.length];
				for (int i = 0; i < lstln.length; i++) {
					ulstl[i] = lstln[i].getRefLayer();
				}

				llP = null;
				nl = XmlUtils.getChildElementsByTagName(user, "layer");
				for (int i = 0; i < nl.getLength(); i++) {
					try {
						llP = Class.forName(
						        ((Element) nl.item(i)).getAttributeNode("classname").getNodeValue(), false, LocalLayerSetManagerPersister_v10.class.getClassLoader()).asSubclass(LayerPersister.class).newInstance();
					} catch (Throwable t) {
						llSetMgr.releaseCurrentVectorLayerSet();
						llSetMgr.releaseCurrentRasterLayerSet();
						return null;
					}

					if ((llP.findLayer((Element) nl.item(i), ulstl) != null)
					        && (llP.restoreLayer((Element) nl.item(i), ulstl) == null)) {
						llSetMgr.releaseCurrentVectorLayerSet();
						llSetMgr.releaseCurrentRasterLayerSet();
						return null;
					}
				}
			}
		}

		// Recherche des couches contenu dans selected
		Element selected = null;
		nl = root.getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			if (nl.item(i).getNodeName().equals("selected")) {
				selected = (Element) nl.item(i);
			}
		}
		if (selected == null) {
			llSetMgr.releaseCurrentVectorLayerSet();
			llSetMgr.releaseCurrentRasterLayerSet();
			return null;
		}

		// Captured once, after all three lists are complete, so the selected ids can match newly
		// added system and user nodes.
		lstln = llSetMgr.getAvailableLayerNodes();
		LayerNode[] alstln = lstln;

		lstln = llSetMgr.getSystemLayerNodes();
		LayerNode[] slstln = lstln;

		lstln = llSetMgr.getUserLayerNodes();
		LayerNode[] ulstln = lstln;

		llSetMgr.selected.removeAllElements();
		nl = XmlUtils.getChildElementsByTagName(selected, "id");
		String id = null;
		boolean find = false;
		LayerNode fln = null;
		for (int i = 0; i < nl.getLength(); i++) {
			find = false;
			// Expects each id element to have a text child; an empty id element has no first child
			// here.
			id = nl.item(i).getFirstChild().getNodeValue();
			// ajout dans selected sans passer approve
			if (alstln != null) {
				for (int j = 0; j < alstln.length; j++) {
					if (alstln[j].getId().equals(id)) {
						fln = (LayerNode) alstln[j].clone();
						fln.setDrawable(fln.getRefLayer().isDrawable());
						if (!fln.getRefLayer().getParentId().equals("")) {
							fln.setInsideDefaultParentId(false);
						}
						llSetMgr.selected.addElement(fln);
						find = true;
						break;
					}
				}
			}
			if (!find) {
				if (slstln != null) {
					for (int j = 0; j < slstln.length; j++) {
						if (slstln[j].getId().equals(id)) {
							fln = (LayerNode) slstln[j].clone();
							fln.setDrawable(fln.getRefLayer().isDrawable());
							if (!fln.getRefLayer().getParentId().equals("")) {
								fln.setInsideDefaultParentId(false);
							}
							llSetMgr.selected.addElement(fln);
							find = true;
							break;
						}
					}
				}
				if (!find) {
					if (ulstln != null) {
						for (int j = 0; j < ulstln.length; j++) {
							if (ulstln[j].getId().equals(id)) {
								fln = (LayerNode) ulstln[j].clone();
								fln
								        .setDrawable(fln.getRefLayer().isDrawable());
								if (!fln.getRefLayer().getParentId().equals("")) {
									fln.setInsideDefaultParentId(false);
								}
								llSetMgr.selected.addElement(fln);
								find = true;
								break;
							}
						}
					}
				}
			}
		}

		// /////////////////////////////////
		// //////////2- TRANSFERT DES INFORMATIONS DANS llsm
		// /////////////////////////////////
		llsm.releaseCurrentVectorLayerSet();
		// The target's own layer sets are released and then reloaded by id from the scratch
		// manager, before the scratch manager releases its copies at the end.
		llsm.releaseCurrentRasterLayerSet();
		if (llSetMgr.vlSet != null) llsm.loadVectorLayerSet(llSetMgr.vlSet.getId());
		if (llSetMgr.rlSet != null) llsm.loadRasterLayerSet(llSetMgr.rlSet.getId());
		llsm.user.removeAllElements();
		llsm.user.addAll(llSetMgr.user);
		llsm.system.removeAllElements();
		llsm.system.addAll(llSetMgr.system);
		llsm.raster.removeAllElements();
		// The raster list is copied too, although buildXmlElement does not write it.
		llsm.raster.addAll(llSetMgr.raster);
		llsm.available.removeAllElements();
		llsm.available.addAll(llSetMgr.available);
		llsm.selected.removeAllElements();
		llsm.selected.addAll(llSetMgr.selected);

		// Runs only after every list, including selected, has been copied into llsm.
		llsm.buildGeoLayerSelected();

		llSetMgr.releaseCurrentVectorLayerSet();
		llSetMgr.releaseCurrentRasterLayerSet();

		// Returns the same llsm instance that was passed in, now updated.
		return llsm;
	}

}
