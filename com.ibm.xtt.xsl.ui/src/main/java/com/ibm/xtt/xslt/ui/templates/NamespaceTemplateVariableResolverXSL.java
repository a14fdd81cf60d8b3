/*
 * Resolves the xsltNamespacePrefix variable to the prefix of the root element of the XSL resource
 * that the file helper returns, read through that file's structured DOM model. When any step
 * yields nothing, the empty-string default is returned.
 */
package com.ibm.xtt.xslt.ui.templates;

import com.ibm.xtt.xsl.ui.actions.Messages;
import com.ibm.xtt.xsl.ui.util.FilesHelper;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.templates.TemplateContext;
import org.eclipse.wst.sse.core.internal.provisional.IStructuredModel;
import org.eclipse.wst.sse.core.internal.provisional.StructuredModelManager;
import org.eclipse.wst.xml.core.internal.provisional.document.IDOMModel;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NamespaceTemplateVariableResolverXSL extends
		XSLTTemplateVaribaleResolver {

	private static final String NAMESPACE = "xsltNamespacePrefix";

	private static final String NAMESPACE_ID = TemplateContextTypeIdsXSLT.XSL_TEMPLATES_PREFIX
			+ "namespace";

	public NamespaceTemplateVariableResolverXSL() {
		super(NAMESPACE, Messages.CREATING_FILES_NAMESPACE);
	}

	protected String resolve(TemplateContext context) {
		String prefix = "";
		IFile file = FilesHelper.getXSLResource();
		if (file != null) {
			// Takes a read reference on the file's model. A null result means no model is
			// available, so the default prefix stays.
			IStructuredModel structuredModel = StructuredModelManager
					.getModelManager().getExistingModelForRead(file);
			try {
				if (structuredModel != null) {
					if (structuredModel instanceof IDOMModel) {
						IDOMModel model = (IDOMModel) structuredModel;
						Document xsltDoc = model.getDocument();
						Element rootElement = xsltDoc.getDocumentElement();
						if(rootElement != null)
						prefix = rootElement.getPrefix();
					}
				}
			} catch (Exception e) {
				// fall back to the prefix found so far
			} finally {
				// Each non-null model obtained for read is released here, even when reading the
				// DOM throws, so its read count stays balanced.
				if (structuredModel != null) {
					structuredModel.releaseFromRead();
				}
			}
		}
		return prefix;
	}
}
