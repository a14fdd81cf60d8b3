/*
 * Popup action that remembers the active part and the first selected file, and on run opens the
 * compile wizard for that file in a dialog over the part's shell.
 */
package com.ibm.xtt.xsl.ui.actions;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

import com.ibm.xtt.xsl.ui.xsltcompile.wizards.XSLTCompileWizard;

/**
 * The popup action on XSL files that opens the compile wizard.
 */
public class XSLTCompileAction implements IObjectActionDelegate {
	private IWorkbenchPart part;
	private IFile file;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		// A selection that is not structured, or whose first element is not a file, clears the
		// file so run does nothing; only the first element counts when several are selected.
		file = element instanceof IFile ? (IFile) element : null;
	}

	public void run(IAction action) {
		if (file != null) {
			new WizardDialog(part.getSite().getShell(), new XSLTCompileWizard(file)).open();
		}
	}
}
