/*
 * Runs the workspace validation framework on single stylesheets and keeps only the XSL validator's
 * markers. Errors must be on the expected line with the expected text, an XSLT 2.0 static error
 * must carry its code, a valid file must have none, and a missing include must be reported. All
 * files share one "validation" project, each under its own name.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.wst.validation.ValidationFramework;
import org.junit.Test;

public class ValidationTest {
	private static final String XSL1 = "<?xml version=\"1.0\"?>\n<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n";
	private static final String XSL2 = "<?xml version=\"1.0\"?>\n<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n";

	private IMarker[] validate(String name, String content) throws Exception {
		IProject project = Workspace.project("validation");
		IFile file = Workspace.file(project, name, content);
		// Validates the whole project, then reads the file's markers.
		ValidationFramework.getDefault().validate(new IProject[] { project }, true, false, new NullProgressMonitor());
		// the markers of the XSL validator, not those of the XML validator that also runs
		List<IMarker> markers = new ArrayList<IMarker>();
		// Depth 0 reads markers on the file itself only.
		for (IMarker marker : file.findMarkers(IMarker.PROBLEM, true, 0)) {
			// The constant is on the left, so a marker without a ValidationId is skipped without
			// error.
			if ("com.ibm.xtt.xsl.core.xslValidator".equals(marker.getAttribute("ValidationId"))) {
				markers.add(marker);
			}
		}
		return markers.toArray(new IMarker[markers.size()]);
	}

	/** Every marker is an error on the line, and one tells the text. */
	private void assertErrorAt(IMarker[] markers, int line, String text) throws Exception {
		// Without this, an empty array would pass the loop and fail only on the text check, with
		// an unclear message.
		assertTrue(markers.length > 0);
		String messages = "";
		for (IMarker marker : markers) {
			// Messages are gathered before each line check, so a failure shows every message seen
			// so far.
			messages += marker.getAttribute(IMarker.MESSAGE, "") + "\n";
			assertEquals(messages, line, marker.getAttribute(IMarker.LINE_NUMBER, -1));
			assertEquals(IMarker.SEVERITY_ERROR, marker.getAttribute(IMarker.SEVERITY, -1));
		}
		// Only one of the markers has to contain the text.
		assertTrue(messages, messages.contains(text));
	}

	@Test
	public void unknownFunctionInXSLT1() throws Exception {
		assertErrorAt(validate("f.xsl", XSL1 + "<xsl:template match=\"/\">\n<xsl:value-of select=\"nosuchfunction()\"/>\n"
				+ "</xsl:template>\n</xsl:stylesheet>"), 4, "nosuchfunction");
	}

	@Test
	public void staticErrorInXSLT2() throws Exception {
		assertErrorAt(validate("s.xsl", XSL2 + "<xsl:template match=\"/\">\n<xsl:value-of select=\"1 +\"/>\n"
				+ "</xsl:template>\n</xsl:stylesheet>"), 4, "XPST0003");
	}

	@Test
	public void notWellFormed() throws Exception {
		assertErrorAt(validate("w.xsl", XSL1 + "<xsl:template match=\"/\">\n</xsl:stylesheet>"), 4, "xsl:template");
	}

	@Test
	public void validStylesheetHasNoMarker() throws Exception {
		IMarker[] markers = validate("ok.xsl", XSL2 + "<xsl:template match=\"/\"><out/></xsl:template>\n</xsl:stylesheet>");
		// The first marker's message becomes the assertion message when any marker appears.
		assertEquals(markers.length == 0 ? "" : markers[0].getAttribute(IMarker.MESSAGE, ""), 0, markers.length);
	}

	@Test
	public void missingIncludeIsReported() throws Exception {
		IMarker[] markers = validate("i.xsl", XSL1 + "<xsl:include href=\"missing.xsl\"/>\n</xsl:stylesheet>");
		assertTrue(markers.length > 0);
	}
}
