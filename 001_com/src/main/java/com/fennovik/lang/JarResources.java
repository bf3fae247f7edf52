package com.fennovik.lang;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The contents of a jar file, read once into memory and looked up by entry name.
 */
public final class JarResources {

	// entry name -> bytes
	private Hashtable contents = new Hashtable();
	private String jarFileName;

	public JarResources(String jarFileName) {
		this.jarFileName = jarFileName;
		init();
	}

	/**
	 * The bytes of an entry, such as "a/b/Icon.class", or null if the jar has none.
	 */
	public byte[] getResource(String name) {
		return (byte[]) contents.get(name);
	}

	private void init() {
		try (ZipFile zf = new ZipFile(jarFileName)) {
			Enumeration e = zf.entries();
			while (e.hasMoreElements()) {
				ZipEntry ze = (ZipEntry) e.nextElement();
				if (ze.isDirectory())
					continue;
				try (InputStream in = zf.getInputStream(ze)) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1)
						out.write(buf, 0, n);
					contents.put(ze.getName(), out.toByteArray());
				}
			}
		} catch (IOException e) {
			// an unreadable jar holds no resources: every lookup answers null
		}
	}
}
