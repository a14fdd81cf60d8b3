/*
 * Checks the XSL core plug-in: stylesheet content-type detection with its version property, the
 * processor registry with each processor's versions and jar files, and per-project lookup, where a
 * Java project counts only if its classpath holds the processor's jars.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.junit.Test;

import com.ibm.xtt.xsl.core.contenttype.IXSLContentDescription;
import com.ibm.xtt.xsl.core.processors.XSLTProcessor;
import com.ibm.xtt.xsl.core.processors.XSLTProcessorUtil;

public class XSLCoreTest {
	/**
	 * Registry ids of the two processors under test.
	 */
	private static final String XSLT4J = "com.ibm.xtt.xslt4j";
	private static final String XLTXEJ2 = "com.ibm.xtt.xltxej2";

	@Test
	public void stylesheetGetsContentTypeAndVersion() throws Exception {
		IProject project = Workspace.project("contenttype");
		IFile xsl = Workspace.file(project, "a.xsl", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"/>");
		assertEquals("com.ibm.xtt.xsl.core.xslDocument", xsl.getContentDescription().getContentType().getId());
		// The version property is read from the stylesheet root's version attribute, "2.0" here.
		assertEquals("2.0", xsl.getContentDescription().getProperty(IXSLContentDescription.XSL_VERSION));
		IFile xml = Workspace.file(project, "a.xml", "<?xml version=\"1.0\"?>\n<list/>");
		// A plain XML root that is not a stylesheet must not get the XSL content type.
		assertNotEquals("com.ibm.xtt.xsl.core.xslDocument", xml.getContentDescription().getContentType().getId());
	}

	@Test
	public void registryListsBothProcessorsWithJars() {
		XSLTProcessor xslt4j = XSLTProcessorUtil.getInstance().getXSLTProcessor(XSLT4J);
		XSLTProcessor xltxej2 = XSLTProcessorUtil.getInstance().getXSLTProcessor(XLTXEJ2);
		// Exactly two processors are registered: xslt4j supports only 1.0, and xltxej2 supports
		// 1.0 and 2.0.
		assertEquals(2, XSLTProcessorUtil.getInstance().getAllXSLTProcessors().length);
		assertArrayEquals(new String[] { "1.0" }, xslt4j.getSupportedXSLTVersions());
		assertArrayEquals(new String[] { "1.0", "2.0" }, xltxej2.getSupportedXSLTVersions());
		assertTrue(xltxej2.isXSLTVersionSupported("2.0") && !xslt4j.isXSLTVersionSupported("2.0"));
		String[] jars = xslt4j.getProcessorJarLocations("1.0");
		assertEquals(3, jars.length);
		for (String jar : jars) {
			assertTrue(jar, new File(jar).isFile());
		}
		// An unsupported version yields an empty array, not null.
		assertEquals(0, xslt4j.getProcessorJarLocations("2.0").length);
		assertTrue(new File(xltxej2.getProcessorJarLocations("2.0")[0]).isFile());
	}

	@Test
	public void javaProjectSupportsXSLT4JOnlyWithItsJars() throws Exception {
		XSLTProcessor xslt4j = XSLTProcessorUtil.getInstance().getXSLTProcessor(XSLT4J);
		// Only this project is given the three 1.0 jars; the other gets none, so its lookup
		// returns null and the first becomes the default 1.0 processor.
		IJavaProject with = Workspace.javaProject("withxalan", xslt4j.getProcessorJarLocations("1.0"));
		IJavaProject without = Workspace.javaProject("withoutxalan");
		assertNotNull(xslt4j.getProcessorJarLocations(with.getProject(), "1.0"));
		assertNull(xslt4j.getProcessorJarLocations(without.getProject(), "1.0"));
		assertEquals(XSLT4J, XSLTProcessorUtil.getInstance().getProjectDefaultXSLTProcessorForVersion(with.getProject(), "1.0")
				.getProcessorId());
	}
}
