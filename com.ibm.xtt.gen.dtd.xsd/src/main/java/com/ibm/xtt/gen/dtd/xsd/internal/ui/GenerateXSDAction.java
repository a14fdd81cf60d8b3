/*
 * Popup action on a DTD file. It stores the part and selection that the workbench reports. On run,
 * it checks that the first selected element is a file and parses it as a DTD, so that a bad
 * grammar ends in an error dialog. It then opens the schema generation wizard with the file and
 * the whole selection. An information dialog follows only if the wizard closes with OK.
 */
package com.ibm.xtt.gen.dtd.xsd.internal.ui;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.dtd.core.internal.emf.util.DTDUtil;

import com.ibm.xtt.gen.dtd.xsd.internal.Messages;

/**
 * The popup action on DTD files that opens the XML Schema generation wizard.
 */
public class GenerateXSDAction implements IObjectActionDelegate {
	private IWorkbenchPart part;
	private ISelection selection;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	public void run(IAction action) {
		Object element = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement() : null;
		// An empty or non-structured selection gives null and also returns here.
		if (!(element instanceof IFile)) {
			return;
		}
		IFile dtd = (IFile) element;
		try {
			// The parse result is dropped: the call serves only as a grammar check, and its
			// IllegalArgumentException stops the action before the wizard opens.
			new DTDUtil().parse(new ResourceSetImpl(), dtd.getLocation().toOSString());
		} catch (IllegalArgumentException e) {
			// The parser's message is appended to the fixed message after a space.
			MessageDialog.openError(part.getSite().getShell(), Messages._UI_DIALOG_TITLE_INVALID_GRAMMAR,
					Messages._UI_DIALOG_MESSAGE_INVALID_GRAMMAR + " " + e.getMessage()); //$NON-NLS-1$
			return;
		}
		DTD2XSDWizard wizard = new DTD2XSDWizard(dtd, Messages._UI_GENERATE_XSD_TITLE, Messages._UI_GENERATE_XSD_DESCRIPTION, selection);
		if (new WizardDialog(part.getSite().getShell(), wizard).open() == Window.OK) {
			MessageDialog.openInformation(part.getSite().getShell(), Messages._UI_DIALOG_GENERATION_SUCCESS_TITLE,
					Messages._UI_DIALOG_GENERATION_SUCCESS_MESSAGE);
		}
	}
}
