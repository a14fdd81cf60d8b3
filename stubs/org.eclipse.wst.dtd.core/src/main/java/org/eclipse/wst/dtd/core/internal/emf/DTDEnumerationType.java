/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EEnumLiteral;

/** An enumerated (or NOTATION) attribute type: its literals are the allowed values. */
public class DTDEnumerationType extends DTDType {
	final EList<EEnumLiteral> literals = new BasicEList<EEnumLiteral>();

	public EList<EEnumLiteral> getEnumLiterals() {
		return literals;
	}
}
