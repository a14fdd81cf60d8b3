/*
 * Uninstalls the facet from a Java project by removing the classpath entries added for that facet
 * version and then the feature pack libraries that InstallDelegate attaches. One unit of progress
 * is reported.
 */
package com.ibm.xtt.xmlfp.facet;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.project.facet.core.ClasspathHelper;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class UninstallDelegate implements IDelegate {

	/**
	 * Handles the actual facet uninstall.
	 */
	public void execute(IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor)
			throws CoreException {

		if (monitor != null) {
			monitor.beginTask("", 1); //$NON-NLS-1$
		}

		try {
			IProjectDescription description = project.getDescription();

			// Non-Java projects are skipped. Unlike install, library removal here does not depend
			// on the outcome of the classpath call.
			if (description != null && description.hasNature(JavaCore.NATURE_ID)) {
				ClasspathHelper.removeClasspathEntries(project, fv);
				// clean up any libraries added for this projectFacet
				WASRuntimeUtil.removeFeaturePackLibraries(project, fv);
			}

			if (monitor != null) {
				monitor.worked(1);
			}
		} finally {
			// Called in finally so the task ends even if a removal throws.
			if (monitor != null) {
				monitor.done();
			}
		}

	}

}
