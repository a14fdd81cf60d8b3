/*
 * Adapts one item view from the XPath engine to the SequenceItem interface. The constructor
 * classifies the item once. Atomic items get a numeric type code from their value type, nodes get
 * a numeric kind code from their node kind, and the other field stays 0. The typed value getters
 * pass straight through to the wrapped view, while getAttributeNode relies on the kind code
 * computed at construction.
 */
package com.ibm.xtt.xpath.core.xltxej2;

import com.ibm.xml.xapi.XItemView;
import com.ibm.xpath.evaluation.Attribute;
import com.ibm.xpath.evaluation.SequenceItem;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.w3c.dom.Node;

public class XLTXEJ2SequenceItem implements SequenceItem {

	/**
	 * The wrapped view must be non-null, because the constructor calls isAtomic on it straight
	 * away.
	 */
	private XItemView xItemView;
	/**
	 * Holds the type code for atomic items, and stays 0 for nodes and for any value type the
	 * switch does not list.
	 */
	private short type;
	/**
	 * Holds the kind code for nodes, and stays 0 for atomic items and for any node kind the switch
	 * does not list.
	 */
	private short kind;
	
	
	public XLTXEJ2SequenceItem(XItemView xItemView) {
		this.xItemView = xItemView;
		// Only one of the two switches runs, so an item never carries both a nonzero type and a
		// nonzero kind.
		if (xItemView.isAtomic()) {
			// Map the value type onto the sequence item type codes
			switch (xItemView.getValueType()) {
				case ANYURI:
					type = 1;
					break;
				case BASE64BINARY:
					type = 2;
					break;
				case BOOLEAN:
					type = 3;
					break;
				case BYTE:
					type = 4;
					break;
				case COMPLEX:
					type = 5;
					break;
				case DATE:
					type = 6;
					break;
				case DATETIME:
					type = 7;
					break;
				case DAYTIMEDURATION:
					type = 8;
					break;
				case DECIMAL:
					type = 9;
					break;
				case DOUBLE:
					type = 10;
					break;
				case DURATION:
					type = 11;
					break;
				case ENTITY:
					type = 12;
					break;
				case FLOAT:
					type = 13;
					break;
				case GDAY:
					type = 14;
					break;
				case GMONTH:
					type = 15;
					break;
				case GMONTHDAY:
					type = 16;
					break;
				case GYEAR:
					type = 17;
					break;
				case GYEARMONTH:
					type = 18;
					break;
				case HEXBINARY:
					type = 19;
					break;
				case ID:
					type = 20;
					break;
				case IDREF:
					type = 21;
					break;
				case INT:
					type = 22;
					break;
				case INTEGER:
					type = 23;
					break;
				case LANGUAGE:
					type = 24;
					break;
				case LIST:
					type = 25;
					break;
				case LONG:
					type = 26;
					break;
				case NAME:
					type = 27;
					break;
				case NCNAME:
					type = 28;
					break;
				case NEGATIVEINTEGER:
					type = 29;
					break;
				case NMTOKEN:
					type = 30;
					break;
				case NONNEGATIVEINTEGER:
					type = 31;
					break;
				case NONPOSITIVEINTEGER:
					type = 32;
					break;
				case NORMALIZEDSTRING:
					type = 33;
					break;
				case NOTATION:
					type = 34;
					break;
				case POSITIVEINTEGER:
					type = 35;
					break;
				case QNAME:
					type = 36;
					break;
				case SHORT:
					type = 37;
					break;
				case STRING:
					type = 38;
					break;
				case TIME:
					type = 39;
					break;
				case TOKEN:
					type = 40;
					break;
				case UNION:
					type = 41;
					break;
				// The codes are not assigned in case order. UNSIGNEDBYTE gets 42 while
				// UNSIGNEDINT, UNSIGNEDLONG and UNSIGNEDSHORT get 43 to 45, and UNTYPEDATOMIC gets
				// 46 ahead of YEARMONTHDURATION's 47, so reordering the cases must leave each
				// number unchanged.
				case UNSIGNEDINT:
					type = 43;
					break;
				case UNSIGNEDLONG:
					type = 44;
					break;
				case UNSIGNEDSHORT:
					type = 45;
					break;
				case UNSIGNEDBYTE:
					type = 42;
					break;
				case YEARMONTHDURATION:
					type = 47;
					break;
				case UNTYPEDATOMIC:
					type = 46;
					break;
			}
		}
		else {
			// Map the node kind onto the sequence item kind codes
			switch (xItemView.getKind()) {
				// ATTRIBUTE must stay mapped to 1, because getAttributeNode tests for that value.
				case ATTRIBUTE:
					kind = 1;
					break;
				case COMMENT:
					kind = 2;
					break;
				case DOCUMENT:
					kind = 3;
					break;
				case ELEMENT:
					kind = 4;
					break;
				case NAMESPACE_DECL:
					kind = 5;
					break;
				case PROCESSING_INSTRUCTION:
					kind = 6;
					break;
				case TEXT:
					kind = 7;
					break;
			}
		}
	}
	
	public short getType() {
		return type;
	}

	public short getKind() {
		return kind;
	}

	public Node getDOMNode() {
		return xItemView.getDOMNode();
	}

	/**
	 * The answer comes from the view itself and is not derived from the type or kind codes.
	 */
	public boolean isAtomic() {
		return xItemView.isAtomic();
	}

	/**
	 * This getter and the value getters below pass through to the view without checking the type
	 * code, so choosing the getter that fits is left to the caller, guided by getType.
	 */
	public String getAnyURIValue() {
		return xItemView.getAnyURIValue();
	}

	public byte[] getBase64BinaryValue() {
		return xItemView.getBase64BinaryValue();
	}

	public boolean getBooleanValue() {
		return xItemView.getBooleanValue();
	}

	public byte getByteValue() {
		return xItemView.getByteValue();
	}

	public XMLGregorianCalendar getDateTimeValue() {
		return xItemView.getDateTimeValue();
	}

	public XMLGregorianCalendar getDateValue() {
		return xItemView.getDateValue();
	}

	public Duration getDayTimeDurationValue() {
		return xItemView.getDayTimeDurationValue();
	}

	public BigDecimal getDecimalValue() {
		return xItemView.getDecimalValue();
	}

	public double getDoubleValue() {
		return xItemView.getDoubleValue();
	}

	public Duration getDurationValue() {
		return xItemView.getDurationValue();
	}

	public float getFloatValue() {
		return xItemView.getFloatValue();
	}

	public XMLGregorianCalendar getGDayValue() {
		return xItemView.getGDayValue();
	}

	public XMLGregorianCalendar getGMonthDayValue() {
		return xItemView.getGMonthDayValue();
	}

	public XMLGregorianCalendar getGMonthValue() {
		return xItemView.getGMonthValue();
	}

	public XMLGregorianCalendar getGYearMonthValue() {
		return xItemView.getGYearMonthValue();
	}

	public XMLGregorianCalendar getGYearValue() {
		return xItemView.getGYearValue();
	}

	public byte[] getHexBinaryValue() {
		return xItemView.getHexBinaryValue();
	}

	public int getIntValue() {
		return xItemView.getIntValue();
	}

	public BigInteger getIntegerValue() {
		return xItemView.getIntegerValue();
	}

	public long getLongValue() {
		return xItemView.getLongValue();
	}

	public QName getNotationValue() {
		return xItemView.getNotationValue();
	}

	public QName getQNameValue() {
		return xItemView.getQNameValue();
	}

	public short getShortValue() {
		return xItemView.getShortValue();
	}

	public String getStringValue() {
		return xItemView.getStringValue();
	}

	public XMLGregorianCalendar getTimeValue() {
		return xItemView.getTimeValue();
	}

	public Duration getYearMonthDurationValue() {
		return xItemView.getYearMonthDurationValue();
	}
	
	 /**
	  * Builds a new Attribute from the node's qualified name and string value on each call, and
	  * returns null for non-attribute items and for attributes whose view reports no name. For
	  * example, an attribute item named p:id in namespace U with value 7 gives Attribute(U, p, id,
	  * 7).
	  */
	 public Attribute getAttributeNode() {
		 // Only attribute nodes yield an Attribute
		 if (this.kind == 1) {
		    QName qName = this.xItemView.getNodeQName();
		    if (qName != null) {
		       return new Attribute(qName.getNamespaceURI(), qName.getPrefix(), 
		    		   								    qName.getLocalPart(), this.xItemView.getStringValue());
		    }
		 }
		 return null;
	 }
}
