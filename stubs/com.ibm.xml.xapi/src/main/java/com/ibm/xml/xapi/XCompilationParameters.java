/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE, and compiling to Java to Xalan's XSLTC.
 */
package com.ibm.xml.xapi;

/**
 * Where and under which name a stylesheet is compiled.
 */
public class XCompilationParameters {
	String className;
	String packageName;
	String directoryName;

	XCompilationParameters(String className) {
		this.className = className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setDirectoryName(String directoryName) {
		this.directoryName = directoryName;
	}
}
