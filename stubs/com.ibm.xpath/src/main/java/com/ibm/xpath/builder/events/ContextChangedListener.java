/*
 * Replacement for the com.ibm.xpath builder API, written from its callers in this project; it
 * evaluates on the com.ibm.xpath evaluation replacement.
 */
package com.ibm.xpath.builder.events;

/** Told when the context path of a builder's expression context changes. */
public interface ContextChangedListener {
	void contextPathChanged(Object source, String contextPath);

	void contextPathChanged(Object source, Object contextPathObject);
}
