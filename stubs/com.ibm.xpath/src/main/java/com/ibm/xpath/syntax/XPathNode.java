/*
 * Replacement for the com.ibm.xpath syntax API, written from its callers in this project: a parser
 * of XPath 1.0 expressions into a tree.
 */
package com.ibm.xpath.syntax;

/** A node of a parsed expression; a leaf holds its text (a name test, literal, number or operator). */
public class XPathNode {
	private final String text;

	public XPathNode(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
