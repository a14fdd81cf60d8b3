/*
 * Replacement for the WST DTD model (org.eclipse.wst.dtd.core.internal.emf), written from its
 * callers in this project; DTDUtil builds it by parsing with Xerces.
 */
package org.eclipse.wst.dtd.core.internal.emf;

/** An attribute definition of an element. */
public class DTDAttribute {
	final String name;
	String comment;
	DTDType type;
	DTDDefaultKind defaultKind = DTDDefaultKind.IMPLIED;
	String defaultValueString;
	DTDEntity attributeNameReferencedEntity;
	DTDEntity attributeTypeReferencedEntity;

	DTDAttribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public DTDType getDTDType() {
		return type;
	}

	public DTDDefaultKind getDefaultKind() {
		return defaultKind;
	}

	public String getDefaultValueString() {
		return defaultValueString;
	}

	/** The parameter entity whose reference stands for this attribute definition, or null. */
	public DTDEntity getAttributeNameReferencedEntity() {
		return attributeNameReferencedEntity;
	}

	/** The parameter entity whose reference stands for this attribute's type, or null. */
	public DTDEntity getAttributeTypeReferencedEntity() {
		return attributeTypeReferencedEntity;
	}
}
