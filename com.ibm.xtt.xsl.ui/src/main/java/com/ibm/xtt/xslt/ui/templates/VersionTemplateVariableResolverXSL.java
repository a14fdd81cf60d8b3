/*
 * Resolves the xsltVersion variable to the com.ibm.xtt.xsl.ui.xslVersion preference, read through
 * the base-class lookup into this plug-in's preference store.
 */
package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.actions.Messages;

import org.eclipse.jface.text.templates.TemplateContext;

public class VersionTemplateVariableResolverXSL extends
		XSLTTemplateVaribaleResolver {

	private static final String XSL_VERSION = "xsltVersion";

	public VersionTemplateVariableResolverXSL() {
		super(XSL_VERSION, Messages.CREATING_FILES_VERSION);
	}

	protected String resolve(TemplateContext context) {
		return getPreferenceString("com.ibm.xtt.xsl.ui.xslVersion");
	}
}
