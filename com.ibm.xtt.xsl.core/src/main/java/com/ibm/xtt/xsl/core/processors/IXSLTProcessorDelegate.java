package com.ibm.xtt.xsl.core.processors;

import org.eclipse.core.resources.IProject;

/**
 * Contributed through the extension point com.ibm.xtt.xsl.core.xsltProcessors: locates the jars of
 * one XSLT processor.
 */
public interface IXSLTProcessorDelegate {
	/**
	 * @return the processor jars that the project's classpath holds for the version, or null or an
	 *         empty array when it holds none
	 */
	String[] getProcessorJarLocations(IProject project, String version);

	/**
	 * @return the processor jars that ship with the plug-ins for the version
	 */
	String[] getProcessorJarLocations(String version);

	/**
	 * The version strings, such as 1.0, that the version argument of getProcessorJarLocations is
	 * meant to take.
	 */
	String[] getSupportedXSLTVersions();
}
