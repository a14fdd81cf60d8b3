/*
 * Drives the DTD-to-schema wizard directly, switched by reflection to its multiple-schema option,
 * on a DTD that pulls in parameter entities from other files. The success case expects one schema
 * beside each source file, including one in a subfolder, and the main schema open in an editor.
 * The failure case refers to an entity above the DTD's folder and expects finish to fail with an
 * error message and no schema written.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Test;

import com.ibm.xtt.gen.dtd.xsd.internal.ui.DTD2XSDWizard;

public class DTDToXSDWizardTest {
	/** The wizard on the DTD, on its options page with multiple schemas chosen. */
	private static DTD2XSDWizard wizard(IFile dtd) throws Exception {
		DTD2XSDWizard wizard = new DTD2XSDWizard(dtd, "XML Schema", "Generate", new StructuredSelection(dtd));
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.create();
		// The second page holds the options. It is shown so it becomes the current page whose
		// error the failure test reads.
		IWizardPage options = wizard.getPages()[1];
		dialog.showPage(options);
		// The single and multiple buttons are private fields of the page and are reached by
		// reflection. If a field name does not match exactly, getDeclaredField throws
		// NoSuchFieldException.
		Field single = options.getClass().getDeclaredField("single");
		Field multiple = options.getClass().getDeclaredField("multiple");
		single.setAccessible(true);
		multiple.setAccessible(true);
		((Button) single.get(options)).setSelection(false);
		((Button) multiple.get(options)).setSelection(true);
		// Only the wizard is returned. Callers reach the dialog through getContainer and must
		// close it themselves.
		return wizard;
	}

	@Test
	public void wizardWritesSchemasBesideTheDTDAndOpensTheResult() throws Exception {
		IProject project = Workspace.project("dtd");
		// The DTD refers to parts.ent in its own folder and to sub/notes.ent one level down. Each
		// is expected to yield a schema beside it.
		IFile dtd = Workspace.file(project, "schemas/order.dtd", "<!ENTITY % parts SYSTEM \"parts.ent\">\n%parts;\n"
				+ "<!ENTITY % notes SYSTEM \"sub/notes.ent\">\n%notes;\n"
				+ "<!ELEMENT order (item+)>\n<!ATTLIST order id ID #REQUIRED>\n");
		Workspace.file(project, "schemas/parts.ent", "<!ELEMENT item (#PCDATA)>\n");
		Workspace.file(project, "schemas/sub/notes.ent", "<!ELEMENT note (#PCDATA)>\n");
		DTD2XSDWizard wizard = wizard(dtd);
		assertTrue(wizard.performFinish());
		((WizardDialog) wizard.getContainer()).close();
		// Lets queued UI events run before the files and the editor are checked.
		ExamplesTest.spin();
		assertTrue(project.getFile("schemas/order.xsd").exists());
		// the extra schema of the multiple-schema run is visible in the workspace
		assertTrue(project.getFile("schemas/parts.xsd").exists());
		assertTrue(project.getFile("schemas/sub/notes.xsd").exists());
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertNotNull(page.findEditor(new FileEditorInput(project.getFile("schemas/order.xsd"))));
	}

	@Test
	public void failedGenerationSaysWhyAndLeavesNoFile() throws Exception {
		IProject project = Workspace.project("dtdfails");
		// the entity's schema would lie outside the output folder
		IFile dtd = Workspace.file(project, "schemas/order.dtd", "<!ENTITY % common SYSTEM \"../common.ent\">\n%common;\n"
				+ "<!ELEMENT order (#PCDATA)>\n");
		Workspace.file(project, "common.ent", "<!ELEMENT item (#PCDATA)>\n");
		DTD2XSDWizard wizard = wizard(dtd);
		assertFalse(wizard.performFinish());
		// The message is read before closing, while the page still exists.
		String error = wizard.getContainer().getCurrentPage().getErrorMessage();
		((WizardDialog) wizard.getContainer()).close();
		// The null check comes first, so a missing message fails this assertion instead of
		// throwing NullPointerException.
		assertTrue(error, error != null && error.startsWith("The DTD cannot be read"));
		assertFalse(project.getFile("schemas/order.xsd").exists());
	}
}
