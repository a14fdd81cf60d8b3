package com.ibm.xtt.xsl.core.launch;

import com.ibm.xtt.xsl.core.launch.plugin.XSLLaunchPlugin;
import com.ibm.xtt.xsl.core.processors.XSLTProcessor;
import com.ibm.xtt.xsl.core.processors.XSLTProcessorUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.debug.core.ILaunchConfiguration;

public class XSLT4JJVMConfigProvider implements IJVMConfigProvider {

	protected static final String TRANSFORM_CLASS = "com.ibm.xtt.xsl.core.transform.InvokeTransformation"; //$NON-NLS-1$
	protected static final String VERSION = "1.0"; //$NON-NLS-1$

	/**
	 * @see com.ibm.xtt.xsl.core.launch.IJVMConfigProvider#getJVMConfiguration(org.eclipse.debug.core.ILaunchConfiguration)
	 */
	public JVMConfiguration getJVMConfiguration(ILaunchConfiguration configuration) throws CoreException {
		// Jars for processor version 1.0 of the processor registered with this ID; the program
		// arguments are then appended to the JVM arguments.
		XSLTProcessor processor = XSLTProcessorUtil.getInstance().getXSLTProcessor("com.ibm.xtt.xslt4j"); //$NON-NLS-1$
		String[] filenames = processor.getProcessorJarLocations(VERSION);

		JVMConfiguration jvmConfig = new JVMConfiguration(TRANSFORM_CLASS, filenames);

		String[] jvmArguments = XSLLaunchUtils.getJVMArguments();
		jvmConfig.addJVMArgs(jvmArguments);

		// get the processor settings from the launch configuration or the preferences
		String[] programArguments = this.getProcessorSettings(configuration);
		// A launch with no recursion limit adds no program arguments.
		if (programArguments != null && programArguments.length > 0) {
			jvmConfig.addProgramArgs(programArguments);
		}

		return jvmConfig;
	}

	/**
	 * Returns an array of string of the processor settings
	 * 
	 * <pre>
	 *  The format is as follows:
	 *  	    
	 *  <code>
	 *  	    -RECURSION_LIMIT (limit)
	 *  </code>
	 *  
	 *  </pre>
	 * 
	 * @param configuration the configuration of the current launch
	 * @return String[] the processor settings
	 */
	private String[] getProcessorSettings(ILaunchConfiguration configuration) {
		String value = null;
		// get the recursion limit
		try {
			// A launch configuration attribute takes precedence over the preferences, even when it
			// is blank; a blank value gives no arguments rather than falling back.
			if (configuration.hasAttribute("com.ibm.xtt.xsl.core.attr_recursion_limit")) { //$NON-NLS-1$
				value = configuration.getAttribute("com.ibm.xtt.xsl.core.attr_recursion_limit", ""); //$NON-NLS-1$ //$NON-NLS-2$
				// return seting if value is entered
				value = value.trim();
				if (value != null && value.length() > 0) {
					return new String[] {"-RECURSION_LIMIT", value}; //$NON-NLS-1$
				} else {
					return new String[0];
				}
			}
		} catch (CoreException e) {
			//do nothing
		}

		// get the recursion limit
		Preferences prefs = XSLLaunchPlugin.getDefault().getPluginPreferences();
		// The default string is read only when the preference holds its default value; otherwise
		// the stored string is used.
		if (prefs.contains("com.ibm.xtt.xslt4j.recursion_limit") && prefs.isDefault("com.ibm.xtt.xslt4j.recursion_limit")) { //$NON-NLS-1$ //$NON-NLS-2$
			value = prefs.getDefaultString("com.ibm.xtt.xslt4j.recursion_limit"); //$NON-NLS-1$
		} else {
			value = prefs.getString("com.ibm.xtt.xslt4j.recursion_limit"); //$NON-NLS-1$
		}

		if (value != null && value.length() > 0) {
			return new String[] {"-RECURSION_LIMIT", value}; //$NON-NLS-1$
		}

		return new String[0];
	}
}
