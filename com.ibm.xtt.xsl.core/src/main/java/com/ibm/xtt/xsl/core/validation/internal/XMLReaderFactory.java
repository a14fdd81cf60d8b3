package com.ibm.xtt.xsl.core.validation.internal;

import javax.xml.parsers.SAXParserFactory;

import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolver;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationInfo;
import org.xml.sax.XMLReader;

/**
 * Creates the namespace-aware parsers of the validators: their errors go to the validation
 * report, their entities are resolved through the URI resolver (the XML catalog).
 */
public class XMLReaderFactory {
	private XMLReaderFactory() {
	}

	/**
	 * Each call builds a new reader that writes to valinfo. A failure while setting it up is
	 * rethrown unchecked.
	 */
	public static XMLReader getXMLReader(ValidationInfo valinfo, URIResolver uriResolver) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setErrorHandler(new SAXErrorHandler(valinfo));
			// Without a resolver the parser resolves entities on its own, with no catalog lookup.
			if (uriResolver != null) {
				reader.setEntityResolver(new XSLEntityResolver(uriResolver, valinfo.getFileURI()));
			}
			return reader;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
