/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** A reference to an element in a content model. */
public class DTDElementReferenceContent extends DTDElementContent {
	DTDElement referencedElement;
	DTDOccurrenceType occurrence = DTDOccurrenceType.ONE;

	public DTDElement getReferencedElement() {
		return referencedElement;
	}

	public DTDOccurrenceType getOccurrence() {
		return occurrence;
	}
}
