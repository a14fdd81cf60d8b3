package com.ibm.xtt.xsl.core.xltxej2.processor;

import com.ibm.xtt.xltxej2.XLTXEJ2Plugin;
import com.ibm.xtt.xsl.core.processors.IXSLTProcessorDelegate;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Locates the XSLT processor runtime JAR of the XML feature pack.
 */
public class XLTXEJ2ProcessorDelegate implements IXSLTProcessorDelegate {

	private static final String VERSION_1 = "1.0";
	private static final String VERSION_2 = "2.0";
	
	public static final String RUNTIME_JAR_FILE = "com.ibm.xml.jar";

	/**
	 * @see IXSLTProcessorDelegate#getProcessorJarLocations(org.eclipse.core.resources.IProject, java.lang.String)
	 */
	@Override
	public String[] getProcessorJarLocations(IProject project, String version) {

		// Only XSLT 1.0 and 2.0 are resolved. Any other version, or a null project, gives an empty
		// array.
		if (project == null || (!VERSION_1.equals(version) && !VERSION_2.equals(version))) {
			return new String[0]; 
		}
		try {
			IJavaProject javaProject = JavaCore.create(project);
			if (javaProject != null) {
				// The raw classpath is scanned in order, and the first entry ending with the
				// runtime jar name wins, whether it is inside a container or a direct entry.
				IClasspathEntry[] classpathEntries = javaProject.getRawClasspath();
				for (IClasspathEntry currentClassPathEntry : classpathEntries) {
					if (currentClassPathEntry.getEntryKind() == IClasspathEntry.CPE_CONTAINER) {
						// Every entry in a container is checked, so a jar that comes in through a
						// library container is found as well.
						// A container that cannot be resolved is null and holds nothing.
						IClasspathContainer classpathContainer = JavaCore.getClasspathContainer(currentClassPathEntry.getPath(), javaProject);
						if (classpathContainer == null)
							continue;
						for (IClasspathEntry currentContainerClassPathEntry : classpathContainer.getClasspathEntries()) {
							if (isXMLFeaturePackClasspathEntry(currentContainerClassPathEntry)) {
								return new String[] {currentContainerClassPathEntry.getPath().toOSString()};
							}
						}
					} else if (isXMLFeaturePackClasspathEntry(currentClassPathEntry)) {
							return new String[] {currentClassPathEntry.getPath().toOSString()};
					}
				}
			}
		} catch (Exception e) {
		}
        return new String[0];
	}

	private boolean isXMLFeaturePackClasspathEntry(IClasspathEntry classpathEntry) {
		IPath path = classpathEntry.getPath();
		if (path != null) {
			// Matching is done by suffix on the path string, so any path ending in the runtime jar
			// name counts.
			return path.toString().endsWith(RUNTIME_JAR_FILE);
		}
		return false;
	}

	/**
	 * @see IXSLTProcessorDelegate#getSupportedXSLTVersions()
	 */
	@Override
	public String[] getSupportedXSLTVersions() {
		return new String[] {VERSION_1, VERSION_2};
	}
	
	// Returns the runtime JAR bundled with the plugin for the supported versions
	@Override
	public String[] getProcessorJarLocations(String version) {
		if (VERSION_1.equals(version) || VERSION_2.equals(version)) {
			// Both supported versions share the single jar bundled with the plugin.
			return new String[] {XLTXEJ2Plugin.getJarLocation()};
		}
		
		return new String[0];
	}

}
