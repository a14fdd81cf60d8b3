/*
 * Holds localized UI strings; the static initializer has NLS fill each public static String field
 * from the messages bundle by matching its field name.
 */
package com.ibm.xtt.xsl.ui.xltxej2.launch.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.xtt.xsl.ui.xltxej2.launch.ui.messages"; //$NON-NLS-1$
	
	public static String IBMXLTXEJ2V2ProcessorSettings_enableValidationCheckbox;

	private Messages() {
	}

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
