/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** A notation declaration. */
public class DTDNotation {
	final String name;
	final String publicID;
	final String systemID;

	DTDNotation(String name, String publicID, String systemID) {
		this.name = name;
		this.publicID = publicID;
		this.systemID = systemID;
	}

	public String getName() {
		return name;
	}

	public String getPublicID() {
		return publicID;
	}

	public String getSystemID() {
		return systemID;
	}
}
