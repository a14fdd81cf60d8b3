package com.ibm.xtt.xsl.core.xltxej2.compiler;

import com.ibm.xtt.xsl.core.compiler.XSLTCompilerDelegate;
import com.ibm.xtt.xsl.core.xltxej2.Activator;

/**
 * Supplies the compiler jar, compiler class and utility-class template from this plug-in's own
 * bundle to the shared logic in XSLTCompilerDelegate.
 */
public class XLTXEJ2CompilerDelegate extends XSLTCompilerDelegate {

	/**
	 * Name of the jar file that contains the compiler.
	 */
	private static final String COMPILER_JAR = "dependencies/xslcompilerxltxej2.jar"; //$NON-NLS-1$

	/**
	 * The fully qualified name of the xslt compiler.
	 */
	private static final String COMPILER_CLASS = "com.ibm.xtt.xslt.compiler.XSLTCompiler"; //$NON-NLS-1$

	/**
	 * Path pointing to the template for the output java translet utility class
	 */
	private static final String TEMPLATE_FILE_PATH = "templates/CompilerUtilityClassTemplate.txt"; //$NON-NLS-1$

	public boolean compile(String[] jarLocations, String xsltFilePath, String packageName,
			String className, String outputPath) {
		// Resources are resolved against this bundle, so the jar must ship at the given path
		// inside it.
		return compile(COMPILER_JAR, COMPILER_CLASS, Activator.getDefault().getBundle(), jarLocations, xsltFilePath,
				packageName, className, outputPath);
	}

	public String getJavaUtilityClass(String utilityClassPackageName, String utilityClassName,
			String transletPackageName, String transletClassName) {
		// The template is read from this bundle's templates folder.
		return getJavaUtilityClass(Activator.getDefault().getBundle(), TEMPLATE_FILE_PATH, utilityClassPackageName,
				utilityClassName, transletPackageName, transletClassName);
	}
}
