/*
 * Localized texts of the XPath builder dialog, its views and its actions. When the class is first
 * used, NLS assigns each public static String field the value of the bundle key with the same
 * name.
 */
package com.ibm.xtt.xpath.builder.ui.actions;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.xtt.xpath.builder.ui.actions.messages"; //$NON-NLS-1$

	public static String BuilderDialog_title;
	public static String BuilderDialog_description;
	public static String BuilderDialog_label_context;
	public static String BuilderDialog_label_expression;
	public static String BuilderDialog_label_settings;
	public static String BuilderDialog_label_evaluate;
	public static String PatternView_name;
	public static String SelectXMLFileDialog_title;
	public static String SetTargetPatternModelNode_label;
	public static String SettingsAction_label;
	public static String SettingsAction_functionsPrefix;
	public static String SettingsAction_namespaces;
	public static String EvaluateXPathAction_label;
	/**
	 * Bound with NLS.bind to the XPath version that has no processor.
	 */
	public static String EvaluateXPathAction_noProcessor;
	/**
	 * Bound with the XPathException's message.
	 */
	public static String EvaluateXPathAction_error;
	public static String EvaluateXPathAction_empty;
	public static String AddXMLAction_label;
	public static String XMLAddPage_description;
	public static String ResultsView_title;

	static {
		// Field names are the bundle keys, so renaming either side breaks the lookup.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}
}
