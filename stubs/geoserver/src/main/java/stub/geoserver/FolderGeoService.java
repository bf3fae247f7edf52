/*
 * Stand-in for the J3 geodata server (not part of this project): a GeoService that answers from the
 * descriptor and cover XML files of one service folder.
 */
package stub.geoserver;

import j3.service.GeoServiceInterface;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.List;

public class FolderGeoService implements GeoServiceInterface {

	private final File dir;

	public FolderGeoService(File dir) {
		this.dir = dir;
	}

	public String[] getXmlDatabaseDescriptor() throws RemoteException {
		return lines(new File(dir, XML_DATABASE_DESCRIPTOR));
	}

	/** coverID is the group's path in the descriptor, relative to the service folder. */
	public String[] getXmlCover(String coverID) throws RemoteException {
		File cover = new File(new File(dir, coverID.replace('\\', '/')), XML_COVER_DESCRIPTOR);
		try {
			if (!cover.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator))
				throw new RemoteException("cover outside the service: " + coverID);
		} catch (IOException e) {
			throw new RemoteException("cover " + coverID, e);
		}
		return lines(cover);
	}

	private static String[] lines(File f) throws RemoteException {
		try {
			List<String> l = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
			return l.toArray(new String[l.size()]);
		} catch (IOException e) {
			throw new RemoteException("cannot read " + f, e);
		}
	}
}
