/*
 * Supplies the encoding template variable from the XML core plug-in's outputCodeset preference,
 * read anew on each resolve. The XML declaration resolver substitutes this same value for its
 * encoding placeholder.
 */
package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.actions.Messages;

import org.eclipse.jface.text.templates.SimpleTemplateVariableResolver;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;

public class EncodingTemplateVariableResolverXSL extends
		SimpleTemplateVariableResolver {

	private static final String ENCODING = "encoding";

	public EncodingTemplateVariableResolverXSL() {
		super(ENCODING, Messages.CREATING_FILES_ENCODING);
	}

	protected String resolve(TemplateContext context) {
		return XMLCorePlugin.getDefault().getPluginPreferences().getString(
				"outputCodeset");
	}
}
