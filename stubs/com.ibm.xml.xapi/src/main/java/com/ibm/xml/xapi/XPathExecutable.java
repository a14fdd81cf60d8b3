/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XPathSelector;
import net.sf.saxon.s9api.XdmNode;

/**
 * A prepared XPath 2.0 expression.
 */
public class XPathExecutable {
	private final XFactory factory;
	private final net.sf.saxon.s9api.XPathExecutable executable;
	private final XMessageHandler handler;

	XPathExecutable(XFactory factory, net.sf.saxon.s9api.XPathExecutable executable, XMessageHandler handler) {
		this.factory = factory;
		this.executable = executable;
		this.handler = handler;
	}

	/**
	 * Evaluates the expression with the source as its context item: a DOM node is wrapped, so the
	 * resulting nodes are the DOM's own.
	 */
	public XSequenceCursor execute(Source context) {
		try {
			XPathSelector selector = executable.load();
			XdmNode item = context instanceof DOMSource
					? factory.processor.newDocumentBuilder().wrap(((DOMSource) context).getNode())
					: factory.processor.newDocumentBuilder().build(context);
			selector.setContextItem(item);
			return new XSequenceCursor(factory, null, null, selector.evaluate());
		} catch (SaxonApiException e) {
			throw XFactory.fail(handler, e.getMessage(), null, e);
		}
	}
}
