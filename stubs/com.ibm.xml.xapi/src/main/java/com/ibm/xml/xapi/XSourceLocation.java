/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

/**
 * Where a message applies.
 */
public class XSourceLocation {
	private final String systemId;
	private final int line;
	private final int column;

	XSourceLocation(String systemId, int line, int column) {
		this.systemId = systemId;
		this.line = line;
		this.column = column;
	}

	public String getSystemId() {
		return systemId;
	}

	public int getStartLine() {
		return line;
	}

	public int getStartColumn() {
		return column;
	}
}
