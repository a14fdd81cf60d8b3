/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.Xslt30Transformer;

/**
 * The result sequence of an evaluation.
 */
public class XSequenceCursor {
	private final XFactory factory;
	private final Xslt30Transformer transformer;
	private final XOutputParameters defaults;
	final XdmValue value;

	XSequenceCursor(XFactory factory, Xslt30Transformer transformer, XOutputParameters defaults, XdmValue value) {
		this.factory = factory;
		this.transformer = transformer;
		this.defaults = defaults;
		this.value = value;
	}

	/**
	 * The items of the sequence.
	 */
	public List<XItemView> exportAsList() {
		List<XItemView> items = new ArrayList<XItemView>();
		for (XdmItem item : value) {
			items.add(new XItemView(item));
		}
		return items;
	}

	/**
	 * Serializes the sequence to a stream result, with the stylesheet's xsl:output overridden by
	 * the parameters.
	 */
	public void exportItem(Result result, XOutputParameters parameters) {
		Serializer serializer = transformer != null ? transformer.newSerializer() : factory.processor.newSerializer();
		for (Map.Entry<Serializer.Property, String> property : (parameters != null ? parameters : defaults).properties.entrySet()) {
			serializer.setOutputProperty(property.getKey(), property.getValue());
		}
		// Any Result but a StreamResult fails this cast in this stub; the replaced API also
		// accepts DOM and SAX results.
		StreamResult stream = (StreamResult) result;
		if (stream.getOutputStream() != null) {
			serializer.setOutputStream(stream.getOutputStream());
		} else if (stream.getWriter() != null) {
			serializer.setOutputWriter(stream.getWriter());
		} else {
			String systemId = stream.getSystemId();
			serializer.setOutputFile(systemId.startsWith("file:") ? new File(URI.create(systemId)) : new File(systemId));
		}
		try {
			serializer.serializeXdmValue(value);
			serializer.close();
		} catch (SaxonApiException e) {
			throw new XProcessException(e.getMessage(), e);
		}
	}
}
