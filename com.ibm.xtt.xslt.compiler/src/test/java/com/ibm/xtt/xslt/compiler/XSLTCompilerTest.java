/*
 * Compiles a one-template stylesheet with XSLTCompiler in a child JVM and checks its exit status
 * and output: version 1.0 must give 0 and p/q/Style.class, version 2.0 must give 1 and no class
 * file.
 */
package com.ibm.xtt.xslt.compiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XSLTCompilerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the compiler program as the compile wizard does, in a JVM of its own; returns its exit status. */
	private int compile(String version, File out) throws Exception {
		// The version in the file name keeps the two calls from colliding, since newFile fails on
		// a file that already exists.
		File xsl = tmp.newFile("s" + version + ".xsl");
		Files.writeString(xsl.toPath(), "<xsl:stylesheet version='" + version + "' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/'>done</xsl:template></xsl:stylesheet>");
		return new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), XSLTCompiler.class.getName(), xsl.getPath(), "p.q", "Style", out.getPath())
				.inheritIO().start().waitFor();
	}

	@Test
	public void compilesXSLT1AndRefusesXSLT2() throws Exception {
		File out1 = tmp.newFolder();
		assertEquals(0, compile("1.0", out1));
		assertTrue(new File(out1, "p/q/Style.class").isFile());
		// A fresh folder, so a class left by the first run cannot satisfy the check below.
		File out2 = tmp.newFolder();
		assertEquals(1, compile("2.0", out2));
		assertFalse(new File(out2, "p/q/Style.class").exists());
	}
}
