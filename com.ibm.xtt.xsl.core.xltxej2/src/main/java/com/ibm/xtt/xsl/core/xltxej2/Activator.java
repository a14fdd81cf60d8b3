package com.ibm.xtt.xsl.core.xltxej2;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the XLTXEJ2 processor plug-in.
 */
public class Activator extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.xtt.xsl.core.xltxej2"; //$NON-NLS-1$

	/**
	 * Preference: validate the input with the schemas the stylesheet imports.
	 */
	public static final String ATTR_ENABLE_VALIDATION = "com.ibm.xtt.xltxej2.attr_enable_validation"; //$NON-NLS-1$

	// The shared instance.
	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null before start and after stop. Callers such as the JVM config provider use it without a
	 * check.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
