/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** An entity declaration. */
public class DTDEntity {
	final String name;
	final boolean parameterEntity;
	String comment;
	DTDEntityContent content;
	final EList<DTDAttribute> attributeNameReference = new BasicEList<DTDAttribute>();

	DTDEntity(String name, boolean parameterEntity) {
		this.name = name;
		this.parameterEntity = parameterEntity;
	}

	public String getName() {
		return name;
	}

	public boolean isParameterEntity() {
		return parameterEntity;
	}

	public String getComment() {
		return comment;
	}

	public DTDEntityContent getContent() {
		return content;
	}

	/** The attribute definitions that references of this entity stand for. */
	public EList<DTDAttribute> getAttributeNameReference() {
		return attributeNameReference;
	}
}
