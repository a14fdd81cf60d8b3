package com.ibm.xtt.xsl.core.validation.internal;

import org.eclipse.wst.xml.core.internal.validation.core.ValidationInfo;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Error handler class to collect the messages for the SAX parser
 */
class SAXErrorHandler implements ErrorHandler {
	/**
	 * Severity codes; only WARNING goes to warnings, and every other code, including fatal errors,
	 * is recorded as an error.
	 */
	private static final int ERROR = 0;
	private static final int WARNING = 1;

	private ValidationInfo valinfo;

	/**
	 * @param valinfo
	 *        ValidationInfo
	 */
	public SAXErrorHandler(ValidationInfo valinfo) {
		this.valinfo = valinfo;
	}

	/**
	 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
	 */
	public void warning(SAXParseException exception) throws SAXException {
		addSAXParseException(exception, WARNING);
	}

	/**
	 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
	 */
	public void error(SAXParseException exception) throws SAXException {
		addSAXParseException(exception, ERROR);
	}

	/**
	 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
	 */
	public void fatalError(SAXParseException exception) throws SAXException {
		// Fatal errors are recorded but not rethrown, so the parser itself decides whether to go
		// on.
		addSAXParseException(exception, ERROR);
	}

	/**
	 * @param ex
	 * @param type
	 */
	private void addSAXParseException(SAXParseException ex, int type) {
		addValidationMessage(ex.getMessage(), ex.getLineNumber(), ex.getColumnNumber(), ex.getSystemId(), type);
	}

	/**
	 * @param msg
	 * @param line
	 * @param column
	 * @param sysid
	 * @param type
	 */
	protected void addValidationMessage(String msg, int line, int column, String sysid, int type) {
		if (type == WARNING) {
			valinfo.addWarning(msg, line, column, sysid);
		} else {
			valinfo.addError(msg, line, column, sysid);
		}
	}
}
