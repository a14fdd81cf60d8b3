package com.ibm.xtt.gen.dtd.xsd.internal;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.wst.dtd.core.internal.emf.DTDAttribute;
import org.eclipse.wst.dtd.core.internal.emf.DTDBasicType;
import org.eclipse.wst.dtd.core.internal.emf.DTDEntity;
import org.eclipse.wst.dtd.core.internal.emf.DTDEnumerationType;
import org.eclipse.wst.dtd.core.internal.emf.DTDType;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * Maps one DTD attribute onto the schema. It becomes either an attributeGroup reference or an
 * attribute declaration, appended as the last child of the parent that map is given.
 */
final class AttributeTransformer {
	/**
	 * Indicates the copyright status of this module.
	 */
	public static final String copyright = "(c) Copyright Sample Vendor 2000, 2002."; //$NON-NLS-1$
	private DTDAttribute attr;
	private Element el;
	private Document doc;

	public AttributeTransformer(DTDAttribute attribute) {
		attr = attribute;
	}

	public void map(Element parent) {
		// Get the working Document
		doc = parent.getOwnerDocument();

		// Check to see if the attribute references an Entity.
		// If so, we want to reference it as an attributeGroup
		DTDEntity refEnt = attr.getAttributeNameReferencedEntity();
		// An attribute that stands for an entity becomes only a ref to the attributeGroup of that
		// name. No type, use or annotation is added to it.
		if (refEnt != null) {
			String name = refEnt.getName();
			el = doc.createElement(toQName("attributeGroup")); //$NON-NLS-1$
			el.setAttribute("ref", name); //$NON-NLS-1$
			parent.appendChild(el);
			return;
		}

		// Since this attribute isn't referenced by an entity, there is it not
		// represented in the XML schema as an attributeGroup. Instead,
		// represent it as an attributeDefinition

		// Before creating the attribute, make sure that ir isn't already
		// declared
		String name = attr.getName();
		// Names are compared by local name, so "p:id" and "id" count as the same. The first
		// declaration wins and later ones add nothing.
		if (hasAttributeElement(parent, name))
			return;

		el = doc.createElement(toQName("attribute")); //$NON-NLS-1$
		el.setAttribute("name", getLocalName(name)); //$NON-NLS-1$

		// The annotation is appended before the type, so it is the first child of the attribute.
		// XML Schema requires annotation to come first.
		parent.appendChild(el);

		String comment = attr.getComment();
		if (comment != null && comment.length() != 0)
			appendAnnotation(el, comment);

		// Set the attribute type/ definition
		if (hasAnonymousType())
			buildSimpleType(el);
		else
			setDataType(el);

		// Set whether required, fixed, etc
		setOption(el);
	}

	private boolean hasAttributeElement(Element parent, String name) {
		Element childElement = null;
		for (Node child = parent.getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				childElement = (Element) child;
				if (getLocalName(childElement.getNodeName()).equals("attribute") //$NON-NLS-1$
						&& childElement.hasAttribute("name") //$NON-NLS-1$
						&& childElement.getAttribute("name").equals(getLocalName(name))) //$NON-NLS-1$
					return true;
			}
		}
		return false;
	}

	/**
	 * Everything after the first colon is kept, e.g. "a:b:c" gives "b:c". A name with no colon is
	 * returned unchanged.
	 */
	private String getLocalName(String rawName) {
		// return the local name suffixin after the namespace prefix
		if (rawName.indexOf(":") == -1) //$NON-NLS-1$
			return rawName;

		return rawName.substring(rawName.indexOf(":") + 1); //$NON-NLS-1$
	}

	private String toQName(String localName) {
		if (DTDToXSD.prefix != null)
			return DTDToXSD.prefix + ":" + localName; //$NON-NLS-1$
		else
			return localName;
	}

	/**
	 * Only enumerations get an inline simpleType. Every other type goes through setDataType.
	 */
	private boolean hasAnonymousType() {
		DTDType type = attr.getDTDType();
		return (type instanceof DTDEnumerationType);
	}

	private void buildSimpleType(Element parent) {
		Element simpleType = doc.createElement(toQName("simpleType")); //$NON-NLS-1$
		parent.appendChild(simpleType);
		Element restriction = doc.createElement(toQName("restriction")); //$NON-NLS-1$
		restriction.setAttribute("base", toQName("string")); //$NON-NLS-1$ //$NON-NLS-2$
		simpleType.appendChild(restriction);

		// This cast relies on hasAnonymousType having been checked first.
		DTDEnumerationType enumType = (DTDEnumerationType) attr.getDTDType();
		EList values = enumType.getEnumLiterals();
		Iterator iter = values.iterator();

		Element enumeration = null;
		while (iter.hasNext()) {
			EEnumLiteral literal = (EEnumLiteral) iter.next();
			enumeration = doc.createElement(toQName("enumeration")); //$NON-NLS-1$
			enumeration.setAttribute("value", literal.toString()); //$NON-NLS-1$
			restriction.appendChild(enumeration);
		}
	}

	/**
	 * Only basic kinds 1 to 8 write a type attribute. Other kinds and non-basic types leave the
	 * attribute with no type.
	 */
	private void setDataType(Element el) {
		DTDType type = attr.getDTDType();
		if (type instanceof DTDBasicType) {
			// Map the basic type kind value to the matching XML schema type
			switch (((DTDBasicType) type).getKind().getValue()) {
				case 1 :
					el.setAttribute("type", toQName("string")); //$NON-NLS-1$ //$NON-NLS-2$
					break;

				case 2 :
					el.setAttribute("type", toQName("ID")); //$NON-NLS-1$ //$NON-NLS-2$
					break;

				case 3 :
					el.setAttribute("type", toQName("IDREF")); //$NON-NLS-1$ //$NON-NLS-2$
					break;

				case 4 :
					el.setAttribute("type", toQName("IDREFS")); //$NON-NLS-1$ //$NON-NLS-2$
					break;

				case 5 :
					el.setAttribute("type", toQName("ENTITY")); //$NON-NLS-1$ //$NON-NLS-2$
					break;

				case 6 :
					el.setAttribute("type", toQName("ENTITIES")); //$NON-NLS-1$ //$NON-NLS-2$
					break;

				case 7 :
					el.setAttribute("type", toQName("NMTOKEN")); //$NON-NLS-1$ //$NON-NLS-2$
					break;

				case 8 :
					el.setAttribute("type", toQName("NMTOKENS")); //$NON-NLS-1$ //$NON-NLS-2$
					break;
			}
		}
	}

	private void setOption(Element el) {
		// Default kind values: 3 = fixed, 2 = required, 1 = implied
		int kind = attr.getDefaultKind().getValue();
		// Any kind other than 1, 2 or 3 writes the default value, unless the attribute type refers
		// to an entity.
		if (kind == 3)
			el.setAttribute("fixed", attr.getDefaultValueString()); //$NON-NLS-1$
		else if (kind == 2)
			el.setAttribute("use", "required"); //$NON-NLS-1$ //$NON-NLS-2$
		else if (kind == 1)
			el.setAttribute("use", "optional"); //$NON-NLS-1$ //$NON-NLS-2$
		else
			if (attr.getAttributeTypeReferencedEntity() == null)
				el.setAttribute("default", attr.getDefaultValueString()); //$NON-NLS-1$
		// For required and implied attributes, a non-empty default is still copied, but only when
		// it does not start with '&'.
		if (kind == 2 || kind == 1) {
			String value = attr.getDefaultValueString();
			if (value != null && value.length() != 0)
				if (!value.startsWith("&")) //$NON-NLS-1$
					el.setAttribute("value", value); //$NON-NLS-1$
		}
	}

	/**
	 * Angle brackets become parentheses, e.g. "a<b>" becomes "a(b)".
	 */
	private void appendAnnotation(Element parent, String comment) {
		// Doc comments should not have these characters
		String escaped = comment.replace('<', '(');
		escaped = escaped.replace('>', ')');

		// <xsd:annotation>
		// <xsd:documentation>
		Element annotation = doc.createElement(toQName("annotation")); //$NON-NLS-1$
		parent.appendChild(annotation);
		Element documentation = doc.createElement(toQName("documentation")); //$NON-NLS-1$
		annotation.appendChild(documentation);

		// <xsd:documentation>Comment</xsd:documentation>
		Text textNode = doc.createTextNode(escaped);
		documentation.appendChild(textNode);
	}
}
