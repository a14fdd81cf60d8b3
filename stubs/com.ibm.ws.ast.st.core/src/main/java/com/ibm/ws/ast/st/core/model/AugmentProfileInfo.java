/*
 * Plain stand-in for the server tooling (com.ibm.ws.ast), written from its callers in this project:
 * only the members they call, doing their work on this machine.
 */
package com.ibm.ws.ast.st.core.model;

/** Which profile of which server install to augment. */
public class AugmentProfileInfo {
	private final String wasInstallLocation;
	private final String profileName;

	public AugmentProfileInfo(String wasInstallLocation, String profileName) {
		this.wasInstallLocation = wasInstallLocation;
		this.profileName = profileName;
	}

	public String getWasInstallLocation() {
		return wasInstallLocation;
	}

	public String getProfileName() {
		return profileName;
	}
}
