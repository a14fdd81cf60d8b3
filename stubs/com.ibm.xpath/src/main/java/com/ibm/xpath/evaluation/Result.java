/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.evaluation;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

/**
 * The result of evaluating an expression.
 */
public interface Result {
	String getExpression();

	boolean getBooleanValue() throws XPathException;

	NodeList getNodeSet() throws XPathException;

	double getNumberValue() throws XPathException;

	short getResultType();

	String getStringValue() throws XPathException;

	DocumentFragment getTreeFragment() throws XPathException;

	Sequence getSequence();
}
