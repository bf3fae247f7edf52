package j3.geodata.manage;

/**
 * L'interfaccia informazioni per il layer set.<br>
 *
 */
public interface GeoLayerSetInfo {
//tags for geolayerset
  final static public String idTag         = "id";
  /**
   * These constants are the names used for layer set attributes. Code that reads or writes these
   * attributes matches on the exact strings, so changing a value changes which entries are found.
   */
  final static public String labelTag      = "label";
  final static public String remarkTag     = "remark";
  final static public String datevalidTag  = "datevalid";
  final static public String datepatterTag = "datepatter";
  final static public String groupTag      = "group";
  final static public String pathTag       = "path";
  final static public String ftpTag        = "ftp";
  final static public String ftppathTag    = "ftppath";

 /**
  * Ottiene la lista dei layer set contenuti al suo interno, se presenti.
  * @return La lista dei layer set figli.
  */
 public GeoLayerSetInfo[] getGeoLayerSetInfo();
 /**
  * Ottiene l'id del layer set.
  * @return L'id.
  */
 public String getId();
 /**
  * Ottiene il nome del layer set.
  * @return Il nome.
  */
 public String getLabel();
 /**
  * Ottiene un commento per il layer set.
  * @return Il commento.
  */
 public String getRemark();

}
