package com.ibm.xtt.xpath.ui.wizards;

import com.ibm.xtt.xpath.ui.Messages;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;

public class NewXPathFileWizardPage extends WizardNewFileCreationPage {

	private static final String DEFAULT_FILE_NAME = "NewXPath"; //$NON-NLS-1$
	private static final String DEFAULT_FILE_EXTENSION = ".xpath"; //$NON-NLS-1$
	
	public NewXPathFileWizardPage(String pageName, IStructuredSelection selection) {
		super(pageName, selection);
		setTitle(Messages.XPATH);
		setDescription(Messages.CREATE_XPATH_FILE);
		setFileExtension("xpath"); //$NON-NLS-1$
	}

	public void createControl(Composite parent) {
	    super.createControl(parent);
	    // The default name is worked out after super.createControl so that the container chosen
	    // from the selection is known.
	    setFileName(getDefaultFileName());
	}
	
	/**
	 * Returns "NewXPath.xpath" when that name is free, otherwise the first free "NewXPath1.xpath",
	 * "NewXPath2.xpath", and so on. With no container selected, the plain name is returned without
	 * checking.
	 */
	private String getDefaultFileName() {
		int index = 0;
		String defaultFileName = DEFAULT_FILE_NAME+DEFAULT_FILE_EXTENSION;
	    IPath selectedContainer = getContainerFullPath();
	    if (selectedContainer != null){
		    // keep appending an incremented number to the base name until we have found the first
		    // file name which does not already exist in the selected directory
		    while (true) {
		    	IPath path = selectedContainer.append(defaultFileName);
		    	if (ResourcesPlugin.getWorkspace().getRoot().exists(path))  
		    		defaultFileName = DEFAULT_FILE_NAME+(++index)+DEFAULT_FILE_EXTENSION;
		    	else
		    		break;
		    }
	    }
	    return defaultFileName;
	}
	
}
