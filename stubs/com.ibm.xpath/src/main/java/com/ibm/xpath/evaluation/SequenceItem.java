/*
 * Replacement for the com.ibm.xpath evaluation API, written from its callers in this project; the
 * context path is evaluated with JAXP XPath.
 */
package com.ibm.xpath.evaluation;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.w3c.dom.Node;

/**
 * One item of a result sequence: an atomic value with its type, or a node with its kind.
 */
public interface SequenceItem {
	short getType();

	short getKind();

	Node getDOMNode();

	boolean isAtomic();

	String getAnyURIValue();

	byte[] getBase64BinaryValue();

	boolean getBooleanValue();

	byte getByteValue();

	XMLGregorianCalendar getDateTimeValue();

	XMLGregorianCalendar getDateValue();

	Duration getDayTimeDurationValue();

	BigDecimal getDecimalValue();

	double getDoubleValue();

	Duration getDurationValue();

	float getFloatValue();

	XMLGregorianCalendar getGDayValue();

	XMLGregorianCalendar getGMonthDayValue();

	XMLGregorianCalendar getGMonthValue();

	XMLGregorianCalendar getGYearMonthValue();

	XMLGregorianCalendar getGYearValue();

	byte[] getHexBinaryValue();

	int getIntValue();

	BigInteger getIntegerValue();

	long getLongValue();

	QName getNotationValue();

	QName getQNameValue();

	short getShortValue();

	String getStringValue();

	XMLGregorianCalendar getTimeValue();

	Duration getYearMonthDurationValue();

	Attribute getAttributeNode();
}
