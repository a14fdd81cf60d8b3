/*
 * Tests the purchase-order example wizard taken from the New wizard registry. Two runs must
 * propose and create PurchaseOrder and then PurchaseOrder1, each a Java project with a readme, a
 * schema and an instance file, and the readme open in an editor. A third run given a name that is
 * taken must stay incomplete with an "already exists" error. It also provides openNewWizard and
 * spin, which other test classes use.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.Test;

import com.ibm.etools.xsd.codegen.wdo.examples.XMLNewProjectCreationPage;

public class ExamplesTest {
	private static final String WIZARD = "com.ibm.etools.xsd.codegen.wdo.examples.PurchaseOrderExampleWizard";

	/**
	 * Finds the wizard by id, initialises it with an empty selection and creates the dialog
	 * without opening it. The caller must close it, and an id that is not registered makes
	 * findWizard return null.
	 */
	static WizardDialog openNewWizard(String id) throws Exception {
		INewWizard wizard = (INewWizard) PlatformUI.getWorkbench().getNewWizardRegistry().findWizard(id).createWizard();
		wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.create();
		return dialog;
	}

	/**
	 * Pumps the UI event loop for about a second: 50 rounds of dispatching every pending event and
	 * then sleeping 20 ms, so 50 × 20 = 1000 ms plus dispatch time. Work queued with asyncExec by
	 * a finish gets to run. It must run on the UI thread, since getCurrent is null on other
	 * threads.
	 */
	static void spin() {
		Display display = Display.getCurrent();
		for (int i = 0; i < 50; i++) {
			while (display.readAndDispatch()) {
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}

	@Test
	public void createsExampleProjectsWithFreeNames() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The order matters: the second run expects the suffix 1 only because the first run has
		// already created PurchaseOrder.
		for (String expected : new String[] { "PurchaseOrder", "PurchaseOrder1" }) {
			WizardDialog dialog = openNewWizard(WIZARD);
			WizardNewProjectCreationPage namePage = (WizardNewProjectCreationPage) dialog.getCurrentPage();
			assertEquals(expected, namePage.getProjectName());
			// The handle is taken before finish and close, which dispose the page.
			IProject project = namePage.getProjectHandle();
			assertTrue(dialog.getCurrentPage().getWizard().performFinish());
			dialog.close();
			spin();
			assertTrue(project.hasNature(JavaCore.NATURE_ID));
			for (String file : new String[] { "readme.html", "po.xsd", "po.xml" }) {
				assertTrue(file, project.getFile(file).exists());
			}
			assertNotNull(page.findEditor(new FileEditorInput(project.getFile("readme.html"))));
		}
		WizardDialog dialog = openNewWizard(WIZARD);
		try {
			XMLNewProjectCreationPage namePage = (XMLNewProjectCreationPage) dialog.getCurrentPage();
			// A name that is already taken must keep the page incomplete.
			namePage.setProjectName("PurchaseOrder");
			assertFalse(namePage.isPageComplete());
			assertTrue(namePage.getErrorMessage(), namePage.getErrorMessage().contains("already exists"));
		} finally {
			dialog.close();
		}
	}
}
