package com.ibm.network.ftp;

import java.io.File;
import java.util.StringTokenizer;

/**
 * One entry of a local or remote file list, built from a File or from a line of the server's LIST
 * reply.
 */
public class FileInfo {

	// the file name
	private String name;
	// the size in bytes (-1 when unknown)
	private long size;
	// whether the entry is a directory
	private boolean directory;
	// the listing line it was built from
	private String description;

	public FileInfo() {
		name = ""; //$NON-NLS-1$
		size = -1;
		directory = false;
		description = ""; //$NON-NLS-1$
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public boolean isDirectory() {
		return directory;
	}

	/**
	 * A local file or directory.
	 */
	public void setLocalDescription(File file) {
		name = file.getName();
		directory = file.isDirectory();
		size = directory ? -1 : file.length();
		description = file.getPath();
	}

	/**
	 * A UNIX long listing line, e.g. "-rw-r--r-- 1 user group 1234 Dec 17 03:13 a.shp": eight
	 * fields, then the name (which may hold spaces). A link keeps only its own name.
	 */
	public void setRemoteDescriptionUNIX(String line) {
		description = line;
		StringTokenizer st = new StringTokenizer(line);
		int count = st.countTokens();
		if (count < 9) {
			// short formats (e.g. a bare NLST name)
			name = line.trim();
			return;
		}
		String perms = st.nextToken();
		directory = perms.startsWith("d"); //$NON-NLS-1$
		// links, owner, group
		st.nextToken();
		st.nextToken();
		st.nextToken();
		try {
			size = Long.parseLong(st.nextToken());
		} catch (NumberFormatException e) {
			size = -1;
		}
		// month, day, time or year, then the name, spaces included
		String n = line.substring(indexOfFields(line, 8)).trim();
		int link = n.indexOf(" -> "); //$NON-NLS-1$
		if (perms.startsWith("l") && link > 0) //$NON-NLS-1$
			n = n.substring(0, link);
		name = n;
	}

	/**
	 * A CMS listing line: "NAME TYPE MODE FORMAT LRECL RECORDS BLOCKS DATE TIME"; the name is
	 * NAME.TYPE.
	 */
	public void setRemoteDescriptionVM(String line) {
		description = line;
		StringTokenizer st = new StringTokenizer(line);
		if (st.countTokens() >= 2) {
			String fn = st.nextToken();
			String ft = st.nextToken();
			name = fn + "." + ft; //$NON-NLS-1$
			directory = st.hasMoreTokens() && st.nextToken().equalsIgnoreCase("DIR"); //$NON-NLS-1$
		} else
			name = line.trim();
	}

	/**
	 * An MVS listing line: "Volume Unit Referred Ext Used Recfm Lrecl BlkSz Dsorg Dsname"; the
	 * data set name is the last field, and a partitioned data set counts as a directory.
	 */
	public void setRemoteDescriptionMVS(String line) {
		description = line;
		StringTokenizer st = new StringTokenizer(line);
		String last = line.trim();
		String dsorg = null;
		while (st.hasMoreTokens()) {
			dsorg = last;
			last = st.nextToken();
		}
		name = last;
		directory = "PO".equalsIgnoreCase(dsorg); //$NON-NLS-1$
	}

	// the position just past the given number of whitespace-separated fields
	private static int indexOfFields(String line, int fields) {
		int i = 0;
		int n = line.length();
		for (int f = 0; f < fields; f++) {
			while (i < n && Character.isWhitespace(line.charAt(i)))
				i++;
			while (i < n && !Character.isWhitespace(line.charAt(i)))
				i++;
		}
		return i;
	}

	/**
	 * Directories are shown as "[name]", as Remote's remove&list expects them.
	 */
	public String toString() {
		return directory ? "[" + name + "]" : name; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
