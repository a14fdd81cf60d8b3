/*
 * Holds the plug-in's translatable strings. The static block has NLS fill each public static
 * String field from the entry of the same name in the messages bundle.
 */
package com.ibm.xtt.xpath.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.xtt.xpath.ui.messages"; //$NON-NLS-1$

	public static String ASSOCIATE_XML_DOCUMENT;
	public static String CREATE_XPATH_FILE;
	public static String GROUP_XPATH_VERSION;
	public static String MODIFY_DEFAULT_VALUES_SETTING;
	public static String VERSION_1;
	public static String VERSION_1_DEFAULT;
	public static String VERSION_2;
	public static String VERSION_2_DEFAULT;
	public static String XPATH;
	public static String XPATH_WIZARD_OPTIONS_PAGE_DESCRIPTION;
	public static String BuilderPreferencePage_version;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
