/*
 * Replacement for the com.ibm.xpath syntax API, written from its callers in this project: a parser
 * of XPath 1.0 expressions into a tree.
 */
package com.ibm.xpath.syntax;

import java.util.ArrayList;
import java.util.List;

/** A node with children: a location path, a step, a predicate, a function call or an expression. */
public class CompositeNode extends XPathNode {
	public static final int LOCATION_PATH = 1;
	public static final int PREDICATE = 2;
	public static final int FUNCTION_CALL = 3;
	public static final int STEP = 4;
	public static final int EXPRESSION = 5;

	private final int type;
	private final List<XPathNode> children = new ArrayList<XPathNode>();

	public CompositeNode(int type, String text) {
		super(text);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public List<XPathNode> getChildList() {
		return children;
	}
}
