/*
 * Holds localized strings in static fields, which Eclipse NLS fills from a properties bundle when
 * the class loads.
 */
package com.ibm.xtt.xmlfp.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    private static final String BUNDLE_NAME = "com.ibm.xtt.xmlfp.messages.messages"; //$NON-NLS-1$

    /**
     * NLS sets this from the bundle key with the same name.
     */
    public static String RUNTIME_COMPONENT_LABEL;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    private Messages() {
    }
}
