/*
 * Tests the DTD to XML Schema converter end to end. Each test writes a DTD, plus the external
 * entity file it pulls in, into a temporary folder. It then converts the DTD, checks that the
 * output is a valid W3C schema, and queries it with XPath. One test puts every declaration into a
 * single schema. The other sets a target namespace and expects the external entity as its own
 * included schema.
 */
package com.ibm.xtt.gen.dtd.xsd.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class DTDToXSDTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The DTD covers what the assertions check: a parameter entity used inside an attribute list,
	 * an external parameter entity, a sequence, a choice with +, the ? and * occurrences, and ID,
	 * IDREF, NMTOKENS, enumerated and fixed attributes. It also covers EMPTY, mixed and ANY
	 * content and a notation.
	 */
	private static final String DTD = "<!ENTITY % common \"lang CDATA #IMPLIED\">\n"
			+ "<!ENTITY % parts SYSTEM \"parts.ent\">\n"
			+ "%parts;\n"
			+ "<!-- the order -->\n"
			+ "<!ELEMENT order (customer, (item | service)+, note?, extra*)>\n"
			+ "<!ATTLIST order id ID #REQUIRED status (open|closed) \"open\" version CDATA #FIXED \"1.0\" %common;>\n"
			+ "<!ELEMENT customer (#PCDATA)>\n"
			+ "<!ATTLIST customer ref IDREF #IMPLIED tags NMTOKENS #IMPLIED>\n"
			+ "<!ELEMENT service EMPTY>\n"
			+ "<!ELEMENT note (#PCDATA | b)*>\n"
			+ "<!ELEMENT b (#PCDATA)>\n"
			+ "<!ELEMENT extra ANY>\n"
			+ "<!NOTATION gif SYSTEM \"image/gif\">\n";

	private static final String PARTS = "<!ELEMENT item (name)>\n<!ELEMENT name (#PCDATA)>\n";

	/**
	 * Always writes order.dtd and parts.ent side by side, because the DTD names parts.ent by a
	 * relative system id.
	 */
	private File dtd(String text) throws Exception {
		File dtd = new File(tmp.getRoot(), "order.dtd");
		Files.writeString(dtd.toPath(), text);
		Files.writeString(new File(tmp.getRoot(), "parts.ent").toPath(), PARTS);
		return dtd;
	}

	private static Document validSchema(File xsd) throws Exception {
		// newSchema throws if the file is not a valid schema, so this line is the validity check;
		// its result is not kept.
		SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsd);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(xsd);
	}

	private static String eval(Document doc, String expression) throws Exception {
		XPath xpath = XPathFactory.newInstance().newXPath();
		// Every prefix resolves to the XML Schema namespace, so the xsd: prefix in the expressions
		// works without a real prefix table.
		xpath.setNamespaceContext(new javax.xml.namespace.NamespaceContext() {
			public String getNamespaceURI(String prefix) {
				return XMLConstants.W3C_XML_SCHEMA_NS_URI;
			}

			public String getPrefix(String uri) {
				return "xsd";
			}

			public java.util.Iterator<String> getPrefixes(String uri) {
				return null;
			}
		});
		return xpath.evaluate(expression, doc);
	}

	@Test
	public void oneSchemaHoldsAllDeclarations() throws Exception {
		File xsd = new File(tmp.getRoot(), "order.xsd");
		// Called with both flags true, which yields one schema with no include, as the last
		// assertion checks.
		new DTDToXSD().generate(dtd(DTD).getPath(), xsd.getPath(), true, true);
		Document doc = validSchema(xsd);
		assertEquals("customer", eval(doc, "//xsd:element[@name='order']//xsd:sequence/xsd:element[1]/@ref"));
		assertEquals("unbounded", eval(doc, "//xsd:element[@name='order']//xsd:choice/@maxOccurs"));
		assertEquals("0", eval(doc, "//xsd:element[@name='order']//xsd:element[@ref='note']/@minOccurs"));
		assertEquals("required", eval(doc, "//xsd:attribute[@name='id']/@use"));
		assertEquals("xsd:ID", eval(doc, "//xsd:attribute[@name='id']/@type"));
		assertEquals("closed", eval(doc, "//xsd:attribute[@name='status']//xsd:enumeration[2]/@value"));
		assertEquals("1.0", eval(doc, "//xsd:attribute[@name='version']/@fixed"));
		assertEquals("xsd:NMTOKENS", eval(doc, "//xsd:attribute[@name='tags']/@type"));
		assertEquals("common", eval(doc, "//xsd:element[@name='order']//xsd:attributeGroup/@ref"));
		assertEquals("lang", eval(doc, "/xsd:schema/xsd:attributeGroup[@name='common']/xsd:attribute/@name"));
		assertEquals("true", eval(doc, "//xsd:element[@name='note']/xsd:complexType/@mixed"));
		assertEquals("gif", eval(doc, "/xsd:schema/xsd:notation/@name"));
		assertEquals("item", eval(doc, "/xsd:schema/xsd:element[@name='item']/@name"));
		// A missing attribute evaluates to the empty string, so this asserts that there is no
		// include.
		assertEquals("", eval(doc, "/xsd:schema/xsd:include/@schemaLocation"));
	}

	@Test
	public void multipleSchemasIncludeTheExternalEntities() throws Exception {
		File xsd = new File(tmp.getRoot(), "order.xsd");
		DTDToXSD converter = new DTDToXSD();
		converter.setTargetNamespace("o", "urn:order");
		// The %common; reference is removed from the order attribute list for this case.
		File dtd = dtd(DTD.replace(" %common;", ""));
		assertTrue(converter.hasExternalEntity(dtd.getPath()));
		converter.generate(dtd.getPath(), xsd.getPath(), false, false);
		Document doc = validSchema(xsd);
		assertEquals("urn:order", eval(doc, "/xsd:schema/@targetNamespace"));
		assertEquals("parts.xsd", eval(doc, "/xsd:schema/xsd:include/@schemaLocation"));
		// Empty here, because item is declared only in parts.xsd and not in the main schema.
		assertEquals("", eval(doc, "/xsd:schema/xsd:element[@name='item']/@name"));
		Document parts = validSchema(new File(tmp.getRoot(), "parts.xsd"));
		assertEquals("item", eval(parts, "/xsd:schema/xsd:element[1]/@name"));
		// parts.ent itself references no external entity, so the check reports false.
		assertFalse(new DTDToXSD().hasExternalEntity(new File(tmp.getRoot(), "parts.ent").getPath()));
	}
}
