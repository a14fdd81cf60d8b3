/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.evaluation;

public class XPathException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final short SYNTAX_ERR = 1;
	public static final short EVALUATION_ERR = 2;

	private final short code;

	public XPathException(short code, String message) {
		super(message);
		this.code = code;
	}

	public short getCode() {
		return code;
	}
}
