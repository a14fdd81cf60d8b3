/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** How often a content particle occurs: its value is the DTD character ('1' for exactly once). */
public enum DTDOccurrenceType {
	ONE('1'), OPTIONAL('?'), ONE_OR_MORE('+'), ZERO_OR_MORE('*');

	private final int value;

	DTDOccurrenceType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	static DTDOccurrenceType of(char c) {
		for (DTDOccurrenceType t : values()) {
			if (t.value == c) {
				return t;
			}
		}
		return ONE;
	}
}
