/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

/**
 * Thrown when a stylesheet or expression cannot be prepared or run; its messages went to the
 * message handler first.
 */
public class XProcessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public XProcessException(String message, Throwable cause) {
		super(message, cause);
	}
}
