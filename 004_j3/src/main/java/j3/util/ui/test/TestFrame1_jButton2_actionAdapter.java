/*
 * Forwards each action event to jButton2_actionPerformed on the TestFrame1 stored at construction.
 */
package j3.util.ui.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestFrame1_jButton2_actionAdapter implements ActionListener {
	  TestFrame1 adaptee;

	    TestFrame1_jButton2_actionAdapter(TestFrame1 adaptee) {
	        this.adaptee = adaptee;
	    }

	    public void actionPerformed(ActionEvent e) {
	        adaptee.jButton2_actionPerformed(e);
	    }
}
