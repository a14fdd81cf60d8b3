/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import javax.xml.transform.Source;

import com.ibm.xml.xapi.XMessageHandler.MsgType;

import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XmlProcessingError;
import net.sf.saxon.s9api.XsltCompiler;

/**
 * Entry point: prepares stylesheets and expressions, on a Saxon-HE processor.
 */
public class XFactory {
	final Processor processor = new Processor(false);
	private int validating;
	private XMessageHandler messageHandler;

	protected XFactory() {
	}

	public static XFactory newInstance() {
		return new XFactory();
	}

	/**
	 * @param validating 0 for none; anything else asks for schema validation, which Saxon-HE
	 *        cannot do: preparing a stylesheet then reports an error
	 */
	public void setValidating(int validating) {
		this.validating = validating;
	}

	public void setMessageHandler(XMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public XStaticContext newStaticContext() {
		return new XStaticContext(messageHandler);
	}

	public XDynamicContext newDynamicContext() {
		return new XDynamicContext(messageHandler);
	}

	public XCompilationFactory getCompilationFactory() {
		return new XCompilationFactory(this);
	}

	XMessageHandler messageHandler() {
		return messageHandler;
	}

	public XItemFactory getItemFactory() {
		return new XItemFactory(processor);
	}

	public XSLTExecutable prepareXSLT(Source stylesheet, XStaticContext context) {
		XMessageHandler handler = context.messageHandler;
		if (validating != 0) {
			throw fail(handler, "Schema-aware processing is not supported by this processor (Saxon-HE)", null, null);
		}
		if (context.useCompiler) {
			report(handler, MsgType.WARNING, "Compiled mode is not supported by this processor (Saxon-HE): the stylesheet runs interpreted", null, null);
		}
		XsltCompiler compiler = processor.newXsltCompiler();
		compiler.setErrorReporter(error -> reportError(handler, error));
		if (context.sourceResolver != null) {
			compiler.setURIResolver((href, base) -> context.sourceResolver.getSource(href, base));
		}
		try {
			return new XSLTExecutable(this, compiler.compile(stylesheet));
		} catch (SaxonApiException e) {
			// the static errors went to the handler through the error reporter
			throw new XProcessException(e.getMessage(), e);
		}
	}

	public XPathExecutable prepareXPath(String expression, XStaticContext context) {
		XMessageHandler handler = context.messageHandler;
		net.sf.saxon.s9api.XPathCompiler compiler = processor.newXPathCompiler();
		for (java.util.Map.Entry<String, String> namespace : context.namespaces.entrySet()) {
			// a default namespace (no prefix) does not apply to names in expressions
			if (namespace.getKey() != null && namespace.getKey().length() > 0) {
				compiler.declareNamespace(namespace.getKey(), namespace.getValue());
			}
		}
		try {
			return new XPathExecutable(this, compiler.compile(expression), handler);
		} catch (SaxonApiException e) {
			throw fail(handler, e.getMessage(), null, e);
		}
	}

	static void reportError(XMessageHandler handler, XmlProcessingError error) {
		String message = message(error.getErrorCode(), error.getMessage());
		XSourceLocation location = error.getLocation() == null ? null
				: new XSourceLocation(error.getLocation().getSystemId(), error.getLocation().getLineNumber(),
						error.getLocation().getColumnNumber());
		report(handler, error.isWarning() ? MsgType.WARNING : MsgType.ERROR, message, location, error.getCause());
	}

	/** The processor's message with its error code first, as in "[ERR XPST0003] ...". */
	static String message(net.sf.saxon.s9api.QName code, String text) {
		return code == null ? text : "[ERR " + code.getLocalName() + "] " + text;
	}

	static void report(XMessageHandler handler, MsgType type, String message, XSourceLocation location, Throwable cause) {
		if (handler != null) {
			handler.report(type, message, location, cause, null);
		}
	}

	static XProcessException fail(XMessageHandler handler, String message, XSourceLocation location, Throwable cause) {
		report(handler, MsgType.ERROR, message, location, cause);
		return new XProcessException(message, cause);
	}
}
