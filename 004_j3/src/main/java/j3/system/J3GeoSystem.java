/*
 * Contract of the geo system a host drives: it reports the available services, starts up with the
 * chosen ones and a message launcher, and shows reports.
 */
package j3.system;

import j3.frontend.result.ReportResult;
import j3.graph.GraphSystemManager;
import j3.util.MessageLauncher;

import java.util.Iterator;

public interface J3GeoSystem
{
	public ServicesInfo getGeoServicesAvailable();
	
	public Iterator getReportList();

	public void setGraphSystemManager(GraphSystemManager gsm);
	
	public void showReport(ReportResult[] input);

	public void showReport(ReportResult input);
	
	public boolean startUp(ServicesInfo services, MessageLauncher msg);
}
