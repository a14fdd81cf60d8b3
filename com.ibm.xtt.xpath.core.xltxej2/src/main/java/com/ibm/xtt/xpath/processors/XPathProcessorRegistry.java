package com.ibm.xtt.xpath.processors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * The XPath processors contributed to the extension point
 * com.ibm.xtt.xpath.core.xltxej2.xpathProcessors.
 */
public class XPathProcessorRegistry {
	private static final String EXTENSION_POINT = "com.ibm.xtt.xpath.core.xltxej2.xpathProcessors"; //$NON-NLS-1$

	private static final XPathProcessorRegistry INSTANCE = new XPathProcessorRegistry();

	public static XPathProcessorRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * @return a new delegate of the first processor contributed for the XPath version, or null
	 */
	public IXPathProcessorDelegate getProcessor(String xpathVersion) {
		// Contributions are scanned in registry order and the first one with a matching version
		// attribute wins. A new delegate instance is created on every call, and nothing is cached.
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			// xpathVersion must not be null, since equals is called on it. A contribution without
			// a version attribute never matches.
			if (xpathVersion.equals(element.getAttribute("version"))) { //$NON-NLS-1$
				try {
					return (IXPathProcessorDelegate) element.createExecutableExtension("class"); //$NON-NLS-1$
				} catch (CoreException e) {
					// A contribution whose class cannot be created is logged and skipped, so a
					// later contribution of the same version can still be returned.
					Platform.getLog(Platform.getBundle("com.ibm.xtt.xpath.core.xltxej2")).log(e.getStatus());
				}
			}
		}
		return null;
	}
}
