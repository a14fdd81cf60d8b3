/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** A group is a sequence (1) or a choice (2). */
public enum DTDGroupKind {
	SEQUENCE(1), CHOICE(2);

	private final int value;

	DTDGroupKind(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
