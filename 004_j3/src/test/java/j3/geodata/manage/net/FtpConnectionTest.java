package j3.geodata.manage.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * FtpConnection counts its results from the server's status replies: 230 for the login, 226 for
 * each file received. Against an FTP server on 127.0.0.1:21, the port the client always uses.
 */
public class FtpConnectionTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FtpServer server;
	private File local;

	@Before
	public void startServer() throws Exception {
		File root = tmp.newFolder("remote");
		File covers = new File(root, "covers");
		covers.mkdir();
		// Arbitrary bytes; the first test compares the downloaded copy of a.shp with them byte for
		// byte.
		Files.write(new File(covers, "a.shp").toPath(), new byte[] { 0, 0, 39, 10, 1, 2 });
		Files.write(new File(covers, "a.dbf").toPath(), new byte[] { 3, 26 });
		local = tmp.newFolder("local");

		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("j3");
		user.setPassword("j3");
		// The user's root is the remote folder, so cd("covers") in the tests is relative to it.
		user.setHomeDirectory(root.getAbsolutePath());
		List<Authority> auth = new ArrayList<Authority>();
		auth.add(new WritePermission());
		user.setAuthorities(auth);
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
	}

	@After
	public void stopServer() {
		// Stopping the server frees port 21 for the server that the next test starts.
		server.stop();
	}

	@Test
	public void downloadsCountOneFilePerTransferComplete() throws Exception {
		FtpConnection ftp = new FtpConnection();
		assertTrue(ftp.createConnection("127.0.0.1", "j3", "j3"));
		assertTrue(ftp.lcd(local.getAbsolutePath()));
		assertTrue(ftp.cd("covers"));
		// missing.shx is not on the server, so only a.shp and a.dbf arrive and the expected count
		// is 2.
		Vector files = new Vector(Arrays.asList("a.shp", "missing.shx", "a.dbf"));
		assertEquals(2, ftp.get(files));
		ftp.close();
		assertTrue(Arrays.equals(new byte[] { 0, 0, 39, 10, 1, 2 },
				Files.readAllBytes(new File(local, "a.shp").toPath())));
		assertFalse(new File(local, "missing.shx").exists());
	}

	@Test
	public void missingFileNamedWith226IsNotCounted() throws Exception {
		FtpConnection ftp = new FtpConnection();
		assertTrue(ftp.createConnection("127.0.0.1", "j3", "j3"));
		assertTrue(ftp.lcd(local.getAbsolutePath()));
		assertTrue(ftp.cd("covers"));
		// sez226.shx does not exist but its name contains 226; the expected 1 means only a.shp is
		// counted.
		assertEquals(1, ftp.get(new Vector(Arrays.asList("a.shp", "sez226.shx"))));
		ftp.close();
	}

	@Test
	public void refusedLoginAndUnknownDirectory() {
		FtpConnection ftp = new FtpConnection();
		// A wrong password makes createConnection return false; the same object then logs in after
		// close, so it can be reused.
		assertFalse(ftp.createConnection("127.0.0.1", "j3", "wrong"));
		ftp.close();
		assertTrue(ftp.createConnection("127.0.0.1", "j3", "j3"));
		assertFalse(ftp.cd("nowhere"));
		ftp.close();
	}
}
