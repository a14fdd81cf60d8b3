/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** An entity with a literal value. */
public class DTDInternalEntity extends DTDEntityContent {
	final String value;

	DTDInternalEntity(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
