/*
 * Acts as the plug-in's activator, keeping the running instance in a static field between start
 * and stop. Also holds the IDs, relative paths and access rules used by the feature pack classes.
 * The jar, doc archive and profile template paths are relative and get joined to a WebSphere
 * runtime's install location.
 */
package com.ibm.xtt.xmlfp;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IAccessRule;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class XMLFeaturePackPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.xtt.xmlfp"; //$NON-NLS-1$

	// Static variable constants
	public static final String XML_FEATUREPACK_ID = "com.ibm.xtt.xmlfp10";
	public static final String JAR_PROTOCOL = "jar";
	/**
	 * Joined with RUNTIME_JAVADOC_LOCATION_IN_JAR as <archive>!/javadoc to point inside the
	 * archive with the jar protocol.
	 */
	public static final String RUNTIME_JAVADOC_JAR_FILE_LOCATION = "feature_packs/xml/docs/doc.zip";
	public static final String RUNTIME_JAVADOC_LOCATION_IN_JAR = "javadoc";
	/**
	 * Relative to the install location given in the augment info; passed to the profile
	 * augmentation command builder.
	 */
	public static final String RUNTIME_PROFILE_TEMPLATE_PATH = "profileTemplates/XML/default.xmlfep";
	public static final String XML_TRANSFORMATIONS_AND_QUERY_FACET_ID = "com.ibm.xtt.xmltq10.facet";
	public static final String WAS_XML_RUNTIME_CORE_JAR_LOCATION = "plugins/com.ibm.xml.jar";
	public static final String XLTXEJ2_BUNDLE_ID = "com.ibm.xtt.xltxej2";
	public static final String XLTXEJ2_JAVADOC_JAR_FILE_LOCATION = "lib/doc.zip";

	public static final IPath XMLFP_JAR_LOCATION = new Path("feature_packs/xml/plugins/com.ibm.xml.jar");

	/**
	 * Read by the same index as ACCESS_RULE_KINDS. Order matters because the first matching
	 * pattern wins, so the catch-all ** must stay last.
	 */
	public static final IPath[] ACCESS_RULE_PATHS = { new Path("com/ibm/xml/xapi/"), new Path("**") };

	public static final int[] ACCESS_RULE_KINDS = { IAccessRule.K_ACCESSIBLE, IAccessRule.K_NON_ACCESSIBLE };

	// The shared instance
	private static XMLFeaturePackPlugin plugin;

	/**
	 * The constructor
	 */
	public XMLFeaturePackPlugin() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start returns, and cleared again in stop, so getDefault gives null
		// outside that window.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static XMLFeaturePackPlugin getDefault() {
		return plugin;
	}

}
