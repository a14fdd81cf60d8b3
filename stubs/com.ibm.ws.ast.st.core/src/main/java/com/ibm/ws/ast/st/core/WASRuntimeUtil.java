/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.ClasspathContainerInitializer;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.common.project.facet.core.ClasspathHelper;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

import com.ibm.ws.ast.st.common.core.AbstractWASFeaturePack;

/**
 * Adds and removes the libraries of the feature pack that contributes a facet: a classpath
 * container (FEATURE_PACK/featurePackId) that holds the feature pack's classpath entries.
 */
public class WASRuntimeUtil {
	public static final String CONTAINER = "com.ibm.ws.ast.st.core.FEATURE_PACK"; //$NON-NLS-1$

	private WASRuntimeUtil() {
	}

	public static void addFeaturePackLibraries(IProject project, IProjectFacetVersion fv) throws CoreException {
		update(project, fv, true);
	}

	public static void removeFeaturePackLibraries(IProject project, IProjectFacetVersion fv) throws CoreException {
		update(project, fv, false);
	}

	private static void update(IProject project, IProjectFacetVersion fv, boolean add) throws CoreException {
		IJavaProject javaProject = JavaCore.create(project);
		for (IConfigurationElement featurePack : Platform.getExtensionRegistry().getConfigurationElementsFor(AbstractWASFeaturePack.EXTENSION_POINT)) {
			for (IConfigurationElement facet : featurePack.getChildren("facet")) { //$NON-NLS-1$
				if (fv.getProjectFacet().getId().equals(facet.getAttribute("id"))) { //$NON-NLS-1$
					IPath path = new Path(CONTAINER).append(featurePack.getAttribute("id")); //$NON-NLS-1$
					if (add) {
						// owned by the facet version, so ClasspathHelper.removeClasspathEntries takes it off
						ClasspathHelper.addClasspathEntries(project, fv, Collections.singletonList(JavaCore.newContainerEntry(path)));
						// resolved again on next use, for the project's current runtime and facets
						JavaCore.setClasspathContainer(path, new IJavaProject[] { javaProject }, new IClasspathContainer[] { null }, null);
					} else {
						List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>(Arrays.asList(javaProject.getRawClasspath()));
						entries.removeIf(e -> e.getPath().equals(path));
						javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]), null);
					}
				}
			}
		}
	}

	/** Resolves FEATURE_PACK/featurePackId to the feature pack's classpath entries for the project. */
	public static class Initializer extends ClasspathContainerInitializer {
		public void initialize(final IPath containerPath, IJavaProject project) throws CoreException {
			List<IClasspathEntry> entries = null;
			for (IConfigurationElement featurePack : Platform.getExtensionRegistry().getConfigurationElementsFor(AbstractWASFeaturePack.EXTENSION_POINT)) {
				if (containerPath.lastSegment().equals(featurePack.getAttribute("id"))) { //$NON-NLS-1$
					entries = ((AbstractWASFeaturePack) featurePack.createExecutableExtension("class")).getClasspathEntries(project.getProject()); //$NON-NLS-1$
				}
			}
			final IClasspathEntry[] resolved = entries == null ? new IClasspathEntry[0] : entries.toArray(new IClasspathEntry[entries.size()]);
			JavaCore.setClasspathContainer(containerPath, new IJavaProject[] { project }, new IClasspathContainer[] { new IClasspathContainer() {
				public IClasspathEntry[] getClasspathEntries() {
					return resolved;
				}

				public String getDescription() {
					return containerPath.lastSegment();
				}

				public int getKind() {
					return K_APPLICATION;
				}

				public IPath getPath() {
					return containerPath;
				}
			} }, null);
		}
	}
}
