/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** The attribute types that are no enumeration: CDATA (1) to NMTOKENS (8). */
public enum DTDBasicTypeKind {
	NONE(0), CDATA(1), ID(2), IDREF(3), IDREFS(4), ENTITY(5), ENTITIES(6), NMTOKEN(7), NMTOKENS(8);

	private final int value;

	DTDBasicTypeKind(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
