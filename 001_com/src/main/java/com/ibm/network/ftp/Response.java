package com.ibm.network.ftp;

/**
 * A reply of the FTP server: the first digit of its code and the whole reply text.
 */
public class Response {

	// first digit of the reply code (0 for a lost or failed read)
	private int response;
	// the text of every reply line
	private String stringResponse;

	public Response() {
		response = 0;
		stringResponse = ""; //$NON-NLS-1$
	}

	public int getResponse() {
		return response;
	}

	public void setResponse(int response) {
		this.response = response;
	}

	public String getStringResponse() {
		return stringResponse;
	}

	public void setStringResponse(String stringResponse) {
		this.stringResponse = stringResponse;
	}
}
