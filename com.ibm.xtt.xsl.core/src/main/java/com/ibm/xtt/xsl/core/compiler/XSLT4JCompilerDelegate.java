/*
 * Adapts the generic compiler delegate to one specific compiler. Both public methods forward to
 * overloads inherited from XSLTCompilerDelegate. They add the fixed compiler jar path, compiler
 * class name and template path from the constants below, together with the launch plugin's bundle.
 */
package com.ibm.xtt.xsl.core.compiler;

import com.ibm.xtt.xsl.core.launch.plugin.XSLLaunchPlugin;

public class XSLT4JCompilerDelegate extends XSLTCompilerDelegate {

	private static final String COMPILER_JAR = "dependencies/xsltcompiler.jar"; //$NON-NLS-1$
	private static final String COMPILER_CLASS = "com.ibm.xslt.compiler.XSLTCompiler";	 //$NON-NLS-1$
	private static final String TEMPLATE_FILE_PATH = "templates/CompilerUtilityClassTemplate.txt"; //$NON-NLS-1$

	/**
	 * @see com.ibm.xtt.xsl.core.compiler.XSLTCompilerDelegate#compile (String[], String, String, String, String)
	 */
	public boolean compile(String[] jarLocations, String xsltFilePath, String packageName, String className,
			String outputPath) {
		// Returns whatever the inherited compile overload returns; the caller's five arguments
		// pass through unchanged after the fixed jar, class and bundle.
		return this.compile(COMPILER_JAR, COMPILER_CLASS, XSLLaunchPlugin.getDefault().getBundle(), jarLocations,
				xsltFilePath, packageName, className, outputPath);
	}

	/**
	 * @see com.ibm.xtt.xsl.core.compiler.XSLTCompilerDelegate#getJavaUtilityClass (String, String, String, String)
	 */
	public String getJavaUtilityClass(String utilityClassPackageName, String utilityClassName,
			String transletPackageName, String transletClassName) {
		// The template path is the only value added here beyond the bundle; the four names are
		// passed on untouched.
		return getJavaUtilityClass(XSLLaunchPlugin.getDefault().getBundle(), TEMPLATE_FILE_PATH,
				utilityClassPackageName, utilityClassName, transletPackageName, transletClassName);
	}
}
