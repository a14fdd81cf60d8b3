/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import javax.xml.transform.Source;

/**
 * Resolves the href of xsl:include, xsl:import and document() against a base uri.
 */
public interface XSourceResolver {
	Source getSource(String href, String base);
}
