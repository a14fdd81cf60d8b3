/*
 * Loads the processors contributed to the extension point once, in registry order, and answers
 * lookups by id and by XSLT version. getInstance builds the single instance lazily under a lock. A
 * contribution whose class cannot be created is logged and left out of the list.
 */
package com.ibm.xtt.xsl.core.processors;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

import com.ibm.xtt.xsl.core.launch.plugin.XSLLaunchPlugin;

/**
 * The XSLT processors contributed to the extension point com.ibm.xtt.xsl.core.xsltProcessors, in
 * registry order.
 */
public class XSLTProcessorUtil {
	private static final String EXTENSION_POINT = XSLLaunchPlugin.PLUGIN_ID + ".xsltProcessors"; //$NON-NLS-1$

	private static XSLTProcessorUtil instance;

	private final List<XSLTProcessor> processors = new ArrayList<XSLTProcessor>();

	private XSLTProcessorUtil() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				IXSLTProcessorDelegate delegate = (IXSLTProcessorDelegate) element.createExecutableExtension("class"); //$NON-NLS-1$
				processors.add(new XSLTProcessor(element.getAttribute("id"), element.getAttribute("label"), delegate)); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (CoreException e) {
				XSLLaunchPlugin.getDefault().getLog().log(e.getStatus());
			}
		}
	}

	public static synchronized XSLTProcessorUtil getInstance() {
		if (instance == null) {
			instance = new XSLTProcessorUtil();
		}
		return instance;
	}

	public XSLTProcessor[] getAllXSLTProcessors() {
		return processors.toArray(new XSLTProcessor[processors.size()]);
	}

	public XSLTProcessor getXSLTProcessor(String processorId) {
		for (XSLTProcessor processor : processors) {
			// The first registered processor with this id is returned, so a later contribution
			// with the same id is never found here.
			if (processor.getProcessorId().equals(processorId)) {
				return processor;
			}
		}
		return null;
	}

	/**
	 * @return the first processor for the version whose jars the project's classpath holds, else
	 *         the first registered processor for the version, else null
	 */
	public XSLTProcessor getProjectDefaultXSLTProcessorForVersion(IProject project, String version) {
		XSLTProcessor first = null;
		for (XSLTProcessor processor : processors) {
			if (processor.isXSLTVersionSupported(version)) {
				String[] jars = processor.getProcessorJarLocations(project, version);
				// A processor whose jars the project already holds wins at once. For example, with
				// A and B both supporting 2.0 and only B's jars on the classpath, B is returned;
				// with neither on it, A is.
				if (jars != null && jars.length > 0) {
					return processor;
				}
				// Only the first supporting processor is kept as the fallback.
				if (first == null) {
					first = processor;
				}
			}
		}
		return first;
	}
}
