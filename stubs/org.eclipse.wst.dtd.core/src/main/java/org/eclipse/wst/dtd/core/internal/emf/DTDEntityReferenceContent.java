/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** A parameter entity reference in a content model (kept only when entities are not expanded). */
public class DTDEntityReferenceContent extends DTDElementContent {
	DTDEntity elementReferencedEntity;

	public DTDEntity getElementReferencedEntity() {
		return elementReferencedEntity;
	}
}
