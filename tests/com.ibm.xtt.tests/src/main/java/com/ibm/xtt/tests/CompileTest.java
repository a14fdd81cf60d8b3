/*
 * Exercises the XSLT compile wizard from end to end. Each test stores the wizard's choices as
 * persistent properties on a stylesheet file, then opens the wizard and finishes it. The first
 * test compiles the same item-counting stylesheet with two processors into separate class folders
 * of one Java project. It checks the class files, the classpath entry and the generated utility
 * source, and runs each compiled class on a two-item document through an isolated class loader. It
 * then builds the project and runs the Xalan utility's main. The second test checks the page's
 * error text for a bad class name and for a bad package name.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.xtt.xsl.core.processors.XSLTProcessorUtil;
import com.ibm.xtt.xsl.ui.xsltcompile.wizards.XSLTCompileParametersWizardPage;
import com.ibm.xtt.xsl.ui.xsltcompile.wizards.XSLTCompileWizard;

public class CompileTest {
	/**
	 * A text-output stylesheet that prints "items=" followed by the count of item elements
	 * anywhere in the input.
	 */
	private static final String XSL = "<?xml version=\"1.0\"?>\n<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"text\"/><xsl:template match=\"/\">items=<xsl:value-of select=\"count(//item)\"/></xsl:template>"
			+ "</xsl:stylesheet>";
	/**
	 * Holds two item elements, so every run of the stylesheet on it must print "items=2".
	 */
	private static final String XML = "<list><item/><item/></list>";

	/**
	 * Writes one remembered choice under the "com.ibm.xtt.xsl.core" qualifier. The tests set these
	 * before calling finish, and rely on the wizard opening with them. Writing the same key again
	 * replaces the earlier value.
	 */
	private static void remember(IFile file, String key, String value) throws Exception {
		file.setPersistentProperty(new QualifiedName("com.ibm.xtt.xsl.core", key), value);
	}

	/** Opens the wizard on the file with the remembered choices and finishes it. */
	private static String finish(IFile file, boolean expectComplete) throws Exception {
		XSLTCompileWizard wizard = new XSLTCompileWizard(file);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// create builds the shell and pages without the blocking open, so the page can be queried
		// and the wizard finished directly from the test.
		dialog.create();
		XSLTCompileParametersWizardPage page = wizard.getParametersPage();
		try {
			// The page's error message is the assertion message, so a page that is unexpectedly
			// incomplete reports why.
			assertEquals(page.getErrorMessage(), expectComplete, page.isPageComplete());
			if (expectComplete) {
				// Finish runs only for the complete case. For the invalid cases the method just
				// returns the page's error.
				assertTrue(wizard.performFinish());
			}
			return page.getErrorMessage();
		} finally {
			// Closing in finally disposes the dialog even when an assertion fails, so no leftover
			// shell stays open.
			dialog.close();
		}
	}

	/**
	 * Runs the compiled class named className on XML with only the class folder and the given jars
	 * on the path. The parent loader is null, so the host's own classes are not visible. The
	 * factory's "use-classpath" attribute makes newTransformer load the precompiled class instead
	 * of compiling a stylesheet, and "package-name" is the gen package the wizard compiled into.
	 */
	private static String transformWithClasses(File classes, String[] jars, String className) throws Exception {
		List<URL> urls = new ArrayList<URL>();
		// The class folder comes first so the generated gen classes resolve from it.
		urls.add(classes.toURI().toURL());
		for (String jar : jars) {
			urls.add(new File(jar).toURI().toURL());
		}
		// The context loader points at the isolated loader while the transform runs and is
		// restored in finally, so later code runs with the host's loader again.
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null)) {
			Thread.currentThread().setContextClassLoader(loader);
			TransformerFactory factory = (TransformerFactory) loader.loadClass("org.apache.xalan.xsltc.trax.TransformerFactoryImpl")
					.getDeclaredConstructor().newInstance();
			factory.setAttribute("use-classpath", Boolean.TRUE);
			factory.setAttribute("package-name", "gen");
			// With use-classpath on, the source's system id is the class name: for "Xalan" this
			// loads gen.Xalan.
			Transformer transformer = factory.newTransformer(new StreamSource(className));
			StringWriter out = new StringWriter();
			transformer.transform(new StreamSource(new StringReader(XML)), new StreamResult(out));
			return out.toString();
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
	}

	@Test
	public void compilesWithEachProcessorAndAddsClassFolderAndUtility() throws Exception {
		// The first processor's jars for XSLT 1.0; these alone form the runtime path for running
		// compiled classes.
		String[] xalan = XSLTProcessorUtil.getInstance().getXSLTProcessor("com.ibm.xtt.xslt4j").getProcessorJarLocations("1.0");
		// The array grows by one slot, and the last slot takes the second processor's first jar.
		// For example, three jars become four, with the added jar at index 3. The project can then
		// compile code generated by either processor.
		String[] jars = Arrays.copyOf(xalan, xalan.length + 1);
		jars[xalan.length] = XSLTProcessorUtil.getInstance().getXSLTProcessor("com.ibm.xtt.xltxej2").getProcessorJarLocations("1.0")[0];
		IJavaProject target = Workspace.javaProject("compiletarget", jars);
		for (String processor : new String[] { "com.ibm.xtt.xslt4j", "com.ibm.xtt.xltxej2" }) {
			// "Xalan" for the id ending in xslt4j, otherwise "Xltxej2". The name is reused for the
			// stylesheet, the class, the out<name> folder and the <name>Runner utility, so the two
			// runs never write over each other.
			String name = processor.endsWith("xslt4j") ? "Xalan" : "Xltxej2";
			IFile xsl = Workspace.file(target.getProject(), "style" + name + ".xsl", XSL);
			remember(xsl, "rememberDecisions", "true");
			remember(xsl, "xsltProcessor", processor);
			remember(xsl, "className", name);
			remember(xsl, "packageName", "gen");
			// Container and project values are workspace paths that begin with the project name.
			remember(xsl, "outputContainer", "/compiletarget/out" + name);
			remember(xsl, "includeOutputContainerInProjectClasspath", "true");
			remember(xsl, "targetProject", "/compiletarget");
			remember(xsl, "addJavaUtilityClass", "true");
			remember(xsl, "javaUtilityClassSourceFolder", "src");
			remember(xsl, "javaUtilityClassPackage", "util");
			remember(xsl, "javaUtilityClassClassName", name + "Runner");
			finish(xsl, true);

			// The class is checked both on disk and through the workspace, which also requires the
			// workspace to know about the new folder.
			File classes = target.getProject().getFolder("out" + name).getLocation().toFile();
			assertTrue(new File(classes, "gen/" + name + ".class").isFile());
			assertTrue(target.getProject().getFolder("out" + name).getFile("gen/" + name + ".class").exists());
			// Only the first processor's jars are passed here, not the extra jar added to the
			// project.
			assertEquals("items=2", transformWithClasses(classes, xalan, name));

			List<IClasspathEntry> entries = Arrays.asList(target.getRawClasspath());
			// The output folder must now appear as a raw classpath entry of the project.
			assertTrue(entries.stream().anyMatch(e -> e.getPath().equals(target.getPath().append("out" + name))));
			IFile utility = target.getProject().getFile("src/util/" + name + "Runner.java");
			assertTrue(utility.exists());
		}
		// A full build compiles the generated utilities against the class folders and jars. Depth
		// 2 searches the whole project tree, and any error marker fails with its message.
		target.getProject().build(IncrementalProjectBuilder.FULL_BUILD, null);
		IMarker[] problems = target.getProject().findMarkers("org.eclipse.jdt.core.problem", true, 2);
		for (IMarker problem : problems) {
			assertTrue(problem.getAttribute(IMarker.MESSAGE, ""), problem.getAttribute(IMarker.SEVERITY, 0) < IMarker.SEVERITY_ERROR);
		}
		// the utility class runs the compiled stylesheet
		File bin = target.getProject().getFolder("bin").getLocation().toFile();
		File classes = target.getProject().getFolder("outXalan").getLocation().toFile();
		// bin is the output location set by Workspace.javaProject, so it holds the built
		// util.XalanRunner; outXalan holds gen.Xalan.
		List<URL> urls = new ArrayList<URL>(Arrays.asList(bin.toURI().toURL(), classes.toURI().toURL()));
		for (String jar : xalan) {
			urls.add(new File(jar).toURI().toURL());
		}
		// The utility is given an input path and an output path as its two arguments.
		File input = File.createTempFile("input", ".xml");
		java.nio.file.Files.writeString(input.toPath(), XML);
		File output = File.createTempFile("output", ".txt");
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null)) {
			Thread.currentThread().setContextClassLoader(loader);
			// The array is cast to Object so invoke passes it as main's single String[] argument
			// instead of spreading it as varargs.
			loader.loadClass("util.XalanRunner").getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { input.getPath(), output.getPath() });
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
		// The utility's output file must hold exactly the text of the direct run.
		assertEquals("items=2", java.nio.file.Files.readString(output.toPath()));
	}

	@Test
	public void invalidClassOrPackageNameShowsError() throws Exception {
		IJavaProject target = Workspace.javaProject("compileinvalid");
		IFile xsl = Workspace.file(target.getProject(), "s.xsl", XSL);
		remember(xsl, "rememberDecisions", "true");
		remember(xsl, "xsltProcessor", "com.ibm.xtt.xslt4j");
		// A class name that begins with a digit is not a Java identifier. The page's error must
		// quote it.
		remember(xsl, "className", "1Bad");
		remember(xsl, "packageName", "gen");
		String error = finish(xsl, false);
		assertTrue(error, error.contains("1Bad"));
		// The class name is made valid and the package is given an empty segment. The second
		// finish builds a fresh wizard, which picks up the new values.
		remember(xsl, "className", "Good");
		remember(xsl, "packageName", "bad..name");
		error = finish(xsl, false);
		assertTrue(error, error.contains("package name is not valid"));
	}
}
