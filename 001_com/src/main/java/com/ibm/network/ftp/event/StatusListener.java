package com.ibm.network.ftp.event;

import java.util.EventListener;

/**
 * Receives the messages of an FTP session (server replies, commands sent, errors).
 */
public interface StatusListener extends EventListener {

	public void statusReceived(StatusEvent evt);
}
