/*
 * Stand-in for the J3 geodata server (not part of this project): a GeoService that answers from the
 * descriptor and cover XML files of one service folder. A cover that names a <tfwzipped> URL gets
 * that zip made anew in the FTP folder, from the tfw files beside the cover, each time it is handed
 * out: the client deletes the zip on the server once it has downloaded it.
 */
package stub.geoserver;

import j3.service.GeoServiceInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FolderGeoService implements GeoServiceInterface {

	private final File dir;
	private final File ftpRoot;

	public FolderGeoService(File dir, File ftpRoot) {
		this.dir = dir;
		this.ftpRoot = ftpRoot;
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
			zipTfw(cover);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException("cover " + coverID, e);
		}
		return lines(cover);
	}

	/** Writes the zip that the cover's tfwzipped names, with the cover's tfw files. */
	private void zipTfw(File cover) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(cover);
		NodeList url = doc.getElementsByTagName("tfwzipped");
		if (url.getLength() == 0) return;
		File zip = new File(ftpRoot, new URI(url.item(0).getTextContent().trim()).getPath());
		zip.getParentFile().mkdirs();
		NodeList tfw = doc.getElementsByTagName("tfw");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (int i = 0; i < tfw.getLength(); i++) {
				String name = ((Element) tfw.item(i)).getElementsByTagName("filename").item(0).getTextContent().trim();
				out.putNextEntry(new ZipEntry(name));
				Files.copy(new File(cover.getParentFile(), name).toPath(), out);
				out.closeEntry();
			}
		}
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
