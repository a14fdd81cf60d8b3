package com.ibm.xtt.xpath.builder.ui.dialog;

import com.ibm.xtt.xpath.builder.ui.actions.Messages;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.wizard.Wizard;

public class AddXMLWizard extends Wizard   {
    
    // the XML add page
    protected XMLAddPage addXMLPage;
    
    // the files (will have at most one entry) this wizard relates to
    private IFile[] associatedFiles;

    /* (non-JavaDoc)
     * Method declared on IWizard.
     */
    public void addPages() {
        setWindowTitle(Messages.SelectXMLFileDialog_title);
        addXMLPage = new XMLAddPage();
        addPage(addXMLPage);
    }
    /* (non-JavaDoc)
     * Method declared on IWizard.
     */
    public boolean performFinish() {
        // Always exactly one entry, taken from the page when Finish is pressed; this stays null
        // until then.
        associatedFiles = new IFile[]{addXMLPage.getFile()};
        return true;
    }
    /**
     * The files that this wizard relates to.
     * @return the files that the wizard relates to
     */
    public IFile[] getAssociatedFiles() {
        return associatedFiles;
    }
}
