/*
 * Replacement for the XSLT4J compiler program, written from its caller
 * (com.ibm.xtt.xsl.core.compiler.XSLT4JCompilerDelegate); it compiles with Xalan's XSLTC, which the
 * caller puts on the classpath.
 */
package com.ibm.xslt.compiler;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * Compiles one XSLT 1.0 stylesheet into Java classes. Arguments: stylesheet, package, class,
 * output folder.
 */
public class XSLTCompiler {
	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("usage: XSLTCompiler stylesheet package class outputFolder");
			System.exit(2);
		}
		TransformerFactory xsltc = new org.apache.xalan.xsltc.trax.TransformerFactoryImpl();
		xsltc.setAttribute("generate-translet", Boolean.TRUE);
		xsltc.setAttribute("translet-name", args[2]);
		if (args[1].length() > 0) {
			xsltc.setAttribute("package-name", args[1]);
		}
		xsltc.setAttribute("destination-directory", args[3]);
		xsltc.newTemplates(new StreamSource(args[0]));
	}
}
