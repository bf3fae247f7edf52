/*
 * Menu action that shows the station layer and filters its records by an attribute field chosen at
 * construction. On each action it scans the available layer nodes for the one whose id matches the
 * station.filter.layerid system property and whose layer is a queryable QueryLayer. It selects
 * that layer, then either clears its query or queries the records whose field holds
 * FILTER_CONDITION. It finally notifies the layer set and repaints the model.
 */
package it.bribelia.j3report.func.inst;

import j3.geodata.data.GeoDataAttributes;
import j3.report.ReportViewManagerModel;
import j3.report.geo.GeoReportViewManagerModel;
import j3.system.SystemProperties;
import j3.util.IntVector;
import j3.util.ui.layertree.LayerNode;
import j3.util.ui.query.QueryLayer;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

/**
 * Filtro per la attivazione dello shape delle stazioni
 */
public class StationViewFilterFunc extends AbstractInstantFunc {
	public static final String FILTER_LAYERID = "station.filter.layerid";
	public static final String FILTER_NONE = "ALL";

	public static final String FILTER_CONDITION = "1.0";
	private GeoReportViewManagerModel model;
	private String field;

	/**
	 * Costruttore
	 * @param mdl view manager model
	 * @param fld campo della tabella attributi
	 * @param label label del menu
	 */
	public StationViewFilterFunc (GeoReportViewManagerModel mdl,String fld,String label) {
		super(mdl,SERVICE_ID_DEFAULT);
		model = mdl;
		field = fld;
		ResourceBundle res = ResourceBundle.getBundle("it.bribelia.j3report.func.resources.func");
	    putValue(AbstractAction.NAME, res.getString(label));
	    putValue(AbstractAction.SMALL_ICON,null);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		((Window)((ReportViewManagerModel)model).getViewModel().getView()).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		//  all -> tutto
		// ok sottoinsieme con 1.0 nel campo slelzionato
		Enumeration available = model.getLocalLayerSetManager().getAvailable();
		while(available.hasMoreElements()) {
			LayerNode ln = (LayerNode) available.nextElement();
			// considero solo il layer delle stazioni
			if(ln.getId().equals(SystemProperties.getProperty(FILTER_LAYERID)))
				if(ln.getRefLayer() instanceof QueryLayer) {
					QueryLayer qlayer = (QueryLayer)ln.getRefLayer();
					if(!qlayer.isQueryable())
						continue;
					// rendo visibile il layer
					model.getLocalLayerSetManager().addSelectedLayerNodes(ln,true);
					// A field equal to FILTER_NONE clears the active query instead of building a
					// new one.
					if(field.equals(FILTER_NONE))
						qlayer.cleanActiveQuery();
					else {
						//else condizione
						GeoDataAttributes[] gattribs = qlayer.getGeoDataAttributes();
						// Holds one row per attribute table; a row stays null when the table lacks
						// the field or has no matching record.
						int indexs[][] = new int[gattribs.length][];
						// recupero indice campo
						for (int i=0; i < gattribs.length ; i++){
							int idxfield = -1;
							String[] fnames = gattribs[i].getFieldsName();
							// The loop does not stop at the first match, so if a name repeats, the
							// last matching column wins.
							for (int j = 0;j<fnames.length;j++ )
								if(fnames[j].equals(field))
									idxfield = j;

							if(idxfield != -1) {
								IntVector idxs = new IntVector();
								// Matching record positions are stored one higher than the loop
								// index, so record 0 is added as 1.
								for (int j=0; j < gattribs[i].getRecordCount(); j++)
									if(gattribs[i].getStringField(j,idxfield).equals(FILTER_CONDITION) )
										idxs.addElement(j+1);

								if(!idxs.isEmpty())
									indexs[i]=idxs.toArray();
							}
							// Each attribute table is disposed once scanned, whether or not it
							// held the field.
							gattribs[i].dispose();
						}
						qlayer.updateQuery(indexs,0,1);
					}
				}
		}
		// Notification and repaint run after the loop even when no station layer matched.
		model.getLayerSetInterface().notifyLayerSetChange();
		model.repaint();

		((Window)((ReportViewManagerModel)model).getViewModel().getView()).setCursor(null);
	}
}
