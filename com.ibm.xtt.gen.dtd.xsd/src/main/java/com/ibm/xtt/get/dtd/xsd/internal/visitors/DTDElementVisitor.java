/*
 * Visitor over one DTD element declaration. visit sends the content model through the inherited
 * type dispatch, then passes each attribute to visitAttribute, which does nothing by default.
 */
package com.ibm.xtt.get.dtd.xsd.internal.visitors;

import org.eclipse.wst.dtd.core.internal.emf.DTDAttribute;
import org.eclipse.wst.dtd.core.internal.emf.DTDElement;
import org.eclipse.wst.dtd.core.internal.emf.DTDGroupContent;

/**
 * Visits an element's content, then its attributes; subclasses override the hooks and recurse
 * themselves.
 */
public class DTDElementVisitor extends DTDGroupContentVisitor {
	private final DTDElement element;

	public DTDElementVisitor(DTDElement element) {
		// No group is passed, so the inherited visit would fail on null; this class overrides
		// visit.
		super((DTDGroupContent) null);
		this.element = element;
	}

	public DTDElement getDTDElement() {
		return element;
	}

	public void visit() {
		// An element with null content goes straight to its attributes.
		if (element.getContent() != null) {
			visitContent(element.getContent());
		}
		for (DTDAttribute attribute : element.getDTDAttribute()) {
			visitAttribute(attribute);
		}
	}

	public void visitAttribute(DTDAttribute attribute) {
	}
}
