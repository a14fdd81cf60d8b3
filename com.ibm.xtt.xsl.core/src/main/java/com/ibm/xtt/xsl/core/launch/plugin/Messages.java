/*
 * Holds the localized strings of the core plug-in, which NLS loads from the messages bundle into
 * the static field.
 */
package com.ibm.xtt.xsl.core.launch.plugin;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.xtt.xsl.core.launch.plugin.messages"; //$NON-NLS-1$

	public static String _UI_VERSION_NOT_SUPPORTED;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
