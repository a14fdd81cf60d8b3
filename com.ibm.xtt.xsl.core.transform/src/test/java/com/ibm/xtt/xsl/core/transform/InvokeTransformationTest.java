/*
 * Runs the transformation program's main on small temporary files and checks the files it writes.
 * The shared stylesheet outputs the greeting parameter (default none), a colon and the number of
 * item elements, so each expected text shows both whether the parameter arrived and which input
 * was read.
 */
package com.ibm.xtt.xsl.core.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InvokeTransformationTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
			+ "<xsl:output method='text'/><xsl:param name='greeting' select=\"'none'\"/>"
			+ "<xsl:template match='/'><xsl:value-of select='$greeting'/>:<xsl:value-of select='count(//item)'/></xsl:template>"
			+ "</xsl:stylesheet>";

	private File write(File dir, String name, String text) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	@Test
	public void transformsOneFileWithParameter() throws Exception {
		// Two items and greeting=hello give hello:2.
		File xml = write(tmp.getRoot(), "in.xml", "<list><item/><item/></list>");
		File xsl = write(tmp.getRoot(), "t.xsl", XSL);
		File out = new File(tmp.getRoot(), "out.txt");
		InvokeTransformation.main(new String[] { "-IN", xml.getPath(), "-XSL", xsl.getPath(), "-PARAM", "greeting", "hello",
				"-OUT", out.getPath() });
		assertEquals("hello:2", Files.readString(out.toPath()));
	}

	@Test
	public void batchWritesOneResultPerInputIntoOutputDir() throws Exception {
		// the folder has a dot and the second file has no extension
		File dir = tmp.newFolder("in.d");
		File a = write(dir, "a.xml", "<list><item/></list>");
		File b = write(dir, "b", "<list><item/><item/><item/></list>");
		File xsl = write(tmp.getRoot(), "t.xsl", XSL);
		File outDir = tmp.newFolder("out");
		// The blank entry between the commas is expected to be skipped, and each output keeps its
		// input's base name with .html added. b has no extension and sits in the folder in.d, so
		// b.html shows that the extension comes from the file name alone.
		InvokeTransformation.main(new String[] { "-BATCH_XML", a.getPath() + ", ," + b.getPath(), "-XSL", xsl.getPath(),
				"-OUTPUT_DIR", outDir.getPath() });
		assertEquals("none:1", Files.readString(new File(outDir, "a.html").toPath()));
		assertEquals("none:3", Files.readString(new File(outDir, "b.html").toPath()));
	}

	@Test
	public void batchWithoutOutputDirOrWithBareNames() throws Exception {
		File dir = tmp.newFolder("in");
		File a = write(dir, "a.xml", "<list><item/></list>");
		File xsl = write(tmp.getRoot(), "t.xsl", XSL);
		// no -OUTPUT_DIR: the result goes beside the input, with the extension asked for
		InvokeTransformation.main(new String[] { "-BATCH_XML", a.getPath(), "-XSL", xsl.getPath(), "-OUTPUT_EXT", ".txt" });
		assertEquals("none:1", Files.readString(new File(dir, "a.txt").toPath()));
		// names without a folder, run in the inputs' folder, go to the output folder
		File outDir = tmp.newFolder("out");
		// A child JVM with the same class path starts in the inputs' folder, so the bare name
		// a.xml resolves there. It must exit with 0.
		Process java = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), InvokeTransformation.class.getName(), "-BATCH_XML", "a.xml", "-XSL",
				xsl.getPath(), "-OUTPUT_DIR", outDir.getPath()).directory(dir).inheritIO().start();
		assertEquals(0, java.waitFor());
		assertEquals("none:1", Files.readString(new File(outDir, "a.html").toPath()));
	}

	@Test
	public void noInputGivesItsOwnMessage() {
		try {
			// With no -IN or -BATCH_XML, main must throw IllegalArgumentException whose message
			// starts with No XML input. Any other exception fails the test, and a normal return
			// reaches the AssertionError below.
			InvokeTransformation.main(new String[] { "-XSL", "t.xsl" });
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("No XML input"));
			return;
		}
		throw new AssertionError("no exception");
	}
}
