/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** An element declaration with its attributes. */
public class DTDElement {
	final String name;
	String comment;
	DTDElementContent content;
	final EList<DTDAttribute> attributes = new BasicEList<DTDAttribute>();

	DTDElement(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public DTDElementContent getContent() {
		return content;
	}

	public EList<DTDAttribute> getDTDAttribute() {
		return attributes;
	}
}
