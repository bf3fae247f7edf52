/*
 * Declares the system-level contract that report managers call into: the host application, a
 * shutdown request, connection state, the local layer set manager, and the set of open reports.
 * ReportViewManager's model calls removeReport when its report window closes.
 */
package j3.report;

import j3.geodata.manage.ChangedLocalDBException;
import j3.geodata.manage.LocalLayerSetManager;
import j3.geodata.manage.RasterRemoteServiceUnavailableException;
import j3.service.RemoteServiceUnavailableException;
import j3.system.J3HostApplication;

public interface J3GeoSystemManager  {
  abstract public J3HostApplication getHostApplication();
  abstract public void requestSystemShutdown();
  abstract public boolean isConnected();
  /**
   * Switching the connection state is declared to fail with a changed local database or an
   * unavailable remote or raster service.
   */
  abstract public void setConnected(boolean connect) throws ChangedLocalDBException, RemoteServiceUnavailableException, RasterRemoteServiceUnavailableException;
  abstract public LocalLayerSetManager getLocalLayerSetManager();
  public abstract void addReport(ReportViewManager reportViewManager, boolean isModal);
  public abstract void addReport(ReportViewManager reportViewManager);
  public ReportViewManager getMainViewManager();
  void removeReport(ReportViewManager vm);
}
