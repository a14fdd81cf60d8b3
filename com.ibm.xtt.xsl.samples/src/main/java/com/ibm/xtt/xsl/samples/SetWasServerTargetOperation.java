package com.ibm.xtt.xsl.samples;

import com.ibm.ccl.ua.wizards.IOperation;
import com.ibm.ws.ast.st.core.SampleRuntimeLocator;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.IRuntimeType;
import org.eclipse.wst.server.core.ServerCore;

/**
 * This class is used to set the EAR project's target server (WebSphere
 * V7 server). The purpose of this code is to make a seamless transition to
 * the actual running of the sample. This code is specific to a particular
 * WebSphere Server
 *
 */
public class SetWasServerTargetOperation implements IOperation {

	// Instance variables
	private IProject[] earProjects_;
	
	public Boolean serverToolsInstalled = null;

	/**
	 * Default constructor
	 *
	 */
	public SetWasServerTargetOperation () {
		// retrieve the ear projects in the workspace
		final String earProjectName = "BookCatalogWebServiceEAR";
		
		retrieveProject(new String[] { earProjectName });
	}

	public void retrieveProject (String[] earProjectNames) {
		// Retrieve the ear projects
		
		earProjects_ = new IProject[earProjectNames.length];
		
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		IWorkspaceRoot root = workspace.getRoot();
        
		// getProject returns a handle even when no such project exists in the workspace, so every
		// slot is filled and no null handles reach execute.
		for (int i = 0; i < earProjectNames.length; ++i) {
			earProjects_[i] = root.getProject(earProjectNames[i]);

		}
	}
	
	/**
	 * Targets the EAR projects at the WebSphere v7.0 runtime, if one is available.
	 * @throws CoreException 
	 *
	 */
	public void execute() throws CoreException {
		// Set the runtime to WebSphere v7.0 runtime

		IRuntime foundRuntime = null;
		IRuntimeType type = ServerCore.findRuntimeType("com.ibm.ws.ast.st.runtime.v70");

		// Use the SampleRuntimeLocator to get the runtime
		// that is associated with the available server inside of your workspace
		try
		{
			// The catch of NoClassDefFoundError lets the sample run when the WebSphere server
			// tools are absent; in that case execute leaves the projects untouched instead of
			// failing.
			foundRuntime = SampleRuntimeLocator.getTargetRuntime(type);
		}
		catch(NoClassDefFoundError e)
		{
			return;
		} catch (Exception e) {
			return;
		}
		
		// No matching server runtime in the workspace means nothing is retargeted.
		if(foundRuntime==null)
			return;
		
		// Get a facet runtime from the server runtime.
		org.eclipse.wst.common.project.facet.core.runtime.IRuntime facetRuntime =
			FacetUtil.getRuntime(foundRuntime);

		// The set holds exactly one runtime, so setTargetedRuntimes replaces any runtimes already
		// targeted by the project with this one.
		Set<org.eclipse.wst.common.project.facet.core.runtime.IRuntime> rtSet = 
			new HashSet<org.eclipse.wst.common.project.facet.core.runtime.IRuntime>();
		rtSet.add (facetRuntime);
		
		for (IProject earProject : earProjects_) {
			// Retrieve the project facet
			try
			{
				// Projects that do not exist or cannot be made faceted yield null here and are
				// skipped silently.
				IFacetedProject facetedEarProject = ProjectFacetsManager.create (earProject);
				if (facetedEarProject != null) {
					// Set the runtimes of the EAR project
					facetedEarProject.setTargetedRuntimes (rtSet, 
							null);	
					// Set the primary runtime of the EAR project
					facetedEarProject.setPrimaryRuntime (facetRuntime, 
							null);
				}
			}
			catch (CoreException e)
			{
				// Only the message of the CoreException is kept, so its status and stack trace are
				// lost; the first failing project stops the loop, and earlier projects stay
				// retargeted.
				throw new RuntimeException (e.getMessage());
			}
	
		}
	}
}
