/*
 * Supplies the XML feature pack's contributions to WebSphere-targeted projects and profiles.
 * getClasspathEntries checks whether the project has any facet listed for the feature pack ID. If
 * one is found, it builds a single library entry for the jar under the primary runtime's location,
 * with access rules and, when the runtime ships the doc archive, a javadoc attribute.
 * augmentProfile runs the profile augmentation command for the XML template unless the SCA tooling
 * bundle and the SCA SDO template are both present. Both path helpers resolve against the
 * runtime's location, so results follow whichever runtime the project targets.
 */
package com.ibm.xtt.xmlfp;

import com.ibm.ws.ast.st.common.core.AbstractWASFeaturePack;
import com.ibm.ws.ast.st.core.CommandRunner;
import com.ibm.ws.ast.st.core.ProfileAumentationCommandBuilder;
import com.ibm.ws.ast.st.core.model.AugmentProfileInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IAccessRule;
import org.eclipse.jdt.core.IClasspathAttribute;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.osgi.framework.Bundle;

/**
 * Responsible for performing feature pack specific customizations for the XML
 * facet
 */
public class XMLFeaturePack extends AbstractWASFeaturePack {
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ws.ast.st.common.core.AbstractWASFeaturePack#
	 * getClasspathEntries(org.eclipse.core.resources.IProject)
	 */
	public List<IClasspathEntry> getClasspathEntries(IProject project) {
		// get the existing project facets for this project
		// check to see if primary ones are present for the feature pack based
		// on project specific runtime
		// if not return null
		// if present, add in <WASHOME>/feature_packs/xml/plugins/com.ibm.xml.jar
		// plus doc.zip
		if (project != null) {
			IFacetedProject facetedProject;
			try {
				// Wraps the workspace project so its installed facets can be queried; a
				// CoreException here falls through to the catch, and the method returns null.
				facetedProject = ProjectFacetsManager.create(project);
				// The facet IDs registered for the XML feature pack come from the base class; a
				// null or empty array means no entry is produced.
				String[] facetList = getFeaturePackFacets(XMLFeaturePackPlugin.XML_FEATUREPACK_ID);
				if (facetList != null && facetList.length > 0) {
					for (String currFacetID : facetList) {
						IProjectFacet currFacet = ProjectFacetsManager.getProjectFacet(currFacetID);
						// The first listed facet that the project has decides the result; IDs the
						// facets manager does not know are skipped.
						if ((currFacet != null) && (facetedProject.hasProjectFacet(currFacet))) {
							// A null jar path, for example when the project has no primary
							// runtime, moves on to the next listed facet instead of returning.
							IPath jarPath = getXMLFPJarPath(facetedProject);
							if (jarPath != null) {
								IClasspathAttribute javadocAttr = null;
								// get JavaDoc info for that jar file if exists
								String javadocFileLoc = getXMLFPJavaDocFileLocation(facetedProject);
								if (javadocFileLoc != null) {
									javadocAttr = JavaCore.newClasspathAttribute(
											IClasspathAttribute.JAVADOC_LOCATION_ATTRIBUTE_NAME, javadocFileLoc);
								}
								// ACCESS_RULE_PATHS and ACCESS_RULE_KINDS are read by the same
								// index, so they must keep the same length. With the current
								// values, com/ibm/xml/xapi/ is accessible and ** is
								// non-accessible. Since JDT applies the first matching rule, only
								// xapi types are allowed and every other type in the jar is a
								// forbidden reference.
								IAccessRule[] accessRules = new IAccessRule[XMLFeaturePackPlugin.ACCESS_RULE_KINDS.length];
								for (int i = 0; i < accessRules.length; i++) {
									accessRules[i] = JavaCore.newAccessRule(
											XMLFeaturePackPlugin.ACCESS_RULE_PATHS[i],
											XMLFeaturePackPlugin.ACCESS_RULE_KINDS[i]);
								}
								// When no javadoc location is found, the entry has no attribute.
								IClasspathEntry jarEntry = JavaCore.newLibraryEntry(jarPath, null, null, accessRules,
										javadocAttr == null ? new IClasspathAttribute[0] : new IClasspathAttribute[] { javadocAttr }, false);
								List<IClasspathEntry> outList = new ArrayList<IClasspathEntry>();
								outList.add(jarEntry);

								// Returns on the first match, so a non-null result always holds
								// exactly one entry.
								return outList;

							}
						}
					}
				}
			} catch (CoreException e) {
				// The failure is only printed; callers get the same null as when no facet matches.
				e.printStackTrace();
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ws.ast.st.common.core.AbstractWASFeaturePack#
	 * getExternalJars(org.eclipse.core.resources.IProject)
	 */
	public List<String> getExternalJars(IProject project) {
		// return empty list since FeaturePack doesn't add any additional jars...
		return new ArrayList<String>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.ws.ast.st.common.core.AbstractWASFeaturePack#
	 * getFeaturePackID()
	 */
	protected String getFeaturePackID() {
		return XMLFeaturePackPlugin.XML_FEATUREPACK_ID;
	}

	/**
	 * Joins the runtime location with XMLFP_JAR_LOCATION; for example, a runtime at /opt/was gives
	 * /opt/was/feature_packs/xml/plugins/com.ibm.xml.jar. Whether the jar exists is not checked
	 * here.
	 */
	private IPath getXMLFPJarPath(IFacetedProject facetedProject) {
		// Null when the project has no primary runtime or FacetUtil cannot map it to a server
		// runtime.
		IRuntime rt = facetedProject.getPrimaryRuntime() == null ? null : FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());

		if (rt == null) {
			return null;
		}

		IPath wasHome = rt.getLocation();

		if (wasHome != null) {
			wasHome = wasHome.addTrailingSeparator();
			if (wasHome != null) {
				return wasHome.append(XMLFeaturePackPlugin.XMLFP_JAR_LOCATION);
			}
		}
		return null;
	}

	/**
	 * Returns a jar: URL string into the javadoc folder of doc.zip under the runtime location, or
	 * null when there is no runtime location or no such file. For example, /opt/was gives
	 * jar:file:/opt/was/feature_packs/xml/docs/doc.zip!/javadoc.
	 */
	private String getXMLFPJavaDocFileLocation(IFacetedProject facetedProject) {
		IRuntime rt = FacetUtil.getRuntime(facetedProject.getPrimaryRuntime());

		if (rt != null) {

			IPath wasHome = rt.getLocation();

			if (wasHome != null) {
				wasHome = wasHome.addTrailingSeparator();
				IPath jarFileLoc = null;
				if (wasHome != null) {
					jarFileLoc = wasHome.append(XMLFeaturePackPlugin.RUNTIME_JAVADOC_JAR_FILE_LOCATION);
					if (jarFileLoc != null) {
						File f = new File(jarFileLoc.toOSString());
						if (f.exists()) {
							URL jarFileURL = null;

							try {
								jarFileURL = new URL(XMLFeaturePackPlugin.JAR_PROTOCOL, "",
										f.toURI() + "!/" + XMLFeaturePackPlugin.RUNTIME_JAVADOC_LOCATION_IN_JAR);
							} catch (MalformedURLException e) {
							}
							return jarFileURL.toString();

						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns OK without running anything when the SCA check says to skip. Otherwise it builds a
	 * command from the augment info and the XML profile template path, runs it, and has
	 * interpretResult turn the exit code into a status under this plug-in's ID.
	 */
	public IStatus augmentProfile(final AugmentProfileInfo augmentInfo, IProgressMonitor progressMonitor) {
		if (shouldSkipXMLAugmentation(augmentInfo.getWasInstallLocation())) {
			return Status.OK_STATUS;
		}
		IPath path = new Path(XMLFeaturePackPlugin.RUNTIME_PROFILE_TEMPLATE_PATH);
		ProfileAumentationCommandBuilder profileAugmentationCmdBuilder = new ProfileAumentationCommandBuilder(
				augmentInfo, path);
		CommandRunner cmdRunner = new CommandRunner(profileAugmentationCmdBuilder.getCommand());

		int result = cmdRunner.runCommand();

		return interpretResult(result, XMLFeaturePackPlugin.PLUGIN_ID);
	}

	/**
	 * True only when the SCA tooling bundle is installed and <install>/profileTemplates/SCA has an
	 * entry named exactly default.sdo. A missing directory or an unreadable listing gives false,
	 * so augmentation goes ahead.
	 */
	private boolean shouldSkipXMLAugmentation(String wasInstallLoc) {
		// check if SCATooling is installed or not...

		boolean bSCAInstalled = false;
		Bundle scaTooling = Platform.getBundle("com.ibm.ccl.sca.facets.websphere");
		bSCAInstalled = (scaTooling != null);
		IPath scaPath = new Path(wasInstallLoc);
		scaPath = scaPath.append("profileTemplates");
		scaPath = scaPath.append("SCA");
		File f = scaPath.toFile();

		boolean bSDOTemplateExists = false;

		if (f == null) {
			return false;
		}

		if (!f.exists()) {
			return false;
		}

		// File.list returns null when the path is not a directory or cannot be read.
		String fileNames[] = f.list();

		if (fileNames == null) {
			return false;
		}

		for (String fileName : fileNames) {
			if (fileName.equals("default.sdo")) {
				bSDOTemplateExists = true;
				break;
			}
		}

		return (bSCAInstalled && bSDOTemplateExists);

	}

}
