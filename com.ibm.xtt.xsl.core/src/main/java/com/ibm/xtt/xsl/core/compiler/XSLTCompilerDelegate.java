package com.ibm.xtt.xsl.core.compiler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;

import com.ibm.xtt.xsl.core.launch.plugin.XSLLaunchPlugin;

/**
 * Compiles an XSLT stylesheet into Java classes with a processor's compiler, and writes the source
 * of a utility class that runs the compiled stylesheet. Contributed through the extension point
 * com.ibm.xtt.xsl.core.xsltCompilers.
 */
public abstract class XSLTCompilerDelegate {

	/**
	 * @param jarLocations the processor jars the compiler runs with
	 * @return true when the compiled class was written
	 */
	public abstract boolean compile(String[] jarLocations, String xsltFilePath, String packageName, String className,
			String outputPath);

	/**
	 * Returns the source of the utility class that runs the compiled class named by the translet
	 * package and class, or null when it cannot be produced.
	 */
	public abstract String getJavaUtilityClass(String utilityClassPackageName, String utilityClassName,
			String transletPackageName, String transletClassName);

	/**
	 * Runs the compiler class in a separate JVM, on the compiler jar of the bundle and the
	 * processor jars, with the arguments stylesheet, package, class and output folder.
	 */
	protected boolean compile(String compilerJar, String compilerClass, Bundle bundle, String[] jarLocations,
			String xsltFilePath, String packageName, String className, String outputPath) {
		try {
			// The bundle's compiler jar comes first on the classpath, so its classes are found
			// before any of the same name in the processor jars.
			StringBuilder classpath = new StringBuilder(bundleFile(bundle, compilerJar));
			for (String jar : jarLocations) {
				classpath.append(File.pathSeparator).append(jar);
			}
			List<String> command = new ArrayList<String>();
			// Starts the java launcher of the running JVM, not whichever java is first on the
			// PATH.
			command.add(new File(System.getProperty("java.home"), "bin/java").getPath()); //$NON-NLS-1$ //$NON-NLS-2$
			command.add("-cp"); //$NON-NLS-1$
			command.add(classpath.toString());
			command.add(compilerClass);
			command.add(xsltFilePath);
			command.add(packageName);
			command.add(className);
			command.add(outputPath);
			// Error output is merged into standard output, so a single read drains both. Reading
			// to the end before waitFor keeps a full pipe from stalling the child.
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			process.waitFor();
			// Success is judged by the class file existing, not by the exit code. Package a.b with
			// class T gives a/b/T.class; an empty package gives T.class.
			String classFile = (packageName.length() == 0 ? "" : packageName.replace('.', '/') + '/') + className + ".class"; //$NON-NLS-1$ //$NON-NLS-2$
			if (new File(outputPath, classFile).isFile()) {
				return true;
			}
			// The child's combined output becomes the logged error message.
			XSLLaunchPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, XSLLaunchPlugin.PLUGIN_ID, output));
		} catch (IOException | InterruptedException e) {
			XSLLaunchPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, XSLLaunchPlugin.PLUGIN_ID, e.getMessage(), e));
		}
		return false;
	}

	/**
	 * Fills the template of the bundle: ${packageDeclaration}, ${utilityClassName},
	 * ${transletPackageName} and ${transletClassName}. An empty package leaves out the package
	 * declaration.
	 */
	protected String getJavaUtilityClass(Bundle bundle, String templateFilePath, String utilityClassPackageName,
			String utilityClassName, String transletPackageName, String transletClassName) {
		try (InputStream in = bundle.getEntry(templateFilePath).openStream()) {
			String template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			String packageDeclaration = utilityClassPackageName == null || utilityClassPackageName.length() == 0 ? "" //$NON-NLS-1$
					: "package " + utilityClassPackageName + ";"; //$NON-NLS-1$ //$NON-NLS-2$
			return template.replace("${packageDeclaration}", packageDeclaration) //$NON-NLS-1$
					.replace("${utilityClassName}", utilityClassName) //$NON-NLS-1$
					.replace("${transletPackageName}", transletPackageName == null ? "" : transletPackageName) //$NON-NLS-1$ //$NON-NLS-2$
					.replace("${transletClassName}", transletClassName); //$NON-NLS-1$
		} catch (IOException e) {
			XSLLaunchPlugin.getDefault().getLog().log(new Status(IStatus.ERROR, XSLLaunchPlugin.PLUGIN_ID, e.getMessage(), e));
			// Read failures are logged and give null instead of a partial source.
			return null;
		}
	}

	private static String bundleFile(Bundle bundle, String path) throws IOException {
		// toFileURL extracts the entry to a real file when the bundle is packed, so the child JVM
		// can open it by path.
		URL url = FileLocator.toFileURL(bundle.getEntry(path));
		return new Path(url.getPath()).toOSString();
	}
}
