/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.transform.Source;

import com.ibm.xml.xapi.XMessageHandler.MsgType;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.s9api.Xslt30Transformer;
import net.sf.saxon.s9api.XsltExecutable;

/**
 * A prepared stylesheet.
 */
public class XSLTExecutable {
	private final XFactory factory;
	private final XsltExecutable executable;
	private final XOutputParameters outputParameters = new XOutputParameters();

	XSLTExecutable(XFactory factory, XsltExecutable executable) {
		this.factory = factory;
		this.executable = executable;
	}

	/**
	 * Schema-aware processing is not supported by Saxon-HE.
	 */
	public void registerImportedSchemas() {
		// Unlike the IBM processor, which registers the schemas the stylesheet imports, this stub
		// always throws an XProcessException here.
		throw XFactory.fail(null, "Schema-aware processing is not supported by this processor (Saxon-HE)", null, null);
	}

	/**
	 * The parameters that exporting a result of this stylesheet uses over its xsl:output.
	 */
	public XOutputParameters getOutputParameters() {
		return outputParameters;
	}

	/**
	 * Runs the stylesheet on the source, from the initial template or mode of the context.
	 */
	public XSequenceCursor execute(Source source, XDynamicContext context) {
		XMessageHandler handler = context.messageHandler;
		Xslt30Transformer transformer = executable.load30();
		transformer.setErrorReporter(error -> XFactory.reportError(handler, error));
		transformer.setMessageHandler(message -> XFactory.report(handler, MsgType.INFO, message.getStringValue(),
				message.getLocation() == null ? null : new XSourceLocation(message.getLocation().getSystemId(),
						message.getLocation().getLineNumber(), message.getLocation().getColumnNumber()), null));
		if (context.baseOutputURI != null) {
			transformer.setBaseOutputURI(context.baseOutputURI);
		}
		try {
			Map<net.sf.saxon.s9api.QName, XdmValue> parameters = new HashMap<net.sf.saxon.s9api.QName, XdmValue>();
			for (Map.Entry<QName, XItemView> parameter : context.parameters.entrySet()) {
				parameters.put(new net.sf.saxon.s9api.QName(parameter.getKey()), parameter.getValue().item);
			}
			transformer.setStylesheetParameters(parameters);
			if (context.initialMode != null) {
				transformer.setInitialMode(new net.sf.saxon.s9api.QName(context.initialMode));
			}
			XdmValue result;
			if (context.initialTemplate != null) {
				if (source != null) {
					transformer.setGlobalContextItem(factory.processor.newDocumentBuilder().build(source));
				}
				result = transformer.callTemplate(new net.sf.saxon.s9api.QName(context.initialTemplate));
			} else {
				result = transformer.applyTemplates(source);
			}
			return new XSequenceCursor(factory, transformer, outputParameters, result);
		} catch (SaxonApiException e) {
			XSourceLocation location = e.getSystemId() == null && e.getLineNumber() < 0 ? null
					: new XSourceLocation(e.getSystemId(), e.getLineNumber(), -1);
			throw XFactory.fail(handler, XFactory.message(e.getErrorCode(), e.getMessage()), location, e);
		}
	}
}
