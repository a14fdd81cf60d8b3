/*
 * Builds the xmlDeclaration variable from the stored new-file declaration template and replaces
 * its encoding placeholder with the XML core outputCodeset preference. A missing template gives an
 * empty string.
 */
package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.actions.Messages;
import com.ibm.xtt.xsl.ui.launch.ui.plugin.XSLLaunchUIPlugin;

import org.eclipse.jface.text.templates.SimpleTemplateVariableResolver;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.jface.text.templates.persistence.TemplateStore;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;

public class XMLDeclarationTemplateVariableResolverXSL extends
		SimpleTemplateVariableResolver {

	private static final String XML_DECLARATION = "xmlDeclaration";

	private static final String ENCODING = "${encoding}";

	private static final String XML_DECLARATION_ID = TemplateContextTypeIdsXSLT.NEW
			+ ".xml.declaration";

	public XMLDeclarationTemplateVariableResolverXSL() {
		super(XML_DECLARATION, Messages.CREATING_FILES_XML_DECLARATION);
	}

	protected String resolve(TemplateContext context) {
		TemplateStore tempStore = XSLLaunchUIPlugin.getDefault()
				.getTemplateStore();
		// This first lookup guards against a missing template, so getPattern below is never called
		// on null.
		if (tempStore.findTemplateById(XML_DECLARATION_ID) == null) {
			return "";
		}
		String xmlDeclarationString = tempStore.findTemplateById(
				XML_DECLARATION_ID).getPattern();
		String encodingString = XMLCorePlugin.getDefault()
				.getPluginPreferences().getString("outputCodeset");
		// Only the first ${encoding} is replaced, and a pattern without it is returned as is.
		int index = xmlDeclarationString.indexOf(ENCODING);
		if (index < 0) {
			return xmlDeclarationString;
		}
		// For encoding="${encoding}" with codeset UTF-8, index lands on the dollar sign. Skipping
		// its 11 characters yields encoding="UTF-8".
		return xmlDeclarationString.substring(0, index) + encodingString
				+ xmlDeclarationString.substring(index + ENCODING.length());
	}
}
