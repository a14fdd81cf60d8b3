/*
 * Resolves the functionComment variable by looking up the stored template with id XSL prefix plus
 * function.comment. Returns its raw pattern unchanged, or an empty string if the template is
 * absent.
 */
package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.actions.Messages;

import org.eclipse.jface.text.templates.TemplateContext;

public class FunctionCommentTemplateVariableResolverXSL extends
		XSLTTemplateVaribaleResolver {

	private static final String FUNCTION_COMMENT = "functionComment";

	private static final String FUNCTION_COMMENT_ID = TemplateContextTypeIdsXSLT.XSL_TEMPLATES_PREFIX
			+ "function.comment";

	public FunctionCommentTemplateVariableResolverXSL() {
		super(FUNCTION_COMMENT, Messages.CREATING_FILES_FUNCTION_COMMENT);
	}

	protected String resolve(TemplateContext context) {
		return getTemplateString(FUNCTION_COMMENT_ID);
	}
}
