/*
 * Wizard page that lets the user pick one workspace file ending in .xml and returns it through
 * getFile.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.ui.internal.viewers.ResourceFilter;
import org.eclipse.wst.common.ui.internal.viewers.SelectSingleFileView;

import com.ibm.xtt.xpath.builder.ui.actions.Messages;

/** Chooses an XML document of the workspace. */
public class XMLAddPage extends WizardPage {
	private SelectSingleFileView fileView;

	public XMLAddPage() {
		super("XMLAddPage"); //$NON-NLS-1$
		setTitle(Messages.SelectXMLFileDialog_title);
		setDescription(Messages.XMLAddPage_description);
	}

	public void createControl(Composite parent) {
		// getFile reads from this view, so it can only be called after createControl has run.
		fileView = new SelectSingleFileView(null, false);
		fileView.addFilter(new ResourceFilter(new String[] { ".xml" }, null, null)); //$NON-NLS-1$
		setControl(fileView.createControl(parent));
	}

	public IFile getFile() {
		return fileView.getFile();
	}
}
