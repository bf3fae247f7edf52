package j3.util.ui.export;

import j3.system.SystemProperties;
import j3.util.UIUtils;
import j3.util.data.ExportTextElement;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Classe che gestisce l'utilizzo della finestra <code>FieldSelector</code>
 * per selezionare i campi e salvare il report specificando un file di output.
 * 
 * @see FieldsSelector
 */
public class FieldsExportManager implements ExportManagerListener {

  /**
   * Created by showDialog; close() and export() need showDialog to have run first.
   */
  private ExportDialog exportDialog = null;
  // Ultimo file di salvataggio report da utilizzare come default
  private File lastFile;

  /**
   * Shared by every manager and created once, so its state carries over between exports; export()
   * resets filters, mode and title each time.
   */
  private static JFileChooser fileChooser = null;
  // Pannello per la selezione dei campi da esportare
  private FieldsSelector fieldsSelector = null;

  /**
   * Parent for messages and the chooser; null until showDialog sets it.
   */
  private Component parentComponent;


  /**
   * Costruttore
   */
  public FieldsExportManager() {
    lastFile = null;
    parentComponent = null;
    fieldsSelector = new FieldsSelector();
    if (fileChooser == null) {
      fileChooser = new JFileChooser();
    }
  }

  /**
   * Chiude la finestra di dialogo
   */
  public void close() {
    exportDialog.dispose();
  }

  /**
   * Esporta il report in un file definito dall'utente
   */
  public void export() {
    // With nothing selected, only a message is shown and the chooser never opens.
    String[] fields = fieldsSelector.getFieldsSelected();
    if (fields.length == 0) {
      UIUtils.showStandardInformationMessage(parentComponent,
          fieldsSelector.i18n.getString("j3.app.name"),
          fieldsSelector.i18n.getString("j3.util.ui.export.nofieldsselected"));
      return;
    }
    //Impostiamo la directory di lavoro
    exportDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The first export opens in the default directory; later ones preselect the last file written
    // successfully.
    if (lastFile == null) {
       fileChooser.setCurrentDirectory (defaultDirectory());
       fileChooser.setSelectedFile(null);
    }
    else
    {
       fileChooser.setSelectedFile(lastFile);
    }
    fileChooser.resetChoosableFileFilters();
    fileChooser.setAcceptAllFileFilterUsed(true);
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setDialogTitle(fieldsSelector.i18n.getString(
        "j3.report.saveas"));
    // Restored before the modal chooser opens, since showSaveDialog blocks until it closes.
    exportDialog.setCursor(null);
    int response = fileChooser.showSaveDialog(parentComponent);
    if (response != JFileChooser.APPROVE_OPTION) {
      return;
    }
    //Verifichiamo che il file selezionato sia corretto
    File selectFile = fileChooser.getSelectedFile();
    if (selectFile == null) {
      return;
    }
    // An existing path that is not a file, such as a directory, is refused and export() reopens
    // the chooser; each retry nests one more call.
    if (selectFile.exists() && !selectFile.isFile()) {
      UIUtils.showStandardErrorMessage(
          parentComponent,
          fieldsSelector.i18n.getString("j3.app.name"),
          fieldsSelector.i18n.getString("j3.report.notvalidfile1") + "\n" +
          fieldsSelector.i18n.getString("j3.report.notvalidfile2"));
      export();
      return;
    }
    if (selectFile.exists() && !selectFile.canWrite()) {
      UIUtils.showStandardInformationMessage(
          parentComponent,
          fieldsSelector.i18n.getString("j3.app.name"),
          fieldsSelector.i18n.getString("j3.report.savefilereadonly1") + "\n" +
          fieldsSelector.i18n.getString("j3.report.savefilereadonly2"));
      export();
      return;
    }
    // Yes overwrites, No reopens the chooser, Cancel or closing the prompt leaves the file
    // untouched.
    if (selectFile.exists()) {
      String[] lfile = new String[1];
      lfile[0] = selectFile.getName();
      response = UIUtils.showStandardConfirmMessage(parentComponent,
          fieldsSelector.i18n.getString("j3.app.name"),
          MessageFormat.format(fieldsSelector.i18n.getString(
          "j3.report.overwriteexistingfile1"), lfile),
          JOptionPane.YES_NO_CANCEL_OPTION);
      if (response == JOptionPane.NO_OPTION) {
        export();
        return;
      }
      //Se l'utente ha risposto di voler sovrascrivere il file
      if (response == JOptionPane.YES_OPTION) {
        exportDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        try {
           writeFile (selectFile, fields);
        }
        catch(IOException exp) {
          UIUtils.showStandardErrorMessage(parentComponent,
              fieldsSelector.i18n.getString("j3.app.name"),
              fieldsSelector.i18n.getString("j3.report.savefilereadonly1") + "\n" +
              fieldsSelector.i18n.getString("j3.report.savefilereadonly2"));
          }
        exportDialog.setCursor(null);
      }
      return;
    }
    //il file selezionato non esiste lo creiamo
    exportDialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
       writeFile (selectFile, fields);
    }
    catch(IOException exp) {
        UIUtils.showStandardErrorMessage(parentComponent,
            fieldsSelector.i18n.getString("j3.app.name"),
            fieldsSelector.i18n.getString("j3.util.ui.export.exporterror"));
    }
    exportDialog.setCursor(null);
  }


  /**
   * Determina la directory di default (salvadati)
   * @return File
   */
  private File defaultDirectory() {
    // Without app.dir.savedata the home directory is used; otherwise savedata is taken relative to
    // home, e.g. home /h and savedata out give /h/out.
    if(SystemProperties.getProperty("app.dir.savedata") == null) {
      return new File(SystemProperties.getProperty("app.dir.home"));
    }
    return new File(SystemProperties.getProperty("app.dir.home"), 
        SystemProperties.getProperty("app.dir.savedata"));
  }


  /**
   * Imposta la lista degli ExportTextElement
   * @param list ExportTextElement[]
   */
  public void setTablesList(ExportTextElement[] list) {
    fieldsSelector.setTablesList(list);
  }


  /**
   * Mostra la finestra di dialogo modale per la selezione dei campi
   * ed il salvataggio del report
   * @param parent Frame finestra attiva
   */
  public void showDialog(Frame parent) {
    exportDialog = new ExportDialog(parent,
                                    "j3.util.ui.export.dialogtitle", true);
    exportDialog.getContentPane().add(fieldsSelector);
    exportDialog.pack();
    int h = exportDialog.getSize().height;
    // pack() sets the height from the content; the width is then fixed at 300.
    exportDialog.setSize(new Dimension(300, h));
    exportDialog.setResizable(false);
    fieldsSelector.setManagerListener(this);
    // Set before setVisible, because a modal dialog blocks here and export() runs while it is
    // open.
    parentComponent = parent;
    exportDialog.setVisible(true);
  }


  /**
   * Mostra la finestra di dialogo modale per la selezione dei campi
   * ed il salvataggio del report
   * @param parent Dialog finestra attiva
   */
  public void showDialog(Dialog parent) {
    exportDialog = new ExportDialog(parent,
                                    "j3.util.ui.export.dialogtitle", true);
    exportDialog.getContentPane().add(fieldsSelector);
    exportDialog.pack();
    int h = exportDialog.getSize().height;
    exportDialog.setSize(new Dimension(300, h));
    exportDialog.setResizable(false);
    fieldsSelector.setManagerListener(this);
    parentComponent = parent;
    exportDialog.setVisible(true);
  }


  /**
   * Scrive nel file specificato i valori dei campi contenuti nel Recordet.
   * Si utilizza la classe ExportTextElement per la creazione e scrittura del file.
   *
   * @param selectFile File
   * @param fields String[]
   */
  private void writeFile(File selectFile, String[] fields) throws IOException {
    String separator = fieldsSelector.getSeparator();
    PrintWriter pw = null;
    try {
       // FileWriter truncates an existing file and writes in the platform default encoding.
       pw = new PrintWriter(new FileWriter(selectFile));
       Enumeration records = fieldsSelector.getExportTextElement().getRecords(
           fields, separator);
       while (records.hasMoreElements()) {
         // One record per line; println ends it with the platform line separator.
         pw.println( (String) records.nextElement());
       }
       pw.close();
       if (pw.checkError()) {
         throw new IOException();
       }
       // Remembered only after every record was written, to preselect it next time.
       lastFile = selectFile;
    }
    catch (IOException exp) {
       // Raised on opening the file or when checkError reports a failed write or close.
       if(pw!=null)
          pw.close();
       throw exp;
    }
  }

}
