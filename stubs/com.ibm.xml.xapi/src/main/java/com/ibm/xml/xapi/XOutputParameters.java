/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import java.util.EnumMap;
import java.util.Map;

import net.sf.saxon.s9api.Serializer;

/**
 * Serialization parameters that override the stylesheet's xsl:output.
 */
public class XOutputParameters {
	final Map<Serializer.Property, String> properties = new EnumMap<Serializer.Property, String>(Serializer.Property.class);

	XOutputParameters() {
	}

	public void setEncoding(String encoding) {
		properties.put(Serializer.Property.ENCODING, encoding);
	}

	public void setIndent(boolean indent) {
		properties.put(Serializer.Property.INDENT, indent ? "yes" : "no");
	}

	public void setMethod(String method) {
		properties.put(Serializer.Property.METHOD, method);
	}
}
