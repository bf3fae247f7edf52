/*
 * Saves a math-model report to XML and loads it back, in three forms: an ISO-8859-1 byte stream,
 * an already parsed DOM document, or a DataInput/DataOutput pair that carries the XML text in
 * chunks. The root element is named after this class's fully qualified name. Its child
 * "reportviewmanagermodel" has a classname attribute that names the persister class, which is
 * loaded by reflection to restore the model. If no view manager was supplied, reading obtains one,
 * shows its view, resets the geo range and registers the report with the geo system manager.
 * Otherwise the existing manager's model is restored in place.
 */
package j3.mathmodel;

import j3.geodata.manage.GeoLayerSetNotFoundException;
import j3.report.ReportFileConfiguration;
import j3.report.ReportFileInvalidFormatException;
import j3.report.ReportViewManagerModelPersister;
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
 * 地理空间数学模型报告的报告文件包装类。
 * 
 */
public class  MathModelReportFile_v10 implements ReportFileConfiguration
{
	/**
	 * Null until the package-private constructor or the first read sets it. The read methods treat
	 * null as "create a new manager". The write methods and getCurrentReportFile dereference it
	 * without a check, so they need it set.
	 */
	private MathModelViewManager viewManager=null;

	/**
	 * 以需写入文件的地理空间报告构造对象。
	 * 
	 * @param	mm	需写入文件的地理空间报告。
	 */
	MathModelReportFile_v10(MathModelViewManager mm)
	{
		viewManager=mm;
	}

	/**
	 * 构造与需要读取的文件内容相应的对象。
	 */
	public MathModelReportFile_v10()
	{

	}

	// 实现接口方法。
	public File getCurrentReportFile()
	{
		// Returns the file recorded by the last read or write that set referFile on this manager.
		// It may be null after a DataInput read, which does not touch referFile.
		return viewManager.referFile;
	}
	
	// 实现接口方法。
	public String getExtension()
	{
		// Must match the suffix tested in MathModelReportFileFilter.accept, which compares the
		// lower-cased name.
		return ".sjxmodel";
	}
		
	// 实现接口方法。	
	public FileFilter[] getReportFileFilter()
	{
		FileFilter ff[]={new MathModelReportFileFilter()};
		return ff;
	}
		
	// 实现接口方法。	
	public int getType()
	{
		return 5;
	}
		
	// 实现接口方法。	
	public boolean isNeedWriteBeforeRead()
	{
		return false;
	}
	
	// 实现接口方法。	
	public void readReportFile(Document doc,File reportFile) throws IOException,ReportFileInvalidFormatException
	{
		//根据model类名的节点来判定与模型类描述文档的适用性。
		String className=((Element)doc.getDocumentElement()).getNodeName();
		// The root name must equal the fully qualified class name that the write methods use for
		// the root element. A file written while the class had another name or package is
		// therefore rejected.
		if(!(className.equals(getClass().getName())))
			throw new ReportFileInvalidFormatException();
		
		//如果没有视图管理器，则自行创建。
		boolean buildMgr=false;
		// buildMgr records whether the manager was created here. It later decides whether the view
		// is shown and registered, and which error-dialog overload is used.
		if(viewManager==null)
		{
			viewManager=MathModelViewManager.getMathModelViewManager(GeoSystem.getJ3GeoSystemManager());
			buildMgr=true;
		}
		
		//建立报告模型的持久化对象。如果编码与存储格式是错误的，直接触发ReportFileInvalidFormatException。
		ReportViewManagerModelPersister  rvmmP=null;
		// Every failure in this chain is caught as Throwable and reported as an invalid format.
		// That covers a missing child element or classname attribute, an unknown class, a class
		// that is not a ReportViewManagerModelPersister, and one with no accessible no-argument
		// constructor. forName is called with initialize false, so class initialization first runs
		// inside newInstance.
		try {
			//根据classname属性来抽取报告模型类型，建立报告模型实例。
			rvmmP=Class.forName(((Element)XmlUtils.getChildElementsByTagName((Element)doc.getDocumentElement(),"reportviewmanagermodel").item(0)).getAttributeNode("classname").getNodeValue(), false, MathModelReportFile_v10.class.getClassLoader()).asSubclass(ReportViewManagerModelPersister.class).newInstance();
		}catch(Throwable t)
		{
			throw new ReportFileInvalidFormatException();
		}

		// 将报告模型恢复到已存在的报告中。
		try
		{
			// The persister fills the manager's existing model rather than returning a new one. A
			// null result is taken as a format failure.
			if(rvmmP.restoreReportViewManagerModel((Element)XmlUtils.getChildElementsByTagName((Element)doc.getDocumentElement(),"reportviewmanagermodel").item(0),viewManager.getReportViewManagerModel())==null)
				throw new ReportFileInvalidFormatException();
		}catch(GeoLayerSetNotFoundException e)
		{
			// A missing layer set is not passed to the caller. A dialog is shown and the method
			// returns normally, without repainting or setting the title or referFile.
			ResourceBundle i18n = viewManager.view.getResourceBundle();

			// A freshly built manager has not shown its view yet, so the dialog is opened without
			// a parent component.
			if(buildMgr)
				UIUtils.showStandardErrorMessage(i18n.getString("j3.app.name"),i18n.getString("j3.mathmodel.layersetnotfound1")+"\n"+i18n.getString("j3.mathmodel.layersetnotfound2"));
			else
				UIUtils.showStandardErrorMessage(viewManager.view,i18n.getString("j3.app.name"),i18n.getString("j3.mathmodel.layersetnotfound1")+"\n"+i18n.getString("j3.mathmodel.layersetnotfound2"));
			return;
		}
		
		//如果是新建的视图管理器，显示视图并加入地理空间管理。
		if(buildMgr)
		{
			viewManager.showView();
			
			// 将地理空间配置的范围重置为最后一次未计算的范围。
			GeoReportViewManagerModel gVMgrMdl=(GeoReportViewManagerModel)viewManager.getReportViewManagerModel();
			// Copies the last uncomputed 2D range into the current range. This happens only for
			// managers created by this read, so a report that is already open keeps its range.
			gVMgrMdl.getGeoConfiguration().setRange2D(gVMgrMdl.getGeoConfiguration().getLastUncomputeRange2D());
			
			// 加入地理空间报告。
			GeoSystem.getJ3GeoSystemManager().addReport(viewManager,false);
		}

		// 刷新视图。
		((MathModelViewManagerModel)viewManager.getReportViewManagerModel()).repaint();

		//将已经打开文件的路径显示在标题中。
		viewManager.referFile=reportFile;
		// A null file leaves the bare title. For example, title "Model" with file /data/a.sjxmodel
		// gives "Model - /data/a.sjxmodel".
		if(viewManager.referFile==null)
			viewManager.view.setTitle(viewManager.title,false);
		else
			viewManager.view.setTitle(viewManager.title+" - "+reportFile.getAbsolutePath(),false);
	}

	// 实现接口方法。	 
	public void readReportFile(InputStream in,File reportFile) throws IOException,ReportFileInvalidFormatException
	{
		// 将文件流转化为文档对象。
		Document doc=null;
		try
		{
			// The parser ignores external entities and external DTDs. Malformed XML is reported as
			// an IOException, not as ReportFileInvalidFormatException.
			doc=newParsingDocumentBuilder().parse(in);
		}catch(SAXException sxe)
		{
			throw new IOException("xml document throw ParserConfigurationException");
		}catch(ParserConfigurationException pce)
		{
			throw new IOException("xml document throw ParserConfigurationException");
		}
		
		//根据model类名的节点来判定与模型类描述文档的适用性。
		String className=((Element)doc.getDocumentElement()).getNodeName();
		if(!(className.equals(getClass().getName())))
			throw new ReportFileInvalidFormatException();
		
		//如果没有视图管理器，则自行创建。
		boolean buildMgr=false;
		if(viewManager==null)
		{
			viewManager=MathModelViewManager.getMathModelViewManager(GeoSystem.getJ3GeoSystemManager());
			buildMgr=true;
		}

		//建立报告模型的持久化对象。如果编码与存储格式是错误的，直接触发ReportFileInvalidFormatException。
		ReportViewManagerModelPersister  rvmmP=null;
		try {
			//根据classname属性来抽取报告模型类型，建立报告模型实例。
			rvmmP=Class.forName(((Element)XmlUtils.getChildElementsByTagName((Element)doc.getDocumentElement(),"reportviewmanagermodel").item(0)).getAttributeNode("classname").getNodeValue(), false, MathModelReportFile_v10.class.getClassLoader()).asSubclass(ReportViewManagerModelPersister.class).newInstance();
		}catch(Throwable t)
		{
			throw new ReportFileInvalidFormatException();
		}
		
		// 将报告模型恢复到已存在的报告中。
		try
		{
			if(rvmmP.restoreReportViewManagerModel((Element)XmlUtils.getChildElementsByTagName((Element)doc.getDocumentElement(),"reportviewmanagermodel").item(0),viewManager.getReportViewManagerModel())==null)
				throw new ReportFileInvalidFormatException();
		}catch(GeoLayerSetNotFoundException e)
		{
			ResourceBundle i18n = viewManager.view.getResourceBundle();

			if(buildMgr)
				UIUtils.showStandardErrorMessage(i18n.getString("j3.app.name"),i18n.getString("j3.mathmodel.layersetnotfound1")+"\n"+i18n.getString("j3.mathmodel.layersetnotfound2"));
			else
				UIUtils.showStandardErrorMessage(viewManager.view,i18n.getString("j3.app.name"),i18n.getString("j3.mathmodel.layersetnotfound1")+"\n"+i18n.getString("j3.mathmodel.layersetnotfound2"));			return;
		}
		
		//如果是新建的视图管理器，显示视图并加入地理空间管理。
		if(buildMgr)
		{
			viewManager.showView();
			
			// 将地理空间配置的范围重置为最后一次未计算的范围。
			GeoReportViewManagerModel gVMgrMdl=(GeoReportViewManagerModel)viewManager.getReportViewManagerModel();
			gVMgrMdl.getGeoConfiguration().setRange2D(gVMgrMdl.getGeoConfiguration().getLastUncomputeRange2D());
			
			// 加入地理空间报告。
			GeoSystem.getJ3GeoSystemManager().addReport(viewManager,false);
		}

		// 刷新视图。
		((MathModelViewManagerModel)viewManager.getReportViewManagerModel()).repaint();

		//将已经打开文件的路径显示在标题中。
		viewManager.referFile=reportFile;
		if(viewManager.referFile==null)
			viewManager.view.setTitle(viewManager.title,false);
		else
			viewManager.view.setTitle(viewManager.title+" - "+reportFile.getAbsolutePath(),false);
	}

	// 实现接口方法。
	public void readReportFile(DataInput in) throws IOException,ReportFileInvalidFormatException
	{
		// 获取字符数据。
		char buffc[]=new char[in.readInt()];
		// The stream must start just after the class name that writeReportFile(DataOutput) writes
		// first, since that name is not read here. The first int is the total character count and
		// sizes buffc; the second is the segment count.
		char buffcstr[]=null;
		int numstr=in.readInt();
		for(int i=0;i<numstr;i++)
		{
			buffcstr=in.readUTF().toCharArray();
			// Segment i is copied at offset i*65535. For example, 70000 characters arrive as two
			// segments, and the second one (4465 characters) lands at offset 65535. The segments
			// must not exceed the declared total, or the copy goes out of bounds.
			System.arraycopy(buffcstr,0,buffc,i*65535,buffcstr.length);
		}
		
		// 将字符数据转化为文档对象。
		Document doc=null;
		try
		{
			// Unlike the other two reads, this path does not check the root element name before
			// restoring.
			doc=newParsingDocumentBuilder().parse(new InputSource(new CharArrayReader(buffc)));
		}catch(SAXException sxe)
		{
			throw new IOException("xml document throw ParserConfigurationException");
		}catch(ParserConfigurationException pce)
		{
			throw new IOException("xml document throw ParserConfigurationException");
		}

		//如果没有视图管理器，则自行创建。
		boolean buildMgr=false;
		if(viewManager==null)
		{
			viewManager=MathModelViewManager.getMathModelViewManager(GeoSystem.getJ3GeoSystemManager());
			buildMgr=true;
		}

		//建立报告模型的持久化对象。如果编码与存储格式是错误的，直接触发ReportFileInvalidFormatException。
		ReportViewManagerModelPersister  rvmmP=null;
		try {
			//根据classname属性来抽取报告模型类型，建立报告模型实例。
			rvmmP=Class.forName(((Element)XmlUtils.getChildElementsByTagName((Element)doc.getDocumentElement(),"reportviewmanagermodel").item(0)).getAttributeNode("classname").getNodeValue(), false, MathModelReportFile_v10.class.getClassLoader()).asSubclass(ReportViewManagerModelPersister.class).newInstance();
		}catch(Throwable t)
		{
			throw new ReportFileInvalidFormatException();
		}
		
		// 将报告模型恢复到已存在的报告中。
		try
		{
			if(rvmmP.restoreReportViewManagerModel((Element)XmlUtils.getChildElementsByTagName((Element)doc.getDocumentElement(),"reportviewmanagermodel").item(0),viewManager.getReportViewManagerModel())==null)
				throw new ReportFileInvalidFormatException();
		}catch(GeoLayerSetNotFoundException e)
		{
			ResourceBundle i18n = viewManager.view.getResourceBundle();

			if(buildMgr)
				UIUtils.showStandardErrorMessage(i18n.getString("j3.app.name"),i18n.getString("j3.mathmodel.layersetnotfound1")+"\n"+i18n.getString("j3.mathmodel.layersetnotfound2"));
			else
				UIUtils.showStandardErrorMessage(viewManager.view,i18n.getString("j3.app.name"),i18n.getString("j3.mathmodel.layersetnotfound1")+"\n"+i18n.getString("j3.mathmodel.layersetnotfound2"));
			return;
		}
		
		//如果是新建的视图管理器，显示视图并加入地理空间管理。
		if(buildMgr)
		{
			viewManager.showView();
			
			// 将地理空间配置的范围重置为最后一次未计算的范围。
			GeoReportViewManagerModel gVMgrMdl=(GeoReportViewManagerModel)viewManager.getReportViewManagerModel();
			gVMgrMdl.getGeoConfiguration().setRange2D(gVMgrMdl.getGeoConfiguration().getLastUncomputeRange2D());
			
			// 加入地理空间报告。
			GeoSystem.getJ3GeoSystemManager().addReport(viewManager,false);
		}

		// 刷新视图。
		((MathModelViewManagerModel)viewManager.getReportViewManagerModel()).repaint();
	}

	// 实现接口方法。
	public void writeReportFile(OutputStream out,File reportFile) throws IOException
	{
		// 建立文档。
		Document doc=null;
		try
		{
			// A plain factory is enough here because nothing is parsed.
			doc=(Document)DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument();
		}catch(ParserConfigurationException pce)
		{
			throw new IOException("xml document throw ParserConfigurationException");
		}
	    
		// 建立输出流。
		BufferedWriter buff=new BufferedWriter(new OutputStreamWriter(out,"ISO-8859-1"));

		// The root name is the one the read methods compare against getClass().getName().
		Element root=doc.createElement(getClass().getName());
	    // The read methods expect this child to be named reportviewmanagermodel and to carry a
	    // classname attribute.
	    root.appendChild(viewManager.getReportViewManagerModel().getPersister().buildXmlElement(doc));
	   
	    doc.appendChild(root);

	    //建立序列化。
	    OutputFormat outf=new OutputFormat("XML","ISO-8859-1",true);
	    outf.setIndent(1);
		outf.setIndenting(true);
		XMLSerializer serializer=new XMLSerializer(buff,outf);

		serializer.asDOMSerializer();

		// 将文档数据写入到目标流里面。
	    serializer.serialize(doc.getDocumentElement());
	    // Only flushed, not closed, so the caller's stream stays open for the caller to close.
	    buff.flush();

		//将已经保存文件的路径显示在标题中。
		viewManager.referFile=reportFile;
		// Saving records the target file and updates the title the same way as reading, so a later
		// getCurrentReportFile returns the saved path.
		if(viewManager.referFile==null)
			viewManager.view.setTitle(viewManager.title,false);
		else
			viewManager.view.setTitle(viewManager.title+" - "+reportFile.getAbsolutePath(),false);
	}

	// 实现接口方法。
	public void writeReportFile(DataOutput out) throws IOException
	{
		// 写入类名。
		out.writeUTF(getClass().getName());

		// 建立文档。
		Document doc=null;
		try
		{
			// Builds the same root and child as the stream write, but the text goes to a
			// StringWriter so it can be split into chunks.
			doc=(Document)DocumentBuilderFactoryImpl.newInstance().newDocumentBuilder().newDocument();
		}catch(ParserConfigurationException pce)
		{
			throw new IOException("xml document throw ParserConfigurationException");
		}
	    
		// 建立字符输出流。
		StringWriter buff=new StringWriter();

		Element root=doc.createElement(getClass().getName());
	    root.appendChild(viewManager.getReportViewManagerModel().getPersister().buildXmlElement(doc));
	   
	    doc.appendChild(root);

	    //建立序列化。非ASCII字符以字符引用输出，使每段写出的字节数不超过65535。
	    OutputFormat outf=new OutputFormat("XML","US-ASCII",true);
	    outf.setIndent(1);
		outf.setIndenting(true);
		XMLSerializer serializer=new XMLSerializer(buff,outf);

		serializer.asDOMSerializer();

		// 将文档数据写入到目标流里面。
	    serializer.serialize(doc.getDocumentElement());
	    // Closing a StringWriter has no effect on its buffer, which is still read below.
	    buff.close();
	    // 按每段65535个字符分段写出：先写总长度和段数，再逐段写出。
	    char buffc[]=new char[65535];
	    StringBuffer buffs=buff.getBuffer();
	    StringBuffer buffss=new StringBuffer();
	    // For 140000 characters this writes 140000 and ceil(2.136) = 3. For exactly 131070 it
	    // writes 2. For an empty buffer it writes 0 and 0 and no segments.
	    out.writeInt(buffs.length());
	    out.writeInt((int)Math.ceil(buffs.length()/65535.0));
	    // Integer division counts only the full segments. For 140000 characters the loop runs
	    // twice, and the remaining 8930 characters are written by the block after it.
	    for(int i=0;i<buffs.length()/65535;i++)
	    {
	    	// One StringBuffer is reused, so it is cleared before each segment.
	    	buffss.delete(0,buffss.length());
	    	// Each full segment holds exactly 65535 characters. Because the output is US-ASCII, it
	    	// encodes to at most that many bytes in writeUTF.
	    	buffs.getChars(i*65535,i*65535+65535,buffc,0);
	    	buffss.append(buffc);  
	    	out.writeUTF(buffss.toString());
	    }
	    // Writes the final partial segment only when the length is not a multiple of 65535. This
	    // keeps the number of writeUTF calls equal to the count written above.
	    if(buffs.length()-(buffs.length()/65535)*65535>0)
	    {
	    	buffc=new char[buffs.length()-(buffs.length()/65535)*65535];
	    	buffss.delete(0,buffss.length());
	    	buffs.getChars(buffs.length()-buffc.length,buffs.length(),buffc,0);
	    	buffss.append(buffc);
	    	out.writeUTF(buffss.toString());
	    }
	}

	// 建立用于解析报告文件的文档构建器，禁止加载外部实体和外部DTD。
	private static DocumentBuilder newParsingDocumentBuilder() throws ParserConfigurationException
	{
		// Used by both parsing reads. setFeature throws ParserConfigurationException if the
		// implementation rejects a feature, and the callers turn that into an IOException.
		DocumentBuilderFactory factory=DocumentBuilderFactoryImpl.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities",false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		return factory.newDocumentBuilder();
	}
	
	//文件过滤，确定是否是该地理空间报告可接受的文件。
	private class MathModelReportFileFilter extends FileFilter
	{
		public boolean accept(File f)
		{
			// Directories are accepted so the file chooser can still navigate into them.
			if (f.isDirectory())
				return true;
			// The match ignores case, so "A.SJXMODEL" is accepted.
			if (f.getName().toLowerCase().endsWith(".sjxmodel"))
				return true;
			return false;
		}

		public String getDescription()
		{
			// The description is looked up in the bundle on each call rather than cached.
			return ResourceBundle.getBundle("j3.mathmodel.resources.mathmodel").getString("j3.mathmodel.j3model");
		}
	}
}
