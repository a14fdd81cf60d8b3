/*
 * Base visitor over the direct children of a DTD content group. visit hands each particle to
 * visitContent, which picks a hook by the particle's runtime type. Every hook is empty, so
 * subclasses override the hooks they need. For nested groups, a subclass must create and run
 * another visitor itself, because nothing here recurses.
 */
package com.ibm.xtt.get.dtd.xsd.internal.visitors;

import org.eclipse.wst.dtd.core.internal.emf.DTDAnyContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDElementContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDElementReferenceContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDEmptyContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDEntityReferenceContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDGroupContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDPCDataContent;

/**
 * Visits the particles of a group, one level deep; subclasses override the hooks and recurse
 * themselves.
 */
public class DTDGroupContentVisitor {
	private final DTDGroupContent groupContent;

	public DTDGroupContentVisitor(DTDGroupContent groupContent) {
		this.groupContent = groupContent;
	}

	public DTDGroupContent getDTDGroupContent() {
		return groupContent;
	}

	public void visit() {
		// A null group throws NullPointerException here, which is why DTDElementVisitor, which
		// passes null, replaces this method.
		for (DTDElementContent content : groupContent.getContent()) {
			visitContent(content);
		}
	}

	/** Calls the hook of the content's kind. */
	protected void visitContent(DTDElementContent content) {
		// The first matching branch wins. A particle of none of these six types reaches no hook.
		if (content instanceof DTDGroupContent) {
			// The nested group is passed to the hook, not walked: for (a, (b | c)), only a and the
			// group reach hooks, and b and c do not.
			visitDTDGroupContent((DTDGroupContent) content);
		} else if (content instanceof DTDElementReferenceContent) {
			visitDTDElementReference((DTDElementReferenceContent) content);
		} else if (content instanceof DTDPCDataContent) {
			visitDTDPCDataContent((DTDPCDataContent) content);
		} else if (content instanceof DTDAnyContent) {
			visitDTDAnyContent((DTDAnyContent) content);
		} else if (content instanceof DTDEmptyContent) {
			visitDTDEmptyContent((DTDEmptyContent) content);
		} else if (content instanceof DTDEntityReferenceContent) {
			visitDTDEntityReferenceContent((DTDEntityReferenceContent) content);
		}
	}

	public void visitDTDGroupContent(DTDGroupContent groupContent) {
	}

	public void visitDTDElementReference(DTDElementReferenceContent referenceContent) {
	}

	public void visitDTDPCDataContent(DTDPCDataContent pcdata) {
	}

	public void visitDTDAnyContent(DTDAnyContent anyContent) {
	}

	public void visitDTDEmptyContent(DTDEmptyContent content) {
	}

	public void visitDTDEntityReferenceContent(DTDEntityReferenceContent content) {
	}
}
