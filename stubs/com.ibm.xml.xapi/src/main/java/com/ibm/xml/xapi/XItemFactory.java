/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import javax.xml.namespace.QName;

import net.sf.saxon.s9api.ItemType;
import net.sf.saxon.s9api.ItemTypeFactory;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmAtomicValue;

/**
 * Creates atomic items, such as the values bound to stylesheet parameters.
 */
public class XItemFactory {
	private final Processor processor;

	XItemFactory(Processor processor) {
		this.processor = processor;
	}

	/**
	 * @param value the lexical form
	 * @param type the atomic type, e.g. XTypeConstants.UNTYPEDATOMIC_QNAME
	 */
	public XItemView item(String value, QName type) {
		try {
			ItemType itemType = XTypeConstants.UNTYPEDATOMIC_QNAME.equals(type) ? ItemType.UNTYPED_ATOMIC
					: new ItemTypeFactory(processor).getAtomicType(new net.sf.saxon.s9api.QName(type));
			return new XItemView(new XdmAtomicValue(value, itemType));
		} catch (SaxonApiException e) {
			throw new XProcessException(e.getMessage(), e);
		}
	}
}
