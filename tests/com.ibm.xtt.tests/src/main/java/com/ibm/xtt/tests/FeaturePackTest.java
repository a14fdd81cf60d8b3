/*
 * Tests the XML feature pack's classpath and profile support against fake server installs.
 * serverRuntime lays out a temp folder with the pack jar, and optionally a doc zip, and registers
 * it as a server runtime. The facet test installs, uninstalls and reinstalls the facet while
 * changing the primary runtime. It checks the container's jar entry, its access rules and its
 * javadoc attribute, and that dropping all runtimes removes the container without logging
 * anything. The other tests check augmentProfile's command line and error status against a stub
 * script, and that the sample operation retargets the EAR project only once a runtime exists.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeWorkingCopy;
import org.eclipse.wst.server.core.ServerCore;
import org.junit.Test;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;
import com.ibm.ws.ast.st.core.model.AugmentProfileInfo;
import com.ibm.xtt.xmlfp.XMLFeaturePack;
import com.ibm.xtt.xsl.samples.SetWasServerTargetOperation;

public class FeaturePackTest {
	private static final String RUNTIME_TYPE = "com.ibm.ws.ast.st.runtime.v70";

	/** A server runtime on a folder laid out like the server install. */
	static IRuntime serverRuntime(String name, boolean withDoc) throws Exception {
		// The runtime name is the temp folder's prefix, which is why the jar path of runtime
		// "was2" contains "was2".
		File home = Files.createTempDirectory(name).toFile();
		new File(home, "feature_packs/xml/plugins").mkdirs();
		// These are empty placeholder files; the checks below look only at paths and attributes.
		new File(home, "feature_packs/xml/plugins/com.ibm.xml.jar").createNewFile();
		if (withDoc) {
			new File(home, "feature_packs/xml/docs").mkdirs();
			new File(home, "feature_packs/xml/docs/doc.zip").createNewFile();
		}
		// The name serves as both the runtime id and its display name. save(true) forces the save
		// and returns the stored runtime.
		IRuntimeWorkingCopy wc = ServerCore.findRuntimeType(RUNTIME_TYPE).createRuntime(name, null);
		wc.setName(name);
		wc.setLocation(new Path(home.getPath()));
		return wc.save(true, null);
	}

	/** The com.ibm.xml.jar entry on the project's resolved classpath. */
	private static IClasspathEntry xmlJarEntry(IJavaProject project) throws Exception {
		for (IClasspathEntry entry : project.getRawClasspath()) {
			// Only container entries whose first path segment is the runtime container id are
			// searched. Their libraries are resolved through JavaCore, and the method returns the
			// first library whose path ends with the jar name, or null when the container is
			// absent.
			if (entry.getEntryKind() == IClasspathEntry.CPE_CONTAINER && entry.getPath().segment(0).equals(WASRuntimeUtil.CONTAINER)) {
				for (IClasspathEntry library : JavaCore.getClasspathContainer(entry.getPath(), project).getClasspathEntries()) {
					if (library.getPath().toString().endsWith("com.ibm.xml.jar")) {
						return library;
					}
				}
			}
		}
		return null;
	}

	@Test
	public void facetInstallUninstallAndRuntimeChange() throws Exception {
		IJavaProject javaProject = Workspace.javaProject("facetproject");
		IFacetedProject facetedProject = ProjectFacetsManager.create(javaProject.getProject(), true, null);
		org.eclipse.wst.common.project.facet.core.runtime.IRuntime first = FacetUtil.getRuntime(serverRuntime("was1", false));
		assertNotNull(first);
		// The first runtime, made without docs, is primary at install time, so the entry has no
		// extra attributes.
		facetedProject.setTargetedRuntimes(Collections.singleton(first), null);
		facetedProject.setPrimaryRuntime(first, null);
		IProjectFacetVersion fv = ProjectFacetsManager.getProjectFacet("com.ibm.xtt.xmltq10.facet").getVersion("1.0");

		facetedProject.installProjectFacet(fv, null, null);
		IClasspathEntry entry = xmlJarEntry(javaProject);
		assertNotNull(entry);
		// Exactly two access rules, the first allowing com/ibm/xml/xapi/.
		assertEquals(2, entry.getAccessRules().length);
		assertEquals("com/ibm/xml/xapi/", entry.getAccessRules()[0].getPattern().toString());
		assertEquals(0, entry.getExtraAttributes().length);

		facetedProject.uninstallProjectFacet(fv, null, null);
		// Uninstalling removes the container, so no jar entry is left.
		assertNull(xmlJarEntry(javaProject));

		// a primary-runtime change re-runs the install through the listener
		facetedProject.installProjectFacet(fv, null, null);
		org.eclipse.wst.common.project.facet.core.runtime.IRuntime second = FacetUtil.getRuntime(serverRuntime("was2", true));
		facetedProject.setTargetedRuntimes(new java.util.HashSet<>(List.of(first, second)), null);
		facetedProject.setPrimaryRuntime(second, null);
		entry = xmlJarEntry(javaProject);
		// The entry now resolves from the was2 folder.
		assertTrue(entry.getPath().toString(), entry.getPath().toString().contains("was2"));
		// was2 was made with docs, so the entry gains a javadoc_location pointing into doc.zip at
		// the javadoc folder.
		assertEquals("javadoc_location", entry.getExtraAttributes()[0].getName());
		assertTrue(entry.getExtraAttributes()[0].getValue().endsWith("doc.zip!/javadoc"));

		// no runtime: the container goes, and resolving the classpath logs nothing
		List<IStatus> logged = new ArrayList<IStatus>();
		// Collects every status logged while the runtimes are removed. After the listener is
		// removed, the list must still be empty.
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			facetedProject.setTargetedRuntimes(Collections.emptySet(), null);
			assertNull(facetedProject.getPrimaryRuntime());
			// With false, unresolved entries throw instead of being skipped, so a dangling
			// container would fail here.
			for (IClasspathEntry raw : javaProject.getResolvedClasspath(false)) {
				assertFalse(raw.getPath().toString(), raw.getPath().toString().contains("was2"));
			}
			assertFalse(Arrays.stream(javaProject.getRawClasspath()).anyMatch(e -> e.getPath().segment(0).equals(WASRuntimeUtil.CONTAINER)));
		} finally {
			Platform.removeLogListener(listener);
		}
		assertEquals(List.of(), logged);
	}

	@Test
	public void augmentProfileRunsTheCommandForTheTemplate() throws Exception {
		File home = Files.createTempDirectory("washome").toFile();
		File args = new File(home, "args.txt");
		new File(home, "bin").mkdirs();
		// A stub script that writes its arguments to args.txt, so the command line the pack builds
		// can be compared. It needs /bin/sh.
		File script = new File(home, "bin/manageprofiles.sh");
		Files.writeString(script.toPath(), "#!/bin/sh\necho \"$@\" > " + args + "\n");
		script.setExecutable(true);
		IStatus status = new XMLFeaturePack().augmentProfile(new AugmentProfileInfo(home.getPath(), "AppSrv01"), new NullProgressMonitor());
		assertTrue(status.isOK());
		// Expected: the augment flag, the profile name and the template path under the home
		// folder's profileTemplates/XML.
		assertEquals("-augment -profileName AppSrv01 -templatePath " + home + "/profileTemplates/XML/default.xmlfep",
				Files.readString(args.toPath()).trim());
		// The stub now exits with 3. A nonzero exit must give ERROR severity, here with a null
		// monitor.
		Files.writeString(script.toPath(), "#!/bin/sh\nexit 3\n");
		assertEquals(IStatus.ERROR, new XMLFeaturePack().augmentProfile(new AugmentProfileInfo(home.getPath(), "AppSrv01"), null).getSeverity());
	}

	@Test
	public void sampleOperationRetargetsTheEarProject() throws Exception {
		IProject ear = Workspace.project("BookCatalogWebServiceEAR");
		IFacetedProject faceted = ProjectFacetsManager.create(ear, true, null);
		// Every runtime is deleted so the first execute finds none and leaves no primary runtime.
		for (IRuntime runtime : ServerCore.getRuntimes()) {
			runtime.delete();
		}
		new SetWasServerTargetOperation().execute();
		assertNull(faceted.getPrimaryRuntime());
		IRuntime runtime = serverRuntime("was3", false);
		new SetWasServerTargetOperation().execute();
		// Once a runtime exists, the same runtime object becomes the EAR project's primary
		// runtime.
		assertSame(FacetUtil.getRuntime(runtime), faceted.getPrimaryRuntime());
	}
}
