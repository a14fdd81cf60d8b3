package com.ibm.xtt.xsl.core.contenttype;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the XSL version from the root element of a stylesheet.
 */
public class XSLContentTypeUtil {
	public static final String XSL_NAMESPACE = "http://www.w3.org/1999/XSL/Transform"; //$NON-NLS-1$

	/**
	 * @return the version attribute of an xsl:stylesheet or xsl:transform root, the xsl:version
	 *         attribute of a simplified stylesheet's root, or null when the content is no stylesheet
	 */
	public static String getXSLVersion(InputSource inputSource) {
		// A one-element array lets the anonymous handler store the result.
		final String[] version = new String[1];
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness is needed for uri and localName to be filled in startElement.
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(inputSource, new DefaultHandler() {
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity, the DTD included, is read as empty, so parsing never
					// fetches external content.
					return new InputSource(new StringReader("")); //$NON-NLS-1$
				}

				public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
					if (XSL_NAMESPACE.equals(uri) && ("stylesheet".equals(localName) || "transform".equals(localName))) { //$NON-NLS-1$ //$NON-NLS-2$
						version[0] = atts.getValue("", "version"); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						// Any other root counts as a simplified stylesheet. Without an xsl:version
						// attribute the result is null.
						version[0] = atts.getValue(XSL_NAMESPACE, "version"); //$NON-NLS-1$
					}
					// only the root element is read
					throw new SAXException("root read"); //$NON-NLS-1$
				}
			});
		} catch (Exception e) {
			// a stopped parse, or content that is not XML
		}
		return version[0];
	}
}
