package com.ibm.network.ftp.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.network.ftp.FileInfo;
import com.ibm.network.ftp.event.StatusEvent;
import com.ibm.network.ftp.event.StatusListener;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * L4: the FTP client against an Apache FtpServer on 127.0.0.1 (port 21, which Remote always
 * uses), driven the way j3.geodata.manage.net.FtpConnection drives it.
 */
public class FtpDownloadTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FtpServer server;
	private File remoteRoot;
	private File localDir;
	/**
	 * The listener adds to this list, and `said` holds the list's lock while iterating, as a
	 * synchronized list requires.
	 */
	private final List messages = Collections.synchronizedList(new ArrayList());
	private FTPProtocol ftp;

	@Before
	public void startServer() throws Exception {
		remoteRoot = tmp.newFolder("remote");
		localDir = tmp.newFolder("local");
		File covers = new File(remoteRoot, "covers");
		covers.mkdir();
		// 70000 bytes whose values change from byte to byte, so a lost, repeated or altered block
		// shows in the comparison.
		byte[] shp = new byte[70000];
		for (int i = 0; i < shp.length; i++)
			shp[i] = (byte) (i * 31);
		Files.write(new File(covers, "roads.shp").toPath(), shp);
		// These bytes include 13, 10 and 26, which only a binary transfer keeps unchanged.
		Files.write(new File(covers, "roads.dbf").toPath(), new byte[] { 3, 0, 13, 10, 26, -1 });

		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(21);
		sf.addListener("default", lf.createListener());
		PropertiesUserManagerFactory umf = new PropertiesUserManagerFactory();
		// Passwords are compared as plain text, so the one set below is the one to log in with.
		umf.setPasswordEncryptor(new ClearTextPasswordEncryptor());
		UserManager um = umf.createUserManager();
		BaseUser user = new BaseUser();
		user.setName("j3");
		user.setPassword("secret");
		user.setHomeDirectory(remoteRoot.getAbsolutePath());
		List<Authority> auth = new ArrayList<Authority>();
		// Write permission is what lets `deleteFile` remove a remote file.
		auth.add(new WritePermission());
		user.setAuthorities(auth);
		um.save(user);
		sf.setUserManager(um);
		server = sf.createServer();
		server.start();

		ftp = new FTPProtocol();
		ftp.addStatusListener(new StatusListener() {
			public void statusReceived(StatusEvent evt) {
				messages.add(evt.getMessage());
			}
		});
		// Limit of 5000 ms set on the client before any connection.
		ftp.setTimeout(5000);
	}

	@After
	public void stopServer() {
		ftp.disconnect();
		server.stop();
	}

	/**
	 * True if any collected message contains `code` as a substring, such as the reply code 230
	 * after a successful login.
	 */
	private boolean said(String code) {
		synchronized (messages) {
			for (Object m : messages)
				if (((String) m).indexOf(code) != -1)
					return true;
		}
		return false;
	}

	/**
	 * Sorted so the assertions do not depend on the listing order.
	 */
	private List names(Vector list) {
		List n = new ArrayList();
		for (int i = 0; i < list.size(); i++)
			n.add(((FileInfo) list.get(i)).getName());
		Collections.sort(n);
		return n;
	}

	@Test
	public void downloadsBinaryFilesAndDeletesOne() throws Exception {
		ftp.connectLogin("127.0.0.1", "j3", "secret");
		assertTrue(said("230"));

		// The boolean selects the side: true changes the remote directory, false the local one.
		ftp.changeDir("covers", true);
		assertEquals("/covers", ftp.getRemoteDir());
		assertEquals("/covers", ftp.getCurrentDir(true));
		assertEquals(java.util.Arrays.asList("roads.dbf", "roads.shp"), names(ftp.getRemoteFileList()));

		ftp.changeDir(localDir.getAbsolutePath(), false);
		// Compared with the canonical path of the local directory.
		assertEquals(localDir.getCanonicalPath(), ftp.getLocalDir());
		ftp.setType("BINARY");
		// Cleared so that only replies to this transfer are counted: one 226 per file.
		messages.clear();
		Vector files = new Vector();
		files.add("roads.shp");
		files.add("roads.dbf");
		ftp.getFile(files);

		int completed = 0;
		for (Object m : messages)
			if (((String) m).indexOf("226") != -1)
				completed++;
		assertEquals(2, completed);
		File covers = new File(remoteRoot, "covers");
		assertArrayEquals(Files.readAllBytes(new File(covers, "roads.shp").toPath()),
			Files.readAllBytes(new File(localDir, "roads.shp").toPath()));
		assertArrayEquals(Files.readAllBytes(new File(covers, "roads.dbf").toPath()),
			Files.readAllBytes(new File(localDir, "roads.dbf").toPath()));
		assertEquals(java.util.Arrays.asList("roads.dbf", "roads.shp"), names(ftp.getLocalFileList()));

		ftp.deleteFile("roads.dbf", true);
		assertFalse(new File(covers, "roads.dbf").exists());
		assertEquals(java.util.Arrays.asList("roads.shp"), names(ftp.getRemoteFileList()));
	}

	@Test(timeout = 30000)
	public void changingDirectoryAfterARefusedLoginDoesNotHang() throws Exception {
		// The failed login is followed by a listing and a directory change, which must end within
		// the 30-second timeout with the message "Not loged in".
		ftp.connectLogin("127.0.0.1", "j3", "wrong");
		ftp.fileList(true);
		messages.clear();
		ftp.changeDir("covers", true);
		assertTrue(said("Not loged in"));
	}

	@Test
	public void refusalsLeaveSessionAndDisksAsTheyWere() throws Exception {
		ftp.connectLogin("127.0.0.1", "j3", "wrong");
		assertFalse(said("230"));
		ftp.changeDir(localDir.getAbsolutePath(), false);
		// A download attempted without login produces "Please log in" and no file.
		ftp.getFile("roads.shp");
		assertTrue(said("Please log in"));

		ftp.connectLogin("127.0.0.1", "j3", "secret");
		assertTrue(said("230"));
		ftp.changeDir("nowhere", true);
		// A refused `cd` leaves the remote directory at "/".
		assertEquals("/", ftp.getRemoteDir());
		ftp.changeDir("covers", true);
		ftp.setType("BINARY");
		messages.clear();
		ftp.getFile("missing.shp");
		// Neither a missing file nor a name leading out of the local folder may produce a 226 or
		// any local file.
		ftp.getFile("../outside.shp");
		assertFalse(said("226"));
		assertTrue(said("Invalid local file name"));
		assertEquals(0, localDir.list().length);
		assertFalse(new File(localDir.getParentFile(), "outside.shp").exists());
		try {
			// A type other than those the client accepts throws `IllegalArgumentException`.
			ftp.setType("EBCDIC");
			fail("unknown transfer type accepted");
		} catch (IllegalArgumentException e) {
		}
	}
}
