/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** An attribute default: a plain default value (0), #IMPLIED (1), #REQUIRED (2) or #FIXED (3). */
public enum DTDDefaultKind {
	NOFIXED(0), IMPLIED(1), REQUIRED(2), FIXED(3);

	private final int value;

	DTDDefaultKind(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
