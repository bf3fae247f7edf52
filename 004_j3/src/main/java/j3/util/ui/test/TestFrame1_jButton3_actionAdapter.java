package j3.util.ui.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event to jButton3_actionPerformed on the stored TestFrame1 instance.
 */
class TestFrame1_jButton3_actionAdapter implements ActionListener {
	TestFrame1 adaptee;

	TestFrame1_jButton3_actionAdapter(TestFrame1 adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButton3_actionPerformed(e);
	}
}
