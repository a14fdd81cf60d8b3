/*
 * Wraps the sequence cursor produced by one XPath evaluation, along with the expression text, as
 * an evaluation Result. Callers reach the items through getSequence, which builds a new
 * XLTXEJ2Sequence over the same stored cursor.
 */
package com.ibm.xtt.xpath.core.xltxej2;

import com.ibm.xml.xapi.XSequenceCursor;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.Sequence;
import com.ibm.xpath.evaluation.XPathException;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.NodeList;

public class XLTXEJ2Result implements Result {

	String xPathExpression;
	XSequenceCursor xSequenceCursor;
		
	public XLTXEJ2Result(String xPathExpression,
			             XSequenceCursor xSequenceCursor) {
		super();
		this.xPathExpression = xPathExpression;
		this.xSequenceCursor = xSequenceCursor;
	}

	public String getExpression() {
		return xPathExpression;
	}

	public boolean getBooleanValue() throws XPathException {
		return false;
	}

	public NodeList getNodeSet() throws XPathException {
		return null;
	}

	public double getNumberValue() throws XPathException {
		return 0;
	}
	
	public short getResultType() {
		// Sequence result type
		return 6;
	}
	
	public String getStringValue() throws XPathException {
		return null;
	}

	public DocumentFragment getTreeFragment() throws XPathException {
		return null;
	}

	/**
	 * Each call wraps the same stored cursor anew, and no sequence object is cached between calls.
	 */
	public Sequence getSequence() {
		return new XLTXEJ2Sequence(xSequenceCursor);
	}
}
