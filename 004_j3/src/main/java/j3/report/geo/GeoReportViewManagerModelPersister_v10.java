/*
 * Converts a geo report view manager model to an XML element and rebuilds one from it.
 * buildXmlElement tags the root with this persister's class name and appends the elements written
 * by the persisters of the geo configuration, the local layer set manager and, if present, the
 * last resident function. restoreReportViewManagerModel reads each child's class name, builds that
 * persister by reflection and restores into the model it is given. It then syncs bounds, scroll
 * bars, the vector and raster menus, the legend and layer trees, and the resident function.
 */
package j3.report.geo;

import j3.geodata.manage.LocalLayerSetManagerPersister;
import j3.report.ReportViewManagerModel;
import j3.report.ReportViewManagerModelPersister;
import j3.util.XmlUtils;

import java.util.Enumeration;

import javax.swing.AbstractButton;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GeoReportViewManagerModelPersister_v10 implements ReportViewManagerModelPersister {

	/**
	 * Set only by the one-argument constructor; buildXmlElement reads it, while
	 * restoreReportViewManagerModel uses its own parameter instead.
	 */
	GeoReportViewManagerModel model = null;

 	public GeoReportViewManagerModelPersister_v10(GeoReportViewManagerModel mdl) {
		model = mdl;
	}


	/**
	 * Leaves model null, so on such an instance only restoreReportViewManagerModel has a model to
	 * work with.
	 */
	public GeoReportViewManagerModelPersister_v10() {
	}

	@Override
	public Element buildXmlElement(Document doc) {
		// Create the reportviewmanagermodel node
		Element root = doc.createElement("reportviewmanagermodel");
		// Records the concrete persister class, the same classname pattern the restore method
		// reads from the child elements.
		Attr clsn = doc.createAttribute("classname");
		clsn.setNodeValue(this.getClass().getName());
		root.setAttributeNode(clsn);

		// add the geoconfiguration node
		root.appendChild(model.getGeoConfiguration().getPersister().buildXmlElement(doc));
		// add the localLayerSetManager node
		root.appendChild(model.getLocalLayerSetManager().getPersister().buildXmlElement(doc));
		// add the lastResidentFunction node
		if (model.getLastResidentFunc() != null)
			root.appendChild(model.getLastResidentFunc().getPersister().buildXmlElement(doc));
		
		return root;
	}

	@Override
	public Object restore(Element elem) {
		return null;
	}
	
	@Override
	public ReportViewManagerModel restoreReportViewManagerModel(Element root, ReportViewManagerModel model) {
		
		// process geoconfiguration node
		GeoConfigurationPersister gcP = null;
		try {
			// Loads the class named by the child's classname attribute through this class's loader
			// without initializing it, then checks its type and instantiates it. A missing node or
			// attribute, an unknown class or a failed constructor all land in the catch and the
			// restore returns null.
			gcP = Class.forName(((Element) XmlUtils.getChildElementsByTagName(root,
				"geoconfiguration").item(0)).getAttributeNode("classname").getNodeValue(), false, GeoReportViewManagerModelPersister_v10.class.getClassLoader()).asSubclass(GeoConfigurationPersister.class).newInstance();
		} catch (Throwable t) {
			return null;
		}
		// The restored configuration is not installed; only its last uncomputed range is copied
		// into the model's own configuration below.
		GeoConfiguration gc = gcP.restoreGeoConfiguration((Element) XmlUtils.getChildElementsByTagName(
				root, "geoconfiguration").item(0));
		if (gc == null)
			return null;
		
		// Process locallayersetmanager node
		LocalLayerSetManagerPersister llsmP = null;
		try {
			llsmP = Class.forName(((Element) XmlUtils.getChildElementsByTagName(
					root, "locallayersetmanager").item(0)).getAttributeNode("classname").getNodeValue(), false, GeoReportViewManagerModelPersister_v10.class.getClassLoader()).asSubclass(LocalLayerSetManagerPersister.class).newInstance();
		} catch (Throwable t) {
			return null;
		}
		// Restores into the model's existing layer set manager rather than a new one; a null
		// result aborts the restore.
		if (llsmP.restoreLocalLayerSetManager((Element) XmlUtils.getChildElementsByTagName(root,
				"locallayersetmanager").item(0), ((GeoReportViewManagerModel) model).getLocalLayerSetManager()) == null) {
			return null;
		}
		
		// Restore bounds
		((GeoReportViewManagerModel) model).getGeoConfiguration().setRange2D(gc.getLastUncomputeRange2D());
		((GeoReportViewManagerModel) model).computeScrollBar();
		
		// Update selected menu
		AbstractButton menu = null;
		// Selects the button whose action command equals the current vector key; an empty key
		// selects the VECTOR_NOTHING button instead. Other buttons are left as they are.
		Enumeration allVectorMenu = ((GeoReportView) model.getViewModel().getView()).getAllVectorMenu();
		while (allVectorMenu.hasMoreElements()) {
			menu = (AbstractButton) allVectorMenu.nextElement();
			if (((GeoReportViewManagerModel) model).getLocalLayerSetManager().getCurrentVectorLayerSetKey().equals("")) {
				if (menu.getActionCommand().equals("VECTOR_NOTHING")) {
					menu.setSelected(true);
				}
			} else {
				if (menu.getActionCommand().equals(
						((GeoReportViewManagerModel) model).getLocalLayerSetManager().getCurrentVectorLayerSetKey())) {
					menu.setSelected(true);
				}
			}
		}
		menu = null;
		// Same matching for raster buttons, with an empty key mapped to RASTER_NOTHING.
		Enumeration allRasterMenu = ((GeoReportView) model.getViewModel().getView()).getAllRasterMenu();
		while (allRasterMenu.hasMoreElements()) {
			menu = (AbstractButton) allRasterMenu.nextElement();
			if (((GeoReportViewManagerModel) model).getLocalLayerSetManager().getCurrentRasterLayerSetKey().equals("")) {
				if (menu.getActionCommand().equals("RASTER_NOTHING")) {
					menu.setSelected(true);
				}
			} else {
				if (menu.getActionCommand().equals(
						((GeoReportViewManagerModel) model).getLocalLayerSetManager().getCurrentRasterLayerSetKey())) {
					menu.setSelected(true);
				}
			}
		}
		
		// Update legend and layer trees
		((GeoReportViewManagerModel) model).getLayerSetInterface().notifyLayerSetChange();

		// Restore the last resident function
		if (((GeoReportViewManagerModel) model).getLastResidentFunc() != null) {
			// Runs only when the model already has a resident function and the XML holds an
			// abstractresidentfunc element; the first such element is used.
			if (XmlUtils.getChildElementsByTagName(root, "abstractresidentfunc").getLength() > 0) {
				((GeoReportViewManagerModel) model).getLastResidentFunc().restore(
					(Element) XmlUtils.getChildElementsByTagName(root, "abstractresidentfunc").item(0));
			}
		}
		
		// Returns the same model passed in, now updated in place.
		return model;
	}

}
