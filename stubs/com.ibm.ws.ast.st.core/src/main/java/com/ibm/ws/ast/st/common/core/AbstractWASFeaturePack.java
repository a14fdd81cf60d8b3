/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.common.core;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IClasspathEntry;

import com.ibm.ws.ast.st.core.model.AugmentProfileInfo;

/**
 * A server feature pack, contributed with its facets to com.ibm.ws.ast.st.core.featurePacks.
 */
public abstract class AbstractWASFeaturePack {
	public static final String EXTENSION_POINT = "com.ibm.ws.ast.st.core.featurePacks"; //-NLS-1$

	public abstract List<IClasspathEntry> getClasspathEntries(IProject project);

	public abstract List<String> getExternalJars(IProject project);

	protected abstract String getFeaturePackID();

	public abstract IStatus augmentProfile(AugmentProfileInfo augmentInfo, IProgressMonitor progressMonitor);

	/** @return the ids of the facets contributed for the feature pack */
	protected String[] getFeaturePackFacets(String featurePackId) {
		List<String> facets = new ArrayList<String>();
		for (IConfigurationElement featurePack : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			if (featurePackId.equals(featurePack.getAttribute("id"))) { //-NLS-1$
				for (IConfigurationElement facet : featurePack.getChildren("facet")) { //-NLS-1$
					facets.add(facet.getAttribute("id")); //-NLS-1$
				}
			}
		}
		return facets.toArray(new String[facets.size()]);
	}

	/** @return OK for exit code 0, else an error of the plug-in */
	protected IStatus interpretResult(int result, String pluginId) {
		return result == 0 ? Status.OK_STATUS
				: new Status(IStatus.ERROR, pluginId, "The profile augmentation failed with exit code " + result); //-NLS-1$
	}
}
