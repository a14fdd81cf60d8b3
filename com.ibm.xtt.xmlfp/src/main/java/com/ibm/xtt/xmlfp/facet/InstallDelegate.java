/*
 * Installs the facet into a Java project by resetting the facet's classpath entries and, only when
 * re-adding them succeeds, attaching the WebSphere feature pack libraries. RuntimeChangeListener
 * reuses it to refresh entries.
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

public class InstallDelegate implements IDelegate {

	/**
	 * Handles the actual facet install.
	 */
	public void execute(final IProject project, final IProjectFacetVersion fv, final Object config,
			final IProgressMonitor monitor) throws CoreException {

		if (monitor != null) {
			monitor.beginTask("", 1); //$NON-NLS-1$
		}

		try {
			final IProjectDescription description = project.getDescription();

			// Projects without the Java nature are left unchanged, though the monitor still
			// reports its single unit of work.
			if ((description != null) && description.hasNature(JavaCore.NATURE_ID)) {
				// only add in the WebSphere libraries if the classpath entries
				// have not failed...
				ClasspathHelper.removeClasspathEntries(project, fv);
				// Removing before adding lets the install run again for the same facet version
				// without stacking duplicate entries.
				if (ClasspathHelper.addClasspathEntries(project, fv)) {
					WASRuntimeUtil.addFeaturePackLibraries(project, fv);
				}
			}

			if (monitor != null) {
				monitor.worked(1);
			}
		} finally {
			// Runs even when a classpath call throws, ending the one-unit task begun above.
			if (monitor != null) {
				monitor.done();
			}
		}

	}
}
