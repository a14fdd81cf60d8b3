package com.ibm.xtt.xsl.core.xltxej2.preferences;

import com.ibm.xtt.xsl.core.xltxej2.Activator;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

/**
 * Provide default values for the plugin preferences
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {
	
    /**
     * Sets default preference values
     */
	public void initializeDefaultPreferences() {
		// Validation is off by default, so getProcessorSettings returns an empty array unless a
		// user turns it on.
		Activator.getDefault().getPluginPreferences().setDefault(Activator.ATTR_ENABLE_VALIDATION, false);
	}
}
