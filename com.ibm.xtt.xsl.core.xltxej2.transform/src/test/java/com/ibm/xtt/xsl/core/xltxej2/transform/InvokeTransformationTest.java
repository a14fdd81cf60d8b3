/*
 * Runs the XSLT 2.0 transformation program's main on temporary files and checks the text it
 * writes. The stylesheet groups item elements by their type attribute and writes each key with its
 * count times the integer parameter factor, followed by a semicolon. It also has a named template,
 * start, and a mode, m, for the start-point options. run fixes the input, stylesheet and output
 * paths and appends the options under test; the other cases cover batch runs, error printing and
 * failing inputs.
 */
package com.ibm.xtt.xsl.core.xltxej2.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InvokeTransformationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String XSL = "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
			+ " xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
			+ "<xsl:output method='text'/><xsl:param name='factor' as='xs:integer' select='1'/>"
			+ "<xsl:template match='/'><xsl:for-each-group select='//item' group-by='@type'>"
			+ "<xsl:value-of select=\"current-grouping-key(), count(current-group()) * $factor\"/>;</xsl:for-each-group></xsl:template>"
			+ "<xsl:template name='start'>named</xsl:template>"
			+ "<xsl:template match='/' mode='m'>mode:<xsl:value-of select='count(//item)'/></xsl:template>"
			+ "</xsl:stylesheet>";

	private static final String XML = "<list><item type='a'/><item type='b'/><item type='a'/></list>";

	private File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		Files.writeString(f.toPath(), text);
		return f;
	}

	private String run(String... args) throws Exception {
		File out = new File(tmp.getRoot(), "out.txt");
		// The first six slots hold -IN, -XSL and -OUT with their paths, and the options under test
		// are copied after them. in.xml and t.xsl are rewritten on every call, and out.txt is read
		// back after main returns.
		String[] all = new String[args.length + 6];
		all[0] = "-IN";
		all[1] = write(tmp.getRoot(), "in.xml", XML).getPath();
		all[2] = "-XSL";
		all[3] = write(tmp.getRoot(), "t.xsl", XSL).getPath();
		all[4] = "-OUT";
		all[5] = out.getPath();
		System.arraycopy(args, 0, all, 6, args.length);
		InvokeTransformation.main(all);
		return Files.readString(out.toPath());
	}

	@Test
	public void groupsWithTypedParameter() throws Exception {
		// In the sample, type a has 2 items and type b has 1. factor 3 arrives as a string and
		// must work as the xs:integer multiplier, giving a 6 and b 3, with the space value-of puts
		// between sequence items.
		assertEquals("a 6;b 3;", run("-PARAM", "factor", "3"));
	}

	@Test
	public void startsFromNamedTemplateOrMode() throws Exception {
		assertEquals("named", run("-NAMED_TEMPLATE", "start"));
		assertEquals("mode:3", run("-INITIAL_MODE", "m"));
	}

	@Test
	public void outputOptionsOverrideTheStylesheet() throws Exception {
		// -TEXT leaves the stylesheet's text result as it is. -XML with -INDENT yes switches to
		// XML output, which begins with an XML declaration.
		assertEquals("a 2;b 1;", run("-TEXT"));
		String xml = run("-XML", "-INDENT", "yes");
		assertTrue(xml, xml.startsWith("<?xml"));
	}

	@Test
	public void batchWritesOneResultPerInput() throws Exception {
		File dir = tmp.newFolder("in.d");
		File a = write(dir, "a.xml", XML);
		File b = write(dir, "b", "<list><item type='c'/></list>");
		File xsl = write(tmp.getRoot(), "t.xsl", XSL);
		File outDir = tmp.newFolder("out");
		InvokeTransformation.main(new String[] { "-BATCH_XML", a.getPath() + "," + b.getPath(), "-XSL", xsl.getPath(),
				"-OUTPUT_DIR", outDir.getPath() });
		assertEquals("a 2;b 1;", Files.readString(new File(outDir, "a.html").toPath()));
		assertEquals("c 1;", Files.readString(new File(outDir, "b.html").toPath()));
	}

	@Test
	public void staticErrorIsPrintedWithItsLine() throws Exception {
		File xsl = write(tmp.getRoot(), "bad.xsl", "<xsl:stylesheet version='2.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>\n"
				+ "<xsl:template match='/'>\n<xsl:value-of select='1 +'/>\n</xsl:template></xsl:stylesheet>");
		PrintStream err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// System.err is swapped for a buffer to capture what main prints, and is restored in
		// finally so later output goes to the console again.
		System.setErr(new PrintStream(buffer, true));
		try {
			InvokeTransformation.main(new String[] { "-IN", write(tmp.getRoot(), "in.xml", XML).getPath(), "-XSL",
					xsl.getPath(), "-OUT", new File(tmp.getRoot(), "o.txt").getPath() });
			fail("no exception");
		} catch (IllegalArgumentException e) {
			// the run ends, so that the failure does not pass for a success
		} finally {
			System.setErr(err);
		}
		String printed = buffer.toString();
		assertTrue(printed, printed.contains("[ERR XPST0003]") && printed.contains("bad.xsl[3:"));
	}

	@Test
	public void failuresEndTheRun() throws Exception {
		File xsl = write(tmp.getRoot(), "t.xsl", XSL);
		File out = new File(tmp.getRoot(), "o.txt");
		// There are three failing runs: a missing input file, a missing stylesheet, and no input
		// at all. Each must throw IllegalStateException or IllegalArgumentException whose message
		// names the missing file or starts with No XML input. fail throws AssertionError, which
		// the catch does not take, so a run that returns normally fails the test.
		String[][] runs = { { "-IN", new File(tmp.getRoot(), "missing.xml").getPath(), "-XSL", xsl.getPath(), "-OUT", out.getPath() },
				{ "-IN", write(tmp.getRoot(), "in.xml", XML).getPath(), "-XSL", new File(tmp.getRoot(), "missing.xsl").getPath(), "-OUT",
						out.getPath() },
				{ "-XSL", xsl.getPath() } };
		for (String[] args : runs) {
			try {
				InvokeTransformation.main(args);
				fail("no exception");
			} catch (IllegalStateException | IllegalArgumentException e) {
				assertTrue(String.valueOf(e.getMessage()), e.getMessage().contains("missing") || e.getMessage().startsWith("No XML input"));
			}
		}
	}

	@Test
	public void batchWithoutOutputDirWritesBesideTheInput() throws Exception {
		File dir = tmp.newFolder("in");
		File a = write(dir, "a.xml", XML);
		// Without -OUTPUT_DIR or -OUTPUT_EXT, the result is written next to a.xml as a.html.
		InvokeTransformation.main(new String[] { "-BATCH_XML", a.getPath(), "-XSL", write(tmp.getRoot(), "t.xsl", XSL).getPath() });
		assertEquals("a 2;b 1;", Files.readString(new File(dir, "a.html").toPath()));
	}
}
