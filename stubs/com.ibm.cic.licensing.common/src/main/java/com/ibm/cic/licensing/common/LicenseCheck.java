/*
 * Stand-in for the licence server client, written from its caller
 * (com.ibm.etools.xsd.codegen.XSDCodeGenPlugin): no licence server is reachable, so every request
 * is refused.
 */
package com.ibm.cic.licensing.common;

import org.eclipse.core.runtime.Plugin;

public class LicenseCheck {
	private LicenseCheck() {
	}

	/**
	 * @return false: the licence is always refused
	 */
	public static boolean requestLicense(Plugin plugin, String featureId, String version) {
		return false;
	}
}
