package com.ibm.xtt.xsl.core.xltxej2;

import com.ibm.xtt.xsl.core.launch.IJVMConfigProvider;
import com.ibm.xtt.xsl.core.launch.JVMConfiguration;
import com.ibm.xtt.xsl.core.processors.XSLTProcessor;
import com.ibm.xtt.xsl.core.processors.XSLTProcessorUtil;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.debug.core.ILaunchConfiguration;

/**
 * An object of this class provides to the XSLT launching infrastructure the
 * JVM configuration that is needed when launching transformations (within
 * a JVM) using the IBM XSLT 1.0 processor.
 */
public class IBMXSLT1JVMConfigProvider implements IJVMConfigProvider {

	/**
	 * The launched JVM runs this class as its entry point, with the processor JARs as its
	 * classpath.
	 */
	protected static final String TRANSFORM_CLASS = "com.ibm.xtt.xsl.core.xltxej2.transform.InvokeTransformation";
	protected static final String PROCESSOR_ID = "com.ibm.xtt.xltxej2";
	protected static final String VERSION = "1.0";
	protected static final String DEPENDENCIES_DIR = "dependencies";
		
	/**
	 * @see com.ibm.xtt.xsl.core.launch.IJVMConfigProvider#getJVMConfiguration(ILaunchConfiguration)
	 */
	public JVMConfiguration getJVMConfiguration(ILaunchConfiguration configuration) throws CoreException {
		
		// Get the processor locations
		XSLTProcessor processor = XSLTProcessorUtil.getInstance().getXSLTProcessor(PROCESSOR_ID);
		String[] locations = processor.getProcessorJarLocations(VERSION);
		
		// Create the JVM configuration
		JVMConfiguration jvmConfig = new JVMConfiguration(TRANSFORM_CLASS, locations);
		
		// Add required JVM arguments
		String[] args = getJVMArguments(locations);
		jvmConfig.addJVMArgs(args);

		return jvmConfig;		
	}

	/**
	 * Obtains the JVM arguments necessary to run the XSLT processor
	 * @param locations the processor JAR file locations
	 * @return an array of JVM arguments
	 */
	public static String[] getJVMArguments(String[] locations) {
		// Each existing JAR's parent folder is joined with the path separator, so the dependencies
		// folder can be appended last with no trailing separator.
		String endorsedDirs = "";
		Vector<String> args = new Vector<String>(5);
		
		for(String location : locations) {
			File file = new File(location);
			// A JAR location that does not exist on disk adds nothing. If none exist, the value
			// holds only the dependencies folder.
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
			// FileLocator.resolve turns the bundle entry URL into a platform URL, usually a file
			// URL, so its path can be used as a local file system path.
			depFolderURI = FileLocator.resolve(depFolder);		
			String filename = new Path(depFolderURI.getPath()).toOSString();
			File file = new File(filename);
			if(file != null && file.exists()) {
				// The argument is only emitted when the dependencies folder exists, so the JAR
				// folders alone never produce an endorsed dirs setting.
				endorsedDirs += file.getAbsolutePath();
				// if the dependencies folder exists, then add the endorsed dirs argument to the launch
				args.add("-Djava.endorsed.dirs="+endorsedDirs);
			}
		} catch (IOException e) {
			// When resolving fails, no endorsed dirs argument is returned and the launch still
			// goes ahead.
			e.printStackTrace();
		}	
        
		// The result is an empty array when the dependencies folder is missing, or a single
		// element holding the endorsed dirs argument.
		return args.toArray(new String[args.size()]);
	}
}
