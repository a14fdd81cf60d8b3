/*
 * Resolves the xsltRootElementName variable to the string this plug-in's preference store holds
 * under com.ibm.xtt.xsl.ui.rootElementName, using the base-class preference lookup.
 */
package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.actions.Messages;

import org.eclipse.jface.text.templates.TemplateContext;

public class RootElementTemplateVariableResolverXSL extends
		XSLTTemplateVaribaleResolver {

	private static final String ROOT_ELEMENT = "xsltRootElementName";

	public RootElementTemplateVariableResolverXSL() {
		super(ROOT_ELEMENT, Messages.CREATING_FILES_ROOT);
	}

	protected String resolve(TemplateContext context) {
		return getPreferenceString("com.ibm.xtt.xsl.ui.rootElementName");
	}
}
