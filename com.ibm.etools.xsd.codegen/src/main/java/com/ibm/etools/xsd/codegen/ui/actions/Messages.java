/*
 * Localized texts of the Java generation action and its wizard page, such as errors, warnings,
 * labels and titles. When the class initializes, NLS.initializeMessages assigns each public static
 * String field the value of the bundle key with the same name.
 */
package com.ibm.etools.xsd.codegen.ui.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.etools.xsd.codegen.ui.actions.messages"; //$NON-NLS-1$

	public static String _ERROR_CONTAINER_NOT_JAVA_BUILDPATH;
	public static String _ERROR_INVALID_JAVA_PACKAGE;
	public static String _ERROR_NOT_JAVA_PROJECT;
	public static String _ERROR_THE_CONTAINER_NAME;
	public static String _ERROR_USE_PROJECT_JAVA_SOURCE_FOLDER;
	public static String _UI_DIALOG_GENERATION_FAILURE_TITLE;
	public static String _UI_JAVA_GEN_BUTTON_BROWSE;
	public static String _UI_JAVA_GEN_LABEL_CONTAINER;
	public static String _UI_JAVA_GEN_LABEL_DESC;
	public static String _UI_JAVA_GEN_LABEL_GENERATOR;
	public static String _UI_JAVA_GEN_LABEL_PACKAGE;
	public static String _UI_JAVA_GEN_SELECTION_PAGE_DESC;
	public static String _UI_JAVA_GEN_SELECTION_PAGE_NAME;
	public static String _UI_JAVA_GEN_SELECTION_PAGE_TITLE;
	public static String _UI_JAVA_GEN_TEXT_DESC_DEFAULT_CONTENT;
	public static String _UI_JAVA_GEN_TEXT_DESC_NO_GENERATOR;
	public static String _UI_JAVA_GEN_WIZARD_TITLE;
	public static String _WARN_INVALID_JAVA_PACKAGE;

	static {
		// Runs once, before any field is read. A renamed field needs its key renamed in the
		// messages bundle too.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Never instantiated; only the static fields are used.
	 */
	private Messages() {
	}
}
