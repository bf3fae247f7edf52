package j3.util.ui.scale;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Segue i cambiamenti della tabella della scala dopo ogni modifica. Gli editor
 * modificano gli oggetti Range al loro posto, quindi qui basta registrarli nel log.
 */
public class ScaleTableModelListener implements TableModelListener {

	public void tableChanged(TableModelEvent e) {
		Logger.getLogger("j3.util.scale").log(Priority.DEBUG,
				getClass().getName() + ":tableChanged: righe " + e.getFirstRow() + "-" + e.getLastRow()
				+ " colonna " + e.getColumn() + " tipo " + e.getType());
	}
}
