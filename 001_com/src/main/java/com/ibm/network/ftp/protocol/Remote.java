package com.ibm.network.ftp.protocol;

import com.ibm.network.ftp.FileInfo;
import com.ibm.network.ftp.Response;
import com.ibm.network.ftp.event.CommandEvent;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
	 * Commands that can be invoked on the remote server
	 */
public class Remote extends Thread {

	// The FTPProtocol which initiated this remote object
	private FTPProtocol protocol = null;
	// The hostname which we are currently connected to
	private String hostName;
	// The user name we are currently logged in as
	private String userName;
	// The password we are currently logged in as
	private String password;
	// should we use passive mode or not
	private boolean passiveMode;
	// the passive port
	private int passivePort;
	// should we use ascii or binary transfer
	private String transferType;
	// the current working directory of the remote end
	private String currentRemoteDir;
	// a list of files in the remote directory
	private Vector remoteFileList;
	// the control socket
	private Socket controlSocket;
	// the reader of the control socket
	private BufferedReader controlReader;
	// the writer of the control socket
	private PrintWriter controlWriter;
	// The state of the ftp session
	private static final int STATE_DISCONNECTED = 0; //Disconnected
	private static final int STATE_CONNECTED = 1; //Connected
	private static final int STATE_LOGGED_IN = 2; //Logged in
	/**
	 * The value 0 of STATE_DISCONNECTED is also the reply code readResponse returns on a lost or
	 * failed read, and connect() compares the two.
	 */
	private int state;
	// The remote OS type
	private String serverOS;
	// The local InetAddress
	private InetAddress localAddress;
	// Controls how much debugging output to echo
	private boolean echo;
	// Constants for the reply codes
	private static final int REPLY_PERMANENT_ERROR = 5;
	/**
	 * Each reply constant is the first digit of a three-digit FTP code: 150 counts as 1, 226 as 2
	 * and 350 as 3.
	 */
	private static final int REPLY_COMPLETE = 2;
	private static final int REPLY_INTERMEDIATE = 3;
	private static final int REPLY_PRELIMINARY = 1;
	private static final int REPLY_TRANSIENT_ERROR = 4;
	// local command event, used to transport the information to the worker thread
	private CommandEvent commandEvent;
	/**
	 * Whether there is a command in progress
	 */
	private boolean busy = false;
	/**
	 * Whether a transfer was aborted */
	private volatile boolean aborted = false;

	// bytes already counted in blocks while resuming a transfer
	private int blockCount;

	// Transfer socket, holds the data connection with the other host
	private java.net.Socket transferSocket;
	 

	/**
	 * Create a Remote instance on which various calls may be performed to 
	 * control the remote host
	 */
	protected Remote(FTPProtocol parent) {
		hostName = null;
		userName = null;
		password = null;
		passiveMode = false;
		// By default transfers use ASCII in active mode with echo on. A type set before login is
		// sent once login succeeds.
		transferType = new String("ascii");
		currentRemoteDir = "";
		remoteFileList = null;
		controlSocket = null;
		controlReader = null;
		controlWriter = null;
		state = STATE_DISCONNECTED;
		serverOS = new String("");
		localAddress = null;
		echo = true;
		commandEvent = null;
		busy = false;
		aborted = false;
		blockCount=0;
		transferSocket=null;
		if (parent != null) {
			protocol = parent;
		}
	}
	/**
	 * Aborts any currently active data transfer over the control connection
	 */
	public void abort() {
		// used to store the response from the remote server
		Response response = new Response();

		// aborted is set before ABOR goes out, so the loops on the worker thread stop at their
		// next check. It is cleared only when run() starts the next command.
		if (state == STATE_CONNECTED || state == STATE_LOGGED_IN) {
			aborted = true;

			// send abort command to the remote host
			response = sendCommand("ABOR", null); //$NON-NLS-1$
			// check response
			if (response.getResponse() ==REPLY_COMPLETE)
				return;
			
		} else if (state == STATE_DISCONNECTED && !aborted) {
			// Once a command has been aborted, a disconnected state is expected and not reported.
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}
	} // End of abort()

	/**
	 * Converts a ServerSocket into a string which can be 
	 * used as a port argument
	 * @param serverSocket	the ServerSocket to use when creating the string
	 * @return		a string version of the ServerSocket suitable for
	 * 				used as a port argument
	 */
	private String toPortArgument(ServerSocket serverSocket) {

		// results
		String s;
		// The local port of the server socket
		int port = serverSocket.getLocalPort();

		InetAddress addr = null;

		try {
			addr = InetAddress.getLocalHost();

		} catch (UnknownHostException u) {
			return ""; //$NON-NLS-1$
		}

		// This is the address the listener is bound to. Callers bind it to the control
		// connection's local address, so the server connects back to the same interface.
		byte[] bytes = serverSocket.getInetAddress().getAddress();

		// Convert bytes into unsigned bytes
		short[] address = new short[4];
		// PORT carries four decimal bytes of an IPv4 address. Java bytes are signed, so 192
		// arrives as -64 and 256 is added back.
		for (int i = 0; i <= 3; i++) {
			address[i] = (short) bytes[i];
			if (address[i] < 0)
				address[i] += 256;
		}

		// The format is h1,h2,h3,h4,p1,p2, with the port split into high and low bytes. Port 5001
		// becomes "19,137", since 19*256+137 = 5001.
		s = new String(
			new StringBuffer()
				.append(address[0])
				.append(",") //$NON-NLS-1$
				.append(address[1])
				.append(",") //$NON-NLS-1$
				.append(address[2])
				.append(",") //$NON-NLS-1$
				.append(address[3])
				.append(",") //$NON-NLS-1$
				.append(((port & 0xff00) >> 8))
				.append(",") //$NON-NLS-1$
				.append((port & 0x00ff))
				.toString());
		return s;
	} // end of toPortArgument()

	/**Change current working directory on the remote server
	 * @param newDir
	 */
	private synchronized void changeDirectory(String newDir) {
		// used to keep the response
		Response response;
		// check whether we are logged in
		if (state == STATE_LOGGED_IN) {
			// send the CWD command
			response = sendCommand("CWD", newDir); //$NON-NLS-1$
			// check response
			if (response.getResponse() == REPLY_COMPLETE) {
				// The directory is read back with PWD instead of taken from the argument, so a
				// relative name like ".." ends up as the server's absolute path.
				queryCurrentDir();
				return;
			}
		} else if (state == STATE_DISCONNECTED) {
			if (echo)
				reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;

		} else if (state == STATE_CONNECTED) {
			if (echo)
				reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;

		}

	}
	/**
	 * Reads a complete reply from the control connection
	 * @return		the reply code and the reply text
	 */
	private synchronized Response readResponse() {
		// used to store the lines of text from the control connection
		String replies = new String(""); //$NON-NLS-1$
		String reply = null;
		// used to store the reply code read from the control connection
		Response response = new Response();
		try {
			// while there are lines to read
			reply = null;
			// A multi-line reply, such as "220-Welcome" followed later by "220 Ready", is read to
			// its end. Every line goes into the text, but only a line passing isReplyLine stops
			// the loop.
			do {
				// read line of text
				reply = controlReader.readLine();

				// readLine returns null when the server closes the control connection. The code 0
				// set here equals STATE_DISCONNECTED, which is how connect() recognises a lost
				// connection. The remote directory and cached file list are cleared with it.
				if (reply == null) {
					// probably a socket error
					if (echo)
						reportMessage("\nConnection lost. Broken pipe."); //$NON-NLS-1$
					// set current directory to empty.
					currentRemoteDir = new String(""); //$NON-NLS-1$
					if (remoteFileList != null && !remoteFileList.isEmpty())
						remoteFileList.removeAllElements();
					response.setResponse(STATE_DISCONNECTED);
					response.setStringResponse(""); //$NON-NLS-1$
					state = STATE_DISCONNECTED;
					return response;
				}

				replies = new StringBuffer().append(replies).append(reply).append(
					"\n").toString();
				
			} while (!(isReplyLine(reply)));
		} catch (IOException e) {
			if (echo)
				reportMessage("ERROR: Error reading from  the controlconnection! \r\n"); //$NON-NLS-1$
			// set current directory to empty.
			currentRemoteDir = new String(""); //$NON-NLS-1$
			if (remoteFileList != null && !remoteFileList.isEmpty())
				remoteFileList.removeAllElements();
			response.setResponse(STATE_DISCONNECTED);
			response.setStringResponse(""); //$NON-NLS-1$
			state = STATE_DISCONNECTED;
			return response;
		} catch (Exception e) {
			if (echo)
				reportMessage("Error while connecting\r\n");
			response.setResponse(0);
			response.setStringResponse(""); //$NON-NLS-1$
			return response;	
		}
		if (echo)
			reportMessage(replies.toString());

		// Only the first digit of the final line is kept as the reply code. "226 Transfer
		// complete" yields 2 and "350 Restarting" yields 3; callers compare it against the REPLY_
		// constants.
		response.setResponse(Integer.parseInt(reply.substring(0, 1)));
		response.setStringResponse(replies.toString());
		return response;
	} // end of readResponse()

	/**
	 * Check if the remote host supports the RESTART command.
	 * This is done by attempting to send a REST command with some byte offset.
	 * If the server answers with an intermediate reply RESTART is supported else it is not.
	 */
	private void checkRestartSupport() {

		// echo ends at its saved value on every path out, including the not-supported path, which
		// falls through to the end.
		boolean oldEcho = echo;
		if (state == STATE_LOGGED_IN) {
			echo = false;
			// send the command
			Response response = sendCommand("REST", "1"); //$NON-NLS-1$ //$NON-NLS-2$
			// The ABOR that follows keeps the offset of 1 from staying pending for the next
			// transfer.
			if ((response.getResponse()) == REPLY_INTERMEDIATE) { //RESTART SUPPORTED
				// send abort command to purge the response
				response = sendCommand("ABOR", null); //$NON-NLS-1$
				protocol.setRestartable(true);
				if (oldEcho)
					reportMessage("Restartable feature is able\n"); //$NON-NLS-1$
				echo = oldEcho;
				return;
			} else { //RESTART NOT SUPPORTED
				if (oldEcho)
					reportMessage("Restartable feature is disable\n"); //$NON-NLS-1$
				protocol.setRestartable(false);
				echo = true;
			}

		} else if (state == STATE_DISCONNECTED) {

			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			echo = oldEcho;
			return;
		}

		if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			echo = oldEcho;
			return;

		}
		echo = oldEcho;
		return;
	} // end of checkRestartSupport

	/**
	 * Configure the use of a socks server
	 */
	public synchronized void configureSocks(String socksHost, String port) {

		// These are JVM-wide system properties, so the proxy setting reaches every socket the
		// process opens afterwards, not only this session. A null or blank host or port takes the
		// removal path and switches back to active mode.
		Properties properties = System.getProperties();
		if(socksHost==null||port==null||socksHost.trim().equals("")||port.trim().equals(""))
			{
				properties.remove("socksProxyHost"); //$NON-NLS-1$
				properties.remove("socksProxyPort"); //$NON-NLS-1$
				System.setProperties(properties);
				setPassiveMode(false);
				return;
			}

		// A SOCKS proxy carries only connections opened from this side, so data connections must
		// be opened from here, which is why passive mode is set.
		properties.put("socksProxyHost", socksHost); //$NON-NLS-1$
		properties.put("socksProxyPort", port); //$NON-NLS-1$
		System.setProperties(properties);

		// use passive mode with a socks server
		setPassiveMode(true);

		reportMessage(
			"Socks server set with hostname = " //$NON-NLS-1$
				+ socksHost
				+ " and port = " //$NON-NLS-1$
				+ port
				+ " \r\n"); //$NON-NLS-1$
	} // end configureSocks()

	/**
	 * Tries to connect to a ftp host and recieves the welcome info from the host.
	 * The port is set to the default port 21.
	 * @param hostName The host to connect to
	 */
	private void connect(String hostName) {
		int r;

		// A new connection always replaces the old one, and the old session is sent QUIT first.
		if (state == STATE_CONNECTED || state == STATE_LOGGED_IN) {
			disconnect(echo);

		}
		try {
			this.hostName = new String(hostName);
			// create a socket
			controlSocket = new Socket(hostName, 21);

			// With this timeout a stalled server ends in readResponse's IOException path instead
			// of blocking readLine forever.
			controlSocket.setSoTimeout(protocol.getTimeout());
			//save the local address that we use.
			localAddress = controlSocket.getLocalAddress();

			// create a buffered reader to read data from the control socket
			controlReader =new BufferedReader(
				new InputStreamReader(controlSocket.getInputStream()));
			// create a print writer to write data to the control socket.
			controlWriter = new PrintWriter(controlSocket.getOutputStream());
			// and log the reply code.
			r = readResponse().getResponse();

			// 4xx and 5xx greetings refuse the session, and 0 is readResponse's code for a lost or
			// failed read. Any other greeting leaves the session connected.
			if (r == REPLY_TRANSIENT_ERROR || r == REPLY_PERMANENT_ERROR || r==STATE_DISCONNECTED) {
				state = STATE_DISCONNECTED;
				controlReader.close();
				controlWriter.close();
				controlSocket.close();
				reportMessage("Connection closed by remote host"); //$NON-NLS-1$

			}else{ 
				
				 state = STATE_CONNECTED;	 
			 }	
	
		}catch (UnknownHostException e) {
			reportMessage("ERROR "+//$NON-NLS-1$
							"Unkown host: " +//$NON-NLS-1$
							hostName+
							"\r\n");//$NON-NLS-1$
			       return;
		} catch (IOException e) {
			if (echo)
				reportMessage("ERROR "+//$NON-NLS-1$
								"Could not get input/output stream for: "+//$NON-NLS-1$
								hostName+
								"\r\n");//$NON-NLS-1$
			       return;
		}
			 
	} // end connect ()

	/**
	 * Constructs a command String from the command name and its arguments.
	 * The arguments are seperated from the command name by a space.
	 * @param commandName String
	 * @param arguments String, may be null
	 * @return A String containing the command.
	 */
	private String buildCommand(String commandName, String arguments) {
		// build the command string
		String command =
			new StringBuffer()
				.append(
					arguments
						== null
						? commandName
						: new StringBuffer()
							.append(commandName)
							.append(" ") //$NON-NLS-1$
							.append(
							arguments)
							.toString())
				.append(
				"\r\n") //$NON-NLS-1$
				.toString();
		// "CWD" with "/pub" gives "CWD /pub\r\n". A null argument gives "QUIT\r\n" with no
		// trailing space. Control lines end in CRLF.
		return command;
	} // end of buildCommand()

	/**	Remove a directory at the remote machine
	 */
	private void removeDirectory(String dirName) {
		// send the command to the ftp server with the directory name;
		if (state == STATE_LOGGED_IN) {
			sendCommand("RMD", dirName); //$NON-NLS-1$
		} else if (state == STATE_DISCONNECTED) {
			reportMessage(" You are not connected to any server \r\n"); //$NON-NLS-1$			
		} else if (state == STATE_CONNECTED) {
			reportMessage(" You are not loged in to any server \r\n"); //$NON-NLS-1$
		}
	} // end of removeDirectory()

	/**Delete a file at the remote machine
	 */
	private void deleteFile(String fileName) {

		if (state == STATE_LOGGED_IN) {
			sendCommand("DELE", fileName); //$NON-NLS-1$
		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
		}
	} // end deleteFile()

	/** Disconnect from a ftp server
	 * sends quit command to close connection
	 */
	private synchronized void disconnect(boolean echo) {
		// The echo parameter shadows the field and only gates this method's own messages;
		// sendCommand and readResponse still follow the field.
		if (state == STATE_CONNECTED || state==STATE_LOGGED_IN) {
			try {

				// Send quit command
				sendCommand("QUIT", null); //$NON-NLS-1$
				// close the different sockets;
				controlWriter.close();
				controlReader.close();
				controlSocket.close();
				state = STATE_DISCONNECTED;
				currentRemoteDir = new String(""); //$NON-NLS-1$
				if (remoteFileList != null && !remoteFileList.isEmpty())
					remoteFileList.removeAllElements();
				// serverOS goes back to "UNIX", so listings use the UNIX parser until the next
				// SYST.
				serverOS = "UNIX"; //$NON-NLS-1$
				return;
			} catch (IOException e) {
				if (echo)
					reportMessage("ERR I/O failed while closing connection!\r\n"); //$NON-NLS-1$
				serverOS = "UNIX"; //$NON-NLS-1$
				return;
			}
		} else if (state == STATE_DISCONNECTED) {
			if (echo)
				reportMessage("You are not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		} 

	} // end of disconnect()

	/** Checks if the reply String is a valid reply line
		*@param reply The String to check for validity
		*@return true if the String reply is a valid reply line, otherwise false
		*/
	private boolean isReplyLine(String reply) {
		// result
		boolean result = false;
		// do input validation
		if (reply != null) {
			// check length, the first three characters and the fourth character
			if (reply.length() >= 4
				&& // whether it has the correct amount of characters
			Character.isDigit(reply.charAt(0))
				&& // first character must be a digit
			Character.isDigit(reply.charAt(1))
				&& // second character must be a digit
			Character.isDigit(reply.charAt(2))
				&& // and third as well
			reply.charAt(3) == ' ') { // fourth character must be a space

				// Continuation lines carry '-' in the fourth position, as in "230-Hello", so they
				// fail this test. A line holding only the three digits does not end the reply
				// either.
				result = true;
			}
		}
		return result;
	} // end of isReplyLine()

	/** Send a command to the control connection
	 *@param commandName the command to send
	 *@param arguments the arguments of the command, may be null
	 * @return the server response
	 */
	private Response sendCommand(String commandName, String arguments) {
		// get command string
		String command = buildCommand(commandName, arguments);

		// print the command to the control connection;
		synchronized (controlWriter) {
			// The lock covers only the write, so a command sent from another thread, such as ABOR
			// from abort(), cannot mix its bytes into this line. The reply is read afterwards in
			// readResponse.
			controlWriter.print(command);
			controlWriter.flush();
		}

		// The command is echoed together with its arguments; login() bypasses this method for
		// PASS.
		if (echo)
			reportMessage(command);

		return readResponse();
	} // end of sendCommand()

	/** List the files in the current working directory on the remote server
	 */
	private Vector listFiles() {

		// used to hold the file list.
		Vector fileList = null;
		// the server socket
		ServerSocket serverSocket = null;
		// the client socket.
		Socket clientSocket = null;

		// check if we are connected and logged in.
		if (state == STATE_DISCONNECTED) {
			// Null, not an empty list, is returned when not connected or logged in. After an abort
			// an empty Vector comes back instead.
			if (echo)
				reportMessage("ERROR: You are not connected to any FTP server, cannot list files \r\n"); //$NON-NLS-1$
			return fileList;
		} else if (state == STATE_CONNECTED) {
			if (echo)
				reportMessage("ERROR: You are not loged in to any FTP server, cannot list files \r\n"); //$NON-NLS-1$
			return fileList;
		}

		// use PORT or PASV to list files;
		if (passiveMode == false) {

			// Port 0 lets the system pick a free port. The listener binds to the control
			// connection's local address, so PORT advertises a reachable interface.
			try {
				// open the server socket
				serverSocket = new ServerSocket(0, 50, localAddress);
			} catch (IOException e) {
				if (echo)
					reportMessage(
						"ERROR: Could not get I/O for the server socket: " //$NON-NLS-1$
							+ e
							+ "\r\n"); //$NON-NLS-1$
				return fileList;
			}


			// send the PORT command to the remote server
			sendPortCommand(serverSocket);

			// if aborted return a empty list
			if (aborted == true)
				return new Vector();

			// send the LIST command;
			Response response = sendCommand("LIST", null); //$NON-NLS-1$


			// check response
			if ((response.getResponse()) != 1) {

				// Any reply other than 1xx means the server will not open the data connection.
				try {
					// try to close the server socket
					serverSocket.close();
				} catch (IOException e) {
					if (echo)
						reportMessage(
							"ERROR: " //$NON-NLS-1$
								+ e.toString()
								+ "\r\n"); //$NON-NLS-1$
					return fileList;
				}

				// try the passive mode
				reportMessage(
					"ERROR: Could not get file list\r\n"); //$NON-NLS-1$	

				// Passive mode stays on for all later commands, not only for this retry.
				reportMessage(
					"Trying to list files in PASSIVE mode \n" + //$NON-NLS-1$
					"This might take some time\r\n"); //$NON-NLS-1$

				// enter the passive mode
				setPassiveMode(true);

				// retry listing the files
				return listFiles();
			}

			// get data socket from server socket;
			Socket s = null;
			try {
				
				serverSocket.setSoTimeout(protocol.getTimeout());			 
				// The server connects only after its 1xx reply, so accept comes after LIST. The
				// timeout keeps accept from waiting forever if no connection arrives.
				s = serverSocket.accept();

			} catch (IOException e) {
				if (echo)
					reportMessage(
						"ERROR: Unable to get data socket from serversocket: " //$NON-NLS-1$
							+ serverSocket.getLocalPort()
							+ ", " //$NON-NLS-1$
							+ e
							+ "\r\n"); //$NON-NLS-1$
				
				return fileList;
			} finally {
				closeServerSocket(serverSocket);
			}

			// create buffered reader from data socket input stream;
			try {
				// The data is drained and the reader closed before the completion reply is read,
				// so that reply is not left queued ahead of the next command's reply.
				BufferedReader  
				bufferedInputStream = new BufferedReader(new InputStreamReader(s.getInputStream()));
			
				// parse file list;
				fileList = parseFileList(bufferedInputStream, serverOS);

				// close all sockets
				bufferedInputStream.close();

				// read the reponse
				response = readResponse();

				// close the socket between client/server
				s.close();

			} catch (IOException e) {
				if (echo)
					reportMessage(
						"ERROR " //$NON-NLS-1$
							+ e.toString()
							+ "\r\n"); //$NON-NLS-1$
				return fileList;
			}

		} // end if passive = false
		else {
			// we're using the passive mode for file transfers;

			// enter the passive mode
			passiveMode = true;
			// send the command and get the respond.
			Response response;
			if (true != false) {
				// enter in passive mode and let the remote host choose
				// a port.
				enterPassiveMode();

				// open socket towards remote sever
				try {
					// PASV has to come first: its reply supplies passivePort.
					clientSocket = new Socket(hostName, passivePort);
				} catch (Exception e) {
					if (echo)
						reportMessage(
							"ERROR: Could not get I/O for the data socket: , " //$NON-NLS-1$
								+ e
								+ "\r\n"); //$NON-NLS-1$
					return fileList;
				}

				// send the LIST command;
				response = sendCommand("LIST", null); //$NON-NLS-1$

				// check response
				if ((response.getResponse()) != 1) {

					try {
						// try to close the data socket
						clientSocket.close();
					} catch (IOException e) {
						if (echo)
							reportMessage("ERROR: " + e.toString() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
						return fileList;
					}

					if (echo)
						reportMessage("ERROR: Could not get file list\r\n"); //$NON-NLS-1$	

					return fileList;
				}

				// create buffered reader from data socket input stream;
				try {
					BufferedReader  
				bufferedInputStream = new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
					// parse file list;
					fileList = parseFileList(bufferedInputStream, serverOS);

					// close all sockets
					bufferedInputStream.close();

					// read the reponse
					response = readResponse();

					// close the socket between client/server
					clientSocket.close();

				} catch (IOException e) {
					if (echo)
						reportMessage("ERROR " + e.toString() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
					return fileList;
				}
			}
		}

		// push file list and ret
		remoteFileList = fileList;
		// remoteFileList now refers to this same Vector, which getRemoteFileList hands out as is.
		return fileList;
	} // end of listFiles()

	/** Query the ftp server for the current working directory
	 * sends a PWD command to the server, parses the result and updates currentDir
	 */
	private String queryCurrentDir() {

		// used to hold the "PWD"
		String command = null;
		// used to hold the reponse
		Response reply = null;
		// used to hold parts of the reply
		String tempString = null;
		// used to hold the current directory
		String currentDir = null;

		// check if we are logged in.
		if (state == STATE_LOGGED_IN) {

			// send a PWD command to the server
			reply = sendCommand("PWD", null); //$NON-NLS-1$

			// get current directory from the reply
			StringTokenizer stoken =
				new StringTokenizer(reply.getStringResponse(), "\""); //$NON-NLS-1$
			// A reply such as 257 "/home/u" is current directory splits on quotes into "257 ",
			// "/home/u" and the rest. The second token is the directory.
			int count = 0;

			// parse the reply from the ftp server and get directory
			// at this stage we should be logged in.
			if (stoken.countTokens() >= 2) {
				while (stoken.hasMoreTokens() && (currentDir == null)) {
					tempString = stoken.nextToken();
					if (++count == 2) {
						// the directory is the second quoted token
						currentDir = tempString;
					}
				}
			} else {
				// A reply without a quoted part yields an empty directory.
				currentDir = new String(); //$NON-NLS-1$
				currentRemoteDir = currentDir;
				return currentDir;
			}
		}
		// update currentremotedir
		currentRemoteDir = currentDir;
		// When not logged in, currentDir is still null here, so both the field and the return
		// value become null. getRemoteCurrentDir turns that into an empty string.
		return currentDir;
	} // end queryCurrentDir()

	/**Get a file from the ftp host
	 */
	private void retrieveFile(String fileName) {

		// the server socket
		ServerSocket serverSocket = null;
		// the client socket.
		Socket clientSocket = null;
		// Set the remote bytes to zero
		protocol.setBytesRead(0);
		// Set restart count to zero
		protocol.setRestartCounter(0);
		// local boolean, true if an exception occurred.
		boolean wasException = false;
		//The number of download blocks
		int blocks = 0;
		//The current remote directory
		String remoteCurDir = currentRemoteDir;
		
		transferSocket=null;

		// chek that we are connected and logged in.
		if (state == STATE_DISCONNECTED) {		
			reportMessage("ERROR: Please connect to FTP server \r\n"); //$NON-NLS-1$
			return;

		} else if (state == STATE_CONNECTED) {		
			// not logged in
			reportMessage("ERROR: Please log in to FTP server \r\n"); //$NON-NLS-1$
			return;
		}

		if (state == STATE_LOGGED_IN) {
			if (passiveMode == false) {
				// The local name is built from the remote name, so a name like "../x" could place
				// the file outside the local directory; such names are rejected first. Streamed
				// output writes no local file, so it skips the check.
				if (!protocol.isStreamedOutput()
					&& !isInsideDirectory(protocol.getCurrentDir(false), fileName)) {
					reportMessage("ERROR: Invalid local file name " + fileName + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}
				try {
					// Open the server socket
					serverSocket = new ServerSocket(0, 50, localAddress);
				} catch (IOException e) {
					reportMessage(
						"ERROR:Could not create port for listening:  " //$NON-NLS-1$
							+ e +
							"\r\n"); //$NON-NLS-1$
					return;
				}
				// Send the PORT command
				sendPortCommand(serverSocket);
				// Send the RETR command
				Response response = sendCommand("RETR", fileName); //$NON-NLS-1$
				//check response
				if ((response.getResponse()) != REPLY_PRELIMINARY) { 
					reportMessage("ERROR: while trying to download file.\n"); //$NON-NLS-1$
					try {
						// try to close the server socket
						serverSocket.close();
						 
					} catch (IOException e) {
						reportMessage("ERROR: error while closing server socket.\n"); //$NON-NLS-1$
						return;
					}
				} else {
					// get the data socket
					BufferedInputStream bInputstream;
					try {
						// Get the data socket from server socket
						serverSocket.setSoTimeout(protocol.getTimeout());
						
						// An abort during RETR returns here before accept, which would otherwise
						// wait for the whole timeout.
						if (aborted) return;
						transferSocket = serverSocket.accept();
						// Get the input stream
						bInputstream =
							new BufferedInputStream(transferSocket.getInputStream());


					} catch (IOException e) {
						reportMessage(
							"ERROR: Couldn't create data socket." //$NON-NLS-1$
								+ "Accept failed: " //$NON-NLS-1$
								+ serverSocket.getLocalPort()
								+ ", " //$NON-NLS-1$
								+ e
								+ "\r\n"); //$NON-NLS-1$

						return;
					} finally {
						closeServerSocket(serverSocket);
					}
					try {
						// Get the data and write it to file.
						byte[] datachunk = new byte[protocol.getBufferSize()];
						int datalength = 0;
						// Create a new file on the local system
						String curDir = protocol.getCurrentDir(false);
						String newFile = new String(curDir + File.separatorChar + fileName);

						DataOutputStream douts;
						
						if(!protocol.isStreamedOutput()){

							douts = new DataOutputStream(new FileOutputStream(newFile));

						}else{

							douts = new DataOutputStream(protocol.getOutStream());
						
						}

						try {
						while (datalength != -1) {
								// Read from socket
								datalength = bInputstream.read(datachunk);
							 	
								// Check how many bytes read
								if (datalength == -1)
									break;
					
								// write to file
								try {
									douts.write(datachunk, 0, datalength);
				
								} catch (IOException ioe) {
									reportMessage("\nError writing file."); //$NON-NLS-1$
									// Close socket and all streams
									transferSocket.close();
									douts.close();
									echo = true;
									break;
								}
			
								// Report bytes to the main gui 
								protocol.setBytesRead(protocol.getBytesRead() + datalength);
			
								// In active mode the abort check runs after the chunk is written
								// and counted.
								if(aborted==true){
									echo = true;
									break;
								}
									
								// Handles updateBlocks
								
								while (((protocol.getBytesRead()-blocks) / 10240) > 0){
									// blocks is raised to the largest multiple of 10240 not above
									// the byte count; after 25000 bytes it is 20480.
									blocks += 10240;
								}
							} // end while
					

						} catch (Throwable e) {
							// MVS hosts never get a resume attempt, so the loss is reported at
							// once. For other hosts the message waits until resuming is ruled out.
							if (serverOS.equalsIgnoreCase("MVS") && !aborted) //$NON-NLS-1$
								reportMessage("\nConnection lost."); //$NON-NLS-1$
							//try to close input stream;
							bInputstream.close();
							transferSocket.close();
							wasException = true;
						}

						// After an abort the data socket is closed first, then the reply to the
						// aborted RETR is read so it is not taken as the answer to the next
						// command.
						if (aborted) {
							// close the sockets.
							douts.close();
							bInputstream.close();
							transferSocket.close();
							response = readResponse();
							reportMessage("\n\r"); //$NON-NLS-1$		
							return;
						}

						// Resuming needs a server that accepted REST at login and is not MVS.
						// Otherwise a broken transfer ends with "Connection lost.".
						if (wasException && !serverOS.equalsIgnoreCase("MVS")  && protocol.getRestartable()) { //$NON-NLS-1$

							resumeTransfer(douts, remoteCurDir, fileName);
						} else {
							if (wasException) {
								reportMessage("\nConnection lost."); //$NON-NLS-1$
							
								douts.close();
								echo = true;
								return;

							}
						}

						echo = true;
						douts.close();
						transferSocket.close();
						reportMessage("\n\r"); //$NON-NLS-1$				
						// The completion reply is consumed here; left unread, it would be taken as
						// the reply to the next command.
						response = readResponse();

						//Return to original directory, workaround for some ftp servers
						if (!serverOS.equalsIgnoreCase("MVS") && protocol.getRestartCounter() > 0) { //$NON-NLS-1$
							// A restart counter above zero means resumeTransfer logged in again.
							// remoteCurDir was captured before the transfer began.
							changeDirectory(remoteCurDir + "/"); //$NON-NLS-1$
						}

						return;

					} // end try read chunk or write

					catch (IOException e) {
						reportMessage(
							"ERR " //$NON-NLS-1$
							+ e.toString() + "\n"); //$NON-NLS-1$

					} // end catch
				}
			}

			// passive mode
			else {
				// Passive downloads always write a local file, even with streamed output set, so
				// the check here is unconditional.
				if (!isInsideDirectory(protocol.getCurrentDir(false), fileName)) {
					reportMessage("ERROR: Invalid local file name " + fileName + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
					return;
				}
				// enter the passive mode

				enterPassiveMode();

				// open socket towards remote sever
				try {
					clientSocket = new Socket(hostName, passivePort);

				} catch (IOException e) {
					reportMessage(
						"ERROR:Could not create socket for data connection: , " //$NON-NLS-1$
							+ e.getMessage() + "\n" //$NON-NLS-1$
	);
					return;
				}
				// send the RETR command to the remote server

				Response response = sendCommand("RETR", fileName); //$NON-NLS-1$

				//check response
				if ((response.getResponse()) != 1) {

					reportMessage("ERROR: while trying to download file.\n"); //$NON-NLS-1$
					try {
						// try to close the data socket
						clientSocket.close();
					} catch (IOException e) {
						reportMessage("ERROR: error while closing server socket.\n"); //$NON-NLS-1$
						return;
					}

				} else { 

					try {
						// Set socket timeout
						clientSocket.setSoTimeout(protocol.getTimeout());

						//Get a inputstream
						InputStream inputstream = clientSocket.getInputStream();
						byte[] datachunk = new byte[1024];
						String curDir = protocol.getCurrentDir(false);
						String newFile = new String(curDir + File.separatorChar + fileName);
						// The passive branch writes through a RandomAccessFile, which
						// resumeTransfer continues at its current position.
						RandomAccessFile localfile = new RandomAccessFile(newFile, "rw"); //$NON-NLS-1$
						localfile.setLength(0);

						try {
							int read;
							while ((read = inputstream.read(datachunk)) != -1) {
					
								// write to file
								try {

									//check if aborted
									if(aborted==true)
									  break;
									
									// Here the abort check comes before the write, so the last
									// chunk read is neither written nor counted.
									localfile.write(datachunk, 0, read);
									 
								} catch (IOException exc) {
									reportMessage("\nError writing file."); //$NON-NLS-1$

									inputstream.close();
									localfile.close();
									echo = true;
									return;
									
								}

								// bytesRead grows only after a successful write, so it equals the
								// bytes already in the local file. resumeTransfer sends exactly
								// this number as the REST offset.
								protocol.setBytesRead(protocol.getBytesRead() + read);
									
								if(aborted==true){
									echo = true;
									break;
								}
					 
								while (((protocol.getBytesRead() - blocks) / 10240) > 0){
									blocks += 10240;
								}
							} // End of while

						} catch (IOException e) {
							wasException = true;
							if (serverOS.equalsIgnoreCase("MVS")){ //$NON-NLS-1$
								reportMessage("\nConnection lost."); //$NON-NLS-1$
							}
						}

						if ((aborted==true)) {
							// close files and connection
							localfile.close();
							clientSocket.close();
							response = readResponse();
							echo = true;
							return;
						}

						if (wasException && !serverOS.equalsIgnoreCase("MVS") && protocol.getRestartable()) { //$NON-NLS-1$
							//Lost connection, trying to resume
							resumeTransfer(localfile, remoteCurDir, fileName);
						} else {
							if (wasException) {
								echo = true;
								reportMessage("\nConnection lost."); //$NON-NLS-1$
								localfile.close();
								return;

							}
						} // END if wasException

						echo = true;
						localfile.close();
						reportMessage("\n\r"); //$NON-NLS-1$
						response = readResponse();
						//Return to original directory, workaround for some ftp servers
						if (!serverOS.equalsIgnoreCase("MVS") //$NON-NLS-1$
						 	&& (protocol.getRestartCounter() > 0)) {

							changeDirectory(remoteCurDir + "/"); //$NON-NLS-1$
						}
						echo = true;
						localfile.close();
						reportMessage("\n\r"); //$NON-NLS-1$				
						inputstream.close();
					} // end downloading
					catch (IOException e) {
						reportMessage(
							"ERROR " + e.toString() + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
						return;
					}
				} // End of downloading
			}
		} // end of if state

	} // end getFile

	/** Checks that a file name resolves to a location inside the given local directory
	 * @param dir the local directory
	 * @param name the file name relative to the directory
	 * @return true if the resulting file lies inside the directory
	 */
	private boolean isInsideDirectory(String dir, String name) {
		try {
			// Canonical paths resolve "..", "." and symbolic links, so the comparison is on the
			// real location.
			String basePath = new File(dir + File.separatorChar).getCanonicalPath();
			// The trailing separator keeps a sibling such as /data/dl2 from matching the base
			// /data/dl.
			if (!basePath.endsWith(File.separator))
				basePath = basePath + File.separator;
			String targetPath = new File(dir + File.separatorChar + name).getCanonicalPath();
			// With dir /home/u/dl, the name a.txt gives /home/u/dl/a.txt and passes, while ../x
			// gives /home/u/x and fails. The length test rejects names that resolve to the
			// directory itself, such as ".". Any IOException counts as outside.
			return targetPath.startsWith(basePath) && targetPath.length() > basePath.length();
		} catch (IOException e) {
			return false;
		}
	}

	/** Closes a listening socket, ignoring any error
	 * @param serverSocket the socket to close, may be null
	 */
	private void closeServerSocket(ServerSocket serverSocket) {
		try {
			if (serverSocket != null)
				serverSocket.close();
		} catch (IOException e) {
		}
	}

	/**Method returns the current remote working directory
	 * @return the current working directory
	 */
	protected String getRemoteCurrentDir() {
		// Temporary string
		String dir;
		// Check if remote dir is empty
		if (currentRemoteDir == null)
			return new String(); //$NON-NLS-1$

		// The null check above covers the null that queryCurrentDir leaves when not logged in.
		dir = ""; //$NON-NLS-1$
		// return a copy
		synchronized (currentRemoteDir) {
			dir = currentRemoteDir;
		}
		return dir;
	} // end getRemoteCurrentDir()

	/**
	 * This returns the live Vector, not a copy. disconnect() and a lost connection clear it in
	 * place, and the next listing replaces the field. An empty Vector is returned when there is no
	 * list yet.
	 */
	protected Vector getRemoteFileList() {
		Vector list=new Vector();

		if(remoteFileList==null) return new Vector();
		
		synchronized(remoteFileList){
		list=remoteFileList;
		}
		
		return list;
	}

	/** Query the status of the remote server */
	private void getStatus() {
		// used to hold the command
		String command = null;

		if (state == STATE_LOGGED_IN) {

			// get the status of the remote server
			sendCommand("STAT", null); //$NON-NLS-1$

		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}

	} // end getStatus

	/**
	 * Method returns the current OS type of the server
	 *
	 * @return the current remote OS type
	 */
	public String getSystem() {
		String os = ""; //$NON-NLS-1$
		synchronized (serverOS) {
			os = serverOS;
		}
		return os;
	} // end getSystem()

	/**
	 * Method returns the current transfer type
	 * @return the current transfer type
	 */
	protected String getType() {
		String typ;
		synchronized (transferType) {
			//Create a copy
			typ = transferType;
		}
		return typ;
	} // end getType()

	/** Log into a ftp server
	 * sends USER and PASS command
	 */
	private synchronized void login(String userName, String passwd) {
		// used to hold the string command, username and password.
		String command;
		// used to hold the reply code
		Response response = null;

		// An abort during connect keeps the login from starting.
		if (aborted == true) return;
		
		if (state == STATE_CONNECTED) {
			// send the USER command to the server with the user name as arguments
			response = sendCommand("USER", userName); //$NON-NLS-1$

			// A 3xx reply to USER asks for a password.
			if (response.getResponse() == REPLY_INTERMEDIATE) {
				// server accepted the user name command, now send the password.

				command = buildCommand("PASS", passwd); //$NON-NLS-1$
				// print the command to the control connection;
				if (echo)
					reportMessage("PASS xxxxxx\r\n"); //$NON-NLS-1$
				// PASS is written here instead of through sendCommand so the real password never
				// reaches the message log. The masked line above is logged in its place.
				controlWriter.print(command);
				// flush data
				controlWriter.flush();
				// get reply code
				response = readResponse();

				// check if server accepted password command correctly
				if (response.getResponse() == REPLY_COMPLETE) {
					// SYST runs first so serverOS is known for list parsing; then come PWD, the
					// restart probe and the type chosen while not logged in. The credentials are
					// kept so resumeTransfer can log in again.
					state = STATE_LOGGED_IN;
					// query the system to find out what kind of OS we are talking to.
					querySystem();
					// get current remote directory
					currentRemoteDir = queryCurrentDir();
					//Setting userName
					this.userName = userName;
					//Setting password
					this.password = passwd;
 
					//Check if the remote host support RESTRART
					checkRestartSupport();

					// Set the transfertype
					setType(transferType);

					//Check if it should use passive transfers
					Properties properties = new Properties(System.getProperties());

					// Passive mode is turned off unless both SOCKS properties are set;
					// configureSocks turns it on when it sets them.
					if (properties.getProperty("socksProxyHost") == null //$NON-NLS-1$
						|| properties.getProperty("socksProxyPort") == null) //$NON-NLS-1$
						setPassiveMode(false);

 					return;
				}
			}

			// A 2xx reply to USER means the server needs no password.
			if (response.getResponse() == REPLY_COMPLETE) {
				// server accepted username without a password;
				state = STATE_LOGGED_IN;
				// query the system to find out what kind of OS we are talking to.
				querySystem();
				//Setting userName
				this.userName = userName;
				//Setting password
				this.password = passwd;
  
  				//Check if the remote host supports RESTRART
				checkRestartSupport();

 				// Set the transfertype
				setType(transferType);

    				//Check if it should use passive transfers
				Properties properties = new Properties(System.getProperties());

				if (properties.getProperty("socksProxyHost") == null //$NON-NLS-1$
					|| properties.getProperty("socksProxyPort") == null) //$NON-NLS-1$
					setPassiveMode(false);

				// get current remote directory
				currentRemoteDir = queryCurrentDir();
				return;

			}

		} else if (state == STATE_DISCONNECTED) {
			if (echo)
				reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}

	} // end login()

	/** Make directory on the ftp host.
	 */
	private void makeDirectory(String dirname) {
		// send the command to the ftp server with the directory name;
		if (state == STATE_LOGGED_IN) {
			sendCommand("MKD", dirname); //$NON-NLS-1$
		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;

		}
	} // end makeDir()
	/**Enter passive mode for ftp data connection*/
	private void enterPassiveMode() {
		String command = null;

		if (state == STATE_LOGGED_IN) {

			// send the command to enter passive mode
			Response response = sendCommand("PASV", null); //$NON-NLS-1$

			// check the response
			if (response.getResponse() == REPLY_COMPLETE) {
				// passiveMode is set here as well, so later listings and transfers use passive
				// connections.
				passiveMode = true;
				// parse the response string and get the port part of the
				// PASV response
				StringTokenizer stoken =
					new StringTokenizer(response.getStringResponse(), ","); //$NON-NLS-1$

				// A reply like "227 Entering Passive Mode (192,168,1,2,19,137)" is split on
				// commas. The first token also holds the reply text and the opening parenthesis,
				// and all four address tokens are skipped. The data connection is then opened to
				// hostName, not to that address.
				for (int i = 0; i < 4; i++)
					stoken.nextToken(); // read out ip-address parameters

				// read the next two parts
				int highOrderPort = Integer.parseInt(stoken.nextToken()); // get parameter
				String lowOrder = stoken.nextToken(); // get last parameter
				int lowOrderPort = 0;

				// The last number may be followed by ")" and the rest of the line; only the digits
				// before the parenthesis are parsed.
				int index = lowOrder.indexOf(")"); //$NON-NLS-1$
				if (index != -1) {
					lowOrderPort = Integer.parseInt(lowOrder.substring(0, index));
				} else {
					lowOrderPort = Integer.parseInt(lowOrder);
				}

				// High byte 19 and low byte 137 give 19*256+137 = 5001. On any reply other than
				// 2xx, passivePort keeps the value from the previous PASV.
				passivePort = (highOrderPort * 256) + lowOrderPort;
			} // end passive entered
		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}
	} // end enterPassiveMode

	/** Send a message to the protocol
	 */
	private void reportMessage(String text) {
			protocol.sendMessage(text);
	} // end reportMessage

	/**Sends a file to the ftp host
	 */
	private void sendFile(String fileName) {
		// The server socket
		ServerSocket serverSocket = null;
		// The client socket 
		Socket clientSocket = null;
		//The number of upload blocks
		int blocks = 0;	
		// Reset bytesWrite
		protocol.setBytesWrite(0);
		transferSocket=null;

		if (state == STATE_DISCONNECTED) { 
			reportMessage("ERROR You are not connected to FTP Server, unable to send file!\r\n"); //$NON-NLS-1$
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("ERROR You are not loged in to FTP Server, unable to send file!\r\n"); //$NON-NLS-1$
			return;

		}
		if (state == STATE_LOGGED_IN) {

			String curDir =	protocol.getCurrentDir(false);
			String newFile = new String(curDir + File.separatorChar + fileName);
			DataInputStream dins = null;
			
			try {
						
			// Streamed input reads from the protocol's stream instead of a local file. A failure
			// to open either one is reported as a missing local file.
			if(!protocol.isStreamedInput()){
		 
				dins = new DataInputStream(new FileInputStream(newFile));
				
			}else{
					
				dins = new DataInputStream(protocol.getInpStream());
			}

			} catch (Exception e) {

			reportMessage(
			"ERROR: File " + fileName + " not found on local machine" + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
			}
			

			if (passiveMode == false) {

				// try to open the server socket
				try {
					serverSocket = new ServerSocket(0, 50, localAddress);
				} catch (IOException e) {
					reportMessage("ERROR:Could not create data connection" //$NON-NLS-1$
								+ ", "
								+ e
								+ "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
					return;

				}

				// send the PORT command to the remote server
				sendPortCommand(serverSocket);

				// send the STOR command to tell the ftp server to receive the file
				Response response = sendCommand("STOR", fileName); //$NON-NLS-1$

				//check response
				if ((response.getResponse()) != 1) {

					reportMessage("ERROR while trying to send file to server.\r\n"); //$NON-NLS-1$
					try {
						// Try to close the server socket
						serverSocket.close();
						dins.close();
					} catch (IOException e) {
						reportMessage("ERROR while closing server socket.\r\n"); //$NON-NLS-1$
						return;
					}
				} else { // else respons.getResponse() != 1

					// send the data
					// get data socket
					OutputStream outputStream;
					try {
						// get data socket from server socket

						serverSocket.setSoTimeout(protocol.getTimeout());
						
			
						// An abort during STOR returns here before accept instead of waiting for
						// the timeout.
						if (aborted==true) return;
						
						transferSocket=serverSocket.accept();
						
						outputStream = transferSocket.getOutputStream();
						}

					 catch (IOException e) {
						reportMessage(
							"ERROR:Couldn't create data socket " //$NON-NLS-1$
								+ "Accept failed: " //$NON-NLS-1$
								+ serverSocket.getLocalPort()
								+ ", " //$NON-NLS-1$
	+ e + "\r\n");		
						return;
						
					} finally {
						closeServerSocket(serverSocket);
					}

					try {
						byte[] datachunk = new byte[protocol.getBufferSize()];
						int datalength;

						// A read returning 0 ends the loop too, not only -1 at end of input.
						while ((datalength = dins.read(datachunk)) > 0) {
							outputStream.write(datachunk, 0, datalength);
							protocol.setBytesWrite(
								protocol.getBytesWrite() + datalength);
									while (((protocol.getBytesWrite()-blocks) / 10240) > 0){
										blocks += 10240;
									}

							//check if aborted
							if(aborted==true) break;
							
							}

							reportMessage("\r\n");					 //$NON-NLS-1$
						
							// Close FileInputStream, OutputStream and Sockets
							dins.close();
							// Closing the data connection marks the end of the file for the
							// server. The completion reply comes only after that, so readResponse
							// has to follow the close.
							outputStream.close();
							transferSocket.close();
							serverSocket.close();
						
							response = readResponse();


					} catch (IOException e) {
						// After an abort this failure is expected and not reported. The reply is
						// still read so it is not left for the next command.
						if (!aborted)
							reportMessage("ERROR reading from the controll connection\r\n"); //$NON-NLS-1$
						try {
							// Close FileInputStream, OutputStream and Sockets
							dins.close();
							transferSocket.close();
							serverSocket.close();
							response = readResponse();
							
						} catch (Exception ex) {
							reportMessage(
								"ERROR " + ex.getMessage() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
						}
					} // END catch
					

				} // END respons.getResponse() != 1

			} // END if passive == false
			else {
				// enter the passive mode

				enterPassiveMode();
				
				// open socket towards remote sever
				try {
					clientSocket = new Socket(hostName, passivePort);
				} catch (IOException e) {
					reportMessage(
						"ERROR:Could not create passive data connection, " //$NON-NLS-1$
							+ e.getMessage()
							+ "\r\n"); //$NON-NLS-1$
					return;
				}
				 
				// send the STOR command to the ftp server to save the
				// file.
				Response response = sendCommand("STOR", fileName); //$NON-NLS-1$

				//check response
				if ((response.getResponse()) != 1) {
					reportMessage("ERROR while trying to send file to server.\r\n"); //$NON-NLS-1$
					try {
						// try to close the data socket
						clientSocket.close();
						dins.close();
					} catch (IOException e) {
						reportMessage("ERROR while closing passive data socket.\r\n"); //$NON-NLS-1$
						return;
					}
				} else {
					
					// send the file
					OutputStream outputStream;
					try {
						
						// get output stream of the data socket
						outputStream = clientSocket.getOutputStream();
						byte[] datachunk = new byte[protocol.getBufferSize()];
						int datalength;
					
						while ((datalength = dins.read(datachunk)) > 0) {
							outputStream.write(datachunk, 0, datalength);
							protocol.setBytesWrite(
								protocol.getBytesWrite() + datalength);
									while (((protocol.getBytesWrite()-blocks) / 10240) > 0){
										blocks += 10240;
									}
							
							//check if aborted
							if(aborted==true) break;
						}

							reportMessage("\r\n"); //$NON-NLS-1$
							// close all sockets/streams
							dins.close();
							// As in active mode, the close signals the end of the data before the
							// completion reply is read.
							outputStream.close();
							clientSocket.close();
							// get reponse
							response = readResponse();
						} catch (IOException e) {
							reportMessage("ERROR "+fileName+ " not found. "+"\r\n");

							try {
								// Close the data socket
								clientSocket.close();
								response = readResponse();
							} catch (Exception ex) {
								reportMessage(
									"ERROR " + ex.getMessage() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
							}

							
						}
					}
				} // END passive
		} // END state == STATE_LOGGED_IN

	

	} // END sendFile()

	/** Send a quote command to the ftp host
	 *  This command is used when commands are not available via the other commands.
	 */
	private void quote(String param) {
		if (state == STATE_LOGGED_IN) {
			Response response = sendCommand(param, null);
			if (response.getResponse() == REPLY_COMPLETE)
				reportMessage("QUOTE command successful\r\n"); //$NON-NLS-1$
		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}
	} // end quote()

	/** Rename a file at the remote machine
	 */
	private void rename(String oldName, String newName) {
		// used to hold the rename from command
		String command = null;

		if (state == STATE_LOGGED_IN) {

			// send the rename from command to the server

			Response response = sendCommand("RNFR", oldName); //$NON-NLS-1$
			// RNTO is valid only right after a 3xx reply to RNFR. On any other reply ABOR cancels
			// the pending rename.
			if ((response.getResponse()) != 3) {
				response = sendCommand("ABOR", null); //$NON-NLS-1$
			} else {
				response = sendCommand("RNTO", newName); //$NON-NLS-1$
			}

		} else if (state == STATE_DISCONNECTED) {
			reportMessage("You are not connected to any server \r\n"); //$NON-NLS-1$			
		} else if (state == STATE_CONNECTED) {
			reportMessage("You are not loged in to any server \r\n"); //$NON-NLS-1$
		}
	} // end rename()

	/** Try to resume failed download
	 * Try to download the file again, and append to it, from where it got interrupted.
	 * @param localfile The file to append to when resuming file transfer
	 * @param dir Work around for some ftp servers, we got to return to the original directory
	 *					 we started from.
	 * @param fileName The remote file to retrieve
	 */
	private void resumeTransfer(
		RandomAccessFile localfile,
		String dir,
		String fileName) {
		// now try to resume transfer.

		// The server socket
		ServerSocket serverSocket = null;
		// The client socket
		Socket clientSocket = null;
		// Socket for data transfer
		Socket dataSocket = null;
		
		// Echo stays off during the retries, and each attempt reports only "R" with its number.
		// The caller turns echo back on.
		echo=false;

		// There are at most getRestartCount() attempts. Each one drops and rebuilds the whole
		// session, because the control connection may be unusable once the data connection broke.
		for (int i = 1; i <= protocol.getRestartCount(); i++) {
			// set the restart count
			protocol.setRestartCounter(i);
			reportMessage("R" + i); //$NON-NLS-1$
   
			// disconnect
			disconnect(false);
			 
			// Try to close serversocket
			try{
				// On the first pass these sockets are still null. The Throwable catches absorb
				// that as well as failed closes.
				serverSocket.close();
				} catch(Throwable ex) {
			}
			// Try to close transfer socket
			try{
				dataSocket.close();
			}catch(Throwable ex) {
			}
			// Try to close client socket
			try{
				clientSocket.close();
			} catch(Throwable ex) {
			}
				
			// After this check the session is rebuilt with the host and credentials kept from the
			// first login. It then changes back to the directory the download started in, since a
			// new session begins in the login directory.
			if(aborted==true){
				echo=true;				
				reportMessage("\nConnection lost."); //$NON-NLS-1$
				return;
				 }
			
			// try to connect again
			connect(hostName);
			// login again
			login(userName, password);
			// go back to the directory
			changeDirectory(dir);
			
			if (aborted) return;
			
			// Check if logged in
			if (state == STATE_LOGGED_IN) {
				// Check if active transfer
				if (passiveMode == false) {
					try {
					    	// Open server socket
						serverSocket =
							new ServerSocket(0, 50, localAddress);
							serverSocket.setSoTimeout(protocol.getTimeout());
					} catch (IOException e) {
						// Socket, maybe full
						continue;
					}

					// send the PORT command
					sendPortCommand(serverSocket);
					// ok, send the restart size to the ftp server
					Response response =
						sendCommand("REST", protocol.getBytesRead()+""); //$NON-NLS-1$
					// REST carries the bytes already written; after 40960 bytes it sends "REST
					// 40960" and the server restarts RETR from that offset. The file pointer
					// already sits after those bytes, so the new data follows on. Only a 3xx reply
					// counts as accepted.
					if ((response.getResponse()) == REPLY_INTERMEDIATE) {
						// send the retrieve command
						response =
							sendCommand("RETR", fileName); //$NON-NLS-1$
						// A RETR refused after an accepted REST ends resuming without another
						// attempt.
						if ((response.getResponse()) != REPLY_PRELIMINARY){	
							try {
								// try to close the server socket
								serverSocket.close();
							} catch (Throwable e){} 
							try{
								dataSocket.close();
							}catch(Throwable ex) {}
							try{
								// Try to close client socket
								clientSocket.close();
							} catch(Throwable ex) {}
							return;
						}
				
						try{
							// get the data socket
							serverSocket.setSoTimeout(protocol.getTimeout());
							dataSocket = serverSocket.accept();	
						
						}catch(IOException e){	
						
							return;
						}	
							// End of trying to connect

							try {
							// Set socket timeout
							dataSocket.setSoTimeout(protocol.getTimeout());
							//Get a inputstream
							InputStream inputstream =
							dataSocket.getInputStream();
							byte[] datachunk = new byte[protocol.getBufferSize()];

						try {
							// Read from socket
							int read;
 
							while ((read = inputstream.read(datachunk)) != -1) {
    
								// write to file
								try {
									localfile.write(datachunk, 0, read);
								} catch (IOException exc) {
								reportMessage("\nError writing file."); //$NON-NLS-1$
								// try to close file
								localfile.close();
									
									return;

								}

								//write file
								protocol.setBytesRead(
								protocol.getBytesRead() + read);
								
								if(aborted==true) break;
							 
									// blockCount is a field that is never reset after
									// construction, so it keeps counting across attempts and
									// across files.
									while (((protocol.getBytesRead() - blockCount) / 10240) > 0)
										blockCount += 10240;
										
								} // end download loop
								
								
							} catch (IOException e) {
									if(aborted==true){
									 // try to close the files and stuff
									localfile.close();
									dataSocket.close();
									return;
							}
									// A read error moves on to the next attempt. bytesRead already
									// covers everything written, so the next REST continues from
									// there.
									continue;
						}

						try { dataSocket.close(); } catch (IOException ex) {}
						closeServerSocket(serverSocket);
						if ((aborted==true)) {
									// close files and connection
									localfile.close();
									return;
								}

							// Reaching the end of the data finishes the download. retrieveFile
							// then closes the file and reads the completion reply.
							return;
								} catch (IOException e) {
								// error reading from ftpserver
								continue;
						} // end catch
					} // END RETR response	else
					else {
						// failed to get restart command
			
						try {
							// try to close the server socket
							serverSocket.close();
							// In active mode a refused REST ends resuming once the listener is
							// closed; only a failed close leads to another attempt.
							return;
						} catch (IOException e) {
							// failed to close server
							continue;
						}
					}
				} /*END try to retr file */
				else {
					// passive mode
					// enter the passive mode
					Response response;
					enterPassiveMode();

					// open socket towards remote sever
					try {
						clientSocket = new Socket(hostName, passivePort);
						clientSocket.setSoTimeout(protocol.getTimeout());
						
					} catch (IOException e) {
						// failed to get passive port
						continue;
					}
					// send the REST command to the server
					response =
						sendCommand("REST", protocol.getBytesRead()+""); 			 //$NON-NLS-1$

					// Unlike the active branch, a refused REST here closes the data socket and
					// moves on to the next attempt.
					if ((response.getResponse()) == REPLY_INTERMEDIATE) {
						response =
							sendCommand("RETR", fileName);
							if((response.getResponse()) != REPLY_PRELIMINARY)
							{
								try {
									// try to close the server socket
									serverSocket.close();
									} catch(Throwable e){} 
									try{
										// Try to close data socket
										dataSocket.close();
									}catch(Throwable ex) {
									}

									try{
										// Try to close client socket
										clientSocket.close();
									} catch(Throwable ex) {
									}
								return;
								}
								else{
									try {	
										// Try to set timeout
										clientSocket.setSoTimeout(protocol.getTimeout());
										//Get a inputstream
										InputStream inputstream =
											clientSocket.getInputStream();
										byte[] datachunk = new byte[protocol.getBufferSize()];

									try {
											int read;
											// Read from socket
											while ((read = inputstream.read(datachunk)) != -1) {
			
											// write to file
											try{
												localfile.write(datachunk, 0, read);
											} catch (IOException exc) {
											 reportMessage("\nError writing file."); //$NON-NLS-1$
											// close file
											localfile.close();

											// Return
											return;
										}

									protocol.setBytesRead(protocol.getBytesRead() + read);
								 
									if (aborted==true){
									// An abort here returns without closing the file; retrieveFile
									// closes it after this method returns.
									return; }	
									
									while (((protocol.getBytesRead() - blockCount) / 10240) > 0)
									blockCount += 10240;
								}

							} catch (IOException e) {
									if(aborted==true){
									// try to close the file
									localfile.close();
									return;
								}
									continue;
						}

										return;
								}catch (IOException e) {
									// error reading from ftpserver
									continue;
								} // catch
							} // end else
					} //if(Response
					else {
						// failed to get restart command
						// try again
						try {
							// try to close the client socket
							clientSocket.close();
						} catch (IOException e) {
							// failed to close client socket
						}
						// retry
					} // end RETR faild
				} // end else (passive)
			} //end if state == STATE_LOGGED_IN
		} // end for loop

		 
	} // end resumeTransfer( RandomAccessFile localfile )

	/** Try to resume failed download
	 * Try to download the file again from where it got interrupted.
	 * @param douts The handle to the streamed output data.
	 * @param dir Work around for some ftp servers, we got to return to the original directory
	 *					 we started from.
	 * @param fileName The remote file to retrieve
	 */
	private void resumeTransfer(
		DataOutputStream douts,
		String dir,
		String fileName) {

		// now try to resume transfer.

		// The server socket
		ServerSocket serverSocket = null;
		// The client socket
		Socket clientSocket = null;
		// Socket for data transfer
		Socket dataSocket = null;
		
		// This uses the same retry scheme as the RandomAccessFile version. The stream continues
		// where the last write stopped, which matches the REST offset because bytesRead counts
		// only written bytes.
		echo=false;

		for (int i = 1; i <= protocol.getRestartCount(); i++) {
			// set the restart count
			protocol.setRestartCounter(i);
			reportMessage("R" + i); //$NON-NLS-1$
   
			// disconnect
			disconnect(false);
			 
			// Try to close serversocket
			try{
				serverSocket.close();
				} catch(Throwable ex) {
			}
			// Try to close transfer socket
			try{
				dataSocket.close();
			}catch(Throwable ex) {
			}
			// Try to close client socket
			try{
				clientSocket.close();
			} catch(Throwable ex) {
			}
			
			if(aborted==true){
				echo=true;				
				reportMessage("\nConnection lost."); //$NON-NLS-1$
				return;
				 }
			
			// try to connect again
			connect(hostName);
			// login again
			login(userName, password);
			// go back to the directory
			changeDirectory(dir);

			if (aborted) return;
		
			// Check if logged in
			if (state == STATE_LOGGED_IN) {
				// Check if active transfer
				if (passiveMode == false) {
					try {
						serverSocket =
							new ServerSocket(0, 50, localAddress);
						serverSocket.setSoTimeout(protocol.getTimeout());
					} catch (IOException e) {
						// Socket, maybe full
						continue;
					}

					// send the PORT command
					sendPortCommand(serverSocket);
					// ok, send the restart size to the ftp server
					Response response =
						sendCommand("REST", protocol.getBytesRead()+""); //$NON-NLS-1$
					if ((response.getResponse()) == REPLY_INTERMEDIATE) {
						// send the retrieve command
						response =
							sendCommand("RETR", fileName); //$NON-NLS-1$
						if ((response.getResponse()) != REPLY_PRELIMINARY){	
							try { 
								// try to close the server socket
								serverSocket.close();
							} catch (Throwable e){} 
							try{
								// Try to close data socket
								dataSocket.close();
							}catch(Throwable ex) {}

							try{
								// Try to close client socket
								clientSocket.close();
							} catch(Throwable ex) {}
							return;
						}
						else {
							// OK to continue
							try {
								serverSocket.setSoTimeout(protocol.getTimeout());
								dataSocket = serverSocket.accept();
							} catch (IOException e) {
								// failed to connect to server 
								return;
							}
							// End of trying to connect

							try {
								// Set socket timeout
								dataSocket.setSoTimeout(protocol.getTimeout());
								//Get a inputstream
								InputStream inputstream =
									dataSocket.getInputStream();
								byte[] datachunk = new byte[protocol.getBufferSize()];
								try {
										// Read from socket
								int read;
								while ((read = inputstream.read(datachunk)) != -1) {
									// write to file
									try {
										douts.write(datachunk, 0, read);
									} catch (IOException exc) {
										reportMessage("\nError writing file."); //$NON-NLS-1$
										// try to close file
										douts.close();
									
										
										return;
									}
									protocol.setBytesRead(protocol.getBytesRead() + read);
									
									// Unlike the passive branch below, an abort here leaves the
									// loop, and the stream is closed afterwards.
									if(aborted==true){
									break;}
									
									while (((protocol.getBytesRead() - blockCount) / 10240) > 0)
										blockCount += 10240;

								} // end while

							} catch (IOException e) {
								if(aborted==true){
								// try to close the files and stuff
								douts.close();
								dataSocket.close();
								return;
							}
								continue;
							} // end catch 
							
							try { dataSocket.close(); } catch (IOException ex) {}
							closeServerSocket(serverSocket);
							if(aborted==true){
							 	douts.close();

							 return;	
							}
							// finished transfer.
 
							return;
						} catch (IOException e) {
							continue;
						} // catch
					}
						}
					else {
						// failed to get restart command
						try {
							// try to close the server socket
							serverSocket.close();
							// As in the other version, a refused REST in active mode ends resuming
							// unless closing the listener fails.
							return;
						} catch (IOException e) {
							continue;
						}
					}
				} /*END try to retr file */
				else {
					/* passive mode */
					// enter the passive mode
					Response response;
					enterPassiveMode();
					// open socket towards remote sever
					try {
						clientSocket = new Socket(hostName, passivePort);
						clientSocket.setSoTimeout(protocol.getTimeout());
					} catch (IOException e) {
						// failed to get passive port
						continue;
					}
					// send the REST command to the server
					response =
						sendCommand("REST", protocol.getBytesRead()+""); //$NON-NLS-1$
					if ((response.getResponse()) == REPLY_INTERMEDIATE) {
						response =
							sendCommand("RETR", fileName); //$NON-NLS-1$
							if((response.getResponse()) != REPLY_PRELIMINARY)
							{
								try {
									// try to close the server socket
									serverSocket.close();
								} catch (Throwable e){
								}
									try{
								// Try to close data socket
									dataSocket.close();
								}catch(Throwable ex) {
								}

								try{
									// Try to close client socket
									clientSocket.close();
								} catch(Throwable ex) {
								}
								return;									 
							}
							else{
						// Ready to continue downloading
							try {
			   
								// Try to set timeout
								clientSocket.setSoTimeout(protocol.getTimeout());		
								//Get a inputstream
								InputStream inputstream =
									clientSocket.getInputStream();
								byte[] datachunk = new byte[protocol.getBufferSize()];			
								try {
									int read;
									// Read from socket
								while ((read = inputstream.read(datachunk)) != -1) {
									// write to file
									try {
										douts.write(datachunk, 0, read);
									} catch (IOException exc) {
										reportMessage("\nError writing file."); //$NON-NLS-1$
										// close file
										douts.close();
	
										return;
									}
									protocol.setBytesRead(protocol.getBytesRead() + read);
									if(aborted==true) {
									 	return;
									}
								while (((protocol.getBytesRead() - blockCount) / 10240) > 0)
									blockCount += 10240;
						}
						return;
										}catch (IOException e) {
												if(aborted==true){
												// try to close the files and stuff
												douts.close();
												return;
											}
											continue;
											// error reading from ftpserver
										} // catch
									} catch (IOException e) {
											continue;
										}
								} // RETR response
								} else {
									// failed to get restart command
									// try again
									try {
										// try to close the client socket
										clientSocket.close();
									} catch (IOException e) {
										// failed to close client socket
									}
								}
							} // end  (else )
		} //end if state == STATE_LOGGED_IN
		} // end for loop


	} // end resumeTransfer(DataOutputStream)

	/**The run method of this thread. Executes the current command event.
	 */
	public void run() {
		try {
		// clear abort flag
		aborted = false;
		// get the command
		if (commandEvent.getCommand() == "getFile") { //$NON-NLS-1$ // getFile
			// handle the command
			for (int i = 0; i < commandEvent.getParameters().size(); i++) 
				{
			// Commands are compared with ==, which matches only the identical string object, such
			// as the same literal passed to start(). An abort stops the remaining file names.
			retrieveFile(commandEvent.getParameters().elementAt(i).toString());

				if(aborted==true) break;
			}
		} else if (commandEvent.getCommand() == "getFile&list") { //$NON-NLS-1$ // getFile&list
			for (int i = 0; i < commandEvent.getParameters().size(); i++) {
				retrieveFile(commandEvent.getParameters().elementAt(i).toString());
				// The list is refreshed after every file, not once at the end.
				protocol.fileList(false);		
				if(aborted==true) break;
			}		
		} else if (commandEvent.getCommand() == "putFile") { //$NON-NLS-1$ // putFile
			for (int i = 0; i < commandEvent.getParameters().size(); i++) {
				sendFile(commandEvent.getParameters().elementAt(i).toString());
				if(aborted==true) break;
			}
		} else if (commandEvent.getCommand() == "putFile&list") { //$NON-NLS-1$ // putFile&list		
			for (int i = 0; i < commandEvent.getParameters().size(); i++) {
				sendFile(commandEvent.getParameters().elementAt(i).toString());
				if(aborted==true) break;				
			}
			Vector fList = new Vector(); // the new file list
			// The directory is taken before listing, and the list is sent along with it.
			String curDir = currentRemoteDir; // current remote directory;
 				// Get new list and send
	
				if (!aborted) {

					fList = listFiles();
					protocol.sendRemoteList(fList, curDir);
				
				}
		} else if (commandEvent.getCommand() == "changeDir") { //$NON-NLS-1$ // changeDir
				changeDirectory(commandEvent.getParameters().elementAt(0).toString());
				remoteFileList= new Vector();	
		
		} else if (commandEvent.getCommand() == "changeDir&list") { //$NON-NLS-1$ // changeDir&list			
		
			Vector fList = new Vector(); // the new file list
			String curDir;
			curDir = currentRemoteDir; // current remote directory;
			changeDirectory(commandEvent.getParameters().elementAt(0).toString());
			// If the CWD failed, currentRemoteDir is unchanged and curDir keeps the previous
			// directory.
			if (curDir != null && curDir.equals(currentRemoteDir))
			{
			 
			fList = remoteFileList;
			}
			else {
			fList = new Vector();
			curDir = currentRemoteDir;
			};
 				// Get new list and send
				if (!aborted) {
			 		fList = new Vector();
					fList = listFiles();
				}
				else{
			 	fList = new Vector();			
					}
				protocol.sendRemoteList(fList, curDir);

		} else if (commandEvent.getCommand() == "list") { //$NON-NLS-1$ // list
			Vector fList = new Vector(); // the newfile list
			String curDir = currentRemoteDir; // current remote directory;
			
 	 	
			if (!aborted) {
				// PWD is queried afresh so the list goes out with the server's current directory.
				curDir = queryCurrentDir();
			}

			fList = remoteFileList;

			if (!aborted) {
					fList = new Vector();
					fList = listFiles();
				}
	 
			protocol.sendRemoteList(fList, curDir);

		} else if (commandEvent.getCommand() == "makeDir") { //$NON-NLS-1$ // makeDir
			makeDirectory(commandEvent.getParameters().elementAt(0).toString());
		} else if (commandEvent.getCommand() == "makeDir&list") { //$NON-NLS-1$ // makeDir&list	
		
			makeDirectory(commandEvent.getParameters().elementAt(0).toString());

			Vector fList = new Vector(); // the new file list
			fList = remoteFileList;
				if (!aborted) {

					fList = new Vector();
					fList = listFiles();
					}
				String curDir = currentRemoteDir; // current remote directory;
				protocol.sendRemoteList(fList, curDir);

		} else if (commandEvent.getCommand() == "removeDir") { //$NON-NLS-1$ // removeDir
			removeDirectory(commandEvent.getParameters().elementAt(0).toString());
		} else if (commandEvent.getCommand() == "remove&list") { //$NON-NLS-1$ // remove&list
			
			Vector fList = remoteFileList;
			for (int i = 0; i < commandEvent.getParameters().size(); i++) {
				String fName = (String) commandEvent.getParameters().elementAt(i);

				// Entries wrapped in brackets stand for directories: "[docs]" is removed with RMD
				// docs, anything else with DELE.
				if (fName.startsWith("[") && fName.endsWith("]")) { //$NON-NLS-1$ //$NON-NLS-2$
				// Directories 
				// Remove "[" and "]"
					fName=new String(fName.substring(1,fName.length()-1));
				removeDirectory(fName);
				}
				else
				{
					deleteFile(fName);	

				}
				 if(aborted==true)
					break;
			}		

		if (!aborted) {
				fList = new Vector();
				fList = listFiles();
			}
			String curDir = currentRemoteDir; // current remote directory;
			protocol.sendRemoteList(fList, curDir);

		} else if (commandEvent.getCommand() == "connect") { //$NON-NLS-1$ // connect
			connect(commandEvent.getParameters().elementAt(0).toString());
		} else if (commandEvent.getCommand() == "connect&login") { //$NON-NLS-1$ // connect&login	
			// The parameters are host, user name and password, in that order.
			connect(commandEvent.getParameters().elementAt(0).toString());

			if (aborted == false) {
				login(
					commandEvent.getParameters().elementAt(1).toString(),
					commandEvent.getParameters().elementAt(2).toString());
			}
			String curDir = currentRemoteDir;

			Vector fList = new Vector(); // the new file list

			if (aborted==false) {
				fList = listFiles();
			}
			/* push current dir and fileList remotePanel */
			protocol.sendRemoteList(fList, curDir);
		} else if (commandEvent.getCommand() == "login") { //$NON-NLS-1$ // login
			login(
				commandEvent.getParameters().elementAt(0).toString(),
				commandEvent.getParameters().elementAt(1).toString());
		} else if (commandEvent.getCommand() == "rename") { //$NON-NLS-1$ // rename
			rename(
				commandEvent.getParameters().elementAt(0).toString(),
				commandEvent.getParameters().elementAt(1).toString());
		} else if (commandEvent.getCommand() == "rename&list") { //$NON-NLS-1$ // rename&list
			rename(
				commandEvent.getParameters().elementAt(0).toString(),
				commandEvent.getParameters().elementAt(1).toString());

			Vector fList = remoteFileList;
			if(!aborted)
			 fList = listFiles();

			String curDir = currentRemoteDir; // current remote directory;

			protocol.sendRemoteList(fList, curDir);
		} else if (commandEvent.getCommand() == "deleteFile") { //$NON-NLS-1$ // deleteFile
			for (int i = 0; i < commandEvent.getParameters().size(); i++) {
				deleteFile(commandEvent.getParameters().elementAt(i).toString());
				if(aborted==true)
				break;
			}
		} else if (commandEvent.getCommand() == "deleteFile&list") { //$NON-NLS-1$ // deleteFile&list
			for (int i = 0; i < commandEvent.getParameters().size(); i++) {
				deleteFile(commandEvent.getParameters().elementAt(i).toString());
				if(aborted==true)
				break;
				
			}
			

			Vector fList = remoteFileList;

			if (!aborted) {
 				fList = listFiles();
			}
			String curDir = currentRemoteDir; // current remote directory;
			protocol.sendRemoteList(fList, curDir);
		} else if (commandEvent.getCommand() == "disconnect") { //$NON-NLS-1$ // disconnect
			disconnect(true);
		} else if (commandEvent.getCommand() == "getStatus") { //$NON-NLS-1$ // getStatus
			getStatus();
		} else if (commandEvent.getCommand() == "system") { //$NON-NLS-1$ // system
			querySystemCommand();
		} else if (commandEvent.getCommand() == "site") { //$NON-NLS-1$ // site
			site(commandEvent.getParameters().elementAt(0).toString());
		} else if (commandEvent.getCommand() == "quote") { //$NON-NLS-1$ // quote
			quote(commandEvent.getParameters().elementAt(0).toString());
		} else if (commandEvent.getCommand() == "setType") { //$NON-NLS-1$ // setType
			setType(commandEvent.getParameters().elementAt(0).toString());
		} else if (commandEvent.getCommand() == "passive") { //$NON-NLS-1$ // passive
			enterPassiveMode();
		} else
			System.out.println(
				new StringBuffer().append("Unrecognized command: ").append(commandEvent.getCommand()).toString()); //$NON-NLS-1$
		} finally {
		// Clearing busy here releases the caller waiting in start(cmd, params) and admits the next
		// command.
		updateBusy(false);
		}
		return;
	} // end run()
	/**
	 * @param busy
	 */
	private void updateBusy(boolean busy) {
		// The field blocks new commands in start(); the protocol's copy is what the wait loop
		// there polls.
		this.busy = busy;
		protocol.setBusy(busy);
	}
	/**Sends a PORT command to the ftp host
	 */
	private void sendPortCommand(ServerSocket serverSocket) {
		// used to hold the result
		Response result;

		if (state == STATE_LOGGED_IN) {
			result = sendCommand("PORT", toPortArgument(serverSocket)); //$NON-NLS-1$

		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$		
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;

		}
	} // end sendPortCommand()

	/**Parses the file list from the ftp server and stores the information into a FileInfo class.
	 */
	private Vector parseFileList(BufferedReader bufferedInputStream, String serverOS) {

		// result variable,will hold the file list.
		Vector fileList = new Vector();
		// The content == null
		boolean finished = false;

		String reply = null;

		FileInfo fileInfo = null;

		try {

			// serverOS must equal exactly "VM" or "MVS" for the special parsers. Any other SYST
			// text takes the UNIX branch.
			if (serverOS.equals("VM")) { //$NON-NLS-1$

				while (!finished) {

					reply = bufferedInputStream.readLine();

					if (reply == null) {
						finished = true;
						continue;
					}
					fileInfo = new FileInfo();
					fileInfo.setRemoteDescriptionVM(reply);
					fileList.addElement(fileInfo);

					// On abort the entries parsed so far are returned, and the rest of the data is
					// not read.
					if(aborted==true) break;
					
				}
				return (fileList);
			} // end VM sys

			if (serverOS.equals("MVS")) { //$NON-NLS-1$
				while (!finished) {

					reply = bufferedInputStream.readLine();
					if (reply == null) {
						finished = true;
						continue;
					}

					String tmp = new String(reply).trim();
					tmp = tmp.toUpperCase();
					// MVS listings start with a header line beginning with "Volume"; it is
					// upper-cased after trimming, compared and skipped.
					if (tmp.startsWith("VOLUME")) //$NON-NLS-1$
						continue;

					fileInfo = new FileInfo();
					fileInfo.setRemoteDescriptionMVS(reply);
					fileList.addElement(fileInfo);
					
					if(aborted==true) break;
					
				}
				return (fileList);
			} // end MVS sys
			// else

			while (!finished) {

				reply = bufferedInputStream.readLine();

				if (reply == null) {
					finished = true;
					continue;
				}

				// The "total N" summary line of a UNIX long listing holds no file entry.
				if (reply.startsWith("total")) //$NON-NLS-1$
					continue;

				fileInfo = new FileInfo();
				fileInfo.setRemoteDescriptionUNIX(reply);
				fileList.addElement(fileInfo);
				if(aborted==true) break;
					
			}
			return (fileList);

		} catch (IOException e) {

			reportMessage("ERROR " + e.toString() + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$

			// A read error returns the entries parsed before it.
			return (fileList);
		}

	} // end parseFileList()

	/**Set the passive mode flag at the ftpclient end
	 * @param passive 	boolean If set to true the client will run in passive mode
	 *					otherwise not.
	 */
	private void setPassiveMode(boolean passive) {
		passiveMode = passive;
	} // end setPassiveMode(boolean passive)

	/** Query the system type and store it as the server OS
	 */
	private void querySystem() {
		String command = null;

		if (state == STATE_LOGGED_IN) {
			Response response = sendCommand("SYST", null); //$NON-NLS-1$
			if (response.getResponse() == REPLY_COMPLETE) {
				StringTokenizer stoken = new StringTokenizer(response.getStringResponse());
				// serverOS first holds the whole reply text. A reply containing "MVS" becomes
				// "MVS"; one containing "VM", checked last, becomes "VM", so a reply containing
				// both ends as "VM".
				serverOS = response.getStringResponse();
				// mark the OS as MVS or VM if the reply mentions it
				serverOS = response.getStringResponse().toUpperCase().indexOf("MVS") < 0? serverOS : "MVS"; //$NON-NLS-1$ //$NON-NLS-2$
				serverOS = response.getStringResponse().toUpperCase().indexOf("VM") < 0? serverOS : "VM"; //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$			
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}
	} // end querySystem()

	/** Sets the transfer type to binary or ascci
	 * @param type  Should be either ASCII or BINARY
	 */
	private Response setType(String type) {
		String command = null;
		Response response = new Response();

		if (state == STATE_LOGGED_IN) {
			// ASCII maps to TYPE A and BINARY to TYPE I, matched without regard to case.
			// transferType changes only on a 2xx reply.
			if (type.equalsIgnoreCase("ASCII")) { //$NON-NLS-1$
				response = sendCommand("TYPE", "A"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				if (type.equalsIgnoreCase("BINARY")) { //$NON-NLS-1$
					response = sendCommand("TYPE", "I"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
			if (response.getResponse() == REPLY_COMPLETE)
				transferType = type;
		}
		else {
			// While not logged in the type is only stored; login() sends it once the session
			// starts.
			if (state == STATE_DISCONNECTED) {
				transferType = type;
				if (echo)
					reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			}

			if (state == STATE_CONNECTED) {
				transferType = type;
				if (echo)
					reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			}

		}
		return response;
	} // end setType (String type)

	/** Use the Site command to send some operating specific commands 
	 *  to the ftp host
	 */
	private void site(String sCmd) {
		if (state == STATE_LOGGED_IN) {
			Response response = sendCommand("SITE", sCmd); //$NON-NLS-1$
			if (response.getResponse() == REPLY_COMPLETE)
				reportMessage("SITE command successful\r\n"); //$NON-NLS-1$
		}
		else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}
	} // end site (String sCmd)

	/**
	 * Overrides Thread.start() to do nothing; commands are started
	 * with start(String, Vector).
	 */
	public void start() {
	}

	/** Start method for the command threads
	 *  @param cmd The command,  e.g. putFile
	 *  @param params Parameter/arguments to the command, e.g. the name of the file to
	 *						   store.
	 */
	public void start(String cmd, Vector params) {
		// return if a command is already running
		if (busy)
			return;
		//Set busy before creating the command event
		updateBusy(true);
		// Create a new commandEvent object
		commandEvent = new CommandEvent(this, cmd, params, true);
		// create a thread
		Thread t = new Thread(this);
		//Make the thread low priority
		t.setPriority(Thread.MIN_PRIORITY);
		// start the thread
		t.start();

		// A call made while busy returns at once without running. Otherwise the calling thread
		// polls here every 200 ms until run() clears busy, while the command runs on its own
		// low-priority thread. abort() must therefore come from another thread.
		while (protocol.getBusy()) {

			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
			}
		}
	} // end start(String cmd, Vector params)

	/* Query system type
	 */
	private void querySystemCommand() {
		if (state == STATE_LOGGED_IN) {
			Response response = sendCommand("SYST", null); //$NON-NLS-1$
			if (response.getResponse() == REPLY_COMPLETE)
				reportMessage("SYST command successful\r\n"); //$NON-NLS-1$
		} else if (state == STATE_DISCONNECTED) {
			reportMessage("Not connected to any FTP server \r\n"); //$NON-NLS-1$			
			return;
		} else if (state == STATE_CONNECTED) {
			reportMessage("Not loged in to any FTP server \r\n"); //$NON-NLS-1$
			return;
		}
	}

} // end Remote class
