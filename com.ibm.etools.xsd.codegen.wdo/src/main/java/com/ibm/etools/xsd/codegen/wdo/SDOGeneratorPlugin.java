/*
 * Plug-in activator that keeps the running instance in a static field from start to stop, so
 * getPlugin returns null before start and again after stop.
 */
package com.ibm.etools.xsd.codegen.wdo;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the XML examples plug-in.
 */
public class SDOGeneratorPlugin extends AbstractUIPlugin {
	// The shared instance.
	private static SDOGeneratorPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static SDOGeneratorPlugin getPlugin() {
		return plugin;
	}
}
