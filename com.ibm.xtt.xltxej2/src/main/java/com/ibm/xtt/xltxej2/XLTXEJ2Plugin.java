package com.ibm.xtt.xltxej2;

import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class XLTXEJ2Plugin extends Plugin {
	public static final String PLUGIN_ID = "com.ibm.xtt.xltxej2";
	
	//The shared instance.
	private static XLTXEJ2Plugin plugin;
	
	/**
	 * The constructor.
	 */
	public XLTXEJ2Plugin() {
		super();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared before the superclass stops, so getDefault() returns null
		// from then on.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static XLTXEJ2Plugin getDefault() {
		return plugin;
	}
	
	/**
	 * Location of the jar file within the plugin bundle.
	 */
	private static final String JAR_LOCATION = "/lib/com.ibm.xml.jar";

	public static String getJarLocation() {
		// getDefault() is null before start() and after stop(), so calling this outside the active
		// plug-in lifecycle throws NullPointerException.
		Bundle bundle = XLTXEJ2Plugin.getDefault().getBundle();
		URL url;
		URL pathToJar = null;
		String absoluteJarPath = null;
		if (bundle != null) {
			url = bundle.getEntry(JAR_LOCATION);
			// An IOException from resolving is swallowed; pathToJar stays null and the method
			// returns null.
			try {
				pathToJar = FileLocator.resolve(url);
			} catch (IOException e) {
			}
			if (pathToJar != null) {
				// Converts the resolved URL path to the platform's separator form, for use as a
				// file system path.
				absoluteJarPath = new Path(pathToJar.getPath()).toOSString();
			}
		}

		return absoluteJarPath;
	}


	private static final String JAVADOC_JAR_LOCATION = "lib/doc.zip";

	private static final String JAVADOC_LOCATION_IN_JAR = "javadoc";

	private static final String JAR_PROTOCOL = "jar";

	public static String getJavadocLocation() {
		Bundle bundle = XLTXEJ2Plugin.getDefault().getBundle();
		URL url, javadocJarFileURL;
		if (bundle != null) {
			try {
				// Any IOException while resolving or building the URL makes this return null.
				url = bundle.getEntry(JAVADOC_JAR_LOCATION);
				javadocJarFileURL = FileLocator.resolve(url);
				// Builds a jar: URL, e.g. "jar:file:/plugins/x/lib/doc.zip!/javadoc", so the
				// javadoc folder inside the zip is addressed directly.
				url = new URL(JAR_PROTOCOL, "", javadocJarFileURL.toString()
						+ "!/" + JAVADOC_LOCATION_IN_JAR);
				return url.toString();
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}

}
