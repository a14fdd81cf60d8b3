/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.core;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import com.ibm.ws.ast.st.core.model.AugmentProfileInfo;

/** Builds the command that augments a profile with a profile template of the install. */
public class ProfileAumentationCommandBuilder {
	private final AugmentProfileInfo info;
	private final IPath templatePath;

	/** @param templatePath the template, relative to the server install */
	public ProfileAumentationCommandBuilder(AugmentProfileInfo info, IPath templatePath) {
		this.info = info;
		this.templatePath = templatePath;
	}

	public String[] getCommand() {
		IPath home = new Path(info.getWasInstallLocation());
		return new String[] { home.append("bin/manageprofiles.sh").toOSString(), "-augment", "-profileName", //-NLS-1$ //-NLS-2$ //-NLS-3$
				info.getProfileName(), "-templatePath", home.append(templatePath).toOSString() }; //-NLS-1$
	}
}
