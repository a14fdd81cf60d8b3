package com.ibm.xtt.xsl.core.transform;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Messages of the transformation program. It runs in a plain JVM, outside OSGi, so the strings
 * come from a plain resource bundle.
 */
public class Resources {
	private static final String BUNDLE_NAME = "com.ibm.xtt.xsl.core.transform.messages"; //$NON-NLS-1$

	/**
	 * Loaded once on first use of the class; a missing bundle makes that first use fail.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Resources() {
	}

	public static String getString(String key) {
		// An unknown key throws MissingResourceException.
		return RESOURCE_BUNDLE.getString(key);
	}

	public static String getFormattedString(String key, Object arg) {
		return MessageFormat.format(getString(key), new Object[] { arg });
	}
}
