/*
 * Finds the three processor jars listed in JAR_FILES, and only for XSLT version "1.0". One
 * overload scans a Java project's raw classpath and returns all three paths or null. The other
 * resolves the jars from the "lib" folder of the processor plugin's bundle and returns whichever
 * of them resolve.
 */
package com.ibm.xtt.xsl.core.processors;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.osgi.framework.Bundle;

public class XSLT4JProcessorDelegate implements IXSLTProcessorDelegate {

	private static final String XSLT4J_PLUGIN_ID = "com.ibm.ccl.xtt.xslt4j"; //$NON-NLS-1$

	private static final String VERSION_1 = "1.0"; //$NON-NLS-1$

	private static final String LIBRARY_FOLDER = "lib"; //$NON-NLS-1$

	// No xml-apis.jar: its javax.xml and org.w3c.dom packages are the JDK's java.xml module's, which a
	// Java 9+ project refuses to see twice.
	private static final String[] JAR_FILES = new String[]{"xercesImpl.jar", "serializer.jar", //$NON-NLS-1$ //$NON-NLS-2$
			"xalan.jar"}; //$NON-NLS-1$

	public XSLT4JProcessorDelegate() {
		super();
	}

	/**
	 * Only a project plus version "1.0" is searched; any other input returns null.
	 */
	public String[] getProcessorJarLocations(IProject project, String version) {
		// Slots run parallel to JAR_FILES, and found counts the filled slots, so the method can
		// stop as soon as the count reaches the number of jars.
		String[] locations = new String[JAR_FILES.length];
		int found = 0;

		// get the jars assuming that it is version 1.0
		if (project != null && VERSION_1.equals(version)) {
			try {
				IJavaProject javaProject = JavaCore.create(project);
				if (javaProject != null) {
					IClasspathEntry[] paths = javaProject.getRawClasspath();
					for (IClasspathEntry path : paths) {
						String location = null;

						final IPath iPath = path.getPath();
						// A classpath entry that is a workspace member is turned into its
						// file-system location; any other entry, such as an external jar, keeps
						// its own path.
						final IResource member = ResourcesPlugin.getWorkspace().getRoot().findMember(iPath);

						if (member != null) {
							final IPath resPath = new Path(member.getLocationURI().getPath());
							location = resPath.toOSString();
						} else {
							location = iPath.toOSString();
						}

						if (location != null) {
							for (int i = 0; i < JAR_FILES.length; i++) {
								// Matching is by path suffix, and the null check keeps the first
								// entry found for each jar. For example, an entry ending in
								// "/lib/serializer.jar" fills slot 1.
								if (locations[i] == null && location.endsWith(JAR_FILES[i])) {
									locations[i] = location;
									++found;

									if (found == JAR_FILES.length) {
										return locations;
									}
								}
							}
						}
					}

					// Didn't find the jars
					return null;
				}
			} catch (Exception ex) {
				// Any failure is printed and the method falls through to return null.
				ex.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Each jar is looked up in the bundle and resolved to a local path. A jar that fails to
	 * resolve is skipped, so the array can hold fewer than three paths; a version other than "1.0"
	 * gives an empty array.
	 */
	public String[] getProcessorJarLocations(String version) {
		List<String> locations = new ArrayList<String>();

		if (VERSION_1.equals(version)) {
			Bundle bundle = Platform.getBundle(XSLT4J_PLUGIN_ID);
			for (String file : JAR_FILES) {
				IPath ipath = new Path(LIBRARY_FOLDER).append(file);
				URL url = bundle.getEntry(ipath.toPortableString());
				try {
					URL resolveURL = FileLocator.resolve(url);
					IPath resolvePath = new Path(resolveURL.getPath());
					locations.add(resolvePath.toOSString());
				} catch (Exception e) {
					// move on
				}
			}
		}

		return locations.toArray(new String[locations.size()]);
	}

	/**
	 * Only "1.0" is reported, matching the only version both lookups accept.
	 */
	public String[] getSupportedXSLTVersions() {
		return new String[]{VERSION_1};
	}
}
