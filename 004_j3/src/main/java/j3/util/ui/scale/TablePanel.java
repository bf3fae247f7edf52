package j3.util.ui.scale;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Pannello per la visualizzazione della parte di tabella della tabella della
 * legenda.
 */
public class TablePanel extends JScrollPane {

	/**
	 * Class objects cached on first use by loadClass and shared by every TablePanel; a null field
	 * means the class is not loaded yet.
	 */
	static Class graphicDescriberClass,scaleLabelClass,scaleValueFieldClass;
	/**
	 * Riferimento alla tabella.
	 */
	Table scaleTable;

	ScaleTableModel scaleTableModel = new ScaleTableModel ();

	/**
	 * Listener attualmente registrato sul modello, null se nessuno.
	 */
	private ScaleTableModelListener scaleTableModelListener = null;

	/**
	 * Nomi delle colonne della tabella al momento della costruzione della
	 * finestra.
	 */
	final String[] columnNames;

	/**
	 * I valori con cui viene riempita la tabella.
	 */
	Object[][] data;

	ResourceBundle i18n;

	/**
	 * Pop Up menu.
	 */
	TablePopupMenu tablePopupMenu = null;

	/**
	 * Costruttore.
	 */
	public TablePanel() {

		// A missing bundle or key throws MissingResourceException from the constructor. The column
		// names are fixed here and reused on every setDataVector.
		i18n = ResourceBundle.getBundle("j3.util.ui.scale.resources.scale");

		columnNames = new String[]{
			i18n.getString("j3.util.ui.scale.graphic"),
				i18n.getString("j3.util.ui.scale.value"),
				i18n.getString("j3.util.ui.scale.label")};
	}

	/**
	 * The checked ClassNotFoundException becomes a NoClassDefFoundError, so callers do not have to
	 * catch it.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 * Crea la nuova tabella.
	 */
	public void createTable() {

		String methodid = getClass().getName() + ":createTable: ";

		// Each call builds a new table and replaces the reference. The old table is not removed
		// from the viewport here.
		scaleTable = new Table() {

			/**
			 * Avvia l'editing della cella mostrando un cursore di attesa e
			 * passa il focus al componente di editing.
			 */
			public boolean editCellAt(int row, int column, EventObject e) {				
				// Faccio apparire un cursore "wait" in risposta al doppio click
				Component ancestor = null;
				// The ancestor is null until the table sits in a window, so the wait cursor is set
				// only when it exists.
				if ((ancestor = getTopLevelAncestor ()) != null)
					ancestor.setCursor(new Cursor (Cursor.WAIT_CURSOR));

				// editorComp exists only if editing really started, so focus is requested only
				// when retval is true.
				boolean retval = super.editCellAt(row, column, e);

				if (retval)
					editorComp.requestFocus();
					
				// Ripristino il cursore di default
				if (ancestor != null)
					ancestor.setCursor (null);

				return retval;
			}
		};

		// Exceptions from jbInit are printed and swallowed; the table may then be off the
		// viewport.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		this.getViewport().add(
			scaleTable, null);
	}

	/**
	 * Imposta il contenuto della tabella al momento della costruzione della
	 * finestra.
	 *
	 * @param data la matrice con i dati
	 */
	public void setTable(Object[][] data) {
		// Builds a fresh table, but reuses the same scaleTableModel. Each call replaces the
		// listener registered on it.
		createTable();

		tablePopupMenu = new TablePopupMenu(scaleTable);
		scaleTable.add(tablePopupMenu);

		scaleTable.setRowHeight(26);

		// Aggiunge un listener che consente di monitorizzare i cambiamenti
		// della matrice dopo ogni modifica
		if (scaleTableModelListener != null)
			scaleTableModel.removeTableModelListener(scaleTableModelListener);
		scaleTableModelListener =
			new ScaleTableModelListener();
		// The listener is registered before setDataVector, so it also sees the first load.
		scaleTableModel.addTableModelListener(scaleTableModelListener);

		// Pone nel tableModel i dati
		scaleTableModel.setDataVector(data, columnNames);
		scaleTable.setModel(scaleTableModel);

		// Aggiunge il renderer per la scelta della geometria della scala
		GraphicDescriberTableCellEditor graphicDescriberTableCellEditor =
			new GraphicDescriberTableCellEditor();
		// JTable picks default editors by column class. These editors apply only to columns whose
		// model class matches.
		scaleTable.setDefaultEditor(
				(graphicDescriberClass == null) ? 
						graphicDescriberClass = loadClass("j3.util.rendering.GraphicDescriber") :
							graphicDescriberClass,
				graphicDescriberTableCellEditor);

		ScaleValueTableCellEditor scaleValueTableCellEditor =
			new ScaleValueTableCellEditor();
		scaleTable.setDefaultEditor(
			(scaleValueFieldClass == null) ? 
					scaleValueFieldClass = loadClass("j3.util.ui.scale.ScaleValueField") :
						scaleValueFieldClass,
			scaleValueTableCellEditor);

		ScaleLabelTableCellEditor scaleLabelTableCellEditor =
			new ScaleLabelTableCellEditor();
		scaleTable.setDefaultEditor(
				(scaleLabelClass == null) ?
					scaleLabelClass = loadClass("j3.util.ui.scale.ScaleLabel") :
						scaleLabelClass,
			scaleLabelTableCellEditor);

		GraphicDescriberTableCellRenderer graphicDescriberTableCellRenderer =
			new GraphicDescriberTableCellRenderer();
		scaleTable.setDefaultRenderer(
				(graphicDescriberClass == null) ?
						graphicDescriberClass = loadClass("j3.util.rendering.GraphicDescriber") :
							graphicDescriberClass,
				graphicDescriberTableCellRenderer);

		// With the 26 px row height, 182 px shows 7 rows (182 / 26 = 7).
		scaleTable.setPreferredScrollableViewportSize(new Dimension(400, 182));
	}

	/**
	 * Aggiorna la tabella inserendo una nuova matrice di dati, eventualmente
	 * con un diverso quantitativo di righe e di colonne, correlate ai
	 * valori memorizzati nel parametro.
	 *
	 * @param data la matrice con i dati da inserire
	 */
	public void updateTable(Object[][] data) {
		// setTable must run first, or scaleTable is null here.
		this.data = data;
		scaleTableModel.setDataVector(data, columnNames);
		scaleTableModel.fireTableStructureChanged();
		// The structure change can rebuild the columns, so the width of column 0 is set again
		// afterwards.
		scaleTable.fillColumn(0);
	}

	/**
	 * Aggiorna la tabella ricreandola da capo e rimettendola nel viewport.
	 *
	 * @param data la matrice con i dati da inserire
	 */
	public void updateTableWorkaround(Object[][] data) {

		Logger log = Logger.getLogger("j3.util.scale");


		log.log(Priority.WARN,  
				"Aggiorno la tabella applicando il Workaround");
		// setTable adds the new table to the viewport through createTable. updateTable then
		// applies the column width.
		getViewport().remove(scaleTable);
			setTable(data);
			getViewport().add(
				scaleTable, null);
			updateTable(data);
	}

	/**
	 * Classe di definizione della tabella.
	 */
	class Table extends JTable {

		/**
		 * Costruttore.
		 */
		Table() {
			super();
		}

		/**
		 * Imposta la larghezza preferita di una colonna della tabella.
		 *
		 * @param column numero di colonna
		 */
		public void fillColumn(int column) {

			// Fixes the preferred width at 20 px. A column index outside the model throws.
			getColumnModel().getColumn(column).setPreferredWidth(20);

			revalidate();
			repaint();
		}

		/**
		 * Override del metodo <CODE>setSize()</CODE> in modo da consentire
		 * la modifica della dimensione delle colonne quando si aggiorna la
		 * Dimension della JTable contenitore.
		 *
		 * @param d la dimensione della tabella
		 */
		public void setSize(Dimension d) {
			// The width of column 0 is reapplied after every resize.
			super.setSize(d);
			fillColumn(0);
		}
	}
}
