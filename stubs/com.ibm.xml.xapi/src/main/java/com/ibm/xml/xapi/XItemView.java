/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Base64;
import java.util.HexFormat;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.w3c.dom.Node;

import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;

/**
 * One item of a sequence: an atomic value with its type, or a node with its kind.
 */
public class XItemView {
	/** The atomic types an item can have. */
	public enum ValueType {
		ANYURI, BASE64BINARY, BOOLEAN, BYTE, COMPLEX, DATE, DATETIME, DAYTIMEDURATION, DECIMAL, DOUBLE, DURATION, ENTITY,
		FLOAT, GDAY, GMONTH, GMONTHDAY, GYEAR, GYEARMONTH, HEXBINARY, ID, IDREF, INT, INTEGER, LANGUAGE, LIST, LONG, NAME,
		NCNAME, NEGATIVEINTEGER, NMTOKEN, NONNEGATIVEINTEGER, NONPOSITIVEINTEGER, NORMALIZEDSTRING, NOTATION,
		POSITIVEINTEGER, QNAME, SHORT, STRING, TIME, TOKEN, UNION, UNSIGNEDINT, UNSIGNEDLONG, UNSIGNEDSHORT, UNSIGNEDBYTE,
		YEARMONTHDURATION, UNTYPEDATOMIC
	}

	/** The kinds a node can have. */
	public enum NodeKind {
		ATTRIBUTE, COMMENT, DOCUMENT, ELEMENT, NAMESPACE_DECL, PROCESSING_INSTRUCTION, TEXT
	}

	final XdmItem item;

	XItemView(XdmItem item) {
		this.item = item;
	}

	public boolean isAtomic() {
		return item.isAtomicValue();
	}

	public ValueType getValueType() {
		XdmAtomicValue value = (XdmAtomicValue) item;
		try {
			return ValueType.valueOf(value.getTypeName().getLocalName().toUpperCase());
		} catch (IllegalArgumentException e) {
			return ValueType.valueOf(value.getPrimitiveTypeName().getLocalName().toUpperCase());
		}
	}

	public NodeKind getKind() {
		switch (((XdmNode) item).getNodeKind()) {
		case ATTRIBUTE:
			return NodeKind.ATTRIBUTE;
		case COMMENT:
			return NodeKind.COMMENT;
		case DOCUMENT:
			return NodeKind.DOCUMENT;
		case ELEMENT:
			return NodeKind.ELEMENT;
		case NAMESPACE:
			return NodeKind.NAMESPACE_DECL;
		case PROCESSING_INSTRUCTION:
			return NodeKind.PROCESSING_INSTRUCTION;
		default:
			return NodeKind.TEXT;
		}
	}

	/** The DOM node of a node item (for a node of a wrapped DOM, the DOM's own node). */
	public Node getDOMNode() {
		if (item.isAtomicValue()) {
			return null;
		}
		Object external = ((XdmNode) item).getExternalNode();
		return external instanceof Node ? (Node) external : net.sf.saxon.dom.NodeOverNodeInfo.wrap(((XdmNode) item).getUnderlyingNode());
	}

	public QName getNodeQName() {
		return item.isAtomicValue() || ((XdmNode) item).getNodeName() == null ? null
				: ((XdmNode) item).getNodeName().getStructuredQName().toJaxpQName();
	}

	public String getStringValue() {
		return item.getStringValue();
	}

	public String getAnyURIValue() {
		return item.getStringValue();
	}

	public byte[] getBase64BinaryValue() {
		return Base64.getDecoder().decode(item.getStringValue());
	}

	public byte[] getHexBinaryValue() {
		return HexFormat.of().parseHex(item.getStringValue());
	}

	public boolean getBooleanValue() {
		return Boolean.parseBoolean(item.getStringValue()) || "1".equals(item.getStringValue());
	}

	public byte getByteValue() {
		return Byte.parseByte(item.getStringValue());
	}

	public short getShortValue() {
		return Short.parseShort(item.getStringValue());
	}

	public int getIntValue() {
		return Integer.parseInt(item.getStringValue());
	}

	public long getLongValue() {
		return Long.parseLong(item.getStringValue());
	}

	public BigInteger getIntegerValue() {
		return new BigInteger(item.getStringValue());
	}

	public BigDecimal getDecimalValue() {
		return new BigDecimal(item.getStringValue());
	}

	public double getDoubleValue() {
		return Double.parseDouble(item.getStringValue().replace("INF", "Infinity"));
	}

	public float getFloatValue() {
		return (float) getDoubleValue();
	}

	public QName getQNameValue() {
		return ((XdmAtomicValue) item).getQNameValue().getStructuredQName().toJaxpQName();
	}

	public QName getNotationValue() {
		return getQNameValue();
	}

	public XMLGregorianCalendar getDateTimeValue() {
		return calendar();
	}

	public XMLGregorianCalendar getDateValue() {
		return calendar();
	}

	public XMLGregorianCalendar getTimeValue() {
		return calendar();
	}

	public XMLGregorianCalendar getGDayValue() {
		return calendar();
	}

	public XMLGregorianCalendar getGMonthValue() {
		return calendar();
	}

	public XMLGregorianCalendar getGMonthDayValue() {
		return calendar();
	}

	public XMLGregorianCalendar getGYearValue() {
		return calendar();
	}

	public XMLGregorianCalendar getGYearMonthValue() {
		return calendar();
	}

	public Duration getDurationValue() {
		return datatypes().newDuration(item.getStringValue());
	}

	public Duration getDayTimeDurationValue() {
		return datatypes().newDurationDayTime(item.getStringValue());
	}

	public Duration getYearMonthDurationValue() {
		return datatypes().newDurationYearMonth(item.getStringValue());
	}

	private XMLGregorianCalendar calendar() {
		return datatypes().newXMLGregorianCalendar(item.getStringValue());
	}

	private static DatatypeFactory datatypes() {
		try {
			return DatatypeFactory.newInstance();
		} catch (DatatypeConfigurationException e) {
			throw new XProcessException(e.getMessage(), e);
		}
	}
}
