/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import javax.xml.namespace.QName;

public interface XTypeConstants {
	String XS_NAMESPACE = "http://www.w3.org/2001/XMLSchema";

	QName UNTYPEDATOMIC_QNAME = new QName(XS_NAMESPACE, "untypedAtomic");
}
