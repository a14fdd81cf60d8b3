package com.ibm.xtt.xpath.ui.wizards;

import com.ibm.xtt.xpath.ui.Messages;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;
import com.ibm.xtt.xpath.ui.association.Associations;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class NewXPathFileWizard extends Wizard implements INewWizard {
	
	private NewXPathFileWizardPage newXPathFileWizardPage;
	private NewXPathFileOptionsWizardPage newXPathFileOptionsWizardPage;
	
	private IStructuredSelection structuredSelection;

	public NewXPathFileWizard() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		// structuredSelection is set in init, which the workbench calls before addPages; the page
		// uses it to preselect the target folder.
		newXPathFileWizardPage = new NewXPathFileWizardPage("",structuredSelection); //$NON-NLS-1$
		newXPathFileOptionsWizardPage = new NewXPathFileOptionsWizardPage(""); //$NON-NLS-1$
		
		addPage(newXPathFileWizardPage);
		addPage(newXPathFileOptionsWizardPage);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 * 
	 * What happens when Finish button is pressed.
	 * 
	 * Creates the file, stores its XPath version and associated XML file, if any,
	 * and opens it in an editor.
	 */
	public boolean performFinish() {
		// createNewFile returns null when the file cannot be created; the wizard then stays open
		// because false is returned.
		IFile xpathFile = newXPathFileWizardPage.createNewFile();
		if ( xpathFile != null ) {
			// select the newly created file
			BasicNewResourceWizard.selectAndReveal(xpathFile,PlatformUI.getWorkbench().getActiveWorkbenchWindow());
			// set version
			Associations.setXPathVersion(xpathFile,newXPathFileOptionsWizardPage.getVersion());
			// set associated xml file
			String xmlFile = newXPathFileOptionsWizardPage.getAssociateXML();
			if (xmlFile != null) {
				// The chosen XML file becomes both the only associated file and the default one.
				Associations.setXMLFiles(xpathFile,new String[] { xmlFile } );
				Associations.setDefaultXMLFile(xpathFile,xmlFile);
			}
			// open new xpath file in editor
			try {
				// A failure to open the editor is only printed; the file is already created, so
				// Finish still succeeds.
				IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),xpathFile);
			} catch (PartInitException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
	 */
	public void init(IWorkbench workbench, IStructuredSelection structuredSelection) {
		this.structuredSelection = structuredSelection;
		setDefaultPageImageDescriptor(XPathUIPlugin.getInstance().getImageDescriptor("icons/full/wizban/xpath_wiz.gif")); //$NON-NLS-1$
		setWindowTitle(Messages.CREATE_XPATH_FILE);
	}

}
