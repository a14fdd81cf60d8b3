/*
 * Evaluates XPath 2.0 expressions through the delegate registered for "2.0" against a parsed DOM.
 * It checks typed results: decimals, element and attribute nodes, a function called through a set
 * prefix, a string, a date and a boolean. A syntax error must come back as XPathException with
 * EVALUATION_ERR. Type and kind codes are compared as the raw ints the item API returns.
 */
package com.ibm.xtt.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import com.ibm.xpath.evaluation.SequenceItem;
import com.ibm.xpath.evaluation.XPathException;
import com.ibm.xpath.internal.evaluation.ExpressionContextImpl;
import com.ibm.xtt.xpath.processors.IXPathProcessorDelegate;
import com.ibm.xtt.xpath.processors.XPathProcessorRegistry;

public class XPathEvaluationTest {
	static Document parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for po:order to match the element in urn:po.
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	private final IXPathProcessorDelegate delegate = XPathProcessorRegistry.getInstance().getProcessor("2.0");

	private List<SequenceItem> evaluate(ExpressionContextImpl context, String expression) throws Exception {
		return delegate.evaluateXPath(expression, context).getSequence().getSequenceItems();
	}

	@Test
	public void typedItemsThroughTheRegisteredDelegate() throws Exception {
		Document doc = parse("<po:order xmlns:po='urn:po'><item price='1.5' qty='2' d='2026-01-02'>a</item>"
				+ "<item price='2.25' qty='3'>b</item></po:order>");
		ExpressionContextImpl context = new ExpressionContextImpl(doc);
		// Relative expressions such as item start from the order element.
		context.setContextPath("/po:order");
		// Lets f:count below call count through the prefix f.
		context.setXPATHFunctionsPrefix("f");

		// 1.5 × 2 = 3 and 2.25 × 2 = 4.5, so the second item is 4.5.
		List<SequenceItem> items = evaluate(context, "for $i in //item return xs:decimal($i/@price) * 2");
		assertEquals(2, items.size());
		assertEquals(9, items.get(0).getType());
		assertEquals(new BigDecimal("4.5"), items.get(1).getDecimalValue());

		items = evaluate(context, "item");
		assertEquals(4, items.get(0).getKind());
		// The source has no whitespace between elements, so the first child of the document
		// element is the first item.
		assertSame(doc.getDocumentElement().getFirstChild(), items.get(0).getDOMNode());

		SequenceItem attribute = evaluate(context, "item[2]/@price").get(0);
		assertEquals(1, attribute.getKind());
		assertEquals("price", attribute.getAttributeNode().getLocalName());
		assertEquals("2.25", attribute.getAttributeNode().getValue());

		// There are two item children, so the integer value is 2.
		SequenceItem count = evaluate(context, "f:count(/po:order/item)").get(0);
		assertEquals(23, count.getType());
		assertEquals(BigInteger.valueOf(2), count.getIntegerValue());

		assertEquals("a", evaluate(context, "string(item[1])").get(0).getStringValue());
		assertEquals(38, evaluate(context, "string(item[1])").get(0).getType());
		SequenceItem date = evaluate(context, "xs:date(item[1]/@d)").get(0);
		assertEquals(6, date.getType());
		// The year must match the one written in the first item's d attribute.
		assertEquals(2026, date.getDateValue().getYear());
		// A general comparison of the qty attribute "2" with 2 gives true.
		SequenceItem bool = evaluate(context, "item[1]/@qty = 2").get(0);
		assertEquals(3, bool.getType());
		assertTrue(bool.getBooleanValue());
	}

	@Test
	public void syntaxErrorGivesXPathException() throws Exception {
		ExpressionContextImpl context = new ExpressionContextImpl(parse("<a/>"));
		try {
			// "1 +" is incomplete. fail() runs only if no exception is thrown.
			delegate.evaluateXPath("1 +", context);
			fail();
		} catch (XPathException e) {
			assertEquals(XPathException.EVALUATION_ERR, e.getCode());
		}
	}
}
