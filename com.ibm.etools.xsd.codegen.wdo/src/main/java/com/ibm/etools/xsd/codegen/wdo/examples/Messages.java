/*
 * Holds the localized labels of the new-example wizard: NLS fills each public static String field
 * from the messages bundle key of the same name once, when the class initializes.
 */
package com.ibm.etools.xsd.codegen.wdo.examples;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.etools.xsd.codegen.wdo.examples.messages"; //$NON-NLS-1$

	public static String _UI_LABEL_CREATE_NEW_JAVA_PROJECT;
	public static String _UI_LABEL_CREATION_PROBLEM;
	public static String _UI_LABEL_JAVA_PROJECT;
	public static String _UI_LABEL_NEW_XML_EXAMPLE;
	public static String _UI_LABEL_PROJECT_ALREADY_EXISTS;

	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Never instantiated; only the static fields are read.
	 */
	private Messages() {
	}
}
