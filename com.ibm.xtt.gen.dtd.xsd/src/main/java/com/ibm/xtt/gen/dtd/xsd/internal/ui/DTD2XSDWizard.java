/*
 * Turns a DTD file from the workspace into XML Schema through a two-page wizard. The first page
 * picks the target .xsd folder and name, and the second page picks one schema or several. On
 * finish, performFinish creates the empty target file and copies its OS path and the chosen mode
 * into fields. It then runs generate under a busy cursor, and generate reads those fields, so they
 * must be set before it runs. On success the folder is refreshed and the new file is selected and
 * then opened later in its default editor.
 */
package com.ibm.xtt.gen.dtd.xsd.internal.ui;

import com.ibm.xtt.gen.dtd.xsd.internal.DTDToXSD;
import com.ibm.xtt.gen.dtd.xsd.internal.DTDXSDPlugin;
import com.ibm.xtt.gen.dtd.xsd.internal.Messages;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.WizardNewFileCreationPage;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class DTD2XSDWizard extends Wizard{
	
	private NewFilePage newFilePage = null;
	private XSDGenOptionPage xsdGenOptionPage = null;
	/**
	 * singleMode and genFileName are filled from the pages in performFinish; generate reads them
	 * back through genSingleSchema and getGeneratedFileName.
	 */
	private boolean singleMode = true;
	private String genFileName = ""; //$NON-NLS-1$
	private IFile dtdFile = null;
	private String dtdFilename = null;
	
	public DTD2XSDWizard (IFile dtd, String pageTitle, String descr, ISelection selection){
		setWindowTitle(Messages._UI_WIZARD_DTD2XSD_TITLE);
		setDefaultPageImageDescriptor(DTDXSDPlugin.getImageDescriptor("icons/NewXSD_wiz.gif")); //$NON-NLS-1$
		dtdFile = dtd;
		// The converter reads the DTD through its OS path, so the DTD file needs a local location.
		dtdFilename = dtd.getLocation().toOSString();
		String[] extensionFilter = {".xsd"} ; //$NON-NLS-1$
		// The suggested schema name is the DTD's base name; for example, /p/order.dtd gives
		// "order", to which NewFilePage adds ".xsd".
		String defaultFile = dtd.getLocation().removeFileExtension().lastSegment();
		// The selection is cast without a check, so callers must pass a structured selection.
		newFilePage = new NewFilePage((IStructuredSelection) selection, extensionFilter, defaultFile);
		newFilePage.setTitle(pageTitle);
		newFilePage.setDescription(descr);

		addPage(newFilePage);
		
		xsdGenOptionPage = new XSDGenOptionPage();
		addPage(xsdGenOptionPage);
	}

	
	/**
	 * result is set by the Runnable in performFinish and read right after it, on the same thread.
	 */
	private boolean result = true;
	private void setResult(boolean value){
		result = value;
	}
	public boolean performFinish(){
		// The target file is created in the workspace before generation runs; it is deleted again
		// when generate() fails and false is returned.
		IFile newFile = newFilePage.createNewFile();	
		if (newFile == null)
			return false;
		genFileName = newFile.getLocation().toOSString();
		singleMode = xsdGenOptionPage.genSingleSchema();
		Runnable r = new Runnable(){
			public void run(){
				setResult(generate());				
			}
		};
		// showWhile runs r on this thread before returning, so result already holds the outcome of
		// generate when it is tested below.
		BusyIndicator.showWhile(Display.getCurrent(), r);
	
		if (result) {
			IContainer folder = newFile.getParent();
			if (folder != null) {
				try {
					// The schemas were written through their OS paths, not the workspace API, so
					// their folder is refreshed before the file is revealed and opened.
					folder.refreshLocal(IResource.DEPTH_INFINITE, null);
					IWorkbenchWindow workbenchWindow = DTDXSDPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
					BasicNewResourceWizard.selectAndReveal(newFile, workbenchWindow);
					openEditor(newFile);
				} catch (Exception e) {
					;
				}
			}
		} else {
			// The schema could not be generated: the empty file goes, and the wizard stays open
			// with the error on its page.
			try {
				newFile.delete(true, null);
			} catch (CoreException e) {
			}
		}
		return result;
	}
	
	
	
	/**
	 * Opening is posted with asyncExec, so it happens after this call returns. Any failure,
	 * including a null file location or no active page, is swallowed.
	 */
	public void openEditor(final IFile iFile) {
		 
		 if (iFile != null){
			 final IWorkbenchWindow workbenchWindow = DTDXSDPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow();
			 Display.getDefault().asyncExec(
			 new Runnable() {
				public void run() {
					try {
						String editorId = null;
						// The default editor is looked up from the file's name and content type;
						// when none is found, editorId stays null and is passed on as is.
						IEditorDescriptor editor = PlatformUI.getWorkbench().getEditorRegistry().getDefaultEditor(iFile.getLocation().toOSString(),iFile.getContentDescription().getContentType());
						if (editor != null){
							editorId = editor.getId();
						}
						workbenchWindow.getActivePage().openEditor(new FileEditorInput(iFile),editorId);
					} catch (Exception e) {
						;
					}
				}
			 });
		 }
	 }
	
	
	/**
	 * A file creation page bound to a list of extensions; the first one is the default and is
	 * appended when the typed name has none.
	 */
	public class NewFilePage extends WizardNewFileCreationPage {

		
		public String defaultName;
		public String defaultFileExtension;
		public String[] filterExtensions;
		
		public NewFilePage (IStructuredSelection selection, String[] fileExtensions, String defaultFileName){
			super("", selection); //$NON-NLS-1$
			defaultFileExtension =  fileExtensions[0];
			filterExtensions = fileExtensions;
			defaultName = defaultFileName;
		}
		
		/**
		 * Tries the plain name first, then appends 1, 2, 3 and so on until no workspace resource
		 * exists at that path. For example, if order.xsd and order1.xsd exist, the result is
		 * order2.xsd. With no container selected, the unnumbered name is returned unchecked.
		 */
		protected String computeDefaultFileName() {
			int count = 0;
			String fileName = defaultName + defaultFileExtension;
			IPath containerFullPath = getContainerFullPath();
			if (containerFullPath != null) {
				IPath path = null;
				while (true) {
					path = containerFullPath.append(fileName);
					if (!(ResourcesPlugin.getWorkspace().getRoot().exists(path))) {
						return fileName;
					}
					count ++;
					fileName = defaultName + String.valueOf(count) + defaultFileExtension;
				} 
			}
			return fileName;
		}
		
		/**
		 * Validation runs again on every query, so the Finish state and the error message follow
		 * the current input.
		 */
		public boolean isPageComplete(){
			return validatePage();
		}

		  
	  /**
	   * Looks for a member of the selected container whose name matches the specified file name ignoring case
	   * @param fileName String file name
	   * @return String the name of the matching member, or null if there is none
	   */
		protected String existsFileAnyCase ( String fileName ) {
			// Returns null when there is no container, the name is empty, or the container can't
			// be listed.
			if ((getContainerFullPath() == null) || getContainerFullPath().isEmpty()  || (fileName.compareTo("") == 0)){ //$NON-NLS-1$
				return null;
			}
			// Check a file exists with a similar or identical name
		    IResource parent = ResourcesPlugin.getWorkspace().getRoot().findMember(getContainerFullPath());
		    if ( parent instanceof IContainer ) {
		      IContainer container = (IContainer) parent;
		      try {
		        IResource[] members = container.members();
		        String enteredFileUpper = fileName.toUpperCase();
		        for ( int i = 0; i < members.length; i++ ) {
		          String resourceUpperName = members[i].getName().toUpperCase();
		          if ( resourceUpperName.equals ( enteredFileUpper ) ) {
		            return members[i].getName();
		          }
		        }
		        return null;
		      } catch (CoreException e) {
		        e.printStackTrace();
		        return null;
		      }
		    }
		    return null;
		  }
	  
		
		/**
		 * A name without an extension gets the default one and is checked for an exact match in
		 * the workspace. A name with an extension must use the default one; for example, "order"
		 * is tested as "order.xsd", and "order.dtd" is refused.
		 */
		protected boolean validatePage() {
			String fileExtension = new Path(getFileName()).getFileExtension();
			String fullFileName = getFileName();
			if (fileExtension == null) {
				fullFileName = getFileName() + defaultFileExtension;
				if ((getContainerFullPath() != null ) && !getContainerFullPath().isEmpty() && (getFileName().compareTo("") != 0)){ //$NON-NLS-1$
					Path fullPath = new Path(getContainerFullPath().toString()+ '/'+ fullFileName);
					IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(fullPath);
					if (resource != null) {
						setErrorMessage(Messages._ERROR_FILE_ALREADY_EXISTS + " " + fullPath); //$NON-NLS-1$
						return false;
					}
				} 
			} else {
				// substring(1) drops the leading dot, so ".xsd" is compared as "xsd".
				if (fileExtension.compareTo( defaultFileExtension.substring (1)) != 0 ) {
					if (filterExtensions.length == 1){
						setErrorMessage(Messages._ERROR_BAD_FILENAME_EXTENSION + " " + filterExtensions[0]); //$NON-NLS-1$
					} else if (filterExtensions.length > 1) {
						// Builds a readable list: for {".xsd", ".xml", ".dtd"} it gives ".xsd,
						// .xml" followed by the localized "or" and ".dtd"; for two entries, only
						// the "or" joins them.
						String extensions = filterExtensions[0];
						for (int i=1; i < filterExtensions.length - 1; i++){
							extensions = extensions + ", " + filterExtensions[i]; //$NON-NLS-1$
						}
						extensions = extensions + " " + Messages._UI_LABEL_OR //$NON-NLS-1$
						+ " " + filterExtensions[filterExtensions.length - 1]; //$NON-NLS-1$
						setErrorMessage(Messages._ERROR_BAD_FILENAME_EXTENSION + " " + extensions);//$NON-NLS-1$
						return false;
					}
					return false;
				}

			}
			// Some filesystems are not case sensitive
			
			String sameName = existsFileAnyCase( fullFileName );
			// The lookup ignores case, so "Order.XSD" is refused when "order.xsd" is already in
			// the folder.
			if ( sameName != null) {
				setErrorMessage(Messages._ERROR_FILE_ALREADY_EXISTS + " " + sameName);//$NON-NLS-1$
				return false;
			}

			// Only when these checks pass does the superclass apply its own name and container
			// checks.
			return super.validatePage();
		}
		
		/**
		 * The default name is set after the superclass builds the controls, because
		 * computeDefaultFileName reads the container chosen on the page.
		 */
		public void createControl(Composite parent) {
			super.createControl(parent);
			setFileName(computeDefaultFileName());
			setPageComplete(validatePage());
		}
	}
	
	public String getGeneratedFileName(){
		return genFileName;
	}

	
	/**
	 * An options page with two radio buttons, one schema (preselected) or several.
	 */
	public class XSDGenOptionPage extends WizardPage{
		
		private Button single;
		private Button multiple;
		public XSDGenOptionPage (){
			super("");//$NON-NLS-1$
			setTitle(Messages._UI_PAGE_GEN_OPTIONS_TITLE);
			setDescription(Messages._UI_PAGE_GEN_OPTIONS_DESC);
		}
		/**
		 * Reads the live widget, so it works only after createControl has built the buttons.
		 */
		public boolean genSingleSchema(){
			return single.getSelection();
		}
		public void createControl(Composite parent) {
			Composite child = ViewUtility.createComposite(parent, 1);
			createWrappedLabel(child, Messages._UI_GENERATE_XSD_LONG_DESC);

			Group group = ViewUtility.createGroup(child, 1,
					Messages._UI_GROUP_OPTIONS, false);
			
			single = ViewUtility.createRadioButton(group, Messages._UI_BUTTON_GEN_ONE_SCHEMA);
			single.setSelection(true);
			multiple = ViewUtility.createRadioButton(group, Messages._UI_BUTTON_GEN_MULTI_SCHEMAS);
			multiple.setSelection(false);

			setControl(child);
		}	
	  
	  private void createWrappedLabel(Composite parent, String text) {
		  Label desc = new Label(parent, SWT.WRAP);
		  desc.setText(text);
		  GridData data = new GridData();
		  data.horizontalAlignment = GridData.FILL;
		  // The width and height hints give the SWT.WRAP label a size, so the long text wraps
		  // instead of widening the page.
		  data.widthHint = 250;
		  data.heightHint = 50;
		  desc.setLayoutData(data);
	  }

	}
	/**
	 * Returns the choice saved when Finish was pressed, not the current widget state.
	 */
	public boolean genSingleSchema(){
		return singleMode;
	}
	
    private boolean generate (){
    	String xmlSchemaName =  getGeneratedFileName();
    	boolean singleOption = genSingleSchema();
    	
    	// These are the fallback values when the DTD's charset can't be read. A non-blank charset
    	// from getCharset replaces the tag value; the encoding variable keeps whatever getCharset
    	// returns.
    	String encoding = "UTF8"; //$NON-NLS-1$
    	String encodingTag = "UTF-8"; //$NON-NLS-1$
    	try {
    		encoding = dtdFile.getCharset();
    		if ( encoding != null && encoding.trim().length() != 0 ) {
    			encodingTag = encoding;
    		}
    	} catch (Exception ignore) {
    	
    	}
    	DTDToXSD dtd2xsd = new DTDToXSD();
		// Both branches set the same encoding. The single-schema mode passes true for both
		// trailing flags, and the multiple mode passes false for both.
		if (singleOption){
			dtd2xsd.setEncoding(encoding, encodingTag);
			try {
				dtd2xsd.generate(dtdFilename, xmlSchemaName, true, true);
			} catch (Exception e) {
				// Any generation failure turns into a false result, which makes performFinish skip
				// revealing and opening the file; the page shows why.
				((WizardPage) getContainer().getCurrentPage()).setErrorMessage(Messages._UI_DIALOG_MESSAGE_INVALID_GRAMMAR + " " + e.getMessage()); //$NON-NLS-1$
				return false;							
			}
		} else {
			dtd2xsd.setEncoding(encoding, encodingTag);
			try {
				dtd2xsd.generate(dtdFilename, xmlSchemaName, false, false);
			} catch (Exception e) {
				((WizardPage) getContainer().getCurrentPage()).setErrorMessage(Messages._UI_DIALOG_MESSAGE_INVALID_GRAMMAR + " " + e.getMessage()); //$NON-NLS-1$
				return false;							
			}
		}
		return true;

    }
}
