package com.ibm.xtt.xsl.core.xltxej2;

import com.ibm.xtt.xsl.core.launch.IJVMConfigProvider;
import com.ibm.xtt.xsl.core.launch.JVMConfiguration;
import com.ibm.xtt.xsl.core.processors.XSLTProcessorUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * An object of this class provides to the XSLT launching infrastructure the
 * JVM configuration that is needed when launching transformations (within
 * a JVM) using the IBM XSLT 2.0 processor. 
 */
public class IBMXSLT2JVMConfigProvider implements IJVMConfigProvider {

	protected static final String TRANSFORM_CLASS = "com.ibm.xtt.xsl.core.xltxej2.transform.InvokeTransformation";
	protected static final String PROCESSOR_ID = "com.ibm.xtt.xltxej2";
	protected static final String VERSION = "2.0";
	protected static final String DEPENDENCIES_DIR = "dependencies";
	
	protected static final String ENABLE_VALIDATION = "-ENABLE_VALIDATION";
	
	public static final String ATTR_ENABLE_VALIDATION = "com.ibm.xtt.xltxej2.attr_enable_validation"; //$NON-NLS-1$
	
	/**
	 * @see com.ibm.xtt.xsl.core.launch.IJVMConfigProvider#getJVMConfiguration(ILaunchConfiguration)
	 */
	public JVMConfiguration getJVMConfiguration(ILaunchConfiguration configuration) throws CoreException {
		
		// Get the processor locations
		String projectName = configuration.getAttribute("com.ibm.debug.attr_project_name", "");
		String[] locations = null;
		IProject project = null;
		// An empty project name (the default value) falls back to the jar locations configured at
		// workspace level.
		if (projectName != null && projectName.length() > 0) {
			project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName); 
		}
		if (project != null) {
			// Jar locations configured on the project take precedence over the workspace settings
			// for version 2.0.
			locations = XSLTProcessorUtil.getInstance().getProjectXSLTProcessorJarLocationsForVersion(project, PROCESSOR_ID, VERSION);
		} else {
			locations = XSLTProcessorUtil.getInstance().getWorkspaceXSLTProcessorJarLocationsForVersion(PROCESSOR_ID, VERSION);
		}
		
		// Create the JVM configuration
		JVMConfiguration jvmConfig = new JVMConfiguration(TRANSFORM_CLASS, locations);
		
		// Add required JVM arguments
		String[] args = getJVMArguments(locations);
		jvmConfig.addJVMArgs(args);

		// Add processor settings, if any
		args = getProcessorSettings(configuration);
		// Validation is passed as a program argument to the transform class, not as a JVM
		// argument.
		if (args != null && args.length > 0) {
			jvmConfig.addProgramArgs(args);
		}
		
		return jvmConfig;		
	}

	/**
	 * Obtains the JVM arguments necessary to run the XSLT processor
	 * @param locations the processor JAR file locations
	 * @return an array of JVM arguments
	 */
	protected static String[] getJVMArguments(String[] locations) {
		String endorsedDirs = "";
		Vector<String> args = new Vector<String>(5);
		
		// This is the same logic as the XSLT 1.0 provider, except that an IOException is dropped
		// silently.
		for(String location : locations) {
			File file = new File(location);
			if(file != null && file.exists()) {
					File folder = file.getParentFile();
					endorsedDirs += folder.getAbsolutePath() + File.pathSeparator;
			}
		}
		
		//
		// Dependencies - added to endorsedDirs
		//
		// search for the dependencies folder in the bundle
		final Activator plugin = Activator.getDefault();
		URL depFolder = plugin.getBundle().getEntry(DEPENDENCIES_DIR);
		URL depFolderURI;
		try {
			depFolderURI = FileLocator.resolve(depFolder);		
			String filename = new Path(depFolderURI.getPath()).toOSString();
			File file = new File(filename);
			if(file != null && file.exists()) {
				endorsedDirs += file.getAbsolutePath();
				// if the dependencies folder exists, then add the endorsed dirs argument to the launch
				args.add("-Djava.endorsed.dirs="+endorsedDirs);
			}
		} catch (IOException e) {
			plugin.getLog().log(new Status(IStatus.WARNING, Activator.PLUGIN_ID, e.getMessage(), e));
		}	
        
		return args.toArray(new String[args.size()]);
	}
	
	/**
	 * Returns the settings for the XSLT processor
	 * @param configuration The configuration used to launch the transformation.  Cannot be null.
	 * @return An array holding the validation flag if validation is enabled; otherwise an empty array
	 */
	private String[] getProcessorSettings(ILaunchConfiguration configuration) {
		boolean enableValidation = false;
		
		// Read launch configuration
		try {
			// An attribute saved in the launch configuration wins even when its value is false.
			// Only when it is absent are the plugin preferences consulted.
			if (configuration.hasAttribute(ATTR_ENABLE_VALIDATION)) {
				enableValidation = configuration.getAttribute(ATTR_ENABLE_VALIDATION, false);
				if (enableValidation)
					return new String[]{ENABLE_VALIDATION};
				else
					return new String[0];
			}
		}
		catch (CoreException e) {
			// Ignore
		}

		// Read workspace-level preferences
		Preferences preferences = Activator.getDefault().getPluginPreferences();
		// This reads the default explicitly while the preference still holds its default value.
		// Otherwise the stored value is used. With nothing set, the PreferenceInitializer default
		// of false applies.
		if (preferences.contains(ATTR_ENABLE_VALIDATION) &&
				preferences.isDefault(ATTR_ENABLE_VALIDATION))
			enableValidation = preferences.getDefaultBoolean(ATTR_ENABLE_VALIDATION);
		else
			enableValidation = preferences.getBoolean(ATTR_ENABLE_VALIDATION);
		if (enableValidation)
			return new String[]{ENABLE_VALIDATION};
		else
			return new String[0];
	}
}
