package j3.util.ui.scale;

import j3.util.rendering.GraphicDescriber;

import javax.swing.table.DefaultTableModel;

/**
 * Modello della tabella delle classi della scala: una riga per ogni Range, con le
 * colonne descrittore grafico, valore e etichetta. La classe di ogni colonna fa
 * scegliere alla tabella l'editor e il renderer registrati in TablePanel.
 */
public class ScaleTableModel extends DefaultTableModel {

	public Class getColumnClass(int column) {
		switch (column) {
			case 0:
				return GraphicDescriber.class;
			case 1:
				return ScaleValueField.class;
			case 2:
				return ScaleLabel.class;
			default:
				return Object.class;
		}
	}
}
