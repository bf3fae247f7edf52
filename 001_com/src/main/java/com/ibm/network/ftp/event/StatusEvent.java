package com.ibm.network.ftp.event;

import java.util.EventObject;

/**
 * One status message of an FTP session.
 */
public class StatusEvent extends EventObject {

	private String message;

	public StatusEvent(Object source, String message) {
		super(source);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
