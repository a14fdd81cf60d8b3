package com.ibm.xtt.xslt.ui.templates;

/**
 * XSLT template ids
 */
public interface TemplateContextTypeIdsXSLT {

	/**
	 * Reserved id prefix for XSL Templates
	 */
	public static final String XSL_TEMPLATES_PREFIX = "com.ibm.xtt.xslt.ui.templates.";

	/**
	 * XSL template context type for the xsl editor
	 */
	public static final String CODE = XSL_TEMPLATES_PREFIX + "code";

	/**
	 * XSL template context type for the create a new XSL file wizard
	 */
	public static final String NEW = XSL_TEMPLATES_PREFIX + "new";
}
