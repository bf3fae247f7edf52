package j3.util.ui.scale;

import com.fennovik.util.SimpleResourceBundle;

import j3.system.SystemProperties;
import j3.util.UIUtils;
import j3.util.data.ScaleDataBase;
import j3.util.rendering.GraphicDescriber;
import j3.util.rendering.GraphicDescriberPoint;
import j3.util.rendering.GraphicDescriberPolygon;
import j3.util.rendering.GraphicDescriberPolyline;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Shows a scale synthetically.
 */

public class ScalePanel extends JPanel {

    //-------------------------- scale ------------------------------//

    //viewing scale
    RepresentationScale viewScale;

    //indice della lista selezionato dall'esterno
    int indexProvided;

    //object providing data for the scale
    ScaleDataProvider scaleDataProvider;

    //organizes the returning of ready to use data/objects
    ScaleManagerListener ascoltatore;

    //boolean enabling the SelectionListener of the classificationComboBox
    boolean enabledClassificationComboBox;

    //data table
    TablePanel tablePanel;

    //label classification
    JLabel classLabel;

    //label colori
    JLabel colorLabel;

    /**
     * Costruttore.
     */
    public ScalePanel() {

        //instance variables.
        applyButton = new JButton();
        exitButton = new JButton();
        classPanel = new JPanel();
        classificationComboBox = new JComboBox<>();
        workPanel = new JPanel();
        colorPanel = new JPanel();
        colorPanel1 = new JPanel();
        borderLayout1 = new BorderLayout();
        borderLayout2 = new BorderLayout();
        selectionPanel = new JPanel();
        classificationButton = new JButton();
        colorComboBox = new JComboBox<>();
        flipButton = new JButton();
        shadeColorButton = new JButton();
        shadeIconButton = new JButton();
        addButton = new JButton();
        extremeButton = new JButton();
        formatButton = new JButton();
        classLabel = new JLabel();
        colorLabel = new JLabel();

        tablePanel = new TablePanel();

        okButton = new JButton();
        gridBagLayout1 = new GridBagLayout();
        loadButton = new JButton();
        saveButton = new JButton();

        enabledClassificationComboBox = false;

        scaleFilter = new ScaleFilter();
        lastScaleFile = null;

        debug = true;

        //instantiate a filechooser for the entire class
        if (fileChooser == null)
            fileChooser = new JFileChooser();

        //creates the properties internationalized
        i18n = new SimpleResourceBundle("j3.util.ui.scale.resources.scale", SystemProperties.getSystemResourceBundle());

        // A failure inside jbInit is only printed, and construction goes on with a partly built
        // panel.
        try {
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //sets the GUI
        setGui();

    } //fine costruttore

    //-------------------------- ascoltatori --------------------------------//

    //aggiunge una classe
    void addButton_actionPerformed(ActionEvent e) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //ottengo la scala sottostante
        InnerScale scale = viewScale.getScale();

        //aggiungo a tale scala una nuova classe
        viewScale.addRange(scale.getRanges().length);

        //visualizzo la tabella
        if (scale != null)

            //workaround
            refreshRangesWorkaround(scale.getRanges());

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di addButton_actionPerformed

    //aggiunge una classe sotto un'altra preposta
    void addMenuItem_actionPerformed(int row, int col) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //aggiungo a tale scala una nuova classe
        viewScale.addRange(row);

        //visualizzo la tabella
        InnerScale scale = viewScale.getScale();
        if (scale != null)
            refreshRangesWorkaround(scale.getRanges());

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di addMenuItem_actionPerformed

    /**
     * Aggiorna l' oggetto dentro lo
     * <code>ScaleDataProvider</code>.
     */
    private void updateScaleDataProvider() {

        //ottengo l' indice della classe selezionata
        int index = classificationComboBox.getSelectedIndex();

        // With no selection the provider is not touched. A null data array for the selected class
        // clears the provider's current scale.
        if (index >= 0) {
            try {
                //ottengo i dati della classe
                float[] dati = scaleDataProvider.getData(index);

                if (dati != null) {
                    if (viewScale == null)
                        return;

                    //aggiorno l' oggetto esterno
                    scaleDataProvider.setCurrentScale(viewScale.getScale());
                    scaleDataProvider.setExponentialEnabled(viewScale.showExponentOfAutoSetted);
                    scaleDataProvider.setFractionDigits(viewScale.getPatternLabelIndex());
                    scaleDataProvider.setScaleType(viewScale.getScaleType());

                } else {

                    //ho eliminato la scala
                    scaleDataProvider.setCurrentScale(null);
                }

            } catch (InvalidDataIndexException ex) {
                ex.printStackTrace();
            }
        }

    } //fine di updateScaleDataProvider

    //applica tutte le modifiche effettuate su scalePanel
    void applyButton_actionPerformed(ActionEvent e) {
        // This prefix tags each log line with the class and method.
        final String methodid = getClass().getName() + ":applyButton_actionPerformed: ";

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Applico le modifiche senza uscire dalla scala");

        //applico gli effetti
        updateScaleDataProvider();

        //avverte la fine della scala
        if (ascoltatore != null)
            ascoltatore.apply();

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di applyButton_actionPerformed

    /**
     * A missing class is rethrown as an Error, so callers need no checked-exception handling.
     */
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    //apre il ClassificationDialog x modificare i range della scala
    void classificationButton_actionPerformed(ActionEvent e) {

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //creo il dialog se non esiste
        if (classDialog == null) {

            if (this.getRootPane() != null) {

                mainParent = this.getRootPane().getParent();

                // Dialogs are built only when the root pane sits in a Dialog. Each is disposed and
                // cleared right after showDialog returns, so the next click builds a new one.
                if (mainParent instanceof Dialog) {

                    // This passes the panel itself to the dialog, alongside the current viewScale
                    // given to showDialog.
                    classDialog = new ClassificationDialog((Dialog) mainParent, i18n.getString("j3.util.ui.scale.rangetitle"), true, this);

                    //visualizza il dialogo
                    classDialog.showDialog(viewScale);
                    classDialog.dispose();
                    classDialog = null;

                } else {
                    //mainParent contiene un Frame
                    if (mainParent instanceof Frame) {

                        //devo ancora sviluppare

                    } //fine del ramo if
                }
            }

        } else {
            //devo aggiornare i valori del dialog esistente

            classDialog.showDialog(viewScale);

        } //fine del ramo if

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di classificationButton_actionPerformed

    //permette di scegliere tra gli oggetti proposti dalla ComboBox
    void classificationComboBox_actionPerformed(ActionEvent e) {
        final String methodid = getClass().getName() + ":classificationComboBox_actionPerformed: ";

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // This only logs. The check below decides whether anything happens.
        if (debug && enabledClassificationComboBox == false) {
            Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "ClassificationComboBox disabilitato, quindi non faccio niente");
        }

        if (enabledClassificationComboBox == true) {

            //ottengo l' indice dell' oggetto selezionato
            int index = classificationComboBox.getSelectedIndex();
            Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "E' stato selezioneto l'elemento " + index);

            // An index of -1, meaning nothing is selected, leaves everything unchanged.
            if (index >= 0) {
                try {
                    //prendo una classe esistente nella ListData
                    float[] dati = scaleDataProvider.getData(index);

                    // This is the first class selected since no view scale existed, for example
                    // after the initial provider class was null. The graphic describer type comes
                    // from the provider only on this path.
                    if (viewScale == null) {
                        Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Selezione di una classe per la prima volta");

                        if (dati != null) {
                            //prendo la scala fornita
                            InnerScale innerScale = (InnerScale) scaleDataProvider.getCurrentScale();
                            viewScale = new RepresentationScale(dati, 
                                    scaleDataProvider.getGraphicDescriberType(), 
                                    innerScale);

                            viewScale.setPatternLabelIndex(scaleDataProvider.getFractionDigits());

                            viewScale.setExponentEnabled(scaleDataProvider.isExponentialEnabled());

                            viewScale.setScaleType(scaleDataProvider.getScaleType());

                            viewScale.setScaleColors(colorComboBox.getSelectedIndex());

                            // A scale coming from the provider keeps its ranges. Ranges are
                            // generated only when there is none.
                            if (innerScale == null) {
                                //creo la scala suddivisa in ranges
                                viewScale.renderingRanges();
                            }

                            InnerScale scale = viewScale.getScale();

                            //visualizza valori iniziali della tabella
                            setTableRanges(scale.getRanges());

                            //attivo il pannello dei colori
                            setRecursiveEnabled(colorPanel, true);

                            //disabilito il tastino shade icons in caso non si
                            //tratti di graphicDescriberPoint
                            updateShadeIconButton(scaleDataProvider.getGraphicDescriberType());
                        }

                    } else {

                        if (dati != null) {

                            // Reselecting the class the provider first pointed at brings back the
                            // provider's own scale instead of recomputing it. Ranges are rebuilt
                            // only if that scale has none.
                            if (indexProvided == index) {
                                Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Selezione della classe contenuta nel ScaleProvider");

                                //prendo la scala fornita
                                InnerScale innerScaleProvided = (InnerScale) scaleDataProvider.getCurrentScale();

                                //creo una nuova scala su questa classe recuperando i valori originari
                                RepresentationScale oldViewScale = viewScale;
                                // The settings of the replaced view scale are handed to the new
                                // one through oldViewScale.
                                viewScale = new RepresentationScale(dati, innerScaleProvided, oldViewScale);

                                //ricalcolo i colori
                                viewScale.setScaleColors(colorComboBox.getSelectedIndex());
                                if (viewScale.getScale().getRanges() == null) {
                                    viewScale.renderingRanges();
                                }
                                // Colours are reapplied after the colour set is chosen and ranges
                                // exist. Changing the order leaves old colours on the ranges.
                                viewScale.renderingColors();

                            } else {
                                Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Sostituzione di una classe");

                                //creo una nuova scala su questa classe recuperando i valori originari
                                RepresentationScale oldViewScale = viewScale;
                                // Any other class starts with no inner scale, so its ranges are
                                // always recomputed from the new data.
                                viewScale = new RepresentationScale(dati, null, oldViewScale);

                                viewScale.setScaleColors(colorComboBox.getSelectedIndex());
                                viewScale.renderingRanges();
                            }

                            //visualizza i nuovi ranges
                            InnerScale scale = viewScale.getScale();
                            refreshRanges(scale.getRanges());

                            //attivo il pannello dei colori
                            setRecursiveEnabled(colorPanel, true);
                            
                            //disabilito il tastino shade icons in caso non si
                            //tratti di graphicDescriberPoint
                            updateShadeIconButton(scaleDataProvider.getGraphicDescriberType());

                        } else {
                            Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Selezione di una classe nulla");

                            //non visualizzo niente
                            refreshRanges(null);

                            //disattivo il colorPanel
                            setRecursiveEnabled(colorPanel, false);
                        }
                    }

                } catch (InvalidDataIndexException ex) {
                    ex.printStackTrace();
                }
            }
        }

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di classificationComboBox_actionPerformed

    //permette di scegliere tra gli oggetti proposti dalla ComboBox
    void colorComboBox_actionPerformed(ActionEvent e) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //ottengo l' indice dell' oggetto selezionato
        int index = colorComboBox.getSelectedIndex();

        //modifico lo scaleColor
        viewScale.setScaleColors(index);

        //riaccorpo i colori
        viewScale.renderingColors();

        InnerScale scale = viewScale.getScale();
        if (scale != null) {
            refreshRanges(scale.getRanges());
        }

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di colorComboBox_actionPerformed

    //rimuove una classe preposta
    void deleteMenuItem_actionPerformed(int row, int col) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //rimuovo la classe dalla scala
        viewScale.deleteRange(row);

        //visualizzo la tabella
        InnerScale scale = viewScale.getScale();
        if (scale != null) {
            refreshRanges(scale.getRanges());
        }

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di deleteMenuItem_actionPerformed
    
    /**
     * Point describers leave the button as it is. Polygon and polyline describers disable it, and
     * nothing in this class enables it again.
     */
    private void updateShadeIconButton(GraphicDescriber gd) {
        if (gd instanceof GraphicDescriberPoint) {
            return;
        }
        
        if (gd instanceof GraphicDescriberPolygon) {
            shadeIconButton.setEnabled(false);
        } else if (gd instanceof GraphicDescriberPolyline) {
            shadeIconButton.setEnabled(false);
        }
        
    } //fine di updateShadeIconButton

    //chiude la scala di scalepanel senza conseguenze
    void exit() {
        // Cancel notifies the listener without writing anything to the provider. It then drops the
        // view scale and listener, and the null checks in the handlers turn later button presses
        // into no-ops.
        final String methodid = getClass().getName() + ":exit: ";

        Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Esco dalla scala senza fare modifiche");

        //avverte la fine della scala
        if (ascoltatore != null)
            ascoltatore.close();

        //svuoto l' oggetto refence di ScalePanel
        viewScale = null;
        ascoltatore = null;
    }

    //chiude la scala di scalepanel senza conseguenze
    void exitButton_actionPerformed(ActionEvent e) {
        exit();
    }

    //visualizza i null values
    void extremeButton_actionPerformed(ActionEvent e) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //ottengo la scala sottostante
        InnerScale scale = viewScale.getScale();

        if (extremeDialog == null) {

            if (this.getRootPane() != null) {

                mainParent = this.getRootPane().getParent();

                if (mainParent instanceof Dialog) {

                    // The extremes dialog gets the inner scale, not the view scale.
                    extremeDialog = new ExtremeDialog((Dialog) mainParent, i18n.getString("j3.util.ui.scale.extremetitle"), true);

                    //visualizza il dialogo
                    extremeDialog.showDialog(scale);
                    extremeDialog.dispose();
                    extremeDialog = null;

                } else {
                    //mainParent contiene un Frame
                    if (mainParent instanceof Frame) {

                        //devo ancora sviluppare

                    } //fine del ramo if
                }
            }

        } else {
            //devo aggiornare i valori del dialog esistente
            extremeDialog.showDialog(scale);

        } //fine del ramo if

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di extremeButton_actionPerformed

    //rovescia i valori uttilizzati dalla scala in esame
    void flipButton_actionPerformed(ActionEvent e) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //rovescio i valori della scala
        viewScale.flipGraphicDescriber();

        //quindi ottengo la scala in uso derivata dalla classe
        InnerScale scale = viewScale.getScale();
        if (scale != null) {
            refreshRanges(scale.getRanges());
        }

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di flipButton_actionPerformed

    //formatta le etichette della tabella
    void formatButton_actionPerformed(ActionEvent e) {

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        if (formatDialog == null) {

            if (this.getRootPane() != null) {

                mainParent = this.getRootPane().getParent();

                if (mainParent instanceof Dialog) {

                    // This passes the panel itself to the dialog, as with the classification
                    // dialog.
                    formatDialog = new FormatDialog((Dialog) mainParent, i18n.getString("j3.util.ui.scale.labeltitle"), true,
                            this);

                    //visualizza il dialogo
                    formatDialog.showDialog(viewScale);
                    formatDialog.dispose();
                    formatDialog = null;

                } else {
                    //mainParent contiene un Frame
                    if (mainParent instanceof Frame) {

                        //devo ancora sviluppare

                    } //fine del ramo if
                }
            }

        } else {
            //devo aggiornare i valori del dialog esistente
            formatDialog.showDialog(viewScale);

        } //fine del ramo if

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di formatButton_actionPerformed

    /**
     * A null ranges array yields a null table. Otherwise there is one row per range with columns
     * describer, scale value field and label. For example, 4 ranges give a 4x3 array.
     */
    private Object[][] toTableData(Range[] ranges) {

        if (ranges == null)
            return null;

        Object[][] data = new Object[ranges.length][3];

        for (int i = 0; i < ranges.length; i++) {
            Object[] rowData = { 
                    ranges[i].getGraphicDescriber(), 
                    ranges[i].getScaleValueField(), 
                    ranges[i].getLabel() };
            data[i] = rowData;
        }

        //restituisce i datiTabella come se fosse una matrice
        return data;

    } //fine di toTableData

    //costruisce l'interfaccia grafica del pannello
    void jbInit() throws Exception {

        this.setLayout(borderLayout);

        //---------------- button bar ---------------------------//

        //imposta bottone di applicazione delle modifiche
        applyButton.setText(i18n.getString("j3.util.ui.scale.apply"));

        //ascoltatore della pressione del pulsantone applyButton
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                applyButton_actionPerformed(e);
            }
        });

        //testo del bottone di uscita
        exitButton.setText(i18n.getString("j3.util.ui.scale.cancel"));

        //ascoltatore della pressione del bottone Cancel
        exitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exitButton_actionPerformed(e);
            }
        });

        //---------------------------- classPanel ---------------------//

        //notifica di selezione
        classificationComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                classificationComboBox_actionPerformed(e);
            }
        });

        //lay-out predefinito
        workPanel.setLayout(borderLayout1);

        //imposto il bottone numero dei range
        classificationButton.setText(null);
        // The class object is looked up once and cached in the static field. getResource resolves
        // the relative name against this class's package, so icons are read from
        // j3/util/ui/scale/resources.
        classificationButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource(
                "resources/build_table16x16.gif")));
        classificationButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttranges"));
        classificationButton.setPreferredSize(new Dimension(24, 24));
        classificationButton.setMaximumSize(new Dimension(24, 24));

        //ascoltatore della pressione del pulsantone
        classificationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                classificationButton_actionPerformed(e);
            }
        });

        //notifica di selezione
        colorComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                colorComboBox_actionPerformed(e);
            }
        });

        //imposto l' icona del rovesciamento valori
        flipButton.setText(null);
        flipButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource(
                "resources/flip_ico16x16.gif")));
        flipButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttinvert"));
        flipButton.setPreferredSize(new Dimension(24, 24));
        flipButton.setMaximumSize(new Dimension(24, 24));

        //ascoltatore della pressione del pulsantone
        flipButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                flipButton_actionPerformed(e);
            }
        });

        //imposto il bottone sfuma i colori della scala
        shadeColorButton.setText(null);
        shadeColorButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource(
                "resources/shade_color16x16.gif")));
        shadeColorButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttshadecolors"));
        shadeColorButton.setPreferredSize(new Dimension(24, 24));
        shadeColorButton.setMaximumSize(new Dimension(24, 24));

        //ascoltatore della pressione del pulsantone
        shadeColorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shadeColorButton_actionPerformed(e);
            }
        });

        shadeIconButton.setText(null);
        shadeIconButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource(
                "resources/shade_ico16x16.gif")));
        shadeIconButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttshadeicons"));
        shadeIconButton.setPreferredSize(new Dimension(24, 24));
        shadeIconButton.setMaximumSize(new Dimension(24, 24));

        //ascoltatore della pressione del pulsantone
        shadeIconButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shadeIconButton_actionPerformed(e);
            }
        });

        //imposto l' icona di aggiunta di una classe
        addButton.setText(null);
        addButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource(
                "resources/row_insert16x16.gif")));
        addButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttaddrange"));
        addButton.setPreferredSize(new Dimension(24, 24));
        addButton.setMaximumSize(new Dimension(24, 24));

        //ascoltatore della pressione del pulsantone
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addButton_actionPerformed(e);
            }
        });

        //imposto l' icona di visualizzazione dei valori estremi
        extremeButton.setText(null);
        extremeButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource(
                "resources/null_value16x16.gif")));
        extremeButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttnullvalues"));
        extremeButton.setPreferredSize(new Dimension(24, 24));
        extremeButton.setMaximumSize(new Dimension(24, 24));

        //ascoltatore della pressione del pulsantone
        extremeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                extremeButton_actionPerformed(e);
            }
        });

        //imposto l' icona per la formattazione delle etichette
        formatButton.setText(null);
        formatButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource(
                "resources/format_table16x16.gif")));
        formatButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttformat"));
        formatButton.setPreferredSize(new Dimension(24, 24));
        formatButton.setMaximumSize(new Dimension(24, 24));

        //ascoltatore della pressione del pulsantone
        formatButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                formatButton_actionPerformed(e);
            }
        });

        //imposto il titolo del bottone
        okButton.setText(i18n.getString("j3.util.ui.scale.ok"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });

        //imposto l' icona di caricamento
        loadButton.setText(null);
        loadButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource("resources/Open16.gif")));
        loadButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttopenscale"));
        loadButton.setPreferredSize(new Dimension(24, 24));
        loadButton.setMaximumSize(new Dimension(24, 24));
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadButton_actionPerformed(e);
            }
        });

        //imposto l' icona di salvataggio
        saveButton.setText(null);
        saveButton.setIcon(new ImageIcon((scalePanelClass == null ? (scalePanelClass = classForName("j3.util.ui.scale.ScalePanel")) : scalePanelClass).getResource("resources/Save16.gif")));
        saveButton.setToolTipText(i18n.getString("j3.util.ui.scale.ttsavescale"));
        saveButton.setPreferredSize(new Dimension(24, 24));
        saveButton.setMaximumSize(new Dimension(24, 24));
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveButton_actionPerformed(e);
            }
        });

        //imposto il lay-out predefinito
        classPanel.setLayout(gridBagLayout1);

        //imposto il bordo per colorPanel
        colorPanel.setBorder(BorderFactory.createEtchedBorder());

        //ordino i pulsanti
        this.add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(okButton, null);
        buttonPanel.add(applyButton, null);
        buttonPanel.add(exitButton, null);
        this.add(classPanel, BorderLayout.NORTH);

        classPanel.add(classLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        classLabel.setText(i18n.getString("j3.util.ui.scale.classification"));
        classPanel.add(classificationComboBox, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        //aggiungo alla scala in principale
        this.add(colorPanel, BorderLayout.CENTER);
        colorPanel.setLayout(borderLayout2);

        //colorpanel
        colorPanel.add(workPanel, BorderLayout.CENTER);
        colorPanel.add(colorPanel1, BorderLayout.SOUTH);
        colorPanel1.add(colorLabel);
        colorLabel.setText(i18n.getString("j3.util.ui.scale.colors"));
        colorPanel1.add(colorComboBox);

        //aggiungo la tabella dei dati al centro
        workPanel.add(tablePanel, BorderLayout.CENTER);

        //aggiungo un pannelletto x gli intervalli
        workPanel.add(selectionPanel, BorderLayout.SOUTH);
        selectionPanel.add(classificationButton, null);
        selectionPanel.add(formatButton, null);
        selectionPanel.add(extremeButton, null);
        selectionPanel.add(addButton, null);
        selectionPanel.add(shadeIconButton, null);
        selectionPanel.add(shadeColorButton, null);
        selectionPanel.add(flipButton, null);
        selectionPanel.add(loadButton, null);
        selectionPanel.add(saveButton, null);

    } //fine di jbInit

    //recupera da file una scala precedentemente salvata
    void loadButton_actionPerformed(ActionEvent e) {
        if (scaleDataProvider == null || viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        // The provider is cloned so a failed read never alters the panel's own provider. A null
        // result or a result without a scale is reported as an invalid format.
        ScaleDataBase db = ScaleDataBase.getInstance();

        //se la scala non mi risulta nota, imposto la directory ufficiale
        if (lastScaleFile == null) {
            //setto la directory dell'oggetto
            fileChooser.setCurrentDirectory(db.getScaleDirectory());
            fileChooser.setSelectedFile(null);
        } else
            fileChooser.setSelectedFile(lastScaleFile);

        //setto il nuovo filtro
        fileChooser.resetChoosableFileFilters();
        fileChooser.setFileFilter(scaleFilter);

        //visualizzo il dialogo di selezione del file
        int returnVal = fileChooser.showOpenDialog(this);
        // The selection is read whatever the return value, but it is used only when the dialog was
        // approved.
        File selectedFile = fileChooser.getSelectedFile();

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            Logger.getLogger("j3.util.scale").log(Priority.DEBUG, "You chose to open this file: " + selectedFile.getName());

            //controllo se il file esiste
            if (selectedFile.exists() == false) {
                UIUtils.showStandardInformationMessage(ancestor, 
                        i18n.getString("j3.app.name"), 
                        i18n.getString("j3.report.notexistfile"));

                //torno al cursore di default
                if (ancestor != null)
                    ancestor.setCursor(null);

                return;
            }

            //controllo se si tratta di un file
            if (!selectedFile.isFile()) {
                UIUtils.showStandardErrorMessage(ancestor, 
                        i18n.getString("j3.app.name"), 
                        i18n.getString("j3.report.notvalidfile1")
                                + "\n" + i18n.getString("j3.report.notvalidfile2"));

                //torno al cursore di default
                if (ancestor != null)
                    ancestor.setCursor(null);

                return;
            }

            //memorizzo il file per le prossime selezioni
            lastScaleFile = selectedFile;

            //clono l'oggetto di scalePanel
            ScaleDataProvider loadedScaleDataProvider = (ScaleDataProvider) scaleDataProvider.clone();

            //tento l' apertura del file
            loadedScaleDataProvider = db.readScale(loadedScaleDataProvider, selectedFile.getAbsolutePath());

            if (loadedScaleDataProvider == null) {
                UIUtils.showStandardErrorMessage(ancestor, 
                        i18n.getString("j3.app.name"), 
                        i18n.getString("j3.report.openfileinvalidformat"));

                //torno al cursore di default
                if (ancestor != null)
                    ancestor.setCursor(null);

                return;
            }

            if (loadedScaleDataProvider.getCurrentScale() == null) {
                UIUtils.showStandardErrorMessage(ancestor, 
                        i18n.getString("j3.app.name"), 
                        i18n.getString("j3.report.openfileinvalidformat"));

                //torno al cursore di default
                if (ancestor != null)
                    ancestor.setCursor(null);

                return;
            }

            //assegno al viewScale la scala caricata dal file
            viewScale.setScale((InnerScale) loadedScaleDataProvider.getCurrentScale());

            //aggiorno la tabella coi ranges
            InnerScale scale = viewScale.getScale();
            refreshRanges(scale.getRanges());

            //torno al cursore di default
            if (ancestor != null)
                ancestor.setCursor(null);

        } else {

            //torno al cursore di default
            if (ancestor != null)
                ancestor.setCursor(null);
        }
    } //fine di loadButton_actionPerformed

    //applica tutte le modifiche effettuate su scaleDialog
    void okButton_actionPerformed(ActionEvent e) {
        final String methodid = getClass().getName() + ":okButton_actionPerformed: ";

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Applico le modifiche ed esco dalla scala");

        //applico le modifiche e effettuo la chiusura
        updateScaleDataProvider();

        //avverte la fine della scala
        if (ascoltatore != null)
            ascoltatore.ok();

        //svuoto i riferimenti
        viewScale = null;
        ascoltatore = null;

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di okButton_actionPerformed

    //aggiorno la tabella di visualizzazione dei Ranges
    public void refreshRanges(Range[] ranges) {
        //visualizza i nuovi ranges
        tablePanel.updateTable(toTableData(ranges));
    } //fine di refreshRanges

    //aggiorno la tabella di visualizzazione dei Ranges
    public void refreshRangesWorkaround(Range[] ranges) {
        //visualizza i nuovi ranges
        tablePanel.updateTableWorkaround(toTableData(ranges));
    } //fine di refreshRangesWorkaround

    //salva su file la scala usata senza applicarla direttamente agli oggetti votati
    void saveButton_actionPerformed(ActionEvent e) {
        if (scaleDataProvider == null || viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        ScaleDataBase db = ScaleDataBase.getInstance();

        //se la scala non mi risulta nota, imposto la directory ufficiale
        if (lastScaleFile == null) {
            //setto la directory dell'oggetto
            fileChooser.setCurrentDirectory(db.getScaleDirectory());
            fileChooser.setSelectedFile(null);
        } else
            fileChooser.setSelectedFile(lastScaleFile);

        //setto il nuovo filtro
        fileChooser.resetChoosableFileFilters();
        fileChooser.setFileFilter(scaleFilter);

        //visualizzo il dialogo di selezione del file
        int returnVal = fileChooser.showSaveDialog(this);
        File selectedFile = fileChooser.getSelectedFile();

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            Logger.getLogger("j3.util.scale").log(Priority.DEBUG, "You chose to save this file: " + selectedFile.getName());

            //se il nome non contiene l' estensione gliela applico
            if ((selectedFile.getName().toLowerCase()).endsWith(".scale") == false)
                //ricreo il file col nome interno e l' estensione .scale
                selectedFile = new File(selectedFile.getAbsolutePath() + ".scale");

            //controllo che il file esistente non sia una directory
            if (selectedFile.exists() && selectedFile.isFile() == false) {
                UIUtils.showStandardErrorMessage(ancestor, 
                        i18n.getString("j3.app.name"), 
                        i18n.getString("j3.report.notvalidfile1")
                                + "\n" + i18n.getString("j3.report.notvalidfile2"));

                //torno al cursore di default
                if (ancestor != null)
                    ancestor.setCursor(null);

                //ripropongo il dialogo di salvataggio
                saveButton_actionPerformed(e);

                return;
            }

            //controllo se il file che esiste è in scrittura
            if (selectedFile.exists() && selectedFile.canWrite() == false) {
                UIUtils.showStandardInformationMessage(ancestor, 
                        i18n.getString("j3.app.name"), i18n.getString("j3.report.savefilereadonly1")
                                + "\n" + i18n.getString("j3.report.savefilereadonly2"));

                //torno al cursore di default
                if (ancestor != null)
                    ancestor.setCursor(null);

                //ripropongo il dialogo di salvataggio
                saveButton_actionPerformed(e);

                return;
            }

            //testo la sovrascrizione
            if (selectedFile.exists()) {
                //trasformo il nomefile memorizzato in array di object x formato messagi
                String[] lfile = new String[1];
                lfile[0] = selectedFile.getName();

                //chiedo conferma della sovrascrittura
                int result = UIUtils.showStandardConfirmMessage(ancestor,
                        i18n.getString("j3.app.name"),
                        MessageFormat.format(i18n.getString("j3.report.overwriteexistingfile1"), lfile),
                        1);

                // A result of 1 reopens the chooser instead of overwriting.
                if (result == 1) {
                    //torno al cursore di default
                    if (ancestor != null)
                        ancestor.setCursor(null);

                    //ripropongo il dialogo di salvataggio
                    saveButton_actionPerformed(e);
                    return;
                }
            }

            //memorizzo il file per le prossime selezioni
            lastScaleFile = selectedFile;

            //clono l'oggetto di scalePanel
            ScaleDataProvider actualScaleDataProvider = (ScaleDataProvider) scaleDataProvider.clone();

            //salvo la scala nel provider
            actualScaleDataProvider.setCurrentScale(viewScale.getScale());

            //aggiorno i property modificabili
            actualScaleDataProvider.setExponentialEnabled(viewScale.showExponentOfAutoSetted);

            actualScaleDataProvider.setFractionDigits(viewScale.getPatternLabelIndex());

            actualScaleDataProvider.setScaleType(viewScale.getScaleType());

            //tento la scrittura dell'oggetto su file
            if (db.writeScale(actualScaleDataProvider, selectedFile.getAbsolutePath()) == false) {
                UIUtils.showStandardErrorMessage(ancestor,
                        i18n.getString("j3.app.name"),
                        i18n.getString("j3.report.errorsavefile"));

                //torno al cursore di default
                if (ancestor != null)
                    ancestor.setCursor(null);

                return;
            }

            //torno al cursore di default
            if (ancestor != null)
                ancestor.setCursor(null);

        } else {
            //torno al cursore di default
            if (ancestor != null)
                ancestor.setCursor(null);
        }
    } //fine di saveButton_actionPerformed

    //imposta i parametri x il GUI della finestra attiva
    void setGui() {

        //imposta il modello della combo dei colori
        colorComboBox.setModel(new DefaultComboBoxModel<>(RepresentationScale.colorList));
    }

    //imposta i valori iniziali della tabella
    private void setTableRanges(Range[] ranges) {
        // setTable is used for the first fill. Later changes go through refreshRanges.
        tablePanel.setTable(toTableData(ranges));
    }

    //abilita o disabilita ricorsivamente il contenitore e i suoi componenti
    static void setRecursiveEnabled(Container container, boolean enable) {
        container.setEnabled(enable);
        Component[] compArray = container.getComponents();
        for (int i = 0; i < compArray.length; i++) {
            if (compArray[i] instanceof Container)
                setRecursiveEnabled((Container) compArray[i], enable);
            else
                compArray[i].setEnabled(enable);
        }
    } //fine di setRecursiveEnabled

    //imposto l'oggetto <code>ScaleDataProvider</code>
    void setScaleDataProvider(ScaleDataProvider scaleDataProvider) {
        final String methodid = getClass().getName() + ":setScaleDataProvider: ";

        Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Setto lo ScaleDataProvider");

        this.scaleDataProvider = scaleDataProvider;

        if (scaleDataProvider != null) {

            //ottengo la lista dei nomi
            String[] nameList = scaleDataProvider.getListDataNames();

            //creo la nuova lista richiesta
            String[] showNameList = new String[nameList.length + 1];

            //copio nella nuova lista la vecchia
            System.arraycopy(nameList, 0, showNameList, 0, nameList.length);

            //aggiungo alla fine il voce "none"
            showNameList[nameList.length] = i18n.getString("j3.util.ui.scale.none");

            if (nameList != null) {
                //mi assicuro che il listener nn sia abilitato
                enabledClassificationComboBox = false;
                classificationComboBox.enableInputMethods(false);

                Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Setto il modello del classificationComboBox");

                //setto i nomi in ClassificationComboBox
                classificationComboBox.setModel(new DefaultComboBoxModel<>(showNameList));

                //ottengo l' indice selezionato
                indexProvided = scaleDataProvider.getListDataSelected();

                Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Seleziono il valore " + indexProvided + " nel classificationComboBox");

                //seleziono nella lista la voce provided
                classificationComboBox.setSelectedIndex(indexProvided);

                //riabilito il listener
                enabledClassificationComboBox = true;
            }

            try {
                //prendo i dati della classe selezionata
                float[] dati = scaleDataProvider.getData(scaleDataProvider.getListDataSelected());

                // A null data array means no class is shown. The table is emptied and the colour
                // controls are disabled.
                if (dati != null) {
                    Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Selezione della classe fornita da ScaleDataProvider");

                    //prendo la definizione della scala
                    InnerScale innerScale = (InnerScale) scaleDataProvider.getCurrentScale();

                    //creo la scala di rappresentazione
                    viewScale = new RepresentationScale(dati, 
                            scaleDataProvider.getGraphicDescriberType(), 
                            innerScale);

                    //setto l'indice del pattern delle etichette
                    viewScale.setPatternLabelIndex(scaleDataProvider.getFractionDigits());

                    //aggiorno il valore di exponent
                    viewScale.setExponentEnabled(scaleDataProvider.isExponentialEnabled());

                    //aggiorno il pattern x icone e etichette x mezzo di stato di exponent
                    viewScale.refreshPattern();

                    //setto il tipo di scala
                    viewScale.setScaleType(scaleDataProvider.getScaleType());

                    //setto i colori della scala
                    viewScale.setScaleColors(colorComboBox.getSelectedIndex());

                    //nella ranges precedenti non ne ho trovata nessuna
                    if (innerScale == null) {
                        Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "La scala fornita da ScaleDataProvider è nulla");

                        //creo la scala suddivisa in ranges
                        viewScale.renderingRanges();
                    }

                    //ottengo la scala sottostante alla tabella
                    InnerScale scale = viewScale.getScale();

                    //visualizza valori iniziali della tabella
                    setTableRanges(scale.getRanges());
                    
                    //attivo il pannello dei colori
                    setRecursiveEnabled(colorPanel, true);

                    //disabilito il tastino shade icons in caso non si
                    //tratti di graphicDescriberPoint
                    updateShadeIconButton(scaleDataProvider.getGraphicDescriberType());

                } else {
                    Logger.getLogger("j3.util.scale").log(Priority.DEBUG, methodid + "Selezione di una classe nulla");

                    //non visualizzo niente
                    setTableRanges(null);

                    //disattivo il colorPanel
                    setRecursiveEnabled(colorPanel, false);
                }

            } catch (InvalidDataIndexException ex) {
                ex.printStackTrace();
            }
        }

    } //fine di setScaleDataProvider

    //imposta l' oggetto <code>ScaleManagerListener</code>
    void setScaleManagerListener(ScaleManagerListener ascoltatore) {
        this.ascoltatore = ascoltatore;
    }

    //modifica dei colori su una scala continua a colori
    void shadeColorButton_actionPerformed(ActionEvent e) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //gradazione dei colori
        viewScale.shadeColors();

        //riaccorpo i colori
        viewScale.renderingColors();

        //quindi ottengo la scala in uso derivata dalla classe
        InnerScale scale = viewScale.getScale();
        if (scale != null) {
            refreshRanges(scale.getRanges());
        }

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di shadeColorButton_actionPerformed

    //modifica della dimensione dei punti su una scala continua a colori
    void shadeIconButton_actionPerformed(ActionEvent e) {
        if (viewScale == null)
            return;

        //modifico il cursore
        Component ancestor = this.getTopLevelAncestor();
        if (ancestor != null)
            ancestor.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        //gradazione della dimensione delle icone
        viewScale.shadeIcons();

        //quindi ottengo la scala in uso derivata dalla classe
        InnerScale scale = viewScale.getScale();
        if (scale != null) {
            refreshRanges(scale.getRanges());
        }

        //torno al cursore di default
        if (ancestor != null)
            ancestor.setCursor(null);

    } //fine di shadeIconButton_actionPerformed

    ClassificationDialog classDialog;

    /**
     * Pannello con la selezione della classificazione su cui creare la scala.
     */
    JPanel classPanel;

    /**
     * Seleziona la proprietà sui quali creare la scala.
     * 
     * @see <code>j3.util.ui.scale.ScaleDataProvider</code>.
     */
    JComboBox classificationComboBox;

    /**
     * Setta il numero di ranges da utilizzare sotto forma di new or edit.
     */
    JButton classificationButton;

    /**
     * Permette la selezione della combinazione di colori della scala.
     */
    JComboBox colorComboBox;

    /**
     * Pannellino predisposto alll'applicazione dei parametri utente alla scala.
     */
    JPanel colorPanel;

    /**
     * Pannellino predisposto alla selezione dei colori usati nella scala.
     */
    JPanel colorPanel1;

    boolean debug;

    /**
     * Dialog predisposto dalla scala x la gestione dei valori estremi.
     */
    ExtremeDialog extremeDialog;

    /**
     * The field is static so one chooser serves all instances.
     */
    private static JFileChooser fileChooser = null;

    /**
     * Pulsante per il rovesciamento dei valori della scala.
     */
    JButton flipButton;

    /**
     * Pulsante per la formattazione delle etichette della scala.
     */
    JButton formatButton;
    
    /**
     * This is the cached class object used to resolve icon resources.
     */
    static Class scalePanelClass;

    /**
     * Dialog per la gestione delle etichette della tabella dei Ranges.
     * 
     * @see <code>j3.util.ui.scale.Range</code>.
     */
    FormatDialog formatDialog;

    /**
     * Bundle contenente le stringhe ok cancel etc.
     */
    ResourceBundle i18n;

    /**
     * Borderlayout in principale a ScalePanel.
     */
    BorderLayout borderLayout = new BorderLayout();

    /**
     * Borderlayout del workPanel.
     */
    BorderLayout borderLayout1;

    /**
     * Borderlayout del colorPanel.
     */
    BorderLayout borderLayout2;

    /**
     * Layout del classPanel.
     */
    GridBagLayout gridBagLayout1;

    /**
     * Pannellino con i pulsanti di gestione della scala.
     */
    JPanel selectionPanel;

    /**
     * Pannello con la tabella dei ranges e i pulsanti di gestione.
     */
    JPanel workPanel;

    /**
     * Filtro dei file .scale.
     */
    ScaleFilter scaleFilter;

    /**
     * This is null until a load or save gets past its checks. While null, the chooser opens in the
     * database's scale directory.
     */
    File lastScaleFile;

    /**
     * Pulsante di caricamento di una scala da file.
     */
    JButton loadButton;

    JButton saveButton;

    /**
     * Pulsante di sfumatura dei colori della scala.
     */
    JButton shadeColorButton;

    /**
     * Pulsante di sfumatura delle icone della scala.
     */
    JButton shadeIconButton;

    /**
     * Pulsante di aggiunta di una classe.
     */
    JButton addButton;

    /**
     * Pulsante di applicazione delle modifiche.
     */
    JButton applyButton;

    /**
     * Contenitore padre del root pane.
     */
    Container mainParent;

    /**
     * Pulsante di visualizzazione dei valori estremi.
     */
    JButton extremeButton;

    /**
     * Permette l' uscita e l' annullamento di eventuali modifiche.
     */
    JButton exitButton;

    /**
     * Buttonbar.
     */
    JPanel buttonPanel = new JPanel();

    /**
     * OK button.
     */
    JButton okButton;

    /**
     * FileFilter for the file .scale
     */
    public class ScaleFilter extends FileFilter {
        /**
         * The filter is an inner class because getDescription reads the outer panel's bundle.
         */
        public ScaleFilter() {
        }

        //Accepts directories and .scale files.
        public boolean accept(File f) {
            // Directories are accepted so the user can move through folders in the chooser.
            if (f.isDirectory())
                return true;

            // The suffix check ignores case, the same as the extension added on save.
            if ((f.getName()).toLowerCase().endsWith(".scale"))
                return true;

            return false;
        }

        //restituisco la descrizione estesa del file
        public String getDescription() {
            return i18n.getString("j3.util.ui.scale.j3scale");
        }
    } //fine della classe annessa public class ScaleFilter extends FileFilter
}
