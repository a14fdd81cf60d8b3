/*
 * Pairs a processor's id and label from its extension with the delegate that reports its jars and
 * XSLT versions, and forwards every version and jar query to that delegate.
 */
package com.ibm.xtt.xsl.core.processors;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;

/**
 * A registered XSLT processor: its id and label from the extension, its jars and versions from its
 * delegate.
 */
public class XSLTProcessor {
	private final String processorId;
	private final String processorLabel;
	private final IXSLTProcessorDelegate delegate;

	public XSLTProcessor(String processorId, String processorLabel, IXSLTProcessorDelegate delegate) {
		this.processorId = processorId;
		this.processorLabel = processorLabel;
		this.delegate = delegate;
	}

	public String getProcessorId() {
		return processorId;
	}

	public String getProcessorLabel() {
		return processorLabel;
	}

	public String[] getSupportedXSLTVersions() {
		return delegate.getSupportedXSLTVersions();
	}

	public boolean isXSLTVersionSupported(String version) {
		// Exact string match against the delegate's list, which is fetched again on each call, so
		// "2.0" and "2" count as different versions.
		return Arrays.asList(getSupportedXSLTVersions()).contains(version);
	}

	public String[] getProcessorJarLocations(IProject project, String version) {
		return delegate.getProcessorJarLocations(project, version);
	}

	public String[] getProcessorJarLocations(String version) {
		return delegate.getProcessorJarLocations(version);
	}
}
