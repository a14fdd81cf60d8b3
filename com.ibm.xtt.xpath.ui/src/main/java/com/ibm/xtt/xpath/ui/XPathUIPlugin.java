package com.ibm.xtt.xpath.ui;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the XPath UI plug-in: its images, preferences and dialog settings.
 */
public class XPathUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.ibm.xtt.xpath.ui"; //$NON-NLS-1$

	// The shared instance.
	private static XPathUIPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start, so getInstance returns null before start and after stop.
		plugin = this;
		// This is only a default; a value the user stored in the preference store takes
		// precedence.
		getPreferenceStore().setDefault("specVersionPreference", "1.0"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static XPathUIPlugin getInstance() {
		return plugin;
	}

	/** @param path the image's path in the plug-in, e.g. "icons/full/obj16/element.gif" */
	public ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/** The image at the path, kept in the plug-in's image registry. */
	public Image getImage(String path) {
		ImageRegistry registry = getImageRegistry();
		// Each path is registered once, and later calls return the cached image. The registry owns
		// and disposes that image, so callers must not dispose it.
		if (registry.getDescriptor(path) == null) {
			registry.put(path, getImageDescriptor(path));
		}
		return registry.get(path);
	}
}
