package j3.report.geo.func.resdnt;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Etichetta per le coordinate delle barre di stato: il nuovo testo viene
 * ridisegnato subito, anche mentre la mappa e' impegnata a disegnare.
 */
public class ImmediateLabel extends JLabel {

    public ImmediateLabel(String text) {
        super(text);
    }

    public void setText(String text) {
        super.setText(text);
        if (isShowing() && SwingUtilities.isEventDispatchThread()) {
            paintImmediately(0, 0, getWidth(), getHeight());
        }
    }
}
