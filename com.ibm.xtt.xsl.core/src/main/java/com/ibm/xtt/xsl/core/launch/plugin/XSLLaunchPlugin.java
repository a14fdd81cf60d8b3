/*
 * Activator of the core plug-in, whose running instance the registries reach through getDefault
 * for logging.
 */
package com.ibm.xtt.xsl.core.launch.plugin;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the XSL core plug-in.
 */
public class XSLLaunchPlugin extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.xtt.xsl.core"; //$NON-NLS-1$

	// The shared instance.
	private static XSLLaunchPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stops, so getDefault returns null once stop begins.
		plugin = null;
		super.stop(context);
	}

	public static XSLLaunchPlugin getDefault() {
		return plugin;
	}
}
