package com.fennovik.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

/**
 * JImageFileChooser
 *
 * A File Chooser for Images.
 * <P>
 * ResourceBundle keys :
 * <UL>
 * <LI>com.fennovik.swing.tiffnocomp
 * <LI>com.fennovik.swing.tiffjpeg
 * <LI>com.fennovik.swing.tiffdeflate
 * <LI>com.fennovik.swing.formatbmp
 * <LI>com.fennovik.swing.formatjpeg
 * <LI>com.fennovik.swing.formattiff
 * <LI>com.fennovik.swing.formatpng
 * <LI>com.fennovik.swing.deep24
 * <LI>com.fennovik.swing.advanced
 * <LI>com.fennovik.swing.simple
 * <LI>com.fennovik.swing.quality
 * <LI>com.fennovik.swing.compression
 * <LI>com.fennovik.swing.imagefilechoosertitle
 * <LI>com.fennovik.swing.deeplabel
 * </UL>
 *
 *
 */
public class JImageFileChooser extends JComponent
    implements PropertyChangeListener
{
    /**
     * Holds the description of the active file filter, which doubles as the format id. The
     * constructor sets it to formatPng, propertyChange updates it on every filter change, and
     * getSelectedFile and getFormat read it. It is compared by string equality against the four
     * format constants, so two bundle entries with the same text would make the first matching
     * branch win.
     */
    private String format;
    /**
     * The constants are looked up in the resource bundle when the class is initialized, so a
     * missing bundle or key fails class loading rather than a later call. The filters return these
     * same strings from getDescription, which is how a filter is mapped back to a format.
     */
    public static final String tiffNoComp   = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.tiffnocomp");
    public static final String tiffJpeg     = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.tiffjpeg");
    public static final String tiffDeflate  = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.tiffdeflate");
    public static final String formatBmp    = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.formatbmp");
    public static final String formatJpeg   = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.formatjpeg");
    public static final String formatTiff   = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.formattiff");
    public static final String formatPng    = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.formatpng");

    /**
     * Raised bevel border, built in jbInit and put on optionPanel.
     */
    Border border2;
    //Construct the chooser component
    public JImageFileChooser()
    {
        // fileChooser must exist before jbInit, because jbInit registers a listener on it and adds
        // it to the layout. The combo models are set only afterwards. Any exception is printed and
        // swallowed, which leaves a partly built component.
        try {
            fileChooser = new JFileChooser();
            jbInit();
            compressionComboBox.setModel(new DefaultComboBoxModel<>(compressionType));
            deepComboBox.setModel(new DefaultComboBoxModel<>(deepType));
            fileChooser.addChoosableFileFilter(bmpFilter);
            fileChooser.addChoosableFileFilter(tiffFilter);
            fileChooser.addChoosableFileFilter(jpegFilter);
            fileChooser.addChoosableFileFilter(pngFilter);
            // Removing the accept-all filter leaves the user only the four image filters, so every
            // filter change carries one of the four format descriptions.
            fileChooser.setAcceptAllFileFilterUsed(false);
            // the filter shown must be the starting format (PNG) set below
            fileChooser.setFileFilter(pngFilter);
            // The listener is registered after the PNG filter is already set, so that first change
            // never reaches propertyChange. The next steps therefore set the PNG option state and
            // format by hand.
            fileChooser.addPropertyChangeListener(this);
            // The option panel starts hidden and the advanced button toggles it.
            optionPanel.setVisible(false);
            disableOptionsForPng();
            format=formatPng;
        }
        catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Appends ext when the lower-cased name does not already end with it, and null passes through.
     * For example, "/d/photo" with ".png" becomes "/d/photo.png", and "Photo.PNG" is returned
     * unchanged. A name such as "photo.jpg" gets ".png" appended, giving "photo.jpg.png".
     */
    private File ensureExtension(File file, String ext){
        if (file==null) return null;
        if (!file.getName().toLowerCase().endsWith(ext))
            return new File(file.getAbsolutePath()+ext);
        else
            return file;
    }

    /**
     * Cached Frame class object, filled lazily through classForName on the first showDialog call.
     */
    private static Class frameClass;
    /**
     * Result codes returned by showDialog.
     */
    public static final int CANCEL  = 0;
    public static final int OK      = 1;
    /**
     * Reset to CANCEL before each dialog is shown, and overwritten only by an approve or cancel
     * action from the file chooser.
     */
    private int result;
    /**
     * Created anew by each showDialog call. advancedButton_actionPerformed dereferences it, so the
     * component has to be shown through showDialog before the button is used.
     */
    JDialog dialog;
    // the default <code>JFileChooser</code>
    JFileChooser fileChooser = null;
    JButton advancedButton = new JButton();

    JPanel optionPanel = new JPanel();
    JSlider jpegQualitySlider = new JSlider();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel qualityLabel = new JLabel();
    /**
     * The same three strings as the tiff* constants. updateTiffOptions compares the selected entry
     * with tiffJpeg to decide whether the quality controls apply.
     */
    String[] compressionType = {
        ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.tiffnocomp"),
        ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.tiffjpeg"),
        ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.tiffdeflate") };
    /**
     * Single entry. Every option-state method shown disables the depth label and combo, so this
     * choice is never editable.
     */
    String[] deepType = {
        ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.deep24")
    };

    JLabel qualityLabelValue = new JLabel();
    JLabel comprerssionLabel = new JLabel();
    JComboBox compressionComboBox = new JComboBox();
    JComboBox deepComboBox = new JComboBox();
    JLabel deepLabel = new JLabel();
    /**
     * The filters are inner instances, but they read only the static format constants.
     */
    BmpFilter bmpFilter = new BmpFilter();
    TiffFilter tiffFilter = new TiffFilter();
    JpegFilter jpegFilter = new JpegFilter();
    PngFilter pngFilter = new PngFilter();

    /**
     * Returns the description of the filter last reported by propertyChange, initially formatPng.
     */
    public String getFormat(){
      return this.format;
    }

    /**
     * Accepts directories so the user can still navigate, plus names ending in ".png" in any
     * letter case.
     */
    public class PngFilter extends FileFilter {

        public PngFilter(){
            super();
        }

        public boolean accept(File f) {
            if (f.isDirectory()) {
              return true;
            }

            if (f.getName().toLowerCase().endsWith(".png")) {
              return true;
            }

            return false;
          }
          public String getDescription() {
            return formatPng;
          }

    }

    /**
     * Accepts directories and names ending in ".jpg" or ".jpeg", ignoring case.
     */
    public class JpegFilter extends FileFilter {

        public JpegFilter(){
            super();
        }

        public boolean accept(File f) {
            if (f.isDirectory()) {
              return true;
            }

            if (f.getName().toLowerCase().endsWith(".jpg")) {
              return true;
            }

            if (f.getName().toLowerCase().endsWith(".jpeg")) {
              return true;
            }

            return false;
          }
          public String getDescription() {
            return formatJpeg;
          }

    }

    /**
     * Accepts directories and names ending in ".tiff" or ".tif", ignoring case.
     */
    public class TiffFilter extends FileFilter {

        public TiffFilter(){
            super();
        }

        public boolean accept(File f) {
            if (f.isDirectory()) {
              return true;
            }

            if (f.getName().toLowerCase().endsWith(".tiff")) {
              return true;
            }
            if (f.getName().toLowerCase().endsWith(".tif")) {
              return true;
            }

            return false;
          }
          public String getDescription() {
            return formatTiff;
          }

    }

    /**
     * Accepts directories and names ending in ".bmp", ignoring case.
     */
    public class BmpFilter extends FileFilter {

        public BmpFilter(){
            super();
        }

        public boolean accept(File f) {
            if (f.isDirectory()) {
              return true;
            }

            if (f.getName().toLowerCase().endsWith(".bmp")) {
              return true;
            }

            return false;
          }
          public String getDescription() {
            return formatBmp;
          }

    }

    //Component initialization
    private void jbInit() throws Exception  {
        // The component's grid stacks the chooser in row 0 (growing in both directions), the
        // advanced button in row 1 and the option panel in row 2. Inside the panel, depth sits in
        // row 0, compression in row 2, the quality label and value in row 3, and the slider spans
        // both columns in row 4.
        ResourceBundle i18n = ResourceBundle.getBundle("com.fennovik.swing.resources.swing");
        border2 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(148, 145, 140),new Color(103, 101, 98));
        this.setLayout(gridBagLayout1);
        advancedButton.setText(i18n.getString("com.fennovik.swing.advanced"));
        advancedButton.addActionListener(new ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
                advancedButton_actionPerformed(e);
            }
        });
        jpegQualitySlider.setMinorTickSpacing(1);
        jpegQualitySlider.setMajorTickSpacing(10);
        jpegQualitySlider.setPaintLabels(true);
        // The slider keeps JSlider's default 0 to 100 range. This value is set before the change
        // listener is added, so qualityLabelValue receives its matching "95" separately and the
        // two must be changed together.
        jpegQualitySlider.setValue(95);
        jpegQualitySlider.setPaintTicks(true);
        jpegQualitySlider.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e) {
                jpegQualitySlider_stateChanged(e);
            }
        });
        optionPanel.setLayout(gridBagLayout2);
        qualityLabel.setText(i18n.getString("com.fennovik.swing.quality"));
        fileChooser.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                fileChooser_actionPerformed(e);
            }
        });
        // Gives the chooser save-style buttons.
        fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
        fileChooser.setDoubleBuffered(true);
        qualityLabelValue.setText("95");
        comprerssionLabel.setText(i18n.getString("com.fennovik.swing.compression"));
        compressionComboBox.addActionListener(new java.awt.event.ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
                compressionComboBox_actionPerformed(e);
            }
        });
        deepComboBox.addActionListener(new java.awt.event.ActionListener()  {
            public void actionPerformed(ActionEvent e)  {
                deepComboBox_actionPerformed(e);
            }
        });
        deepLabel.setText(i18n.getString("com.fennovik.swing.deeplabel"));
        optionPanel.setBorder(border2);
        // Both the chooser and the option panel have weighty 1.0, so extra dialog height is shared
        // between them.
        this.add(fileChooser,         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(optionPanel,         new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(advancedButton,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
        optionPanel.add           (
            jpegQualitySlider,  new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
        optionPanel.add(qualityLabel,     new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        optionPanel.add       (
            compressionComboBox,   new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 100), 0, 0));
        optionPanel.add(comprerssionLabel,     new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 0, 5), 0, 0));
        optionPanel.add(qualityLabelValue,     new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        optionPanel.add(deepLabel,                         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        optionPanel.add(deepComboBox,                      new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 100), 0, 0));
    }

    /**
     * Opening the panel adds a fixed 133 pixels to the dialog height, and closing it removes them
     * again, so two presses return the dialog to its earlier height unless the user resized it in
     * between. The content pane is hidden while the bounds and panel visibility change and then
     * shown again. The button text switches between the advanced and simple bundle strings.
     */
    void                    advancedButton_actionPerformed(ActionEvent e)  {
        ResourceBundle i18n = ResourceBundle.getBundle("com.fennovik.swing.resources.swing");
        if ( optionPanel.isVisible()) {
            Rectangle rec = dialog.getBounds();
            rec.setSize(rec.width, rec.height - 133);
            dialog.getContentPane().setVisible(false);
            advancedButton.setText(i18n.getString("com.fennovik.swing.advanced"));
            dialog.setBounds(rec);
            optionPanel.setVisible(false);
            dialog.getContentPane().setVisible(true);
        }
        else {
            Rectangle rec = dialog.getBounds();
            rec.setSize(rec.width, rec.height + 133);
            dialog.getContentPane().setVisible(false);
            advancedButton.setText(i18n.getString("com.fennovik.swing.simple"));
            dialog.setBounds(rec);
            optionPanel.setVisible(true);
            dialog.getContentPane().setVisible(true);
        }

    }
    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
     * be called inside the expression in showDialog.
     */
    static Class classForName(String className) {
        try
        {
          return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
         throw new  NoClassDefFoundError(e.getMessage());
       }
     }
    /**
     * A new compression choice re-decides whether the JPEG quality controls apply.
     */
    void compressionComboBox_actionPerformed(ActionEvent e)  {
        updateTiffOptions();
    }

    void deepComboBox_actionPerformed(ActionEvent e)  {

    }
    /**
     * BMP has no options in this panel, so every control is disabled.
     */
    private void disableOptionsForBmp() {
        deepLabel.setEnabled(false);
        deepComboBox.setEnabled(false);
        comprerssionLabel.setEnabled(false);
        compressionComboBox.setEnabled(false);
        jpegQualitySlider.setEnabled(false);
        qualityLabelValue.setEnabled(false);
        qualityLabel.setEnabled(false);
        optionPanel.repaint();
        
      }

      /**
       * For JPEG, only the quality slider and its labels are enabled.
       */
      private void enableOptionsForJpeg() {
        deepLabel.setEnabled(false);
        deepComboBox.setEnabled(false);
        comprerssionLabel.setEnabled(false);
        compressionComboBox.setEnabled(false);
        jpegQualitySlider.setEnabled(true);
        qualityLabelValue.setEnabled(true);
        qualityLabel.setEnabled(true);
        optionPanel.repaint();
      }

      /**
       * PNG has no options in this panel, so every control is disabled, the same as for BMP.
       */
      private void disableOptionsForPng() {
        deepLabel.setEnabled(false);
        deepComboBox.setEnabled(false);
        comprerssionLabel.setEnabled(false);
        compressionComboBox.setEnabled(false);
        jpegQualitySlider.setEnabled(false);
        qualityLabelValue.setEnabled(false);
        qualityLabel.setEnabled(false);
        optionPanel.repaint();
      }
      /**
       * Called both when the TIFF filter is chosen and when the compression combo fires. The combo
       * model is built from a non-empty array, so it starts with its first entry selected. Quality
       * is enabled only for the JPEG compression entry; for example, choosing the deflate entry
       * disables it.
       */
      private void updateTiffOptions() {
        deepLabel.setEnabled(false);
        deepComboBox.setEnabled(false);
        comprerssionLabel.setEnabled(true);
        compressionComboBox.setEnabled(true);
        String compressionType = (String)compressionComboBox.getSelectedItem();
        if (compressionType.equals(tiffJpeg)){
          jpegQualitySlider.setEnabled(true);
          qualityLabelValue.setEnabled(true);
          qualityLabel.setEnabled(true);
        }
        else{
          jpegQualitySlider.setEnabled(false);
          qualityLabelValue.setEnabled(false);
          qualityLabel.setEnabled(false);
        }
        optionPanel.repaint();
      }

    /**
     * Hiding the modal dialog makes the blocking setVisible call in showDialog return. Only the
     * cancel and approve commands change result; any other command leaves the CANCEL value set
     * before showing.
     */
    void fileChooser_actionPerformed(ActionEvent e)  {
        String command = e.getActionCommand();
        dialog.setVisible(false);
        if(command.equals(JFileChooser.CANCEL_SELECTION)) {
            result = CANCEL;
        }
        else if(command.equals(JFileChooser.APPROVE_SELECTION)) {
            result = OK;
        }
    }

    /**
     * Maps the 0 to 100 slider onto 0.0 to 1.0, so the default 95 gives 0.95f.
     */
    public float getJpegQuality() {
        return ((float)(float)jpegQualitySlider.getValue()/100.00f);
    }

    /**
     * Adds the extension of the active format when it is missing. For TIFF, a name ending in
     * ".tif" is kept, and otherwise ".tiff" is ensured, so "scan" becomes "scan.tiff". For JPEG,
     * ".jpg" is kept, and otherwise ".jpeg" is ensured. A format matching no constant returns the
     * chooser's file as is.
     */
    public File getSelectedFile() {
      File selectedFile = fileChooser.getSelectedFile();
      if (format.equals(formatBmp)) return ensureExtension(selectedFile, ".bmp");
      else if (format.equals(formatPng)) return ensureExtension(selectedFile, ".png");
      else if (format.equals(formatTiff)) return (selectedFile != null && selectedFile.getName().toLowerCase().endsWith(".tif")) ? selectedFile : ensureExtension(selectedFile, ".tiff");
      else if (format.equals(formatJpeg)) return (selectedFile != null && selectedFile.getName().toLowerCase().endsWith(".jpg")) ? selectedFile : ensureExtension(selectedFile, ".jpeg");
      return selectedFile;
    }

    /**
     * Returns the displayed compression text, which is comparable with tiffNoComp, tiffJpeg and
     * tiffDeflate.
     */
    public String getTiffType() {
        return (String)compressionComboBox.getSelectedItem();
    }

    /**
     * Keeps the numeric label in step with the slider while it is dragged.
     */
    void jpegQualitySlider_stateChanged(ChangeEvent e) {
        qualityLabelValue.setText(String.valueOf(jpegQualitySlider.getValue()));

    }


    /**
     * Reacts only to filter-change events whose new value is a FileFilter. The filter's
     * description becomes format, and the controls are enabled to match it. A description matching
     * no constant updates format but leaves the controls unchanged.
     */
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if(    prop.equals(JFileChooser.FILE_FILTER_CHANGED_PROPERTY) &&
               e.getNewValue() instanceof javax.swing.filechooser.FileFilter)
        {
            FileFilter fileFilter = (FileFilter)e.getNewValue();
            format = fileFilter.getDescription();
            if      (format.equals(formatBmp))  disableOptionsForBmp();
            else if (format.equals(formatPng))  disableOptionsForPng();
            else if (format.equals(formatTiff)) updateTiffOptions();
            else if (format.equals(formatJpeg)) enableOptionsForJpeg();
        }
    }

    /**
     * Passes straight through to the embedded chooser.
     */
    public void setCurrentDirectory(File f)    {
        fileChooser.setCurrentDirectory(f);
    }

    /**
     * Picks the filter matching the file's extension, testing BMP, then TIFF, then JPEG, then PNG.
     * Because setFileFilter fires the filter-change event, format and the option controls follow.
     * Every filter accepts directories, so a directory selects the BMP filter. An unknown
     * extension keeps the current filter. A null argument is ignored.
     */
    public void setSelectedFile(File sfile) {
        if (sfile==null) return;
        fileChooser.setSelectedFile(sfile);
        fileChooser.ensureFileIsVisible(sfile);
        if      (bmpFilter.accept(sfile))        fileChooser.setFileFilter(bmpFilter);
        else if (tiffFilter.accept(sfile))       fileChooser.setFileFilter(tiffFilter);
        else if (jpegFilter.accept(sfile))       fileChooser.setFileFilter(jpegFilter);
        else if (pngFilter.accept(sfile))        fileChooser.setFileFilter(pngFilter);
    }
    // display the file chooser
    public int showDialog(Component parent)  {
        // Uses parent itself if it is a Frame, otherwise its nearest Frame ancestor. The result is
        // null when there is none, which leaves the dialog without a frame owner.
        Frame frame = (Frame)
            (parent instanceof Frame ? parent : ( (Frame) SwingUtilities.getAncestorOfClass(frameClass == null ?
                                  (frameClass = classForName("java.awt.Frame")) : frameClass,
                                  parent)));

        // The dialog title comes from the same resource bundle as the other strings.
        String title = ResourceBundle.getBundle("com.fennovik.swing.resources.swing").getString("com.fennovik.swing.imagefilechoosertitle");

        // The dialog is modal, so the setVisible(true) call below blocks until
        // fileChooser_actionPerformed hides the dialog. Adding this component to the new content
        // pane moves it out of any earlier dialog.
        dialog = new JDialog(frame, title, true);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        // Rescanning lets files created since the last showing appear in the list.
        fileChooser.rescanCurrentDirectory();
        dialog.pack();
        dialog.setLocationRelativeTo(parent);
        // Reset here so that closing the window without pressing a chooser button reports CANCEL.
        result = CANCEL;
        dialog.setVisible(true);
        // Each call builds and then disposes its own dialog. The dialog field still refers to the
        // disposed one until the next call.
        dialog.dispose();

        return this.result;
    }

}
