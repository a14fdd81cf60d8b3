/*
 * Localized strings of the UI actions, held in public static fields.
 */
package com.ibm.xtt.xsl.ui.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.xtt.xsl.ui.actions.messages"; //$NON-NLS-1$

	public static String CREATING_FILES_ENCODING;
	public static String CREATING_FILES_COMMENT;
	public static String CREATING_FILES_FUNCTION_COMMENT;
	public static String CREATING_FILES_NAMESPACE;
	public static String CREATING_FILES_ROOT;
	public static String CREATING_FILES_VERSION;
	public static String CREATING_FILES_XML_DECLARATION;

	static {
		// NLS fills each public static String field from the bundle entry of the same name when
		// the class is first loaded.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
