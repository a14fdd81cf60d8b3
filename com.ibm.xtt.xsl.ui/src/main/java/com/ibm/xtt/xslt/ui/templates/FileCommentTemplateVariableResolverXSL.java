/*
 * Resolves the fileComment variable to the pattern of the stored template whose id is the XSL
 * prefix plus file.comment. Returns an empty string when no such template exists.
 */
package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.actions.Messages;

import org.eclipse.jface.text.templates.TemplateContext;

public class FileCommentTemplateVariableResolverXSL extends
		XSLTTemplateVaribaleResolver {

	private static final String FILE_COMMENT = "fileComment";

	private static final String FILE_COMMENT_ID = TemplateContextTypeIdsXSLT.XSL_TEMPLATES_PREFIX
			+ "file.comment";

	public FileCommentTemplateVariableResolverXSL() {
		super(FILE_COMMENT, Messages.CREATING_FILES_COMMENT);
	}

	protected String resolve(TemplateContext context) {
		return getTemplateString(FILE_COMMENT_ID);
	}
}
