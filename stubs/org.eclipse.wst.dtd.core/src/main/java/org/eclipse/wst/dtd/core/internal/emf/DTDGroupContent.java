/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** A sequence or choice group of content particles. */
public class DTDGroupContent extends DTDElementContent {
	DTDGroupKind groupKind = DTDGroupKind.SEQUENCE;
	DTDOccurrenceType occurrence = DTDOccurrenceType.ONE;
	final EList<DTDElementContent> content = new BasicEList<DTDElementContent>();

	public DTDGroupKind getGroupKind() {
		return groupKind;
	}

	public DTDOccurrenceType getOccurrence() {
		return occurrence;
	}

	public EList<DTDElementContent> getContent() {
		return content;
	}
}
