package com.ibm.xtt.tests;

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
	@Test
	public void wizardWritesSchemasBesideTheDTDAndOpensTheResult() throws Exception {
		IProject project = Workspace.project("dtd");
		IFile dtd = Workspace.file(project, "schemas/order.dtd", "<!ENTITY % parts SYSTEM \"parts.ent\">\n%parts;\n"
				+ "<!ELEMENT order (item+)>\n<!ATTLIST order id ID #REQUIRED>\n");
		Workspace.file(project, "schemas/parts.ent", "<!ELEMENT item (#PCDATA)>\n");
		DTD2XSDWizard wizard = new DTD2XSDWizard(dtd, "XML Schema", "Generate", new StructuredSelection(dtd));
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.create();
		IWizardPage options = wizard.getPages()[1];
		dialog.showPage(options);
		Field single = options.getClass().getDeclaredField("single");
		Field multiple = options.getClass().getDeclaredField("multiple");
		single.setAccessible(true);
		multiple.setAccessible(true);
		((Button) single.get(options)).setSelection(false);
		((Button) multiple.get(options)).setSelection(true);
		assertTrue(wizard.performFinish());
		dialog.close();
		ExamplesTest.spin();
		assertTrue(project.getFile("schemas/order.xsd").exists());
		// the extra schema of the multiple-schema run is visible in the workspace
		assertTrue(project.getFile("schemas/parts.xsd").exists());
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertNotNull(page.findEditor(new FileEditorInput(project.getFile("schemas/order.xsd"))));
	}
}
