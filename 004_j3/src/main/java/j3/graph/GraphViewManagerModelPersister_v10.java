/*
 * Saves a graph view's state into a "reportviewmanagermodel" XML element and rebuilds that state
 * onto an existing view manager. buildXmlElement reads the manager's fields and its model. Simple
 * values become attributes, while the data model, thresholds, ranges and per-sequence graphic
 * describers are written as child elements by their own persisters. Each child carries a classname
 * attribute, which restoreReportViewManagerModel uses to create the matching persister by
 * reflection before asking it to rebuild the object. Restoring first parses and checks every
 * piece, returning null on any gap, and only then pushes the results into the manager and its
 * chart inside one batched update.
 */
package j3.graph;

import j3.graph.data.GraphDataModel;
import j3.graph.data.GraphDataModelPersister;
import j3.graph.data.GraphSequenceData;
import j3.graph.data.PercentageGraphDataModel;
import j3.graph.graphic.GraphicDescriber;
import j3.graph.graphic.GraphicDescriberPersister;
import j3.report.ReportViewManagerModel;
import j3.report.ReportViewManagerModelPersister;
import j3.util.XmlUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *  Class GraphViewManagerModelPersister_v10.
 *  Manage persistence (Load \ Store) of GraphViewManagerModel's objects.
 *
 */
public class GraphViewManagerModelPersister_v10 implements ReportViewManagerModelPersister
{

	/**
	 * The manager whose state is written; restoreReportViewManagerModel overwrites it with the
	 * manager of the model it restores.
	 */
	GraphViewManager viewMgr = null;
	public GraphViewManagerModelPersister_v10(GraphViewManager mgr)
	{
		viewMgr = mgr;
	}
	public GraphViewManagerModelPersister_v10()
	{

	}

	/**
	 * Reads the live manager and chart: the chart type comes from the first data view and the
	 * title from the model's first title. Children come out as data model, thresholds, ranges,
	 * describers, but restore finds each one by tag name, so that order is not relied on.
	 */
	public Element buildXmlElement(Document doc)
	{
		Element     root = doc.createElement("reportviewmanagermodel");
        Attr         att = null;

		Attr clsn = doc.createAttribute("classname");
        clsn.setNodeValue(getClass().getName());
        root.setAttributeNode(clsn);

        root.appendChild(((GraphViewManagerModel)viewMgr.getReportViewManagerModel()).getGraphDataModel().getPersister().buildXmlElement(doc));
        // ftitle
        // type
        // typechart
        // thresholds - vector di graphthreshold persister
        // xaxistitle
        // yaxistitle
        // graphranges
        // gdesc
        //  elem - hash table
        //   key
        // marker
        // windrose
        // windroseidx
        // windrosetit

		att = doc.createAttribute("ftitle");
        att.setNodeValue(((GraphViewManagerModel)viewMgr.getReportViewManagerModel()).getTitles()[0]);
        root.setAttributeNode(att);

        att = doc.createAttribute("type");
        att.setNodeValue(String.valueOf(viewMgr.typesGraph));
        root.setAttributeNode(att);

        att = doc.createAttribute("typechart");
        att.setNodeValue(String.valueOf(viewMgr.view.getChart().getDataView(0).getChartType()));
        root.setAttributeNode(att);

        Element th = doc.createElement("thresholds");

        Enumeration enumeration = viewMgr.threshold.elements();
        while(enumeration.hasMoreElements())
        {
            th.appendChild(((GraphThreshold)enumeration.nextElement()).getPersister().buildXmlElement(doc));
        }
        root.appendChild(th);

        att = doc.createAttribute("xaxistitle");
        att.setNodeValue(viewMgr.xAxisTitle);
        root.setAttributeNode(att);

        att = doc.createAttribute("yaxistitle");
        att.setNodeValue(viewMgr.yAxisTitle);
        root.setAttributeNode(att);

        root.appendChild(((GraphViewManagerModel)viewMgr.getReportViewManagerModel()).getGraphRanges().getPersister().buildXmlElement(doc));

        Element     elem    = null;
        GraphSequenceData  dataSeq = null;
        Element gd = doc.createElement("gdesc");
        // Sequence objects cannot be written, so each describer goes under its sequence's name in
        // an "elem" wrapper; restore matches those names back to the sequences of the new data
        // model.
        enumeration = viewMgr.listGDesc.keys();
        while(enumeration.hasMoreElements())
        {
			dataSeq = (GraphSequenceData)enumeration.nextElement();
            elem = doc.createElement("elem");
            att = doc.createAttribute("key");
            att.setNodeValue(dataSeq.getName());
            elem.setAttributeNode(att);
            elem.appendChild(((GraphicDescriber)viewMgr.listGDesc.get(dataSeq)).getPersister().buildXmlElement(doc));
            gd.appendChild(elem);
        }
        root.appendChild(gd);

		att = doc.createAttribute("marker");
        att.setNodeValue(String.valueOf(viewMgr.marker));
        root.setAttributeNode(att);

		att = doc.createAttribute("windrose");
        att.setNodeValue(String.valueOf(viewMgr.windRose));
        root.setAttributeNode(att);

		att = doc.createAttribute("windroseidx");
        att.setNodeValue(String.valueOf(viewMgr.idxWindRose));
        root.setAttributeNode(att);

		att = doc.createAttribute("windrosetit");
        att.setNodeValue(String.valueOf(viewMgr.titleWindRose));
        root.setAttributeNode(att);

		return root;
	}
	public Object restore(Element elem) {
		// Always returns null; restoring goes only through restoreReportViewManagerModel.
		return null;
	}
	/**
	 * Loads the class named by the classname attribute without initializing it, checks that it is
	 * a subtype of type (asSubclass throws ClassCastException otherwise) and calls its no-argument
	 * constructor; callers turn any Throwable from here into a null result.
	 */
	private Object createPersister(Element e, Class type) throws Exception
	{
		Class cls = Class.forName(e.getAttributeNode("classname").getNodeValue(), false, getClass().getClassLoader());
		return cls.asSubclass(type).newInstance();
	}
	/**
	 * All values are first read into locals. Any missing attribute or element, failed persister or
	 * null rebuilt object returns null before the chart is touched, though viewMgr has already
	 * been switched. A non-numeric number attribute throws NumberFormatException instead. Only
	 * then are the locals applied, and the same model object is returned.
	 */
	public ReportViewManagerModel restoreReportViewManagerModel(Element elem, ReportViewManagerModel model)
	{
		viewMgr = (GraphViewManager)model.getReportViewManager();
		NodeList nl = XmlUtils.getChildElementsByTagName(elem,"graphdatamodel");
		if(nl.getLength()==0) return null;
		GraphDataModelPersister    gdmP=null;
		try
		{
			gdmP = (GraphDataModelPersister)createPersister((Element)nl.item(0), GraphDataModelPersister.class);
		}
		catch (Throwable t)
		{
			return null;
		}
		GraphDataModel newDataModel = gdmP.restoreGraphDataModel((Element)nl.item(0));
		if(newDataModel==null) return null;
		Attr att = elem.getAttributeNode("ftitle");
		if(att==null) return null;
		String ftitle = att.getNodeValue();
		att = elem.getAttributeNode("type");
		if(att==null) return null;
		int type = Integer.parseInt(att.getNodeValue());
		att = elem.getAttributeNode("typechart");
		if(att==null) return null;
		int typechart = Integer.parseInt(att.getNodeValue());
		Vector		vthr = new Vector();
		nl = XmlUtils.getChildElementsByTagName(elem,"thresholds");
		// An empty thresholds element gives no thresholds and only a missing one fails; the same
		// holds for gdesc below.
		if(nl.getLength()==0) return null;
		nl = XmlUtils.getChildElementsByTagName((Element)nl.item(0),"graphthreshold");
		for(int i=0; i<nl.getLength(); i++)
		{
			GraphThresholdPersister	gtP = null;
			try
			{
				gtP = (GraphThresholdPersister)createPersister((Element)nl.item(i), GraphThresholdPersister.class);
			}
			catch (Throwable t)
			{
				return null;
			}
			GraphThreshold th = gtP.restoreGraphThreshold((Element)nl.item(i));
			if(th==null) return null;
			vthr.addElement(th);
		}
		att = elem.getAttributeNode("xaxistitle");
		if(att==null) return null;
		String xaxistitle = att.getNodeValue();
		att = elem.getAttributeNode("yaxistitle");
		if(att==null) return null;
		String yaxistitle = att.getNodeValue();

		nl = XmlUtils.getChildElementsByTagName(elem,"graphranges");
		if(nl.getLength()==0) return null;
		GraphRangesPersister	grP = null;
		try
		{
			grP = (GraphRangesPersister)createPersister((Element)nl.item(0), GraphRangesPersister.class);
		}
		catch (Throwable t)
		{
			return null;
		}
		GraphRanges newGraphRanges = grP.restoreGraphRanges((Element)nl.item(0));
		if(newGraphRanges==null) return null;

		nl = XmlUtils.getChildElementsByTagName(elem,"gdesc");

		if(nl.getLength()==0) return null;
		Hashtable hgDesc = new Hashtable();
		nl = XmlUtils.getChildElementsByTagName((Element)nl.item(0),"elem");
		for(int i=0; i<nl.getLength(); i++)
		{
			Element gdelem = (Element)nl.item(i);
			att = gdelem.getAttributeNode("key");
			if(att==null) return null;
			String key = att.getNodeValue();

			NodeList nnl = XmlUtils.getChildElementsByTagName(gdelem,"graphicdescriber");
			if(nnl.getLength()==0) return null;
			GraphicDescriberPersister gdP = null;
			try
			{
				gdP = (GraphicDescriberPersister)createPersister((Element)nnl.item(0), GraphicDescriberPersister.class);
			}
			catch (Throwable t)
			{
				return null;
			}
			GraphicDescriber	newGraphicdesc = gdP.restoreGraphicDescriber((Element)nnl.item(0));
			if(newGraphicdesc==null) return null;
			// Kept by name until the new data model's sequences are available; a repeated key
			// keeps the last describer.
			hgDesc.put(key, newGraphicdesc);
		}
		att = elem.getAttributeNode("marker");
		if(att==null) return null;
		// Boolean.valueOf yields false for anything but a case-insensitive "true", so a malformed
		// flag turns the option off rather than failing.
		boolean marker = Boolean.valueOf(att.getNodeValue()).booleanValue();
		att = elem.getAttributeNode("windrose");
		if(att==null) return null;
		boolean windrose = Boolean.valueOf(att.getNodeValue()).booleanValue();
		att = elem.getAttributeNode("windroseidx");
		if(att==null) return null;
		int windroseidx = Integer.parseInt(att.getNodeValue());
		att = elem.getAttributeNode("windrosetit");
		if(att==null) return null;
		String windrosetit = att.getNodeValue();

		// Batching holds chart updates until setBatched(false) at the end, so the axis, data and
		// title changes below are applied together.
		viewMgr.view.getChart().setBatched(true);

		viewMgr.dataModel = newDataModel;
		viewMgr.view.getChart().getDataView(0).setDataSource(viewMgr.dataModel);
		viewMgr.view.getWindRose().setDataSource(viewMgr.dataModel);
		viewMgr.view.getChart().getDataView(0).getXAxis().setTimeUnit(viewMgr.dataModel.getXAxis().getTimeUnit());
		viewMgr.view.getChart().getDataView(0).getXAxis().setTimeBase(viewMgr.dataModel.getXAxis().getTimeBase());
		viewMgr.view.getChart().getDataView(0).getXAxis().setAnnotationMethod(viewMgr.dataModel.getXAxis().getAnnotationMethod());
        viewMgr.view.getChart().getDataView(0).getXAxis().getTitle().setText(xaxistitle);
        // The Y title shown is rebuilt from the data model's current Y field and unit, e.g. field
        // Level with unit m gives "Level (m)"; the saved yaxistitle only goes into yAxisTitle.
        viewMgr.view.getChart().getDataView(0).getYAxis().getTitle().setText(viewMgr.dataModel.getCurrentYFieldName()+" ("+viewMgr.dataModel.getCurrentYFieldMU()+")");

		viewMgr.ranges = newGraphRanges;
		viewMgr.view.getChart().getDataView(0).getXAxis().setMin(viewMgr.ranges.getXMin());
		viewMgr.view.getChart().getDataView(0).getXAxis().setMax(viewMgr.ranges.getXMax());
		viewMgr.view.getChart().getDataView(0).getYAxis().setMin(viewMgr.ranges.getYMin());
		viewMgr.view.getChart().getDataView(0).getYAxis().setMax(viewMgr.ranges.getYMax());
		viewMgr.view.selectYAxisScaleMenu(viewMgr.ranges.getTypeYRange());

		viewMgr.buildZeroAxis();

		// The existing threshold vector is cleared and refilled in document order, then the
		// threshold axis is built from the same restored list.
		viewMgr.threshold.clear();
		Enumeration enumeration = vthr.elements();
        while(enumeration.hasMoreElements())
			viewMgr.threshold.addElement(enumeration.nextElement());
		viewMgr.idxThreshold = 2;	// impongo la seconta come la principale
		viewMgr.buildThresholdAxis(vthr.elements());

		// Index 0 and 1 of the data model's X extent go into maxXAxisRngs before
		// computeScrollValues runs.
		double[] xrngs   = viewMgr.dataModel.getXMinMaxRanges();
		viewMgr.maxXAxisRngs[0] = xrngs[0];
		viewMgr.maxXAxisRngs[1] = xrngs[1];
		viewMgr.computeScrollValues();

		viewMgr.reportTitle = ftitle;
		viewMgr.view.setGraphTitle(viewMgr.reportTitle);
		viewMgr.typesGraph = type;
		viewMgr.view.getChart().getDataView(0).setChartType(typechart);
		viewMgr.xAxisTitle = xaxistitle;
		if(viewMgr.dataModel.getTypeXData()==1)
		{
			// time-based x data: the title gets the shown date range back, as configureGraph gives it
			Object[] params = {GraphViewManager.dateFormat.format(viewMgr.view.getChart().getDataView(0).getXAxis().valueToDate(viewMgr.ranges.getXMin())), GraphViewManager.dateFormat.format(viewMgr.view.getChart().getDataView(0).getXAxis().valueToDate(viewMgr.ranges.getXMax()))};
			viewMgr.view.getChart().getDataView(0).getXAxis().getTitle().setText(xaxistitle+" ("+java.text.MessageFormat.format(viewMgr.view.getResourceBundle().getString("j3.graph.fromto"), params)+")");
		}
		viewMgr.yAxisTitle = yaxistitle;
		// For each saved name, the first sequence with that name gets the describer and the search
		// stops; a name matching no sequence is dropped. Hashtable order is unspecified, so
		// describers are attached in no fixed order.
		viewMgr.listGDesc.clear();
		String key = null;
		GraphSequenceData gsd=null;
		enumeration = hgDesc.keys();
        while(enumeration.hasMoreElements())
        {
			key = (String)enumeration.nextElement();
			Enumeration enumd = viewMgr.dataModel.getGraphSequenceData();
			while(enumd.hasMoreElements())
			{
				gsd = (GraphSequenceData)enumd.nextElement();
				if(gsd.getName().equals(key))
				{
					viewMgr.listGDesc.put(gsd, hgDesc.get(key));
					break;
				}
			}
        }
		// ptoduco tutti i graphicdescriber dai nomi loaded
		viewMgr.marker = marker;
		((GraphViewManagerModel)viewMgr.getReportViewManagerModel()).rebuildGraphicDescriber();
		viewMgr.windRose = windrose;
		if(viewMgr.windRose)
		{
			((GraphViewManagerModel)viewMgr.getReportViewManagerModel()).showWindRose(true, windroseidx, windrosetit);
		}
		else
		{
			((GraphViewManagerModel)viewMgr.getReportViewManagerModel()).showWindRose(false);
		}
		viewMgr.view.buildViewMenu(viewMgr.typesGraph);


		// selectAspectMenu gets true for a wind rose or for a percentage graph whose data type is
		// 1, and false otherwise; e.g. graph type 9 has bit 8 set and checks the data type, while
		// type 4 does not.
		if(viewMgr.windRose) 
		{
			viewMgr.view.selectAspectMenu(typechart, true);
		}
		else
		{
			// graph type flag 8 marks a percentage graph
			if((viewMgr.typesGraph & 8) == 8)
			{
				if(((PercentageGraphDataModel)viewMgr.dataModel).getTypeData() == 1)
					viewMgr.view.selectAspectMenu(typechart, true);
				else
					viewMgr.view.selectAspectMenu(typechart, false);
			}
			else
				viewMgr.view.selectAspectMenu(typechart, false);
		}
		viewMgr.view.selectMarkerMenu(viewMgr.marker);

		// Closes the batch opened before the data model was swapped.
		viewMgr.view.getChart().setBatched(false);

		return model;
	}
}
