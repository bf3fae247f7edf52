package com.ibm.network.ftp.event;

import java.util.EventObject;
import java.util.Vector;

/**
 * A command for the worker thread of Remote, with its parameters.
 */
public class CommandEvent extends EventObject {

	// the command name, e.g. "getFile"
	private String command;
	// the parameters of the command, e.g. the file names
	private Vector parameters;
	// whether the caller waits for the command to end
	private boolean waiting;

	public CommandEvent(Object source, String command, Vector parameters, boolean waiting) {
		super(source);
		this.command = command;
		this.parameters = parameters == null ? new Vector() : parameters;
		this.waiting = waiting;
	}

	public String getCommand() {
		return command;
	}

	public Vector getParameters() {
		return parameters;
	}
}
