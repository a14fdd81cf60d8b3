/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** CDATA, ID, IDREF(S), ENTITY/ENTITIES or NMTOKEN(S). */
public class DTDBasicType extends DTDType {
	final DTDBasicTypeKind kind;

	DTDBasicType(DTDBasicTypeKind kind) {
		this.kind = kind;
	}

	public DTDBasicTypeKind getKind() {
		return kind;
	}
}
