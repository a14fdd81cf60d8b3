/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.evaluation;

import org.eclipse.wst.xml.core.internal.contentmodel.util.NamespaceTable;
import org.w3c.dom.Document;

/**
 * The namespace prefixes an expression may use: those the document declares on its root element,
 * and those added.
 */
public class PrefixToNamespaceMap {
	private final NamespaceTable namespaceTable;

	public PrefixToNamespaceMap(Document document) {
		namespaceTable = new NamespaceTable(document);
		if (document.getDocumentElement() != null) {
			namespaceTable.addElement(document.getDocumentElement());
		}
	}

	public NamespaceTable getNamespaceTable() {
		return namespaceTable;
	}

	public void addNamespace(String prefix, String uri) {
		namespaceTable.addNamespaceInfo(prefix, uri, null);
	}
}
