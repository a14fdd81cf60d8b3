package com.ibm.xtt.gen.dtd.xsd.internal;

import com.ibm.xtt.get.dtd.xsd.internal.visitors.DTDElementVisitor;

import java.util.Enumeration;

import org.eclipse.emf.common.util.EList;
import org.eclipse.wst.dtd.core.internal.emf.DTDAnyContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDAttribute;
import org.eclipse.wst.dtd.core.internal.emf.DTDElement;
import org.eclipse.wst.dtd.core.internal.emf.DTDElementContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDElementReferenceContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDEmptyContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDGroupContent;
import org.eclipse.wst.dtd.core.internal.emf.DTDPCDataContent;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Accepts a DTDElement and maps it to an XML Schema element definition
 */
final class ElementTransformer extends DTDElementVisitor {

    public static final String copyright = "(c) Copyright IBM Corporation 2000, 2002.";

    /**
     * XML element currently being built
     */
    private Element el;

    /**
     * parent document
     */
    private Document doc;

    /**
     * Indicates whether or not element contains at least one attribute with
     * the qualified name "xml:..."
     */
    private boolean containsXMLAttribute = false;

    public boolean containsXMLAttribute() {
        return this.containsXMLAttribute;
    }

    /**
     * Constructor
     * 
     * @param element
     *            instance of DTDElement to be converted to W3C element
     *            definition
     */
    public ElementTransformer(DTDElement element) {
        super(element);
    }

    /**
     * Performs the actual transformation on the current element
     * 
     * @param parent
     *            parent element of this element definition result
     */
    public void map(Element parent) {

        // setup
        doc = parent.getOwnerDocument();
        String name = this.getDTDElement().getName();

        // element
        el = doc.createElement(toQName("element"));
        el.setAttribute("name", getLocalName(name));
        parent.appendChild(el);

        // xsd:annotation
        if (hasComment())
            appendAnnotation(el, this.getDTDElement().getComment());

        // xsd:complexType
        if (hasAnonymousType()) {
            Element ct = doc.createElement(toQName("complexType"));
            el.appendChild(ct);
            // From here on el points at the anonymous xsd:complexType, not the xsd:element, so
            // attributes and content visited next land inside the type. Map must run before any
            // visit method, because doc and el are only set here.
            el = ct;
        }

        // visit children
        visit();
    }

    /**
     * Attaches the xsd namespace prefix to the given string result = "xsd:abc"
     */
    private String toQName(String localName) {
        if (DTDToXSD.prefix != null)
            return DTDToXSD.prefix + ":" + localName;
        return localName;
    }

    /**
     * Strips off any qname prefix result = "abc"
     */
    private String getLocalName(String rawName) {
        if (rawName.indexOf(":") == -1)
            return rawName;
        else
            return rawName.substring(rawName.indexOf(":") + 1);
    }

    /**
     * Determines whether this element definition has an anonymous
     * xsd:[complexType|simpleType].
     */
    private boolean hasAnonymousType() {
        DTDElementContent ec = this.getDTDElement().getContent();
        EList attributes = this.getDTDElement().getDTDAttribute();

        // anonymous complexType
        if (attributes.size() == 0) {

            // simpleType or empty
            if ((ec instanceof DTDPCDataContent) || (ec instanceof DTDEmptyContent))
                return false;
        }

        // default
        return true;
    }

    /**
     * Visits an attribute of the element.
     */
    @Override
    public void visitAttribute(DTDAttribute attribute) {

        // xml:* attribute
        if (attribute.getName().startsWith("xml:")) {

            // mark as having an "xml:" attribute
            containsXMLAttribute = true;

            // add the proper <xsd:attribute> reference
            String refName = attribute.getName();
            // An "xml:" attribute is emitted only as a ref to the predefined attribute; the colon
            // check below then stops a second, local definition of it.
            Element attrRef = doc.createElement(toQName("attribute"));
            attrRef.setAttribute("ref", refName);
            el.appendChild(attrRef);
        }

        // skip attributes with colons in their name
        if (containsColon(attribute.getName()))
            return;

        // default: create matching <xsd:attribute> definition
        AttributeTransformer trans = new AttributeTransformer(attribute);
        trans.map(el);
    }

    /**
     * Determines whether or not the given string contains a colon. result =
     * [true,false]
     */
    private boolean containsColon(String name) {
        if (name.indexOf(':') != -1)
            return true;
        else
            return false;
    }// end containsColon()

    /**
     * Visits a group content of the element.
     */
    @Override
    public void visitDTDGroupContent(DTDGroupContent groupContent) {

        // create matching <xsd:sequence> or <xsd:choice>
        GroupContentTransformer trans = new GroupContentTransformer(groupContent);
        trans.map(el);
    }

    /**
     * Visits an element reference.
     */
    @Override
    public void visitDTDElementReference(DTDElementReferenceContent referenceContent) {
        // Create the <xsd:sequence>
        Element seq = doc.createElement(toQName("sequence"));
        el.appendChild(seq);

        // get reference name
        String refName = referenceContent.getReferencedElement().getName();

        // create the <xsd:element>
        Element ref = doc.createElement(toQName("element"));
        seq.appendChild(ref);
        // Only the first prefix the registry returns is used; with no prefixes the ref stays
        // unqualified, e.g. "a:b" becomes ref="b".
        String prefix = getTargetNamespacePrefix();
        String localName = getLocalName(refName);
        if (prefix == null) {
            ref.setAttribute("ref", localName);
        } else {
            ref.setAttribute("ref", prefix + ':' + localName);
        }

        // cardinality attributes
        int occurence = referenceContent.getOccurrence().getValue();
        String minOccurs = null, maxOccurs = null;
        // The occurrence value is compared as a character code, so '+' maps to 1..unbounded, '?'
        // to 0..1 and '*' to 0..unbounded.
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
     * Determines whether or not this element has comments.
     */
    private boolean hasComment() {
        String comment = this.getDTDElement().getComment();
        if (comment != null && comment.length() != 0)
            return true;
        else
            return false;
    }// end hasComment()

    /**
     * Appends an <xsd:annotation> to the parent element and attaches the given
     * documentation string.
     */
    private void appendAnnotation(Element parent, String comment) {

        // convert angle-brackets
        String s = comment.replace('<', '(');
        s = s.replace('>', ')');

        // add <xsd:annotation>
        Element annotation = doc.createElement(toQName("annotation"));
        parent.appendChild(annotation);

        // add <xsd:documentation>
        Element documentation = doc.createElement(toQName("documentation"));
        annotation.appendChild(documentation);

        // add the comment
        Text tn = doc.createTextNode(s);
        documentation.appendChild(tn);
    }// end appendAnnotation()

    /**
     * visitDTDPCDataContent
     * 
     * Visits the simple type.
     */
    @Override
    public void visitDTDPCDataContent(DTDPCDataContent pcdata) {

        // simpleType
        if (!hasAnonymousType()) {
            el.setAttribute("type", toQName("string"));
        }

        // complexType
        else {

            // <xsd:simpleContent>
            Element simpleContent = doc.createElement(toQName("simpleContent"));
            el.appendChild(simpleContent);

            // <xsd:extension>
            Element extension = doc.createElement(toQName("extension"));
            extension.setAttribute("base", toQName("string"));
            simpleContent.appendChild(extension);

            // descend into the extension
            el = extension;
        }
    }// end visitDTDPCDataContent()

    /**
     * Visits "any" content model.
     */
    @Override
    public void visitDTDAnyContent(DTDAnyContent anyContent) {

        // only put <xsd:any> within xsd:complexType elements
        if (!getLocalName(el.getTagName()).equals("complexType"))
            return;

        // apply mixed attribute to parent
        el.setAttribute("mixed", "true");

        // xsd:sequence
        Element seq = doc.createElement(toQName("sequence"));
        seq.setAttribute("minOccurs", "0");
        seq.setAttribute("maxOccurs", "unbounded");
        el.appendChild(seq);

        // xsd:any
        Element any = doc.createElement(toQName("any"));
        seq.appendChild(any);
    }// end visitDTDAnyContent()

    /**
     * Visits empty content.
     */
    @Override
    public void visitDTDEmptyContent(DTDEmptyContent content) {

        // empty as a complex type
        if (!hasAnonymousType()) {

            // <xsd:complexType>
            Element ct = doc.createElement(toQName("complexType"));
            el.appendChild(ct);
        }

        // empty as a simple type - do nothing
    }

    /**
     * Returns the proper namespace prefix for the target namespace.
     */
    private String getTargetNamespacePrefix() {
        // The registry is shared, so the prefix depends on what other code registered before this
        // runs.
        Enumeration enumer = TargetNamespaceRegistry.getInstance().getPrefixes();
        if (enumer.hasMoreElements()) {
            return (String) enumer.nextElement();
        }
        return null;
    }

}
