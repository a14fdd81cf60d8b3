/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

/**
 * Receives the processor's messages: static and dynamic errors, warnings, xsl:message output.
 */
public interface XMessageHandler {
	enum MsgType {
		INFO, WARNING, ERROR, FATAL_ERROR
	}

	void report(MsgType type, String message, XSourceLocation location, Throwable exception, XSequenceCursor items);
}
