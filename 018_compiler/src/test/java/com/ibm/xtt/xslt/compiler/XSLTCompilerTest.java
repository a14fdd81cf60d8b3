package com.ibm.xtt.xslt.compiler;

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

	private File compile(String version) throws Exception {
		File xsl = tmp.newFile("s" + version + ".xsl");
		Files.writeString(xsl.toPath(), "<xsl:stylesheet version='" + version + "' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
				+ "<xsl:template match='/'>done</xsl:template></xsl:stylesheet>");
		File out = tmp.newFolder();
		XSLTCompiler.main(new String[] { xsl.getPath(), "p.q", "Style", out.getPath() });
		return new File(out, "p/q/Style.class");
	}

	@Test
	public void compilesXSLT1AndRefusesXSLT2() throws Exception {
		assertTrue(compile("1.0").isFile());
		assertFalse(compile("2.0").exists());
	}
}
