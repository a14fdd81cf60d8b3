/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** An entity in another file; for a parameter entity, the DTD file of its declarations. */
public class DTDExternalEntity extends DTDEntityContent {
	final String publicID;
	final String systemID;
	DTDFile entityReferencedFromAnotherFile;

	DTDExternalEntity(String publicID, String systemID) {
		this.publicID = publicID;
		this.systemID = systemID;
	}

	public String getPublicID() {
		return publicID;
	}

	public String getSystemID() {
		return systemID;
	}

	public DTDFile getEntityReferencedFromAnotherFile() {
		return entityReferencedFromAnotherFile;
	}
}
