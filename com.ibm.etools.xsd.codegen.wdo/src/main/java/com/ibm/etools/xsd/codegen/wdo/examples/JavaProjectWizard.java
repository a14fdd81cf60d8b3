/*
 * Runs a new-project wizard that creates a Java project, fills it with the purchase-order example
 * and opens its readme. The project root is both its source and its output folder. addPages builds
 * the name page and a Java settings page that reads from it. performFinish takes the project
 * handle from the name page and has the Java page's runnable create the project inside a workspace
 * operation. Only if that succeeds does it import the example through CreateExample and schedule
 * the readme to be selected and opened. The configuration element stored by setInitializationData
 * is used afterwards to update the perspective.
 */
package com.ibm.etools.xsd.codegen.wdo.examples;

import com.ibm.etools.xsd.codegen.wdo.SDOGeneratorPlugin;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.PreferenceConstants;
import org.eclipse.jdt.ui.wizards.NewJavaProjectWizardPage;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyDelegatingOperation;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class JavaProjectWizard extends BasicNewResourceWizard implements INewWizard, IExecutableExtension { 
  WizardNewProjectCreationPage mainPage;
  NewJavaProjectWizardPage javaProjectPage;
  IConfigurationElement configElement;
  /**
   * Set at the start of performFinish; setDefaultOutputFolder, selectAndReveal and the readme
   * methods all read it.
   */
  IProject projectHandle;
  String defaultProjectName;
  
  public JavaProjectWizard(String defaultProjectName) { 
    super();
    this.defaultProjectName = defaultProjectName;
  } 
  public void init(IWorkbench aWorkbench, IStructuredSelection aSelection) { 
    super.init(aWorkbench, aSelection); 
    setWindowTitle(Messages._UI_LABEL_NEW_XML_EXAMPLE);
    
  } 
  public void addPages() { 
    // The name page proposes defaultProjectName, or a numbered variant of it when that project
    // already exists.
    mainPage = new XMLNewProjectCreationPage("BasicNewProjectPage", defaultProjectName); 
    
    mainPage.setTitle(Messages._UI_LABEL_JAVA_PROJECT); 
    mainPage.setDescription(Messages._UI_LABEL_CREATE_NEW_JAVA_PROJECT);
    addPage(mainPage); 
    IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
    // The Java page is never passed to addPage, so it is not shown as a step. It takes the project
    // name from mainPage and supplies the runnable that creates the project.
    javaProjectPage = new NewJavaProjectWizardPage(root, mainPage);
    
  } 
  private void setDefaultOutputFolder() {
    // Needs projectHandle to be set already, since both the output folder and the source entry
    // come from its path.
    javaProjectPage.setDefaultOutputFolder(projectHandle.getFullPath());
    // The project root is the source folder too: the host's default "src" cannot nest in that output folder.
    javaProjectPage.setDefaultClassPath(new IClasspathEntry[] { JavaCore.newSourceEntry(projectHandle.getFullPath()),
        PreferenceConstants.getDefaultJRELibrary()[0] }, false);
  }
  /**
   * A CoreException gets an error dialog that shows its status details; any other cause gets a
   * plain error dialog. Both use the same fixed title and message.
   */
  private void handleException(Throwable target) { 
    String title = Messages._UI_LABEL_CREATION_PROBLEM;
    String message = Messages._UI_LABEL_PROJECT_ALREADY_EXISTS;
    if (target instanceof CoreException) {
      IStatus status = ((CoreException)target).getStatus();
      ErrorDialog.openError(getShell(), title , message, status);
    }
    else {
      MessageDialog.openError(getShell(), title, message);
    }
  } 
  
  private boolean createJavaProject() {
    try {
      setDefaultOutputFolder();
      // Wrapping the page's runnable in WorkspaceModifyDelegatingOperation runs the project
      // creation as one batched workspace change.
      IRunnableWithProgress op= new WorkspaceModifyDelegatingOperation(javaProjectPage.getRunnable());
      
      // Runs in the UI thread (fork false) and can be cancelled; an exception thrown inside comes
      // back wrapped in InvocationTargetException.
      getContainer().run(false, true, op);
      // Uses the element saved by setInitializationData to decide whether to switch to the
      // wizard's preferred perspective.
      BasicNewProjectResourceWizard.updatePerspective(configElement); 
      selectAndReveal(projectHandle);
      return true;
    }
    catch (InvocationTargetException e) {
      handleException(e.getTargetException());
      return false;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
  }
  public boolean performFinish() { 
    // The handle comes from the name entered on the first page; every later step works on this
    // project.
    projectHandle = mainPage.getProjectHandle();
    boolean rc = createJavaProject();
    // Returning false here skips the import and the readme and keeps the wizard open.
    if (!rc) {
      return false;
    }
    // makeRelative drops the leading slash, so the import target is the project as a
    // workspace-relative path.
    CreateExample createExample = new CreateExample(projectHandle.getFullPath().makeRelative());
    createExample.importSDOSample();
    openEditorOnReadme();
    return true;
  } 
  private void openEditorOnReadme() {
    // The readme is expected among the imported example files; an exception while showing it is
    // swallowed, so finishing still reports success.
    IFile ifile = projectHandle.getFile("readme.html");
    if (ifile != null) {
      try {
        revealSelection(ifile);
        openEditor(ifile);
      }
      catch (Exception e) { }
    }
  }
  private void revealSelection(final IFile ifile) {
    final ISelection selection = new StructuredSelection(ifile);
    if (selection != null) {
      IWorkbench workbench = SDOGeneratorPlugin.getPlugin().getWorkbench();
      IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
      final IWorkbenchPart focusPart = workbenchWindow.getActivePage().getActivePart();
      if (focusPart instanceof ISetSelectionTarget) {
        // asyncExec defers the selection until the current UI event has been handled.
        Display.getCurrent().asyncExec(
          new Runnable() { public void run() { ((ISetSelectionTarget)focusPart).selectReveal(selection); } }
        );
      }
    }
  }
  private void openEditor(final IFile ifile) {
    if (ifile != null) {
      IWorkbench workbench = SDOGeneratorPlugin.getPlugin().getWorkbench();
      
      final IWorkbenchWindow workbenchWindow = workbench.getActiveWorkbenchWindow();
      Display.getDefault().asyncExec(new Runnable() {
        public void run() {
            try {
              // Opens the readme in the workbench browser editor by its editor ID; if opening
              // fails, the error is only printed.
              workbenchWindow.getActivePage().openEditor(new FileEditorInput(ifile), "org.eclipse.ui.browser.editor");
            }
            catch (PartInitException ex) { ex.printStackTrace(); }
          }
      });
    }
  }
  public void setInitializationData(IConfigurationElement cfig, String propertyName, Object data) { 
    // Only the element is kept, for updatePerspective; the property name and data are ignored.
    configElement = cfig;
  }
}
