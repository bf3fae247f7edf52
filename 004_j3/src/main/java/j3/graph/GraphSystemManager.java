package j3.graph;

import j3.frontend.result.GraphReportResult;
import j3.frontend.result.ValidityInfoReportResult;

/**
 * <p>
 * Questa classe consente di mantenere lo stato dell'ultimo
 * risultato grafico processato.
 * </p>
 */
public abstract class GraphSystemManager {

	protected class FieldsDataGraph {

		/**
		 * Construttore per struttura dati di riferimento a colonne del grafico
		 */
		public FieldsDataGraph(String name, int type, String measureUnit) {
			this.name = name;
			this.type = type;
			this.measureUnit = measureUnit;
		}

		public boolean equals(Object obj) {

			if (!(obj instanceof FieldsDataGraph))
				return false;

			FieldsDataGraph data = (FieldsDataGraph) obj;
			if (this.name.equals(data.name) && this.type == data.type
					&& this.measureUnit.equals(data.measureUnit))
				return true;

			return false;
		}

		public String toString() {
			String sname = (name == null) ? "name <<null>>" : "name <<" + name
					+ ">>";

			String stype = "type <<" + type + ">>";

			String smu = (measureUnit == null) ? "mu <<null>>"
					: "mu <<" + measureUnit + ">>";

			return sname + "\n" + stype + "\n" + smu;
		}

		/*** fields ***/

		private String name = null;
		private int type = 0;
		private String measureUnit = null;
	}

	/**
	 * Campo: dataType, tipologia dei dati
	 * presenti in questo ReportResult (xy, valori...)
	 */
	protected int dataType;
	protected int dataElem;

	protected FieldsDataGraph[] dfields;
	protected int graphType = 0;
	protected String reportId;
	
	/**
	 * Il motore non e' mai stato utilizzato
	 */
	protected GraphSystemManager() {
		super();
		this.graphType = 0;
		this.dataType = 0;
		this.dataElem = 0;
		this.dfields = new FieldsDataGraph[0];
		this.reportId = "";
	}

	/**
	 * Pulisce le informazioni di riferimento dell'ultimo risultato
	 */
	public void cleanLastResult() {
		this.graphType = 0;
		this.dataType = 0;
		this.dataElem = 0;
		this.dfields = new FieldsDataGraph[0];
		this.reportId = "";
	}

	/**
	 * @return Ritorna un'istanza di DefaultGraphSystemManager
	 */
	public static GraphSystemManager getDefaultGraphSystemManager() {
		return new DefaultGraphSystemManager();
	}

	/**
	 * Permette di capire se il risultato in input e' gestibile con le funzionalita 
	 * di GraphSystem con questo motore
	 * @return true se tutti i meccanismi dell'ultimo ReportResult sono gestiti
	 * da questo motore grafico, false altrimenti 
	 */
	public abstract boolean isCompatibleLastResult(GraphReportResult result);

	protected void storeLastRestult(GraphReportResult result) {

		this.graphType = result.getDisplayType();
		ValidityInfoReportResult[] column = result.getColumnInfo();
		this.dfields = new FieldsDataGraph[column.length];
		this.reportId = result.getReportId();

		ValidityInfoReportResult clmni = null;
		for (int i = 0; i < this.dfields.length; i++) {
			clmni = column[i];

			if (i == 0) {
				this.dataType = clmni.getDataType();
				if (this.dataType == 2)
					this.dataElem = result.getData(0)[0].length;
			}

			this.dfields[i] = new FieldsDataGraph(clmni.getName(), clmni
					.getDataType(), clmni.getMeasureUnit());
		}
	}
}
