/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE.
 */
package com.ibm.xml.xapi;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Settings for running a prepared stylesheet.
 */
public class XDynamicContext {
	XMessageHandler messageHandler;
	QName initialMode;
	QName initialTemplate;
	String baseOutputURI;
	final Map<QName, XItemView> parameters = new LinkedHashMap<QName, XItemView>();

	XDynamicContext(XMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void setMessageHandler(XMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public void setXSLTInitialMode(QName mode) {
		initialMode = mode;
	}

	public void setXSLTInitialTemplate(QName template) {
		initialTemplate = template;
	}

	public void bind(QName parameter, XItemView value) {
		parameters.put(parameter, value);
	}

	public void setBaseOutputURI(String uri) {
		baseOutputURI = uri;
	}
}
