/*
 * Drives the Java-from-XSD wizard inside the workbench and checks the sources and classpath
 * entries the generators leave behind. run opens the wizard on a schema file and sets the
 * generator, output folder and package through private page fields. It returns the page's error
 * message, or null once the page is complete. count tallies classpath entries, so a duplicate jar
 * shows up as 2. One test also calls the registered xjc generator directly, to see a failing run
 * surface as an IOException.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

import com.ibm.etools.xsd.codegen.JavaGeneratorProxy;
import com.ibm.etools.xsd.codegen.XSDCodeGenPlugin;
import com.ibm.etools.xsd.codegen.ui.wizards.GeneratorSelectionPage;
import com.ibm.etools.xsd.codegen.ui.wizards.JavaFromXSDWizard;

public class CodegenTest {
	private static final String XSD = "<?xml version='1.0'?>\n<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
			+ "<xs:element name='order'><xs:complexType><xs:sequence><xs:element name='item' type='xs:string'/>"
			+ "</xs:sequence></xs:complexType></xs:element></xs:schema>";

	/**
	 * getDeclaredField throws NoSuchFieldException if the page renames generatorCombo,
	 * outputFolderText or packageText, so these tests depend on those private names.
	 */
	private static Object widget(GeneratorSelectionPage page, String name) throws Exception {
		Field field = GeneratorSelectionPage.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(page);
	}

	/** Runs the wizard with the generator, folder and package; returns whether the page was complete and finished. */
	private static String run(IFile xsd, String generator, String folder, String pkg, boolean finish) throws Exception {
		// Gives the page's error message when the page is incomplete after the inputs are set,
		// otherwise null; with finish true it also asserts that performFinish returned true. The
		// finally block closes the dialog even when an assertion fails.
		JavaFromXSDWizard wizard = new JavaFromXSDWizard(xsd);
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.create();
		try {
			GeneratorSelectionPage page = (GeneratorSelectionPage) wizard.getPages()[0];
			Combo combo = (Combo) widget(page, "generatorCombo");
			combo.select(combo.indexOf(generator));
			// Selecting a Combo item from code fires no selection event in SWT, so the event is
			// sent by hand for the page to react to the new generator.
			combo.notifyListeners(org.eclipse.swt.SWT.Selection, new Event());
			((Text) widget(page, "outputFolderText")).setText(folder);
			((Text) widget(page, "packageText")).setText(pkg);
			if (!page.isPageComplete()) {
				return page.getErrorMessage();
			}
			assertTrue(!finish || wizard.performFinish());
			return null;
		} finally {
			dialog.close();
		}
	}

	/**
	 * Matches entries by substring of their raw path, so one entry counts once whatever the rest
	 * of its path is.
	 */
	private static int count(IJavaProject project, String jarEnd) throws Exception {
		int n = 0;
		for (IClasspathEntry entry : project.getRawClasspath()) {
			if (entry.getPath().toString().contains(jarEnd)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void generatorsWriteJavaAndAddRuntimeJarsOnce() throws Exception {
		// The first run writes into the schema's own project, which then must hold exactly one
		// jaxb-api.jar entry.
		IJavaProject project = Workspace.javaProject("codegen");
		IFile xsd = Workspace.file(project.getProject(), "schemas/order.xsd", XSD);
		assertEquals(null, run(xsd, "JAXB xjc", "/codegen/src", "gen.jaxb", true));
		assertTrue(project.getProject().getFile("src/gen/jaxb/Order.java").exists());
		assertEquals(1, count(project, "jaxb-api.jar"));
		// a typed folder of another Java project: the jars go to that project
		IJavaProject other = Workspace.javaProject("codegen2");
		assertEquals(null, run(xsd, "JAXB xjc", "/codegen2/src", "lib", true));
		assertTrue(other.getProject().getFile("src/lib/Order.java").exists());
		assertEquals(1, count(other, "jaxb-api.jar"));
		// Generating into codegen2 leaves the first project's single entry untouched.
		assertEquals(1, count(project, "jaxb-api.jar"));

		// Two Sample runs into the same folder must still leave one classpath entry for the test
		// bundle's classes.
		for (int i = 0; i < 2; i++) {
			assertEquals(null, run(xsd, "Sample", "/codegen/src", "gen.sample", true));
		}
		assertTrue(project.getProject().getFile("src/gen/sample/SchemaInfo.java").exists());
		assertEquals(1, count(project, "com.ibm.xtt.tests/target/classes"));
	}

	@Test
	public void projectOutsideTheWorkspaceFolderAndFailingGenerator() throws Exception {
		IProject outside = ResourcesPlugin.getWorkspace().getRoot().getProject("codegenout");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("codegenout");
		// The project's location is a fresh temporary directory, so its files lie outside the
		// workspace folder.
		description.setLocation(new Path(Files.createTempDirectory("codegenout").toString()));
		outside.create(description, null);
		IJavaProject project = Workspace.javaProject("codegenout");
		IFile xsd = Workspace.file(project.getProject(), "order.xsd", XSD);
		assertEquals(null, run(xsd, "JAXB xjc", "/codegenout/src", "out", true));
		assertTrue(project.getProject().getFile("src/out/Order.java").exists());

		// xjc refuses a schema with an error: exec fails instead of passing for a success
		IFile bad = Workspace.file(project.getProject(), "bad.xsd", XSD.replace("xs:string", "xs:nosuchtype"));
		for (JavaGeneratorProxy generator : XSDCodeGenPlugin.getPlugin().getRegisteredJavaGenerators()) {
			if (generator.getName().equals("JAXB xjc")) {
				// The generator is given file system paths from getLocation, not workspace paths.
				generator.setOutputDirectory(project.getProject().getFolder("src").getLocation().toOSString());
				generator.setPackageName("bad");
				generator.setXMLSchema(bad.getLocation().toOSString());
				try {
					generator.exec();
					fail("no exception");
				} catch (IOException e) {
					// The expected message ties the test to an xjc at /usr/bin/xjc that exits with
					// status 255 on this schema.
					assertEquals("/usr/bin/xjc: exit status 255", e.getMessage());
				}
			}
		}
	}

	@Test
	public void pageErrors() throws Exception {
		IJavaProject project = Workspace.javaProject("codegenerrors");
		IFile xsd = Workspace.file(project.getProject(), "order.xsd", XSD);
		// bad..pkg has an empty segment; only the start of the message is compared, and finish is
		// false because the page stays incomplete.
		String error = run(xsd, "Sample", "/codegenerrors/src", "bad..pkg", false);
		assertTrue(error, error.startsWith("The package name is not valid"));
		IProject plain = Workspace.project("plainproject");
		// Creating a file in folder also creates that folder, so the path exists but its project
		// has no Java nature.
		Workspace.file(plain, "folder/x.txt", "");
		assertEquals("The project is not a Java project.", run(xsd, "Sample", "/plainproject/folder", "p", false));
		// the path of an existing file is no container
		assertEquals("Enter the path of an existing project or folder.", run(xsd, "Sample", "/codegenerrors/order.xsd", "p", false));
		// None of the incomplete runs may create the package folder p.
		assertFalse(project.getProject().getFolder("src/p").exists());
	}
}
