package com.ibm.xtt.xsl.core.compiler;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

import com.ibm.xtt.xsl.core.launch.plugin.XSLLaunchPlugin;

/**
 * The XSLT compilers contributed to the extension point com.ibm.xtt.xsl.core.xsltCompilers, one
 * per processor id.
 */
public class XSLTCompilerRegistry {
	private static final String EXTENSION_POINT = XSLLaunchPlugin.PLUGIN_ID + ".xsltCompilers"; //$NON-NLS-1$

	private static XSLTCompilerRegistry instance;

	/**
	 * A second contribution with the same processorId replaces the delegate of the first.
	 */
	private final Map<String, XSLTCompilerDelegate> compilers = new LinkedHashMap<String, XSLTCompilerDelegate>();

	private XSLTCompilerRegistry() {
		for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			try {
				compilers.put(element.getAttribute("processorId"), //$NON-NLS-1$
						(XSLTCompilerDelegate) element.createExecutableExtension("class")); //$NON-NLS-1$
			} catch (CoreException e) {
				// A contribution whose class cannot be created is only logged, so getCompiler
				// returns null for its processor.
				XSLLaunchPlugin.getDefault().getLog().log(e.getStatus());
			}
		}
	}

	/**
	 * Created lazily on first use; synchronized so the extension registry is read only once.
	 */
	public static synchronized XSLTCompilerRegistry getInstance() {
		if (instance == null) {
			instance = new XSLTCompilerRegistry();
		}
		return instance;
	}

	/**
	 * @return the compiler of the processor, or null when it has none
	 */
	public XSLTCompilerDelegate getCompiler(String processorId) {
		return compilers.get(processorId);
	}
}
