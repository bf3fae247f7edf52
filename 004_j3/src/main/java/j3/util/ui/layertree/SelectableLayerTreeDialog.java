package j3.util.ui.layertree;

import com.fennovik.util.SimpleResourceBundle;

import j3.util.ui.BaseDialog;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

/**
 Questo oggetto è il contenitore per il pannello di selezione per i layer di tipo
 layerTree.
 <br>
 */
public class SelectableLayerTreeDialog extends BaseDialog {
    /**
     * The bundle is static, so it is built once and shared by all dialogs. The parent bundle of
     * the first caller is kept for all of them.
     */
    private static SimpleResourceBundle resourceBundle = null;
    Window owner; // rappresenta l'owner
    SelectableLayerTreePanel selectablePanel; // rappresenta il pannello selettivo

    /**
     Costruttore generico che fa interagire il dialog col genitore che lo ha chiamato.
     @param owner proprietario(di solito nella creazione di questo oggetto sarà
     un Dialog il genitore).
     @param title Titolo
     @param modal tipo di oggetto (modale/non)
     */
    public SelectableLayerTreeDialog(Dialog owner, String title, boolean modal) {
        super(owner, modal);
        super.setTitle(title);
        this.owner = owner;
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e) {
                this_windowClosed(e);
            }
        });
    }

    /**
     @return ResourceBundle l'ResourceBundle di lingua e posizione per il messaggio.
     */
    public ResourceBundle getResourceBundleImpl() {
        if (resourceBundle != null) {
            return resourceBundle;
        }
        resourceBundle = new SimpleResourceBundle("j3.util.ui.layertree.resources.layertree",super.getResourceBundleImpl());
        return resourceBundle;
    }

    /**
     Mostra a schermo il pannello che gestisce la finestra principale del layerTree.
     @param selectablePanel il pannello da inserire nella finestra.
     */
    public void showDialog(SelectableLayerTreePanel selectablePanel) {

        this.selectablePanel = selectablePanel;
        this.getContentPane().add(selectablePanel);
        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        boolean packFrame = false;
        // packFrame is always false, so only validate runs and the size comes from setSize below.
        if (packFrame) {
            pack();
        }
        else {
            validate();
        }
        // Posiziono la finestra rispetto all'owner, oppure al centro dello schermo
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // frameSize is read again after each setSize call, so the overflow checks and centering
        // use the new size.
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        if (owner != null) {
            Rectangle occupato = owner.getBounds();
            // The dialog fills the lower three fifths of the owner, inset by 4 px. For owner
            // bounds (100, 50, 500, 600), size is 492x352 and location is (104, 294).
            this.setSize(new Dimension(occupato.width - 8,
                                       (occupato.height * 3) / 5 - 8));
            this.setLocation(occupato.x + 4, occupato.y +
                             (occupato.height * 2) / 5 + 4);
            frameSize = this.getSize();
            Point spanStart = this.getLocation();
            if (spanStart.y + frameSize.height > screenSize.height) {
                this.setLocation(spanStart.x,
                                 screenSize.height - frameSize.height);
                spanStart = this.getLocation();

            }
            if (spanStart.x + frameSize.width > screenSize.width) {
                this.setLocation(screenSize.width - frameSize.width,
                                 spanStart.y);

            }
            if (spanStart.x < 0) {
                this.setLocation(0, spanStart.y);
            }
        }
        else {
            setSize(new Dimension(300, 400));
            frameSize = this.getSize();
            setLocation( (screenSize.width - frameSize.width) / 2,
                        (screenSize.height - frameSize.height) / 2 );
        }

        this.setVisible(true);

    }

    void this_windowClosed(WindowEvent e) {
        // showDialog must have run first; otherwise selectablePanel is null here.
        this.selectablePanel.closeWindow();
    }
}
