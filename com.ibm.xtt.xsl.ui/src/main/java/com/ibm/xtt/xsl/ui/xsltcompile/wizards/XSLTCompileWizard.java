/*
 * Wizard with one parameters page that, on finish, compiles the chosen stylesheet with the
 * compiler registered for the selected processor. It then optionally adds the output folder to the
 * project classpath and generates a utility class. A CoreException is logged and shown in an error
 * dialog, and returning false keeps the wizard open.
 */
package com.ibm.xtt.xsl.ui.xsltcompile.wizards;

import java.util.Arrays;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

import com.ibm.xtt.xsl.core.compiler.XSLTCompilerDelegate;
import com.ibm.xtt.xsl.core.compiler.XSLTCompilerRegistry;
import com.ibm.xtt.xsl.core.contenttype.IXSLContentDescription;
import com.ibm.xtt.xsl.core.processors.XSLTProcessor;
import com.ibm.xtt.xsl.ui.launch.ui.plugin.XSLLaunchUIPlugin;

/**
 * Compiles an XSLT stylesheet into Java classes with the compiler of the chosen processor.
 */
public class XSLTCompileWizard extends Wizard {
	private final XSLTCompileParametersWizardPage page;

	public XSLTCompileWizard(IFile xslFile) {
		setWindowTitle(Messages.XSLTCompileWizard_title);
		setNeedsProgressMonitor(false);
		page = new XSLTCompileParametersWizardPage("compileParameters"); //$NON-NLS-1$
		page.setTitle(Messages.XSLTCompileWizard_pageTitle);
		page.setDescription(Messages.XSLTCompileWizard_pageDescription);
		page.setXSLFile(xslFile);
	}

	public void addPages() {
		addPage(page);
	}

	public XSLTCompileParametersWizardPage getParametersPage() {
		return page;
	}

	public boolean performFinish() {
		try {
			page.processRememberDecisions();
			IFile xslFile = page.getXSLTFile();
			XSLTProcessor processor = page.getSelectedXSLTProcessor();
			XSLTCompilerDelegate compiler = XSLTCompilerRegistry.getInstance().getCompiler(processor.getProcessorId());

			// The container is created before compiling because the external compiler writes into
			// its file-system location.
			IContainer output = createContainer(page.getoutputContainerPath());
			// The jars are the ones shipped with the plug-ins rather than the project's, for the
			// version that xslVersion picks.
			String[] jars = processor.getProcessorJarLocations(xslVersion(xslFile, processor));
			boolean compiled = compiler.compile(jars, xslFile.getLocation().toOSString(), page.getPackageName(),
					page.getClassName(), output.getLocation().toOSString());
			// The refresh runs whether or not the compile succeeded, so the workspace sees
			// whatever files the external process wrote.
			output.refreshLocal(IResource.DEPTH_INFINITE, null);
			if (!compiled) {
				MessageDialog.openError(getShell(), Messages.XSLTCompileWizard_title, Messages.XSLTCompileWizard_compileFailed);
				return false;
			}

			if (page.isAddOutputFolderToProjectClasspath()) {
				IJavaProject javaProject = page.getTargetJavaProject();
				addClassFolder(javaProject, output.getFullPath());
				// The utility class is generated only when the output folder also goes on the
				// classpath.
				if (page.isAddJavaUtilityClass()) {
					String source = compiler.getJavaUtilityClass(page.getJavaUtilityClassPackageName(),
							page.getJavaUtilityClassName(), page.getPackageName(), page.getClassName());
					IPackageFragment fragment = page.getJavaUtilityClassSourceFolder()
							.createPackageFragment(page.getJavaUtilityClassPackageName(), true, null);
					fragment.createCompilationUnit(page.getJavaUtilityClassName() + ".java", source, true, null); //$NON-NLS-1$
				}
			}
			return true;
		} catch (CoreException e) {
			XSLLaunchUIPlugin.getDefault().getLog().log(e.getStatus());
			MessageDialog.openError(getShell(), Messages.XSLTCompileWizard_title, e.getMessage());
			return false;
		}
	}

	/** The version the stylesheet declares, when the processor supports it; else the processor's first. */
	private static String xslVersion(IFile xslFile, XSLTProcessor processor) throws CoreException {
		// For example, a stylesheet declaring 2.0 with a processor supporting 1.0 and 2.0 gives
		// 2.0; with a processor supporting only 1.0, or with no content description, it gives 1.0.
		Object version = xslFile.getContentDescription() == null ? null
				: xslFile.getContentDescription().getProperty(IXSLContentDescription.XSL_VERSION);
		return version instanceof String && processor.isXSLTVersionSupported((String) version) ? (String) version
				: processor.getSupportedXSLTVersions()[0];
	}

	/** The folder (or project) at the workspace path, created with its missing parents. */
	private static IContainer createContainer(IPath path) throws CoreException {
		// A one-segment path names a project, which is returned as is and never created here.
		if (path.segmentCount() == 1) {
			return ResourcesPlugin.getWorkspace().getRoot().getProject(path.segment(0));
		}
		IFolder folder = ResourcesPlugin.getWorkspace().getRoot().getFolder(path);
		if (!folder.exists()) {
			// Parents are created first, recursively, because a folder cannot be created under a
			// missing parent; for example, /P/a/b creates /P/a and then /P/a/b.
			createContainer(path.removeLastSegments(1));
			folder.create(true, true, null);
		}
		return folder;
	}

	private static void addClassFolder(IJavaProject javaProject, IPath folder) throws CoreException {
		IClasspathEntry[] entries = javaProject.getRawClasspath();
		for (IClasspathEntry entry : entries) {
			// When an entry with the same path is already present, the classpath is left
			// unchanged, so finishing twice adds the folder once.
			if (entry.getPath().equals(folder)) {
				return;
			}
		}
		IClasspathEntry[] newEntries = Arrays.copyOf(entries, entries.length + 1);
		// The folder is appended after all existing entries as a library entry with no source
		// attachment.
		newEntries[entries.length] = JavaCore.newLibraryEntry(folder, null, null);
		javaProject.setRawClasspath(newEntries, null);
	}
}
