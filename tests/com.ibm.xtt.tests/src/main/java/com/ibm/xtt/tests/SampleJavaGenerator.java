package com.ibm.xtt.tests;

import java.io.File;
import java.nio.file.Files;

/**
 * A generator contributed as a class with main: arguments -o DIR -p PACKAGE SCHEMA; writes
 * PACKAGE/SchemaInfo.java holding the schema's file name.
 */
public class SampleJavaGenerator {
	public static void main(String[] args) throws Exception {
		// Only positions are read: args[1] is the directory, args[3] the package, args[4] the
		// schema; the flags are not checked. Example: -o out -p a.b s.xsd writes
		// out/a/b/SchemaInfo.java with SCHEMA = "s.xsd".
		String dir = args[1];
		String pkg = args[3];
		File folder = new File(dir, pkg.replace('.', '/'));
		folder.mkdirs();
		Files.writeString(new File(folder, "SchemaInfo.java").toPath(), "package " + pkg
				+ ";\npublic class SchemaInfo {\n\tpublic static final String SCHEMA = \"" + new File(args[4]).getName() + "\";\n}\n");
	}
}
