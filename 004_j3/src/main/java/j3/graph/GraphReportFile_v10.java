/*
 * Saves and loads a graph report as XML in two forms: XML text on an OutputStream or InputStream,
 * and a length-prefixed run of writeUTF chunks on DataOutput or DataInput. Writing asks the
 * manager's view model for its persister, adds the element it builds under a root named after this
 * class, and serializes the tree. Reading parses the XML, creates the persister class named in the
 * classname attribute, and lets it restore into the manager's model. When no GraphViewManager was
 * supplied, a reader creates and configures one. Only after a successful restore does it show the
 * view and register the report with the system manager. The stream readers and the stream writer
 * also keep the manager's referFile and window title in step with the file.
 */
package j3.graph;

import j3.report.ReportFileConfiguration;
import j3.report.ReportFileInvalidFormatException;
import j3.report.ReportViewManagerModelPersister;
import j3.system.GeoSystem;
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
 * The package-private constructor binds an existing manager for saving or reloading. The public
 * one leaves the manager null, so the first read builds a new one.
 */
public class GraphReportFile_v10 implements ReportFileConfiguration {

  /**
   * Manager whose model is written or restored. It is set by the package constructor, or by a read
   * when it is null. The writers and getCurrentReportFile need it to be set.
   */
  private GraphViewManager graphViewManager = null;

  GraphReportFile_v10(GraphViewManager mvm) {
    graphViewManager = mvm;
  }

  public GraphReportFile_v10() {
    this.graphViewManager = null;
  }

  public File getCurrentReportFile() {
    // Gives whatever referFile holds last. The Document and InputStream readers and
    // writeReportFile(OutputStream, File) store their file argument there; the DataInput reader
    // does not.
    return graphViewManager.referFile;
  }

  public String getExtension() {
    // Same suffix that GraphReportFileFilter accepts, compared without regard to case.
    return ".sjxgraph";
  }

  public FileFilter[] getReportFileFilter() {
    // A new one-element array on each call.
    FileFilter[] ff = new FileFilter[] {
                      new GraphReportFileFilter()
    };

    return ff;
  }

  public int getType() {
    return 4;
  }

  public boolean isNeedWriteBeforeRead() {
    return false;
  }

  // parser factory that does not resolve external entities or DTDs
  private static DocumentBuilderFactory newParserFactory() throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactoryImpl.newInstance();
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    return factory;
  }

  // loads the persister class named in the document, accepting only ReportViewManagerModelPersister types
  private static ReportViewManagerModelPersister newModelPersister(Document doc) throws ReportFileInvalidFormatException {
    try {
      // Takes the first reportviewmanagermodel child of the root. If that child or its classname
      // attribute is absent, the resulting NullPointerException is caught below and reported as an
      // invalid format.
      String name = ((Element) XmlUtils.getChildElementsByTagName(doc.getDocumentElement(), "reportviewmanagermodel").item(0)).getAttributeNode("classname").getNodeValue();
      // Passing false defers static initialization until newInstance, so the type check on the
      // next line runs before any code of the named class.
      Class cls = Class.forName(name, false, GraphReportFile_v10.class.getClassLoader());
      if (!ReportViewManagerModelPersister.class.isAssignableFrom(cls)) {
        throw new ReportFileInvalidFormatException();
      }
      // Needs an accessible no-argument constructor. A failure here is also turned into
      // ReportFileInvalidFormatException by the catch below.
      return (ReportViewManagerModelPersister) cls.newInstance();
    }
    catch (Throwable t) {
      throw new ReportFileInvalidFormatException();
    }
  }

  /**
   * Restores from an already parsed document. reportFile may be null, in which case the title
   * shows no path.
   */
  public void readReportFile(Document doc, File reportFile) throws IOException, ReportFileInvalidFormatException {
    String className = doc.getDocumentElement().getNodeName();
    // The root must be named exactly after this class, which is the root name both writers use.
    // Documents from other report types are therefore rejected before any manager is built.
    if (!className.equals(this.getClass().getName())) {
      throw new ReportFileInvalidFormatException();
    }

    boolean buildMgr = false;
    // A null manager means the public constructor was used. A new manager is obtained, its view
    // content built and its graph configured before anything is restored into it.
    if (this.graphViewManager == null) {
      this.graphViewManager = GraphViewManager.getGraphViewManager(GeoSystem.getJ3GeoSystemManager());
      this.graphViewManager.view.buildContent();
      this.graphViewManager.configureGraph();
      buildMgr = true;
    }

    ResourceBundle i18n = this.graphViewManager.getResourceBundle();

    ReportViewManagerModelPersister rvmmP = null;

    rvmmP = newModelPersister(doc);

    // Restores the reportviewmanagermodel child into the manager's existing model. A null result
    // is treated as a malformed file.
    if (rvmmP.restoreReportViewManagerModel((Element) XmlUtils.getChildElementsByTagName(doc.getDocumentElement(), "reportviewmanagermodel").item(0), this.graphViewManager.getReportViewManagerModel()) == null) {
      throw new ReportFileInvalidFormatException();
    }

    // Showing and registering happen only after the restore succeeded, so a failed read registers
    // no new report.
    if (buildMgr) {
      this.graphViewManager.view.setVisible(true);
      GeoSystem.getJ3GeoSystemManager().addReport(this.graphViewManager, false);
    }

    // Built after the restore, so it uses reportTitle as the restore left it. For example, a
    // bundle value "Graph" and reportTitle "Temp" give "Graph - Temp".
    this.graphViewManager.title = new StringBuffer().append(i18n.getString("j3.graph.title")).append(" - ").append(this.graphViewManager.reportTitle).toString();

    this.graphViewManager.referFile = reportFile;
    // With a file, the window title gets the file's absolute path appended after " - "; without
    // one, only the report title is shown.
    if (this.graphViewManager.referFile == null)
      this.graphViewManager.view.setTitle(this.graphViewManager.title, false);
    else
      this.graphViewManager.view.setTitle(new StringBuffer().append(this.graphViewManager.title).append(" - ").append(reportFile.getAbsolutePath()).toString(), false);
  }

  /**
   * Parses with the factory from newParserFactory, then follows the same steps as the Document
   * overload.
   */
  public void readReportFile(InputStream in, File reportFile) throws IOException, ReportFileInvalidFormatException {
    Document doc = null;

    try {
      doc = newParserFactory().newDocumentBuilder().parse(in);
    }
    catch (SAXException sxe) {
      // Parse errors and parser configuration errors both surface as IOException with the same
      // message.
      throw new IOException("xml document throw ParserConfigurationException");
    }
    catch (ParserConfigurationException pce) {
      throw new IOException("xml document throw ParserConfigurationException");
    }

    String className = doc.getDocumentElement().getNodeName();
    if (!className.equals(this.getClass().getName())) {
      throw new ReportFileInvalidFormatException();
    }

    boolean buildMgr = false;
    if (this.graphViewManager == null) {
      this.graphViewManager = GraphViewManager.getGraphViewManager(GeoSystem.getJ3GeoSystemManager());
      this.graphViewManager.view.buildContent();
      this.graphViewManager.configureGraph();
      buildMgr = true;
    }

    ResourceBundle i18n = this.graphViewManager.getResourceBundle();

    ReportViewManagerModelPersister rvmmP = null;

    rvmmP = newModelPersister(doc);

    if (rvmmP.restoreReportViewManagerModel((Element) XmlUtils.getChildElementsByTagName(doc.getDocumentElement(), "reportviewmanagermodel").item(0), this.graphViewManager.getReportViewManagerModel()) == null) {
      throw new ReportFileInvalidFormatException();
    }

    if (buildMgr) {
      this.graphViewManager.view.setVisible(true);
      GeoSystem.getJ3GeoSystemManager().addReport(this.graphViewManager, false);
    }

    this.graphViewManager.title = new StringBuffer().append(i18n.getString("j3.graph.title")).append(" - ").append(this.graphViewManager.reportTitle).toString();

    this.graphViewManager.referFile = reportFile;
    if (this.graphViewManager.referFile == null)
      this.graphViewManager.view.setTitle(this.graphViewManager.title, false);
    else
      this.graphViewManager.view.setTitle(new StringBuffer().append(this.graphViewManager.title).append(" - ").append(reportFile.getAbsolutePath()).toString(), false);

  }

  /**
   * Reads the chunked form from writeReportFile(DataOutput): total character count, chunk count,
   * then that many writeUTF strings. The class-name string that writer puts first is not read
   * here, so the stream must already be positioned past it.
   */
  public void readReportFile(DataInput in) throws IOException, ReportFileInvalidFormatException {
    // Sized from the total count, and chunk i lands at offset i*65535. For example, a
    // 70000-character document arrives as 65535 characters at offset 0 and 4465 at offset 65535.
    char[] buffc = new char[in.readInt()];
    char[] buffcstr = null;
    int numstr = in.readInt();

    for (int i = 0; i < numstr; i++) {
      buffcstr = in.readUTF().toCharArray();
      System.arraycopy(buffcstr, 0, buffc, i * 65535, buffcstr.length);
    }

    Document doc = null;
    try {
      doc = newParserFactory().newDocumentBuilder().parse(new InputSource(new CharArrayReader(buffc)));
    }
    catch (SAXException sxe) {
      throw new IOException("xml document throw ParserConfigurationException");
    }
    catch (ParserConfigurationException pce) {
      throw new IOException("xml document throw ParserConfigurationException");
    }

    boolean buildMgr = false;
    if (this.graphViewManager == null) {
      this.graphViewManager = GraphViewManager.getGraphViewManager(GeoSystem.getJ3GeoSystemManager());
      this.graphViewManager.view.buildContent();
      this.graphViewManager.configureGraph();
      buildMgr = true;
    }

    ResourceBundle i18n = this.graphViewManager.getResourceBundle();

    ReportViewManagerModelPersister rvmmP = null;

    rvmmP = newModelPersister(doc);

    if (rvmmP.restoreReportViewManagerModel((Element) XmlUtils.getChildElementsByTagName(doc.getDocumentElement(), "reportviewmanagermodel").item(0), this.graphViewManager.getReportViewManagerModel()) == null) {
      throw new ReportFileInvalidFormatException();
    }

    if (buildMgr) {
      this.graphViewManager.view.setVisible(true);
      GeoSystem.getJ3GeoSystemManager().addReport(this.graphViewManager, false);
    }

    // Unlike the other readers, this one sets no referFile, and the title never carries a path.
    this.graphViewManager.title = new StringBuffer().append(i18n.getString("j3.graph.title")).append(" - ").append(this.graphViewManager.reportTitle).toString();
    this.graphViewManager.view.setTitle(this.graphViewManager.title, false);
  }

  /**
   * Writes the report as indented ISO-8859-1 XML, flushes without closing the stream, then records
   * reportFile and refreshes the window title.
   */
  public void writeReportFile(OutputStream out, File reportFile) throws IOException {
    Document doc = null;
    try { doc = DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument(); }
    catch (ParserConfigurationException exc) { throw new IOException("xml document throw ParserConfigurationException"); }

    // The writer uses the same encoding that the OutputFormat below declares, so the XML
    // declaration agrees with the bytes written.
    BufferedWriter buff = new BufferedWriter(new OutputStreamWriter(out, "ISO-8859-1"));
    // costruisco la parte relativa alla classe che funge da view
    Element root = doc.createElement(this.getClass().getName());

    // costruisco la parte relativa al modello dei dati
    root.appendChild(this.graphViewManager.getReportViewManagerModel().getPersister().buildXmlElement(doc));

    doc.appendChild(root);
    OutputFormat outf = new OutputFormat("XML", "ISO-8859-1", true);
    outf.setIndent(1);
    outf.setIndenting(true);
    XMLSerializer serializer = new XMLSerializer(buff, outf);
    serializer.asDOMSerializer();
    // Serializing the document element writes the whole tree: the class-named root with the
    // persister's element as its child.
    serializer.serialize(doc.getDocumentElement());
    // Flushing pushes the buffered characters into out; closing the stream is left to its owner.
    buff.flush();

    // Same title rule as the readers: the absolute path is appended only when reportFile is not
    // null.
    this.graphViewManager.referFile = reportFile;
    if (this.graphViewManager.referFile == null)
      this.graphViewManager.view.setTitle(this.graphViewManager.title, false);
    else
      this.graphViewManager.view.setTitle(new StringBuffer().append(this.graphViewManager.title).append(" - ").append(reportFile.getAbsolutePath()).toString(), false);

  }

  /**
   * Writes the class name, then the XML in slices of at most 65535 characters, since writeUTF
   * rejects longer encoded strings. Leaves referFile and the title unchanged.
   */
  public void writeReportFile(DataOutput out) throws IOException {
    out.writeUTF(this.getClass().getName());

    Document doc = null;
    try { doc = DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument(); }
    catch (ParserConfigurationException exc) { throw new IOException("xml document throw ParserConfigurationException"); }

    StringWriter buff = new StringWriter();
    // costruisco la parte relativa alla classe che funge da view
    Element root = doc.createElement(this.getClass().getName());

    // costruisco la parte relativa al modello dei dati
    root.appendChild(this.graphViewManager.getReportViewManagerModel().getPersister().buildXmlElement(doc));

    doc.appendChild(root);
    // i caratteri non ASCII escono come riferimenti, cosi' ogni pezzo da 65535 caratteri sta in writeUTF
    OutputFormat outf = new OutputFormat("XML", "US-ASCII", true);
    outf.setIndent(1);
    outf.setIndenting(true);
    XMLSerializer serializer = new XMLSerializer(buff, outf);
    serializer.asDOMSerializer();
    serializer.serialize(doc.getDocumentElement());

    // Closing a StringWriter has no effect on its buffer, which is read below.
    buff.close();

    char[] buffc = new char[65535];
    StringBuffer buffs = buff.getBuffer();
    StringBuffer buffss = new StringBuffer();

    // Header is the total character count, then the slice count. For example, 70000 characters
    // give 70000 and ceil(70000/65535.0) = 2; an empty buffer gives 0 and 0 with no slices after.
    out.writeInt(buffs.length());
    out.writeInt((int) Math.ceil(buffs.length() / 65535.0));

    // Writes each full 65535-character slice. With 70000 characters only i = 0 runs, covering
    // characters 0 to 65534.
    for (int i = 0; i < buffs.length() / 65535; i++) {
      buffss.delete(0, buffss.length());
      buffs.getChars(i * 65535, i * 65535 + 65535, buffc, 0);
      buffss.append(buffc);

      out.writeUTF(buffss.toString());
    }

    // Remainder after the full slices, here 70000 - 65535 = 4465. An exact multiple such as 65535
    // leaves 0 and skips this block, which keeps the slice count in the header right.
    if ((buffs.length() - (buffs.length() / 65535) * 65535) > 0) {
      // Sized to the remainder, so the appended string carries no leftover characters from the
      // previous full slice.
      buffc = new char[buffs.length() - (buffs.length() / 65535) * 65535];
      buffss.delete(0, buffss.length());
      buffs.getChars(buffs.length() - buffc.length, buffs.length(), buffc, 0);
      buffss.append(buffc);
      out.writeUTF(buffss.toString());
    }

  }

  // utility class
  private class GraphReportFileFilter extends FileFilter {
    /**
     * Directories are accepted so the chooser can browse into them. Files match a case-insensitive
     * .sjxgraph suffix, the same as getExtension.
     */
    public boolean accept(File f) {
      if (f.isDirectory())
        return true;

      if (f.getName().toLowerCase().endsWith(".sjxgraph"))
        return true;

      return false;
    }

    public String getDescription() {
      ResourceBundle j3GraphResources  = ResourceBundle.getBundle("j3.graph.resources.graph");
      return j3GraphResources.getString("j3.graph.j3graph");
    }

  }
}
