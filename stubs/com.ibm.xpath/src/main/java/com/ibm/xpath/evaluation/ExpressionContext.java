/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.evaluation;

/**
 * Where an expression is evaluated: the context nodes and the evaluation settings.
 */
public interface ExpressionContext {
	PrefixToNamespaceMap getPrefixToNamespaceMap();

	/** The prefix bound to the XPath functions namespace, or null. */
	String getXPATHFunctionsPrefix();
}
