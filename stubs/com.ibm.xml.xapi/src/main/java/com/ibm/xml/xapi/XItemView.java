/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import net.sf.saxon.s9api.XdmItem;

/**
 * One item of a sequence.
 */
public class XItemView {
	final XdmItem item;

	XItemView(XdmItem item) {
		this.item = item;
	}
}
