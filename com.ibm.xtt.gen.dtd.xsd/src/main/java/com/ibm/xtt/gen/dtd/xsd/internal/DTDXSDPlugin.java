package com.ibm.xtt.gen.dtd.xsd.internal;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the DTD to XML Schema plug-in.
 */
public class DTDXSDPlugin extends AbstractUIPlugin {
	/**
	 * getImageDescriptor also uses this id to find the bundle that holds the images.
	 */
	public static final String PLUGIN_ID = "com.ibm.xtt.gen.dtd.xsd"; //$NON-NLS-1$

	// The shared instance.
	private static DTDXSDPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// getDefault returns null before start runs and again after stop.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static DTDXSDPlugin getDefault() {
		return plugin;
	}

	/**
	 * @param path the image's path in the plug-in, e.g. "icons/NewXSD_wiz.gif"
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
