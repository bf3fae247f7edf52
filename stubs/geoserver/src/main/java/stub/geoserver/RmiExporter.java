/*
 * Stand-in for the J3 geodata server (not part of this project): exports a remote object over plain
 * Java RMI. River 2.2.3's own JERI exporter needs java.rmi.activation, which Java 17 no longer has.
 */
package stub.geoserver;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.rmi.server.UnicastRemoteObject;

import net.jini.export.Exporter;

public class RmiExporter implements Exporter {

	private Remote impl;

	public Remote export(Remote impl) throws ExportException {
		this.impl = impl;
		try {
			return UnicastRemoteObject.exportObject(impl, 0);
		} catch (ExportException e) {
			throw e;
		} catch (RemoteException e) {
			throw new ExportException("export failed", e);
		}
	}

	public boolean unexport(boolean force) {
		try {
			return UnicastRemoteObject.unexportObject(impl, force);
		} catch (RemoteException e) {
			return false;
		}
	}
}
