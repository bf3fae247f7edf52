package j3.geodata.manage;

import j3.util.data.Persister;

import org.w3c.dom.Element;

/**
 * Interfaccia per la persistenza del layer set manager locale.
 *
 */
public interface LocalLayerSetManagerPersister extends Persister {

 /**
  * This constant is shared by every implementation through the interface, so changing its value
  * affects all of them at once.
  */
 public final static String XMLID = "locallayersetmanager";

 /**
  * Effettua il restore del layer manager.
  * @param elem La sorgenti xml.
  * @param defaultManager Layer manager per il ripristino.
  * @throws GeoLayerSetNotFoundException Eccezione causata dalla non esistenza di layer set.
  * @return Il layer set manager.
  */
 public LocalLayerSetManager restoreLocalLayerSetManager(Element  elem,LocalLayerSetManager defaultManager) throws GeoLayerSetNotFoundException;

}
