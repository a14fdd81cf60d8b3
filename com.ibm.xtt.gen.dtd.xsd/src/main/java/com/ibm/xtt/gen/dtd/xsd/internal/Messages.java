/*
 * Loads localized strings into static fields: the static initializer hands this class to the
 * Eclipse NLS loader, which fills each public static String field with the bundle entry whose key
 * matches the field's name.
 */
package com.ibm.xtt.gen.dtd.xsd.internal;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {

    /**
     * Base name of the properties bundle, resolved in this package through the class's loader.
     */
    private static final String BUNDLE_NAME = "com.ibm.xtt.gen.dtd.xsd.internal.messages"; //$NON-NLS-1$

    /**
     * Field names act as bundle keys, so renaming a field means renaming its key too.
     */
    public static String _UI_WIZARD_DTD2XSD_TITLE;
    public static String _ERROR_BAD_FILENAME_EXTENSION;
    public static String _UI_BUTTON_GEN_MULTI_SCHEMAS;
    public static String _UI_BUTTON_GEN_ONE_SCHEMA;
    public static String _UI_GROUP_OPTIONS;
    public static String _UI_GENERATE_XSD_LONG_DESC;
    public static String _UI_PAGE_GEN_OPTIONS_DESC;
    public static String _UI_PAGE_GEN_OPTIONS_TITLE;
    public static String _ERROR_FILE_ALREADY_EXISTS;
    public static String _UI_LABEL_OR;
    public static String _UI_DIALOG_GENERATION_SUCCESS_MESSAGE;
    public static String _UI_DIALOG_GENERATION_SUCCESS_TITLE;
    public static String _UI_GENERATE_XSD_DESCRIPTION;
    public static String _UI_GENERATE_XSD_TITLE;
    public static String _UI_DIALOG_TITLE_INVALID_GRAMMAR;
    public static String _UI_DIALOG_MESSAGE_INVALID_GRAMMAR;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, since all access goes through the static fields.
     */
    private Messages() {
    }
}
