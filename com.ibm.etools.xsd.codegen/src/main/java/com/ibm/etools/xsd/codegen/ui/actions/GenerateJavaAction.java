/*
 * Popup action delegate: the workbench reports the active part and the selection, the action keeps
 * the first selected element if it is a file, and running it opens the Java generation wizard on
 * that file in the part's shell.
 */
package com.ibm.etools.xsd.codegen.ui.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

import com.ibm.etools.xsd.codegen.ui.wizards.JavaFromXSDWizard;

/**
 * The popup action on XML Schema files that opens the Java generation wizard.
 */
public class GenerateJavaAction implements IObjectActionDelegate {
	private IWorkbenchPart part;
	private IFile file;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		// An empty or non-structured selection, or a first element that is not a file, clears the
		// file, so run then does nothing.
		file = element instanceof IFile ? (IFile) element : null;
	}

	public void run(IAction action) {
		if (file != null) {
			// Reads the part stored by setActivePart, so that call must have happened before run.
			new WizardDialog(part.getSite().getShell(), new JavaFromXSDWizard(file)).open();
		}
	}
}
