/*
 * Helpers that create or reuse projects and files in the running workspace. project creates a
 * project if it is missing and opens it. javaProject sets the Java nature and replaces the
 * classpath. file writes new contents or overwrites old ones, creating missing parent folders.
 * Repeated calls with the same names reuse the resources, which is how tests share a project.
 */
package com.ibm.xtt.tests;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Projects and files for the in-host tests.
 */
class Workspace {
	static IProject project(String name) throws CoreException {
		// getProject only returns a handle. The project is created when absent and always opened.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}

	/** A Java project whose classpath holds the source folder src and the given jars. */
	static IJavaProject javaProject(String name, String... jars) throws CoreException {
		IProject project = project(name);
		IProjectDescription description = project.getDescription();
		// Replaces all natures with the Java nature alone.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IJavaProject javaProject = JavaCore.create(project);
		if (!project.getFolder("src").exists()) {
			project.getFolder("src").create(true, true, null);
		}
		// Slot 0 is src, slot 1 the JRE container, and the jars follow in order. Two jars give an
		// array of length 4, with the jars at 2 and 3.
		IClasspathEntry[] entries = new IClasspathEntry[jars.length + 2];
		entries[0] = JavaCore.newSourceEntry(project.getFullPath().append("src"));
		entries[1] = JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER"));
		for (int i = 0; i < jars.length; i++) {
			entries[i + 2] = JavaCore.newLibraryEntry(new Path(jars[i]), null, null);
		}
		// Replaces the whole classpath and sets the output folder to bin.
		javaProject.setRawClasspath(entries, project.getFullPath().append("bin"), null);
		return javaProject;
	}

	static IFile file(IProject project, String path, String content) throws CoreException {
		IFile file = project.getFile(new Path(path));
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			// Contents are forced over any out-of-sync state, and no local history is kept.
			file.setContents(in, true, false, null);
		} else {
			// Creates each missing ancestor from the top down. For "schemas/sub/notes.ent" the
			// parent has 2 segments, so "schemas" is created first and then "schemas/sub".
			IPath parent = file.getParent().getProjectRelativePath();
			for (int i = 1; i <= parent.segmentCount(); i++) {
				if (!project.getFolder(parent.uptoSegment(i)).exists()) {
					project.getFolder(parent.uptoSegment(i)).create(true, true, null);
				}
			}
			file.create(in, true, null);
		}
		return file;
	}
}
