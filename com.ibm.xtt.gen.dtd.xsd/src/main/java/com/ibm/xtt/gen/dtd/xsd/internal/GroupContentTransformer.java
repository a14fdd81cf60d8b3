package com.ibm.xtt.gen.dtd.xsd.internal;

import com.ibm.xtt.get.dtd.xsd.internal.visitors.DTDGroupContentVisitor;

import java.util.Enumeration;

import org.eclipse.wst.dtd.core.internal.emf.DTDAnyContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDElementReferenceContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDEmptyContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDEntityReferenceContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDGroupContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDPCDataContent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is a DTDGroupContentVisitor that is responsible for transforming
 * the DTD group content to Schema group content: xsd:sequences and
 * xsd:choices
 */
final class GroupContentTransformer extends DTDGroupContentVisitor {

    public static final String copyright = "(c) Copyright IBM Corporation 2000, 2002.";

    /**
     * XML element for this group
     */
    private Element el;

    /**
     * parent document
     */
    private Document doc;

    /**
     * group kind expresses the type of group SEQUENCE or CHOICE
     */
    private int groupKind;

    /**
     * occurence expresses the occurence of this group
     */
    private int occurence;

    /**
     * Constructor
     * 
     * @param groupContent
     *            instance of DTDGroupContent to be converted group
     */
    public GroupContentTransformer(DTDGroupContent groupContent) {

        super(groupContent);

        // setup
        groupKind = groupContent.getGroupKind().getValue();
        // Stored as a character code and compared with '+', '?' and '*' in map.
        occurence = groupContent.getOccurrence().getValue();
    }

    /**
     * Performs the actual transformation on the current group
     * 
     * @param parent
     *            parent element of this group result
     */
    public void map(Element parent) {
        // setup
        doc = parent.getOwnerDocument();

        // the SEQUENCE group kind
        if (groupKind == 1) {
            // create the group element and add it to the parent
            el = doc.createElement(toQName("sequence"));
        } else {
            // create the group element and add it to the parent
            el = doc.createElement(toQName("choice"));
        }

        // deal with occurence
        String minOccurs = null, maxOccurs = null;
        if (occurence == '+') {
            minOccurs = "1";
            maxOccurs = "unbounded";
        } else if (occurence == '?') {
            minOccurs = "0";
            maxOccurs = "1";
        } else if (occurence == '*') {
            minOccurs = "0";
            maxOccurs = "unbounded";
        }
        if (minOccurs != null)
            el.setAttribute("minOccurs", minOccurs);
        if (maxOccurs != null)
            el.setAttribute("maxOccurs", maxOccurs);

        // Appended before visiting so nested groups and references can find this group's parent,
        // as the #PCDATA handling needs.
        parent.appendChild(el);

        // visit
        visit();
    }

    /**
     * Attaches the xsd namespace prefix to the given local name
     */
    private String toQName(String localName) {
        if (DTDToXSD.prefix != null)
            return DTDToXSD.prefix + ":" + localName;
        return localName;
    }

    /**
     * Strips off any qname prefix
     */
    private String getLocalName(String rawName) {
        if (rawName.indexOf(":") == -1)
            return rawName;
        else
            return rawName.substring(rawName.indexOf(":") + 1);
    }

    /**
     * This method attaches a prefix to a local name for a qualified name
     */
    private String toQName(String prefix, String localName) {
        // A null prefix gives the bare local name.
        if (prefix == null)
            return localName;
        else
            return prefix + ":" + localName;
    }

    /**
     * Visits an entity reference - for which we do nothing.
     */
    @Override
    public void visitDTDEntityReferenceContent(DTDEntityReferenceContent content) {
        // do nothing.
    }

    /**
     * This method transforms a DTD Group in a direct XML mapping method
     * 
     * @param groupContent
     *            this will be the DTD group to be transformed
     */
    @Override
    public void visitDTDGroupContent(DTDGroupContent groupContent) {

        // create matching <xsd:sequence> or <xsd:choice>
        GroupContentTransformer trans = new GroupContentTransformer(groupContent);
        // Nested groups recurse with this group as the parent, so the DTD nesting is kept in the
        // schema.
        trans.map(el);
    }

    /**
     * Visits an element reference
     */
    @Override
    public void visitDTDElementReference(DTDElementReferenceContent referenceContent) {
        // get reference name
        String refName = referenceContent.getReferencedElement().getName();

        // create the <xsd:element>
        Element ref = doc.createElement(toQName("element"));
        el.appendChild(ref);
        // Only the first registered prefix is used; without one the ref stays unqualified.
        String prefix = getTargetNamespacePrefix();
        String localName = getLocalName(refName);
        if (prefix == null)
            ref.setAttribute("ref", localName);
        else
            ref.setAttribute("ref", toQName(prefix, localName));

        // cardinality attributes
        int occurence = referenceContent.getOccurrence().getValue();
        String minOccurs = null, maxOccurs = null;
        if (occurence == '+') {
            minOccurs = "1";
            maxOccurs = "unbounded";
        } else if (occurence == '?') {
            minOccurs = "0";
            maxOccurs = "1";
        } else if (occurence == '*') {
            minOccurs = "0";
            maxOccurs = "unbounded";
        } else
            return;

        // apply the attributes
        if (minOccurs != null)
            ref.setAttribute("minOccurs", minOccurs);
        if (maxOccurs != null)
            ref.setAttribute("maxOccurs", maxOccurs);
    }

    /**
     * visitDTDPCDataContent
     * 
     * Visits the mixed content model, which is represented in DTD as:
     * '(#PCDATA|form|table|blockquote|ol|p|pre|ul|h1|dd|dl|h3|dt|h5|
     * div|fieldset|address|hr|h4|h2|noscript|h6|p|a)*'
     */
    @Override
    public void visitDTDPCDataContent(DTDPCDataContent pcdata) {

        // apply mixed attribute to complex type, if in one
        if (getLocalName(el.getTagName()).equals("choice")) {
            Node complexType = el.getParentNode();
            // An element parent is needed because only elements can carry attributes.
            if (complexType instanceof Element)
                if (getLocalName(complexType.getNodeName()).equals("complexType")) {
                    ((Element) complexType).setAttribute("mixed", "true");
                }
        } else {
            System.out.println("Unhandled case in GroupContentTransformer");
        }
    }

    /**
     * Visit "any" content model - don't do anything because if it were
     * interesting, then we would have already noticed it. It is not interesting
     * for a group (only for the element)
     */
    @Override
    public void visitDTDAnyContent(DTDAnyContent any) {
        // no-op.
    }

    /**
     * Visits empty content - do nothing. If it were interesting, then we would
     * have already noticed it.
     */
    @Override
    public void visitDTDEmptyContent(DTDEmptyContent content) {
        // no-op.
    }

    /**
     * Returns the proper namespace prefix for the target namespace.
     */
    private String getTargetNamespacePrefix() {
        Enumeration enumer = TargetNamespaceRegistry.getInstance().getPrefixes();
        if (enumer.hasMoreElements()) {
            return (String) enumer.nextElement();
        }
        return null;
    }

}// end class
