/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.evaluation;

/**
 * An attribute item of a result.
 */
public class Attribute {
	private final String namespaceURI;
	private final String prefix;
	private final String localName;
	private final String value;

	public Attribute(String namespaceURI, String prefix, String localName, String value) {
		this.namespaceURI = namespaceURI;
		this.prefix = prefix;
		this.localName = localName;
		this.value = value;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public String getPrefix() {
		return prefix;
	}

	public String getLocalName() {
		return localName;
	}

	public String getValue() {
		return value;
	}
}
