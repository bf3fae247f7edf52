/*
 * Saves and restores the main window's state as an XML document. The root element is named after
 * this class and holds a single child that the view model's persister builds. In the stream form
 * the file is also recorded as the window's current file and shown in the title. The DataOutput
 * form instead writes the class name, the total length, the piece count and then ASCII text in
 * pieces of at most 65535 chars sent through writeUTF. On reading, the persister class named in
 * the XML is instantiated and fills the main view manager's model, which is then repainted. The
 * view manager is either given or fetched from GeoSystem on first use.
 */
package j3.main;

import j3.geodata.manage.GeoLayerSetNotFoundException;
import j3.report.ReportFileConfiguration;
import j3.report.ReportFileInvalidFormatException;
import j3.report.ReportViewManagerModelPersister;
import j3.report.ThesaurusReportFile;
import j3.report.geo.GeoReportViewManagerModel;
import j3.system.GeoSystem;
import j3.util.UIUtils;
import j3.util.XmlUtils;

import java.io.BufferedWriter;
import java.io.CharArrayReader;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * File di sessione della finestra principale (".sjx"): range della mappa,
 * set di layer correnti e layer, strumento attivo. Usato da Apri, Salva e
 * dal file di avvio (app.file.startup).
 */
public class MainReportFile_v10 implements ReportFileConfiguration {

	/**
	 * Stays null with the no-argument constructor until getViewManager fills it in.
	 */
	private MainViewManager viewManager = null;

	/**
	 * Costruisce l'oggetto per la finestra principale da scrivere o leggere.
	 */
	public MainReportFile_v10(MainViewManager mvm) {
		viewManager = mvm;
	}

	/**
	 * Costruisce l'oggetto per la lettura (ThesaurusReportFile): la finestra
	 * principale e' presa dal sistema al momento della lettura.
	 */
	public MainReportFile_v10() {
	}

	public File getCurrentReportFile() {
		// Goes through getViewManager so an instance built without a view manager still works.
		return getViewManager().referFile;
	}

	public String getExtension() {
		return ".sjx";
	}

	public FileFilter[] getReportFileFilter() {
		FileFilter ff[] = { new MainReportFileFilter() };
		return ff;
	}

	public int getType() {
		return ThesaurusReportFile.TYPE_MAIN;
	}

	public boolean isNeedWriteBeforeRead() {
		return false;
	}

	private MainViewManager getViewManager() {
		if (viewManager == null)
			viewManager = (MainViewManager) GeoSystem.getJ3GeoSystemManager().getMainViewManager();
		return viewManager;
	}

	public void readReportFile(Document doc, File reportFile) throws IOException, ReportFileInvalidFormatException {
		String className = doc.getDocumentElement().getNodeName();
		// The root must carry this class's fully qualified name, which is exactly what serialize
		// writes.
		if (!className.equals(getClass().getName()))
			throw new ReportFileInvalidFormatException();

		// If restore stops early because a layer set is missing, the file and title below are
		// still updated.
		restore(doc);

		getViewManager().referFile = reportFile;
		// viewManager is non-null here because getViewManager on the line above filled it in.
		if (reportFile == null)
			viewManager.view.setTitle(viewManager.title, false);
		else
			viewManager.view.setTitle(viewManager.title + " - " + reportFile.getAbsolutePath(), false);
	}

	public void readReportFile(InputStream in, File reportFile) throws IOException, ReportFileInvalidFormatException {
		Document doc = null;
		try {
			doc = newParsingDocumentBuilder().parse(in);
		} catch (SAXException sxe) {
			// Parse errors reach the caller only as IOException; both branches use the same
			// message.
			throw new IOException("xml document throw ParserConfigurationException");
		} catch (ParserConfigurationException pce) {
			throw new IOException("xml document throw ParserConfigurationException");
		}
		readReportFile(doc, reportFile);
	}

	public void readReportFile(DataInput in) throws IOException, ReportFileInvalidFormatException {
		// The buffer is sized from the stated total, and piece i lands at offset i*65535; for
		// 70000 chars the two pieces fill 0..65534 and 65535..69999.
		char buffc[] = new char[in.readInt()];
		char buffcstr[] = null;
		// The stream must already be past the class name that writeReportFile(DataOutput) writes
		// first, since reading starts at the total length.
		int numstr = in.readInt();
		for (int i = 0; i < numstr; i++) {
			buffcstr = in.readUTF().toCharArray();
			// If the pieces hold more chars than the stated total, arraycopy throws an
			// IndexOutOfBoundsException.
			System.arraycopy(buffcstr, 0, buffc, i * 65535, buffcstr.length);
		}

		Document doc = null;
		try {
			doc = newParsingDocumentBuilder().parse(new InputSource(new CharArrayReader(buffc)));
		} catch (SAXException sxe) {
			throw new IOException("xml document throw ParserConfigurationException");
		} catch (ParserConfigurationException pce) {
			throw new IOException("xml document throw ParserConfigurationException");
		}
		restore(doc);
	}

	// ripristina il modello della finestra principale dal nodo reportviewmanagermodel
	private void restore(Document doc) throws ReportFileInvalidFormatException {
		Element rvmm = (Element) XmlUtils.getChildElementsByTagName(doc.getDocumentElement(), "reportviewmanagermodel").item(0);
		ReportViewManagerModelPersister rvmmP = null;
		try {
			// The class is loaded without being initialized, so the static code of a class that is
			// not a persister never runs before the check below.
			Class cls = Class.forName(rvmm.getAttributeNode("classname").getNodeValue(), false, MainReportFile_v10.class.getClassLoader());
			if (!ReportViewManagerModelPersister.class.isAssignableFrom(cls))
				throw new ReportFileInvalidFormatException();
			rvmmP = (ReportViewManagerModelPersister) cls.newInstance();
		} catch (Throwable t) {
			// A missing element or attribute, an unknown class, or a class that cannot be built
			// with no arguments are all reported as an invalid format.
			throw new ReportFileInvalidFormatException();
		}

		MainViewManager mvm = getViewManager();
		try {
			if (rvmmP.restoreReportViewManagerModel(rvmm, mvm.getReportViewManagerModel()) == null)
				throw new ReportFileInvalidFormatException();
		} catch (GeoLayerSetNotFoundException e) {
			// A missing layer set shows an error and returns normally without repainting, so
			// callers see a completed read.
			ResourceBundle i18n = mvm.view.getResourceBundle();
			UIUtils.showStandardErrorMessage(mvm.view, i18n.getString("j3.app.name"), i18n.getString("j3.main.layersetnotfound"));
			return;
		}

		((GeoReportViewManagerModel) mvm.getReportViewManagerModel()).repaint();
	}

	public void writeReportFile(OutputStream out, File reportFile) throws IOException {
		// The writer and the serializer share one encoding, so the encoding declared in the XML
		// matches the bytes written.
		BufferedWriter buff = new BufferedWriter(new OutputStreamWriter(out, REPORT_FORMAT_ENCODING));
		serialize(buff, REPORT_FORMAT_ENCODING);
		// The stream is flushed but not closed, so the caller still owns it.
		buff.flush();

		getViewManager().referFile = reportFile;
		if (reportFile == null)
			viewManager.view.setTitle(viewManager.title, false);
		else
			viewManager.view.setTitle(viewManager.title + " - " + reportFile.getAbsolutePath(), false);
	}

	public void writeReportFile(DataOutput out) throws IOException {
		// The class name comes first, ahead of the length and the pieces.
		out.writeUTF(getClass().getName());

		StringWriter buff = new StringWriter();
		// i caratteri non ASCII escono come riferimenti, cosi' ogni pezzo da 65535 caratteri sta in writeUTF
		serialize(buff, "US-ASCII");
		buff.close();

		// scrive la lunghezza totale, il numero di pezzi e i pezzi da 65535 caratteri
		char buffc[] = new char[65535];
		StringBuffer buffs = buff.getBuffer();
		StringBuffer buffss = new StringBuffer();
		out.writeInt(buffs.length());
		// The piece count matches the loops below: for 140000 chars, ceil gives 3, that is two
		// full pieces of 65535 and a last piece of 8930.
		out.writeInt((int) Math.ceil(buffs.length() / 65535.0));
		// Integer division counts only the full 65535-char pieces.
		for (int i = 0; i < buffs.length() / 65535; i++) {
			buffss.delete(0, buffss.length());
			buffs.getChars(i * 65535, i * 65535 + 65535, buffc, 0);
			buffss.append(buffc);
			out.writeUTF(buffss.toString());
		}
		// A final shorter piece is written only when the length is not a multiple of 65535; for an
		// empty text the count is 0 and no piece follows.
		if (buffs.length() - (buffs.length() / 65535) * 65535 > 0) {
			buffc = new char[buffs.length() - (buffs.length() / 65535) * 65535];
			buffss.delete(0, buffss.length());
			buffs.getChars(buffs.length() - buffc.length, buffs.length(), buffc, 0);
			buffss.append(buffc);
			out.writeUTF(buffss.toString());
		}
	}

	private void serialize(java.io.Writer buff, String encoding) throws IOException {
		Document doc = null;
		try {
			doc = DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException pce) {
			throw new IOException("xml document throw ParserConfigurationException");
		}
		Element root = doc.createElement(getClass().getName());
		// The persister's element is the root's only child, which is the child restore looks up by
		// name.
		root.appendChild(getViewManager().getReportViewManagerModel().getPersister().buildXmlElement(doc));
		doc.appendChild(root);

		OutputFormat outf = new OutputFormat(REPORT_FORMAT_TYPE, encoding, true);
		outf.setIndent(1);
		outf.setIndenting(true);
		XMLSerializer serializer = new XMLSerializer(buff, outf);
		serializer.asDOMSerializer();
		serializer.serialize(doc.getDocumentElement());
	}

	// parser che non risolve entita' esterne ne' DTD
	private static DocumentBuilder newParsingDocumentBuilder() throws ParserConfigurationException {
		// setFeature throws ParserConfigurationException when the parser does not support a
		// feature, and both read paths turn that into an IOException.
		DocumentBuilderFactory factory = DocumentBuilderFactoryImpl.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return factory.newDocumentBuilder();
	}

	private class MainReportFileFilter extends FileFilter {
		public boolean accept(File f) {
			if (f.isDirectory())
				return true;
			// The match ignores case and uses the same suffix that getExtension returns.
			return f.getName().toLowerCase().endsWith(".sjx");
		}

		public String getDescription() {
			// The description is read from the bundle on every call, so it follows the current
			// default locale.
			return ResourceBundle.getBundle("j3.main.resources.main").getString("j3.main.j3main");
		}
	}
}
