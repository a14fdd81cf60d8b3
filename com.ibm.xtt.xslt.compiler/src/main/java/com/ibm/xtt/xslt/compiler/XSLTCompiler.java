/*
 * Compiles one XSLT stylesheet into a Java class with the XFactory compilation API, using four
 * command-line arguments: stylesheet path, package, class name and output directory.
 */
package com.ibm.xtt.xslt.compiler;

import com.ibm.xml.xapi.XCompilationFactory;
import com.ibm.xml.xapi.XCompilationParameters;
import com.ibm.xml.xapi.XFactory;

import javax.xml.transform.stream.StreamSource;

public class XSLTCompiler {

	public static void main(String[] args) {
		
		// With any other argument count, main returns without compiling or printing anything.
		if(args.length == 4){			
			String xsltFile = args[0];
			String packageName = args[1];
			String simpleClassName = args[2];
			String outputDir = args[3];
			
			try {
				XFactory xFactory = XFactory.newInstance();
				XCompilationFactory compFactory = xFactory.getCompilationFactory();
				XCompilationParameters compParams = compFactory.
					newCompilationParameters(simpleClassName);
				// The simple class name goes both to newCompilationParameters and to setClassName.
				compParams.setClassName(simpleClassName);
				compParams.setPackageName(packageName);
				compParams.setDirectoryName(outputDir);

				compFactory.compileXSLT(new StreamSource(xsltFile), compParams);
			} catch(Exception e) {
				// A failed compile ends the program with a non-zero exit status.
				e.printStackTrace();
				System.exit(1);
			}
		}
	}

}
