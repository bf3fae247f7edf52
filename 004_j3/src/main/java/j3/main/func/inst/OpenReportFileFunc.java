/*
 * Opens a saved report file. The user picks it in a shared file chooser whose filters come from
 * three report configurations. The file is checked, then parsed as XML with external entities and
 * DTDs turned off. The root element's name is loaded as a ReportFileConfiguration class. A new
 * instance of it reads the document on a low-priority background thread through ReportLauncher.
 */
package j3.main.func.inst;

import j3.graph.GraphReportFile_v10;
import j3.main.MainViewManagerModel;
import j3.mathmodel.MathModelReportFile_v10;
import j3.report.ReportFileConfiguration;
import j3.report.func.inst.AbstractInstantFunc;
import j3.theme.ThemeReportFile_v10;
import j3.util.UIUtils;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 *		Implementazione della funzionalit&agrave; di apertura di un report da file.
 */
public class OpenReportFileFunc extends AbstractInstantFunc {

	/**
	 * Static, so every instance shares one chooser. It is created lazily by getFileChooser, so its
	 * filters and selection must be reset on each use.
	 */
	private static JFileChooser			fileChooser = null;
	
	private MainViewManagerModel 		mainModel = null;


  /**
   *		Costruttore di classe.
   *		@param  model  Modello di gestione della vista.
   */
  public OpenReportFileFunc(MainViewManagerModel model) {
    super(model);
    mainModel = model;
    
    putValue(Action.NAME, "j3.main.func.inst.openreportfile");
  }


  /**
   *		Evento di attivazione dell'azione.
   *	
   *		@param  e  Evento di attivazione.
   */
  public void actionPerformed(ActionEvent e) {
  	
		if (mainModel.getViewModel().getView() == null) {
			return;
		}

  	mainModel.getViewModel().getView().setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));

		// Each time, the directory is set to the default save directory and any earlier selection
		// is cleared.
		JFileChooser chooser = getFileChooser ();    
  	chooser.setCurrentDirectory(mainModel.getDefaultSaveDirectory());
   	chooser.setSelectedFile (null);

    // Filters are cleared first because the chooser is shared. Otherwise each call would add the
    // three configurations' filters again.
    chooser.resetChoosableFileFilters ();

   	// This becomes true as soon as any configuration returns filters. In that case the accept-all
   	// filter is hidden at the setAcceptAllFileFilterUsed call. If no configuration returns
   	// filters, accept-all stays as the only choice.
   	boolean find = false;
  	// These configuration instances are used here only to get their file filters.
  	ReportFileConfiguration reportConfig = new ThemeReportFile_v10 ();
	 	FileFilter [] filters = reportConfig.getReportFileFilter ();
	 	if (filters != null) {
	   	find = true;
		 	for (int i = 0; i < filters.length; i ++) {
   			chooser.addChoosableFileFilter (filters [i]);
		 	}
	 	}

  	reportConfig = new MathModelReportFile_v10 ();
	 	filters = reportConfig.getReportFileFilter ();
	 	if (filters != null) {
	   	find = true;
		 	for (int i = 0; i < filters.length; i ++) {
   			chooser.addChoosableFileFilter (filters [i]);
		 	}
	 	}

  	reportConfig = new GraphReportFile_v10 ();
	 	filters = reportConfig.getReportFileFilter ();
	 	if (filters != null) {
	   	find = true;
		 	for (int i = 0; i < filters.length; i ++) {
   			chooser.addChoosableFileFilter (filters [i]);
		 	}
	 	}
   	
   	chooser.setAcceptAllFileFilterUsed (!find);
  	
  	chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
  	chooser.setMultiSelectionEnabled (false);
  	chooser.setDialogTitle (i18n.getString ("j3.report.openfile"));
  	
    // Cancel, closing the dialog, or a dialog error all end the action quietly. The only step is
    // restoring the cursor.
    if (chooser.showOpenDialog (mainModel.getViewModel().getView()) != JFileChooser.APPROVE_OPTION) {
			mainModel.getViewModel().getView().setCursor (null);
    	return;
    }
    File selectFile = chooser.getSelectedFile ();
    if (selectFile == null) {
			mainModel.getViewModel().getView().setCursor (null);
    	return;
    }

    // Existence, being a regular file, and readability are checked in that order. Each has its own
    // message, and the cursor is restored before each return.
    if (!selectFile.exists ()) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.notexistfile"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }
    if (!selectFile.isFile()) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.notvalidfile"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }
    if (!selectFile.canRead ()) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.openfileunreadable"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }
    
    //		Costruzione file XML
    Document doc = null;
    try {
	    // The three features below make parsing ignore external general entities, external
	    // parameter entities and external DTDs. Only the file's own content is read.
	    DocumentBuilderFactory factory = DocumentBuilderFactoryImpl.newInstance();
	    // Nessuna risoluzione di entita' o DTD esterni
	    factory.setFeature ("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    doc = builder.parse (selectFile);
   	} catch (SAXException saxEx) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.erroropenfile"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
   	} catch (ParserConfigurationException parserEx) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.erroropenfile"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
   	} catch (IOException ioEx) {
			UIUtils.showStandardErrorMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.erroropenfile"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }

    // The root element's name is used as a fully qualified class name. For example, a root element
    // named j3.theme.ThemeReportFile_v10 selects that configuration.
    String className = doc.getDocumentElement ().getNodeName ();
    try {
    	// caricata senza inizializzarla: una classe che non e' una ReportFileConfiguration e' rifiutata prima del costruttore
    	reportConfig = Class.forName (className, false, OpenReportFileFunc.class.getClassLoader ()).asSubclass (ReportFileConfiguration.class).newInstance ();
    	
    	// Reading runs off the event thread so the interface stays responsive. As a result, the
    	// cursor is restored right after start, not when reading ends.
    	Thread proc = new Thread (new ReportLauncher (doc, selectFile, reportConfig));
    	// This gives a priority of 2, just above the minimum.
    	proc.setPriority (Thread.MIN_PRIORITY + 1);
    	proc.start ();
    } catch (Throwable t) {
    	t.printStackTrace ();
			UIUtils.showStandardInformationMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.openfileinvalidformat"));
			mainModel.getViewModel().getView().setCursor (null);
			return;
    }
		mainModel.getViewModel().getView().setCursor (null);
  }
  
  
  /**
   * Lazily creates the static chooser on first use. Later calls return the same instance.
   */
  private synchronized JFileChooser getFileChooser () {
  	if (fileChooser == null) {
  		fileChooser = new JFileChooser ();
  	}
  	return fileChooser;
  }
  
  
  /**
   * Carries the parsed document, the source file and the chosen configuration from the event
   * handler to the background thread.
   */
  private class ReportLauncher implements Runnable {
  	private Document document = null;
  	private File file = null;
  	private ReportFileConfiguration reportConfig = null;
  	  	
  	ReportLauncher (Document doc, File f, ReportFileConfiguration config) {
  		document = doc;
  		file = f;
  		reportConfig = config;
  	}
  	
  	public void run () {
	    try {
		    // The configuration receives both the DOM and the file it came from.
		    reportConfig.readReportFile (document, file);
   		} catch (Throwable t) {
   			t.printStackTrace ();
				UIUtils.showStandardInformationMessage(mainModel.getViewModel().getView(), i18n.getString("j3.app.name"), i18n.getString("j3.report.openfileinvalidformat"));
   		}
  	}
  }
  
}
