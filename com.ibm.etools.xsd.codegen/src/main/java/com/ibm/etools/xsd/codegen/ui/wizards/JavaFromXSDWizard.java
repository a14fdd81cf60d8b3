/*
 * Runs a one-page wizard that generates Java code from an XSD schema file with a generator chosen
 * on a selection page, then adds that generator's runtime jars to the project's build path. The
 * constructor builds the selection page from the schema file's parent container. performFinish
 * runs generate inside a workspace-modifying operation, and saves the page's widget values only
 * after generation succeeds. generate reads the generator, output folder and package name from the
 * page, runs the generator on the schema's file-system path, extends the raw classpath, and
 * refreshes the output folder. On any failure it unwraps the exception, shows an error dialog, and
 * leaves the wizard open.
 */
package com.ibm.etools.xsd.codegen.ui.wizards;

import com.ibm.etools.xsd.codegen.JavaGeneratorProxy;
import com.ibm.etools.xsd.codegen.XSDCodeGenPlugin;
import com.ibm.etools.xsd.codegen.ui.actions.Messages;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class JavaFromXSDWizard extends Wizard
{
    /**
     * The schema to generate from; its location is the generator input, and its parent container
     * seeds the selection page.
     */
    private IFile xsdFile;
    private GeneratorSelectionPage selectionPage;
  
    public JavaFromXSDWizard(IFile resource)
    {
        setWindowTitle(Messages._UI_JAVA_GEN_WIZARD_TITLE);
        setDefaultPageImageDescriptor(ImageDescriptor.createFromFile(XSDCodeGenPlugin.class, "icons/GenerateJava.gif")); //$NON-NLS-1$
        
        xsdFile = resource; 
        selectionPage = new GeneratorSelectionPage(Messages._UI_JAVA_GEN_SELECTION_PAGE_NAME,
                                                   Messages._UI_JAVA_GEN_SELECTION_PAGE_TITLE,
                                                   null, xsdFile.getParent());
        addPage(selectionPage);        
    }

    public boolean performFinish()
    {        
        
        
        try
        {
           WorkspaceModifyOperation operation =
              new WorkspaceModifyOperation()
              {
                 // execute declares no checked exceptions here, so any failure in generate is
                 // wrapped in a RuntimeException, which the container then hands back wrapped in
                 // an InvocationTargetException.
                 protected void execute(IProgressMonitor progressMonitor)
                 {                    
                    try
                    {
                        generate(xsdFile);                               
                    }
                    catch (Exception exception)
                    {                      
                       throw new RuntimeException(exception.getLocalizedMessage(), exception);
                    }
                    finally
                    {                      
                       progressMonitor.done();
                    }                    
                 }
              };

           // Not forked and not cancelable, so the operation runs on the calling UI thread and the
           // page can still be read from inside generate.
           getContainer().run(false, false, operation);
           // Reached only when run returned normally, so a failed generation does not persist the
           // page's values.
           selectionPage.saveWidgetValues();
           return true;
        }
        catch (InvocationTargetException e)
        {
           // Go to the root cause.
           //
           Throwable throwable = e.getTargetException();
           // Strip nested wrappers, step from the RuntimeException raised in execute to its cause
           // if that is itself an InvocationTargetException, then strip again. For example,
           // RuntimeException(InvocationTargetException(E)) ends on E.
           while (throwable instanceof InvocationTargetException)
           {
              throwable = ((InvocationTargetException)throwable).getTargetException();
           }
           if (throwable.getCause() instanceof InvocationTargetException)
           {
              throwable = throwable.getCause();
           }
           while (throwable instanceof InvocationTargetException)
           {
              throwable = ((InvocationTargetException)throwable).getTargetException();
           }
           
           String title = Messages._UI_DIALOG_GENERATION_FAILURE_TITLE;
           String message = throwable.getLocalizedMessage();
           // A null or blank message falls back to the title, so the dialog never shows empty
           // text.
           if (message == null || message.trim().length() == 0)
           {
              message = title;
           }

           
           MessageDialog.openError
              (Display.getDefault().getActiveShell(), title, message);
           // Returning false keeps the wizard open so the user can change the selection and retry.
           return false;
        }
        catch (Exception e)
        {
           // Covers other exceptions thrown by run, such as InterruptedException, reported the
           // same way.
           String title = Messages._UI_DIALOG_GENERATION_FAILURE_TITLE;
           String message = e.getLocalizedMessage();
           if (message == null || message.trim().length() == 0)
           {
              message = title;
           }
           
           MessageDialog.openError
              (Display.getDefault().getActiveShell(), title, message);
           return false;
        }
    }

   
    private String getGeneratorName()
    {
        return selectionPage.getGeneratorName();
    }
    
    
    private JavaGeneratorProxy getGenerator(String name)
    { 
        return selectionPage.getGenerator(name);
    }

    
    private String getOutputFolderName()
    {
        return selectionPage.getOutputFolderName();     
    }
    
    private String getPackageName()
    {
        return selectionPage.getPackageName(); 
    }
    
    private void generate(IFile resource) throws Exception
    {      
        IPath path = resource.getLocation();
        String xmlSchema = path.toOSString();
        
        // The generator is looked up by the name currently selected on the page.
        JavaGeneratorProxy generator = this.getGenerator(this.getGeneratorName());
        
        // The output folder is written through its file system location, which for a project
        // outside the workspace folder lies there as well. The name must resolve to an existing
        // workspace member here.
        IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(new Path(getOutputFolderName()));
        // The output folder name is read as a workspace-relative path.
        String outputDirectory = res.getLocation().toOSString();
        generator.setOutputDirectory(outputDirectory );
        String packageName = this.getPackageName();
        // A blank or all-space package name is passed as null; any other value is passed
        // untrimmed.
        if (packageName.trim().length() != 0)
        {
           generator.setPackageName(packageName); 
        }
        else
        {
           generator.setPackageName(null);   
        }
        generator.setXMLSchema(xmlSchema);
        generator.exec();
        // The classpath is changed before the refresh, so the new jars are on the build path when
        // the generated sources appear.
        addRuntimeJars(generator.getRuntimeJars());   
        // The generator writes through the file system, so the output folder is refreshed to make
        // the new files show in the workspace.
        res.refreshLocal(IResource.DEPTH_INFINITE, null);
    }  
       
    /**
     * Replaces the project's raw classpath with the existing entries plus a library entry for each
     * runtime jar.
     */
    private void addRuntimeJars(String[] classpath) throws JavaModelException
    {
        IJavaProject prj = this.getJavaProject();
        IClasspathEntry[] classpathEntries = buildClasspathEntries(prj, classpath);         
        prj.setRawClasspath(classpathEntries, null);       
    }
    
    private IClasspathEntry[] buildClasspathEntries(IJavaProject prj, String[] classpath) throws JavaModelException
    {
        // Existing entries keep their order and new ones are appended in array order. A jar whose
        // library entry equals one already in the list is skipped, so passing the same path twice
        // adds it once.
        ArrayList list = new ArrayList();
        IClasspathEntry[] cp = prj.getRawClasspath();        
        for (int i = 0; i < cp.length; i++)
            list.add(cp[i]);
        
        IClasspathEntry cpEntry = null;
        IPath path = null;
        for (int i = 0; i < classpath.length; i++)
        {
            path = new Path(classpath[i]);
            // No source attachment is set on the new library entry.
            cpEntry =  JavaCore.newLibraryEntry(path, null, null);
            if (!list.contains(cpEntry))
                list.add(cpEntry);
        }               
        IClasspathEntry[] result = new IClasspathEntry[list.size()];
        list.toArray(result);
        return result;
    }
  
    private IJavaProject getJavaProject()
    {
        return selectionPage.getIJavaProject();
    }   
    
    /**
     * Settings come from the plugin, so values saved by the page carry over to later runs of this
     * wizard.
     */
    public IDialogSettings getDialogSettings() 
    {
        return XSDCodeGenPlugin.getPlugin().getDialogSettings();
    }
}
