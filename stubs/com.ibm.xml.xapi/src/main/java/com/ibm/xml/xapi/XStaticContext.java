/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Settings for preparing a stylesheet or an expression.
 */
public class XStaticContext {
	XMessageHandler messageHandler;
	XSourceResolver sourceResolver;
	boolean useCompiler;
	final Map<String, String> namespaces = new LinkedHashMap<String, String>();

	XStaticContext(XMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void setMessageHandler(XMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void setSourceResolver(XSourceResolver sourceResolver) {
		this.sourceResolver = sourceResolver;
	}

	/**
	 * Compiled mode is not available on Saxon-HE: preparing reports that, and the stylesheet runs
	 * interpreted.
	 */
	public void setUseCompiler(boolean useCompiler) {
		this.useCompiler = useCompiler;
	}

	public void declareNamespace(String prefix, String uri) {
		namespaces.put(prefix, uri);
	}
}
