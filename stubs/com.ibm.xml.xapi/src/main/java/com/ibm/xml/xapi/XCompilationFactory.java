/*
 * Replacement for the com.ibm.xml.xapi processor API, written from its callers in this project;
 * the work is handed to Saxon-HE, and compiling to Java to Xalan's XSLTC.
 */
package com.ibm.xml.xapi;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Compiles stylesheets into Java classes. Only XSLT 1.0 can be compiled (with Xalan's XSLTC);
 * any other version is reported as not supported.
 */
public class XCompilationFactory {
	private final XFactory factory;

	XCompilationFactory(XFactory factory) {
		this.factory = factory;
	}

	public XCompilationParameters newCompilationParameters(String className) {
		return new XCompilationParameters(className);
	}

	public void compileXSLT(Source stylesheet, XCompilationParameters parameters) {
		String version = version(stylesheet.getSystemId());
		if (!"1.0".equals(version)) {
			throw XFactory.fail(factory.messageHandler(), "Compiling XSLT " + version
					+ " to Java is not supported by this processor: only XSLT 1.0 stylesheets can be compiled", null, null);
		}
		TransformerFactory xsltc = new org.apache.xalan.xsltc.trax.TransformerFactoryImpl();
		xsltc.setAttribute("generate-translet", Boolean.TRUE);
		xsltc.setAttribute("translet-name", parameters.className);
		if (parameters.packageName != null && parameters.packageName.length() > 0) {
			xsltc.setAttribute("package-name", parameters.packageName);
		}
		xsltc.setAttribute("destination-directory", parameters.directoryName);
		try {
			xsltc.newTemplates(stylesheet);
		} catch (TransformerConfigurationException e) {
			throw XFactory.fail(factory.messageHandler(), e.getMessageAndLocation(), null, e);
		}
	}

	/** The version attribute of the stylesheet's root element. */
	private static String version(String systemId) {
		String[] version = new String[1];
		try {
			javax.xml.parsers.SAXParserFactory parsers = javax.xml.parsers.SAXParserFactory.newInstance();
			parsers.setNamespaceAware(true);
			parsers.newSAXParser().parse(new InputSource(systemId), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes atts)
						throws org.xml.sax.SAXException {
					version[0] = atts.getValue("version");
					throw new org.xml.sax.SAXException("root read");
				}
			});
		} catch (Exception e) {
			// stopped at the root, or not readable: XSLTC reports the latter
		}
		return version[0];
	}
}
