/*
 * Re-runs the XML facet install for projects that carry the XML transformations and query facet,
 * so their classpath entries match the current runtime. Each delivered event is handled the same
 * way, since the event type is not checked. The installed version of that facet is found among the
 * project's facets and passed to a new InstallDelegate with no config and a NullProgressMonitor.
 */
package com.ibm.xtt.xmlfp.facet;

import com.ibm.xtt.xmlfp.XMLFeaturePackPlugin;

import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectEvent;
import org.eclipse.wst.common.project.facet.core.events.IFacetedProjectListener;

@SuppressWarnings("restriction")
public class RuntimeChangeListener implements IFacetedProjectListener {

	@Override
	public void handleEvent(IFacetedProjectEvent event) {

		if (event != null) {
			IFacetedProject facetedProject = event.getProject();
			// only projects with the XML transformations and query facet
			// need to be updated
			if (facetedProject != null) {
				IProject project = facetedProject.getProject();
				if (project != null) {
					Set<IProjectFacetVersion> projectFacets = facetedProject.getProjectFacets();
					if (projectFacets != null) {
						IProjectFacetVersion xmltqFacet = null;

						// Stops at the first facet version whose facet ID matches; projects
						// without this facet get no install.
						for (IProjectFacetVersion currProjectFacet : projectFacets) {
							IProjectFacet currFacet = currProjectFacet.getProjectFacet();
							if ((currFacet != null) && XMLFeaturePackPlugin.XML_TRANSFORMATIONS_AND_QUERY_FACET_ID
									.equals(currFacet.getId())) {
								xmltqFacet = currProjectFacet;
								break;
							}
						}

						if (xmltqFacet != null) {
							// re-run the facet install so the classpath
							// entries match the current runtime
							InstallDelegate installDelegate = new InstallDelegate();

							try {
								// Install failures are logged, and do not break event delivery.
								installDelegate.execute(project, xmltqFacet, null, new NullProgressMonitor());
							} catch (Exception e) {
								// Logs through the activator's shared instance, using the
								// exception's message. The return only ends this handler, since
								// nothing follows the try.
								XMLFeaturePackPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, XMLFeaturePackPlugin.PLUGIN_ID, e.getMessage(), e));
								return;
							}

						}
					}
				}
			}
		}

	}

}
