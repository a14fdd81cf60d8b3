/*
 * Checks that the new-XSLT-file template context resolves all seven of its variables. It sets the
 * output encoding and XSLT version preferences, opens a stylesheet whose prefix is xs in an
 * editor, and evaluates one template that joins the variables with '|'. The expected prefix xs and
 * root name stylesheet match that open file. The editor is closed without saving in finally.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.wst.xml.core.internal.XMLCorePlugin;
import org.junit.Test;

import com.ibm.xtt.xsl.ui.launch.ui.plugin.XSLLaunchUIPlugin;
import com.ibm.xtt.xslt.ui.templates.TemplateContextTypeIdsXSLT;

public class TemplatesTest {
	@Test
	public void newTemplateEvaluatesAllSevenVariables() throws Exception {
		IFile file = Workspace.file(Workspace.project("templates"), "open.xsl", "<?xml version=\"1.0\"?>\n"
				+ "<xs:stylesheet version=\"2.0\" xmlns:xs=\"http://www.w3.org/1999/XSL/Transform\"/>");
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
				"org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart");
		try {
			// This codeset must appear both in the XML declaration and as the encoding variable.
			XMLCorePlugin.getDefault().getPluginPreferences().setValue("outputCodeset", "ISO-8859-1");
			XSLLaunchUIPlugin plugin = XSLLaunchUIPlugin.getDefault();
			// The preference says 3.0 while the file says 2.0, and the expected version is 3.0.
			plugin.getPreferenceStore().setValue("com.ibm.xtt.xsl.ui.xslVersion", "3.0");
			TemplateContextType type = plugin.getTemplateContextRegistry().getContextType(TemplateContextTypeIdsXSLT.NEW);
			Template template = new Template("all", "", TemplateContextTypeIdsXSLT.NEW,
					"${xmlDeclaration}|${encoding}|${fileComment}|${functionComment}|${xsltNamespacePrefix}|${xsltRootElementName}|${xsltVersion}",
					false);
			// An empty document at offset 0 with length 0; the expected values do not come from
			// its content.
			DocumentTemplateContext context = new DocumentTemplateContext(type, new Document(), 0, 0);
			assertEquals("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>|ISO-8859-1"
					+ "|<!-- Stylesheet: describe what it transforms here. -->|<!-- Template: describe what it does here. -->"
					+ "|xs|stylesheet|3.0", context.evaluate(template).getString());
		} finally {
			editor.getSite().getPage().closeEditor(editor, false);
		}
	}
}
