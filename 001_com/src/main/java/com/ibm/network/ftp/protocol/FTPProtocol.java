package com.ibm.network.ftp.protocol;

import com.ibm.network.ftp.FileInfo;
import com.ibm.network.ftp.event.StatusEvent;
import com.ibm.network.ftp.event.StatusListener;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The FTP client seen by its users. The protocol work is done by a Remote, which runs each
 * command on its own thread while the caller waits in Remote.start; Remote reports back here its
 * messages, the remote file list, the transfer counters and the busy state. The local side (the
 * directory files are downloaded to, its file list) is kept here.
 */
public class FTPProtocol {

	// the object doing the protocol work
	private Remote remote;
	// listeners of the status messages
	private Vector statusListeners = new Vector();
	// socket timeout in milliseconds
	private int timeout = 30000;
	// size of the transfer buffer
	private int bufferSize = 4096;
	// bytes read in the current download
	private long bytesRead = 0;
	// bytes written in the current upload
	private long bytesWrite = 0;
	// whether Remote is running a command
	private volatile boolean busy = false;
	// whether the server accepts REST
	private boolean restartable = false;
	// the attempt of the current resume
	private int restartCounter = 0;
	// how many resume attempts a broken download gets
	private int restartCount = 3;
	// the current local directory
	private String localDir;
	// the files of the local directory
	private Vector localFileList = new Vector();
	// the remote directory and files last sent by Remote
	private String remoteDir = ""; //$NON-NLS-1$
	private Vector remoteFileList = new Vector();
	// downloads go to outStream instead of a local file when streamedOutput is set
	private boolean streamedOutput = false;
	private OutputStream outStream = null;
	// uploads read inpStream instead of a local file when streamedInput is set
	private boolean streamedInput = false;
	private InputStream inpStream = null;

	public FTPProtocol() {
		remote = new Remote(this);
		localDir = new File(System.getProperty("user.dir")).getAbsolutePath(); //$NON-NLS-1$
		fileList(false);
	}

	// ---------------------------------------------------------------- listeners and messages

	public void addStatusListener(StatusListener l) {
		if (l != null && !statusListeners.contains(l))
			statusListeners.addElement(l);
	}

	public void removeStatusListener(StatusListener l) {
		statusListeners.removeElement(l);
	}

	/**
	 * Hands a message of the session to every status listener.
	 */
	public void sendMessage(String message) {
		StatusEvent evt = new StatusEvent(this, message);
		Vector l = (Vector) statusListeners.clone();
		for (int i = 0; i < l.size(); i++)
			((StatusListener) l.elementAt(i)).statusReceived(evt);
	}

	/**
	 * Called by Remote with a new remote file list and the directory it belongs to.
	 */
	public void sendRemoteList(Vector fileList, String dir) {
		remoteFileList = fileList == null ? new Vector() : fileList;
		remoteDir = dir == null ? "" : dir; //$NON-NLS-1$
	}

	/**
	 * Refreshes a file list: the remote one through a LIST, the local one from the local
	 * directory.
	 */
	public void fileList(boolean remoteSide) {
		if (remoteSide) {
			remote.start("list", new Vector()); //$NON-NLS-1$
			return;
		}
		Vector list = new Vector();
		File[] files = new File(localDir).listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				FileInfo fi = new FileInfo();
				fi.setLocalDescription(files[i]);
				list.addElement(fi);
			}
		}
		localFileList = list;
	}

	// ---------------------------------------------------------------- commands

	/**
	 * Connects to port 21 of the host and logs in; the remote directory and list follow.
	 */
	public void connectLogin(String host, String user, String password) {
		if (host == null || host.trim().length() == 0)
			throw new IllegalArgumentException("No host name given"); //$NON-NLS-1$
		if (user == null || password == null)
			throw new IllegalArgumentException("No user name or password given"); //$NON-NLS-1$
		Vector params = new Vector();
		params.addElement(host.trim());
		params.addElement(user);
		params.addElement(password);
		remote.start("connect&login", params); //$NON-NLS-1$
	}

	public void disconnect() {
		remote.start("disconnect", new Vector()); //$NON-NLS-1$
	}

	/**
	 * Changes the remote directory (then lists it) or the local one. A relative local name is
	 * taken from the current local directory; a local directory that does not exist is reported
	 * and leaves the local directory as it was.
	 */
	public void changeDir(String dir, boolean remoteSide) {
		if (dir == null || dir.length() == 0)
			throw new IllegalArgumentException("No directory given"); //$NON-NLS-1$
		if (remoteSide) {
			Vector params = new Vector();
			params.addElement(dir);
			remote.start("changeDir&list", params); //$NON-NLS-1$
			return;
		}
		File f = new File(dir);
		if (!f.isAbsolute())
			f = new File(localDir, dir);
		if (!f.isDirectory()) {
			sendMessage("ERROR: Local directory " + dir + " not found\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		try {
			localDir = f.getCanonicalPath();
		} catch (java.io.IOException e) {
			localDir = f.getAbsolutePath();
		}
		fileList(false);
	}

	/**
	 * Sets the transfer type, "ASCII" or "BINARY".
	 */
	public void setType(String type) {
		if (type == null
			|| !(type.equalsIgnoreCase("ASCII") || type.equalsIgnoreCase("BINARY"))) //$NON-NLS-1$ //$NON-NLS-2$
			throw new IllegalArgumentException("Transfer type must be ASCII or BINARY: " + type); //$NON-NLS-1$
		Vector params = new Vector();
		params.addElement(type);
		remote.start("setType", params); //$NON-NLS-1$
	}

	public String getType() {
		return remote.getType();
	}

	/**
	 * Downloads a remote file of the current remote directory into the local directory.
	 */
	public void getFile(String fileName) {
		if (fileName == null || fileName.length() == 0)
			throw new IllegalArgumentException("No file name given"); //$NON-NLS-1$
		Vector params = new Vector();
		params.addElement(fileName);
		getFile(params);
	}

	/**
	 * Downloads the remote files named in the Vector, one after the other.
	 */
	public void getFile(Vector fileNames) {
		if (fileNames == null)
			throw new IllegalArgumentException("No file names given"); //$NON-NLS-1$
		remote.start("getFile", fileNames); //$NON-NLS-1$
		fileList(false);
	}

	/**
	 * Deletes a remote file (then lists the remote directory) or a local one.
	 */
	public void deleteFile(String fileName, boolean remoteSide) {
		if (fileName == null || fileName.length() == 0)
			throw new IllegalArgumentException("No file name given"); //$NON-NLS-1$
		if (remoteSide) {
			Vector params = new Vector();
			params.addElement(fileName);
			remote.start("deleteFile&list", params); //$NON-NLS-1$
			return;
		}
		File f = new File(localDir, fileName);
		if (!f.delete())
			sendMessage("ERROR: Could not delete local file " + fileName + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		fileList(false);
	}

	/**
	 * Stops the running transfer; to be called from a thread other than the one waiting on the
	 * command.
	 */
	public void abort() {
		remote.abort();
	}

	// ---------------------------------------------------------------- directories and lists

	/**
	 * The remote (true) or local (false) current directory; the remote one as Remote last read it
	 * with PWD.
	 */
	public String getCurrentDir(boolean remoteSide) {
		return remoteSide ? remote.getRemoteCurrentDir() : localDir;
	}

	/**
	 * The remote directory that came with the last remote file list.
	 */
	public String getRemoteDir() {
		return remoteDir;
	}

	public String getLocalDir() {
		return localDir;
	}

	public Vector getRemoteFileList() {
		return remoteFileList;
	}

	public Vector getLocalFileList() {
		return localFileList;
	}

	// ---------------------------------------------------------------- settings and state

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public long getBytesRead() {
		return bytesRead;
	}

	public void setBytesRead(long bytesRead) {
		this.bytesRead = bytesRead;
	}

	public long getBytesWrite() {
		return bytesWrite;
	}

	public void setBytesWrite(long bytesWrite) {
		this.bytesWrite = bytesWrite;
	}

	public boolean getBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean getRestartable() {
		return restartable;
	}

	public void setRestartable(boolean restartable) {
		this.restartable = restartable;
	}

	public int getRestartCounter() {
		return restartCounter;
	}

	public void setRestartCounter(int restartCounter) {
		this.restartCounter = restartCounter;
	}

	public int getRestartCount() {
		return restartCount;
	}

	public boolean isStreamedOutput() {
		return streamedOutput;
	}

	public OutputStream getOutStream() {
		return outStream;
	}

	public boolean isStreamedInput() {
		return streamedInput;
	}

	public InputStream getInpStream() {
		return inpStream;
	}
}
