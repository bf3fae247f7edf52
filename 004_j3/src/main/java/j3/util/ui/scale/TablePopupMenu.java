package j3.util.ui.scale;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Pop up menu (tasto destro del mouse) per la modifica delle righe della
 * tabella della legenda.
 */
public class TablePopupMenu extends JPopupMenu {
 
	JMenuItem addMenuItem = new JMenuItem();
	JMenuItem deleteMenuItem = new JMenuItem();
	JMenuItem editMenuItem = new JMenuItem();

	/**
	 * La riga della tabella su cui si sta lavorando.
	 */
	int row = 0;

	/**
	 * La colonna della tabella su cui si sta lavorando.
	 */
	int col = 0;

	/**
	 * Riferimento alla tabella.
	 */
	JTable table;
	/**
	 * Icons are resolved relative to this class, under j3/util/ui/scale/resources.
	 */
	static Class tablePopupMenuClass;

	/**
	 * Costruttore.
	 *
	 * @param table il JTable dal quale e' stato richiamato il PopUp.
	 */
	public TablePopupMenu(JTable table) {
		super();
		this.table = table;
		// If loading fails, the error is printed and the menu keeps only the items added before
		// the failure.
		try {
			initMenuItems();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Inizializza le singole voci del PopUp Menu.
	 *
	 * @throws Exception se non riesce a caricare le componenti
	 */
	private void initMenuItems() throws Exception {
		// Aggiunge un elemento
		addMenuItem.setText(
			ResourceBundle.getBundle(
				"j3.util.ui.scale.resources.scale").getString("j3.util.ui.scale.add"));
		// A missing icon makes getResource return null, and ImageIcon then throws, which ends
		// initMenuItems early.
		addMenuItem.setIcon(
			new ImageIcon(((tablePopupMenuClass == null) ?
					tablePopupMenuClass = loadClass("j3.util.ui.scale.TablePopupMenu"):
						tablePopupMenuClass).getResource(
				"resources/row_insert16x16.gif")));
		addMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The action goes to the panel held statically by ScaleManager, which must be
					// set before the menu is used.
					ScaleManager.scalePanel.addMenuItem_actionPerformed(row,
						col);
				}
			});

		// Cancella un elemento
		deleteMenuItem.setText(
			ResourceBundle.getBundle(
				"j3.util.ui.scale.resources.scale").getString("j3.util.ui.scale.delete"));
		deleteMenuItem.setIcon(
			new ImageIcon(((tablePopupMenuClass == null) ?
							tablePopupMenuClass = loadClass("j3.util.ui.scale.TablePopupMenu"):
							tablePopupMenuClass).getResource(
				"resources/row_delete16x16.gif")));
		deleteMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ScaleManager.scalePanel.deleteMenuItem_actionPerformed(row, col);
				}
			});

		// Modifica un elemento
		editMenuItem.setText(
			ResourceBundle.getBundle(
				"j3.util.ui.scale.resources.scale").getString("j3.util.ui.scale.edit"));
		editMenuItem.setIcon(
			new ImageIcon(((tablePopupMenuClass == null) ?
											tablePopupMenuClass = loadClass("j3.util.ui.scale.TablePopupMenu") :
											tablePopupMenuClass).getResource(
				"resources/row_edit16x16.gif")));
		editMenuItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Goes through the table's editCellAt, so an overriding table can add its own
					// behaviour.
					table.editCellAt(row, col);
				}
			});

		// Aggiunge gli item e li
		// registra come MouseListener della tabella
		add(addMenuItem);
		add(deleteMenuItem);
		addSeparator();
		add(editMenuItem);
		table.addMouseListener(new PopUpMouseListener());
	}

	class PopUpMouseListener
		extends MouseAdapter {
		PopUpMouseListener() {
		}

		public void mousePressed(MouseEvent e) {
			mouseReleased(e);
		}

		public void mouseReleased(MouseEvent e) {

			// Se trigger e' attivo provvede a bloccare il popup menu nel punto
			// in cui e' stato selezionato il componente e imposta quindi le
			// proprieta' del popup menu.
			if (e.isPopupTrigger()) {
				Point origin = e.getPoint();
				// rowAtPoint and columnAtPoint give -1 outside any cell. The values are stored as
				// they are.
				row = table.rowAtPoint(origin);
				col = table.columnAtPoint(origin);
				// Selects the clicked row so the menu action visibly refers to it.
				table.setRowSelectionInterval(row, row);
				show(table, origin.x, origin.y);
			}
		}
	}
}
