/*
 * Builds a Swing dialog panel that edits how a LabelLayer draws its labels and tooltips: which
 * attribute field feeds labels and tips, font family, size, bold and italic style, colour and
 * three layout flags. The constructor lays out the widgets and fills the colour, size and font
 * lists, and setLabelLayer must then be called to load a layer's field names and current settings.
 * Widget handlers keep the font fields and a preview label in step. apply copies the preview's
 * font and colour plus the combo and checkbox choices back to the layer, and the OK, Apply and
 * Exit buttons reach the LabelManagerListener through apply and exit.
 */
package j3.util.ui.label;

import com.fennovik.util.SimpleResourceBundle;

import j3.geodata.data.GeoDataAttributes;
import j3.system.SystemProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class LabelPanel extends JPanel {
    JButton applyButton;
    LabelManagerListener ascoltatore;
    JCheckBox autoCheckBox;
    JCheckBox boldCheckBox;
    Border border1;
    BorderLayout borderLayout1;
    /**
     * Holds six preset colours, then the custom entry that setLabelLayer appends.
     */
    JComboBox colorComboBox;
    JLabel colorLabel;
    Component component1;
    /**
     * The custom-colour combo entry; it is created in setLabelLayer and apply writes the preview
     * colour back into it.
     */
    ColorLabel customColorLabel;
    String customColorText;
    JCheckBox dupliCheckBox;
    JButton exitButton;
    JLabel field1Label;
    JComboBox fieldComboBox;
    JLabel fieldLabel;
    FlowLayout flowLayout1;
    FlowLayout flowLayout2;
    JComboBox fontComboBox;
    JLabel fontLabel;
    /**
     * fontName, size, isBold and isItalic are the working font state; updateTestString combines
     * them into the preview font.
     */
    String fontName;
    GridBagLayout gridBagLayout1;
    GridBagLayout gridBagLayout2;
    GridBagLayout gridBagLayout3;
    GridBagLayout gridBagLayout4;
    ResourceBundle i18n;
    boolean isBold;
    boolean isItalic;
    JCheckBox italicCheckBox;
    JPanel jPanel1;
    JPanel jPanel2;
    JPanel jPanel3;
    JPanel jPanel4;
    JPanel jPanel5;
    JPanel jPanel6;
    JPanel jPanel7;
    String labelFieldName;
    LabelLayer labelLayer;
    JPanel labelPanel;
    JPanel labelSubPanel;
    JTabbedPane labelTabbedPane;
    /**
     * Localized text of the extra entry that ends both field combos; apply turns it into an empty
     * field name.
     */
    String noneFieldText;
    JButton okButton;
    JCheckBox overlayCheckBox;
    JLabel previewLabel;
    /**
     * True only while setLabelLayer fills the widgets, so selection events it triggers do not open
     * the colour chooser.
     */
    boolean settingLabelLayer = false;
    int size;
    JComboBox sizeComboBox;
    JLabel sizeLabel;
    JLabel testLabel;
    JPanel testPanel;
    int testPanelHeight;
    /**
     * testPanelWidth and testPanelHeight size both the preview panel's internal padding and the
     * preview label's bounds inside it.
     */
    int testPanelWidth = 150;
    TitledBorder titledBorder1;
    JComboBox tooltipComboBox;
    String tooltipFieldName;
    JPanel tooltipPanel;

    public LabelPanel() {
        testPanelHeight = 25;
        borderLayout1 = new BorderLayout();
        labelTabbedPane = new JTabbedPane();
        labelPanel = new JPanel();
        fieldLabel = new JLabel();
        fontComboBox = new JComboBox();
        gridBagLayout1 = new GridBagLayout();
        fontLabel = new JLabel();
        fieldComboBox = new JComboBox();
        labelSubPanel = new JPanel();
        gridBagLayout2 = new GridBagLayout();
        sizeLabel = new JLabel();
        sizeComboBox = new JComboBox();
        boldCheckBox = new JCheckBox();
        italicCheckBox = new JCheckBox();
        colorLabel = new JLabel();
        colorComboBox = new JComboBox();
        testPanel = new JPanel();
        testLabel = new JLabel();
        applyButton = new JButton();
        jPanel1 = new JPanel();
        exitButton = new JButton();
        okButton = new JButton();
        tooltipPanel = new JPanel();
        tooltipComboBox = new JComboBox();
        previewLabel = new JLabel();
        jPanel2 = new JPanel();
        flowLayout1 = new FlowLayout();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        field1Label = new JLabel();
        gridBagLayout3 = new GridBagLayout();
        jPanel6 = new JPanel();
        jPanel3 = new JPanel();
        overlayCheckBox = new JCheckBox();
        autoCheckBox = new JCheckBox();
        flowLayout2 = new FlowLayout();
        gridBagLayout4 = new GridBagLayout();
        jPanel7 = new JPanel();
        dupliCheckBox = new JCheckBox();
        i18n = new SimpleResourceBundle("j3.util.ui.label.resources.label", SystemProperties.getSystemResourceBundle());
        customColorText = i18n.getString("j3.util.ui.label.custom");
        noneFieldText = i18n.getString("j3.util.ui.label.none");
        // Layout errors are printed rather than thrown, so the panel is still built and
        // initWidgets still fills the lists.
        try {
            layoutComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initWidgets();
    }

    /**
     * The preview label is the source of the font and colour written to the layer, so what the
     * preview shows is exactly what gets applied.
     */
    void apply() {
        // Saves the applied colour in the custom entry, so reopening the chooser starts from the
        // last applied colour.
        customColorLabel.setColor(testLabel.getForeground());

        if (labelLayer != null) {
            labelLayer.setColor(testLabel.getForeground());
            labelLayer.setFont(testLabel.getFont());

            String field = (String) fieldComboBox.getSelectedItem();
            // The "none" entry maps to an empty field name, which setLabelLayer reads back as "no
            // field" and selects "none" again.
            if (field.equals(noneFieldText)) {
                labelLayer.setLabelField("");
            } else {
                labelLayer.setLabelField(field);
            }

            String tooltip = (String) tooltipComboBox.getSelectedItem();
            if (tooltip.equals(noneFieldText)) {
                labelLayer.setTipField("");
            } else {
                labelLayer.setTipField(tooltip);
            }
            labelLayer.setAutoDimension(autoCheckBox.isSelected());
            labelLayer.setOverlapping(overlayCheckBox.isSelected());
            labelLayer.setDuplicated(dupliCheckBox.isSelected());
        }
        // The listener is told only after the layer has been updated, so it sees the new settings.
        if (ascoltatore != null) {
            ascoltatore.apply();
        }
    }

    void applyButton_actionPerformed(ActionEvent e) {
        apply();
    }

    void boldCheckBox_actionPerformed(ActionEvent e) {
        isBold = boldCheckBox.isSelected();
        updateTestString();
    }

    void colorComboBox_actionPerformed(ActionEvent e) {
        // Every entry in this combo is a ColorLabel, so the cast holds for both preset and custom
        // entries.
        ColorLabel colorLabel = (ColorLabel) colorComboBox.getSelectedItem();
        String colotText = colorLabel.getText();
        // the chooser is only shown on user selection, not while a layer is being loaded
        if (colotText.equals(customColorText) && !settingLabelLayer) {
            Color chosen = JColorChooser.showDialog(this,
                    i18n.getString("j3.util.ui.label.colorselect"), colorLabel.getColor());
            // A cancelled chooser returns null, which keeps the entry's old colour; the preview
            // still takes that colour below.
            if (chosen != null) {
                colorLabel.setColor(chosen);
            }
        }
        testLabel.setForeground(colorLabel.getColor());
    }

    void exit() {
        if (ascoltatore != null) {
            ascoltatore.close();
        }
    }

    void exitButton_actionPerformed(ActionEvent e) {
        exit();
    }

    /**
     * Left empty because the chosen field is read only when apply runs.
     */
    void fieldComboBox_actionPerformed(ActionEvent e) {

    }

    void fontComboBox_actionPerformed(ActionEvent e) {
        fontName = (String) fontComboBox.getSelectedItem();
        updateTestString();
    }

    // Collects the distinct field names of all attributes and disposes them; null when there are none.
    private String[] getFieldNames(GeoDataAttributes[] geoDataAttributes) {

        // The Vector keeps names in first-seen order; contains drops duplicates, so attribute sets
        // ["A","B"] and ["B","C"] give ["A","B","C"].
        Vector<String> nameBuff = new Vector<String>();
        for (int i = 0; i < geoDataAttributes.length; i++) {
            String[] tempFieldName = geoDataAttributes[i].getFieldsName();
            if (tempFieldName != null) {
                for (int r = 0; r < tempFieldName.length; r++) {
                    if (!nameBuff.contains(tempFieldName[r])) {
                        nameBuff.addElement(tempFieldName[r]);
                    }
                }
            }
        }

        // Every attribute object is disposed once its names are read, so callers must not use the
        // array afterwards.
        for (int i = 0; i < geoDataAttributes.length; i++) {
            geoDataAttributes[i].dispose();
        }

        // No names at all gives null rather than an empty array; setLabelLayer turns that into an
        // empty list.
        if (nameBuff.isEmpty()) {
            return null;
        }

        String[] columnNames = new String[nameBuff.size()];
        columnNames = nameBuff.toArray(columnNames);
        return columnNames;
    }

    void initWidgets() {

        ColorListCellRenderer renderer = new ColorListCellRenderer();
        // The renderer is installed before the ColorLabel entries are added, so the list draws
        // them through it.
        colorComboBox.setRenderer(renderer);
        // Adding to the empty combo makes this first entry, black, the initial selection and the
        // preview colour.
        colorComboBox.addItem(new ColorLabel(Color.black, i18n.getString("j3.util.ui.label.black")));
        colorComboBox.addItem(new ColorLabel(Color.red, i18n.getString("j3.util.ui.label.red")));
        colorComboBox.addItem(new ColorLabel(Color.blue, i18n.getString("j3.util.ui.label.blue")));
        colorComboBox.addItem(new ColorLabel(Color.green, i18n.getString("j3.util.ui.label.green")));
        colorComboBox.addItem(new ColorLabel(Color.white, i18n.getString("j3.util.ui.label.white")));
        colorComboBox.addItem(new ColorLabel(Color.yellow, i18n.getString("j3.util.ui.label.yellow")));

        Vector<String> num = new Vector<String>();
        // Offers sizes 5 through 49, which is 45 entries; the combo is editable, so other values
        // can be typed and are checked in sizeComboBox_actionPerformed.
        for (int i = 5; i < 50; i++) {
            num.add(String.valueOf(i));
        }
        sizeComboBox.setModel(new DefaultComboBoxModel(num));
        sizeComboBox.setEditable(true);

        // The font list holds the family names installed on the machine, so it changes from one
        // system to another.
        GraphicsEnvironment lge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontList = lge.getAvailableFontFamilyNames();
        fontComboBox.setModel(new DefaultComboBoxModel(fontList));
    }

    void italicCheckBox_actionPerformed(ActionEvent e) {
        isItalic = italicCheckBox.isSelected();
        updateTestString();
    }

    private void layoutComponents() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(142, 142, 142)),
                i18n.getString("j3.util.ui.label.tipfield"));
        border1 = BorderFactory.createLineBorder(UIManager.getColor("Panel.background"), 5);
        component1 = Box.createGlue();
        this.setLayout(borderLayout1);
        fieldLabel.setText(i18n.getString("j3.util.ui.label.labelfield"));
        labelPanel.setLayout(gridBagLayout1);
        fontLabel.setText(i18n.getString("j3.util.ui.label.font"));
        labelSubPanel.setLayout(gridBagLayout2);
        sizeLabel.setText(i18n.getString("j3.util.ui.label.size"));
        boldCheckBox.setAlignmentX((float) 0.5);
        boldCheckBox.setText(i18n.getString("j3.util.ui.label.bold"));
        boldCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boldCheckBox_actionPerformed(e);
            }
        });
        italicCheckBox.setAlignmentX((float) 0.5);
        italicCheckBox.setText(i18n.getString("j3.util.ui.label.italic"));
        italicCheckBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                italicCheckBox_actionPerformed(e);
            }
        });
        colorLabel.setText(i18n.getString("j3.util.ui.label.color"));
        testPanel.setBorder(BorderFactory.createEtchedBorder());
        // With no layout manager, the preview label keeps the exact bounds set on it below.
        testPanel.setLayout(null);
        testLabel.setHorizontalAlignment(SwingConstants.CENTER);
        testLabel.setText(i18n.getString("j3.util.ui.label.teststring"));
        // Insets the preview label by 4 pixels on every side: 150-8 gives 142 pixels wide and 25-8
        // gives 17 pixels high.
        testLabel.setBounds(new Rectangle(4, 4, testPanelWidth - 8, testPanelHeight - 8));
        fieldComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fieldComboBox_actionPerformed(e);
            }
        });
        fontComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                fontComboBox_actionPerformed(e);
            }
        });
        sizeComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                sizeComboBox_actionPerformed(e);
            }
        });
        colorComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                colorComboBox_actionPerformed(e);
            }
        });
        applyButton.setText(i18n.getString("j3.util.ui.label.apply"));
        applyButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                applyButton_actionPerformed(e);
            }
        });
        exitButton.setText(i18n.getString("j3.util.ui.label.exit"));
        exitButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                exitButton_actionPerformed(e);
            }
        });
        okButton.setText(i18n.getString("j3.util.ui.label.ok"));
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        sizeComboBox.setPreferredSize(new Dimension(60, 20));
        tooltipComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                tooltipComboBox_actionPerformed(e);
            }
        });
        previewLabel.setText(i18n.getString("j3.util.ui.label.preview"));
        jPanel1.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        jPanel5.setPreferredSize(new Dimension(5, 5));
        jPanel4.setPreferredSize(new Dimension(5, 5));
        field1Label.setText(i18n.getString("j3.util.ui.label.field"));
        tooltipPanel.setLayout(gridBagLayout3);
        jPanel6.setLayout(gridBagLayout4);
        overlayCheckBox.setAlignmentX((float) 0.5);
        overlayCheckBox.setText(i18n.getString("j3.util.ui.label.overlap"));
        autoCheckBox.setAlignmentX((float) 0.5);
        autoCheckBox.setText(i18n.getString("j3.util.ui.label.autodim"));
        jPanel2.setAlignmentX((float) 0.0);
        jPanel2.setLayout(flowLayout2);
        jPanel3.setAlignmentX((float) 0.0);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        jPanel6.setBorder(BorderFactory.createEtchedBorder());
        dupliCheckBox.setText(i18n.getString("j3.util.ui.label.duplicated"));
        this.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(okButton, null);
        jPanel1.add(applyButton, null);
        jPanel1.add(exitButton, null);
        this.add(labelTabbedPane, BorderLayout.CENTER);
        labelTabbedPane.add(labelPanel, i18n.getString("j3.util.ui.label.label"));
        // The label tab's grid rows are field, font, size, style checkboxes, colour and preview;
        // the 50-pixel right insets below keep the size, colour and preview cells narrower than
        // the field and font combos.
        labelPanel.add(labelSubPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        labelSubPanel.add(fieldLabel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(3, 2, 3, 2), 0, 0));
        labelSubPanel.add(fieldComboBox,
                new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(3, 2, 3, 2), 0, 0));
        labelSubPanel.add(fontComboBox,
                new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(3, 2, 3, 2), 0, 0));
        labelSubPanel.add(fontLabel,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(3, 2, 3, 2), 0, 0));
        labelSubPanel.add(sizeLabel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(3, 2, 3, 2), 0, 0));
        labelSubPanel.add(sizeComboBox,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(3, 2, 3, 50), 0, 0));
        labelSubPanel.add(colorLabel,
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0));
        labelSubPanel.add(colorComboBox,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(3, 2, 3, 50), 0, 0));
        // The internal padding of 150 by 25 grows the preview panel's minimum size so the
        // fixed-bounds label fits inside it.
        labelSubPanel.add(testPanel,
                new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(3, 2, 3, 50), testPanelWidth, testPanelHeight));
        testPanel.add(testLabel, null);
        labelSubPanel.add(previewLabel,
                new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(3, 2, 3, 2), 0, 0));
        labelSubPanel.add(jPanel6,
                new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(3, 2, 3, 2), 0, 0));
        jPanel6.add(jPanel2,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        jPanel2.add(boldCheckBox, null);
        jPanel2.add(italicCheckBox, null);
        jPanel6.add(jPanel3,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        jPanel3.add(overlayCheckBox, null);
        jPanel3.add(autoCheckBox, null);
        jPanel6.add(jPanel7,
                new GridBagConstraints(0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        jPanel7.add(dupliCheckBox, null);

        // The glue in row 7 gets 40 pixels of internal height, adding vertical space beneath the
        // editing grid.
        labelPanel.add(component1,
                new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 40));
        labelTabbedPane.add(tooltipPanel, i18n.getString("j3.util.ui.label.tooltip"));
        // The second tab holds only the tooltip field chooser, anchored at the top by its weight
        // and NORTH anchor.
        tooltipPanel.add(field1Label,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE,
                        new Insets(10, 7, 3, 2), 23, 0));
        tooltipPanel.add(tooltipComboBox,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                        new Insets(8, 2, 3, 7), 0, 0));
        // The empty 5 by 5 pixel panels on the east and west act as side margins around the tabs.
        this.add(jPanel4, BorderLayout.EAST);
        this.add(jPanel5, BorderLayout.WEST);
    }

    /**
     * Applies first and then closes, so the listener's apply call runs before its close call.
     */
    void okButton_actionPerformed(ActionEvent e) {
        apply();
        exit();
    }

    /**
     * Must be called before apply can be used, since it creates the custom colour entry that apply
     * writes to.
     */
    public void setLabelLayer(LabelLayer labelLayer) {

        // Selecting items below fires the combo handlers; the flag stops the colour handler from
        // opening a chooser during loading.
        settingLabelLayer = true;

        this.labelLayer = labelLayer;

        String[] fields = getFieldNames(labelLayer.getGeoDataAttributes());
        if (fields == null) {
            fields = new String[0];
        }
        // The "none" entry is appended after the field names, so it is always the last item in
        // both combos.
        fieldComboBox.setModel(new DefaultComboBoxModel(fields));
        fieldComboBox.addItem(noneFieldText);
        tooltipComboBox.setModel(new DefaultComboBoxModel(fields));
        tooltipComboBox.addItem(noneFieldText);

        // A layer colour becomes the custom entry and the loop selects the first entry whose RGB
        // value matches; because presets come first, a red layer selects the red preset, and any
        // other colour matches the custom entry itself.
        Color passedColor = labelLayer.getColor();
        if (passedColor != null) {
            customColorLabel = new ColorLabel(passedColor, customColorText);
            colorComboBox.addItem(customColorLabel);
            for (int i = 0; i < colorComboBox.getItemCount(); i++) {
                ColorLabel colorLabel = (ColorLabel) colorComboBox.getItemAt(i);
                Color itemColor = colorLabel.getColor();
                if (itemColor.getRGB() == passedColor.getRGB()) {
                    colorComboBox.setSelectedIndex(i);
                    break;
                }
            }
        } else {
            // With no layer colour the custom entry starts as orange and the current selection is
            // left unchanged.
            customColorLabel = new ColorLabel(Color.orange, customColorText);
            colorComboBox.addItem(customColorLabel);
        }

        // An empty field name means no field, so "none" is selected instead.
        if (!labelLayer.getLabelField().equals("")) {
            fieldComboBox.setSelectedItem(labelLayer.getLabelField());
        } else {
            fieldComboBox.setSelectedItem(noneFieldText);
        }
        if (!labelLayer.getTipField().equals("")) {
            tooltipComboBox.setSelectedItem(labelLayer.getTipField());
        } else {
            tooltipComboBox.setSelectedItem(noneFieldText);
        }
        // The combo selections below can fire their handlers with partly updated state; the final
        // updateTestString runs once every font field is set, so the preview ends up consistent.
        Font font = labelLayer.getFont();
        if (font != null) {
            fontName = font.getName();
            fontComboBox.setSelectedItem(fontName);
            size = font.getSize();
            sizeComboBox.setSelectedItem(String.valueOf(size));
            isBold = font.isBold();
            // setSelected on a checkbox fires no action event, so the style flags are assigned
            // directly.
            boldCheckBox.setSelected(isBold);
            isItalic = font.isItalic();
            italicCheckBox.setSelected(isItalic);
            // With no layer font, the preview font and working font fields are left unchanged.
            updateTestString();
        }
        autoCheckBox.setSelected(labelLayer.isAutoDimension());
        overlayCheckBox.setSelected(labelLayer.isOverlapping());
        dupliCheckBox.setSelected(labelLayer.isDuplicated());
        // Cleared only after all selections are made, so later user choices of the custom colour
        // open the chooser.
        settingLabelLayer = false;
    }

    void setLabelManagerListener(LabelManagerListener ascoltatore) {
        this.ascoltatore = ascoltatore;
    }

    void sizeComboBox_actionPerformed(ActionEvent e) {
        String sizeValue = (String) sizeComboBox.getSelectedItem();
        try {
            // Typed text that is not an integer, such as "abc", puts back the previous size, for
            // example "12", and skips the preview update.
            size = Integer.parseInt(sizeValue);
        } catch (NumberFormatException ex) {
            // Putting back the old text fires this handler again, and that value parses, so the
            // preview keeps its old size.
            sizeComboBox.setSelectedItem(String.valueOf(size));
            return;
        }
        updateTestString();
    }

    /**
     * Left empty because the tooltip field is read only when apply runs.
     */
    void tooltipComboBox_actionPerformed(ActionEvent e) {

    }

    void updateTestString() {
        // Each test overrides the one before it, so the final check is needed to combine both:
        // BOLD is 1 and ITALIC is 2, giving 3 when both flags are set.
        int style = 0;
        if (isBold) {
            style = Font.BOLD;
        }
        if (isItalic) {
            style = Font.ITALIC;
        }
        if (isBold & isItalic) {
            style = Font.BOLD | Font.ITALIC;
        }
        // Font size is in points taken from the size combo; the preview label's font is the one
        // apply later passes to the layer.
        Font font = new Font(fontName, style, size);
        testLabel.setFont(font);
    }
}
