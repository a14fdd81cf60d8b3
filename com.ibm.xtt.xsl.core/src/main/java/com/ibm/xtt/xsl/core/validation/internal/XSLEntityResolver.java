package com.ibm.xtt.xsl.core.validation.internal;

import java.io.IOException;

import org.eclipse.wst.common.uriresolver.internal.provisional.URIResolver;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Entity resolver class to resolve the xsl:include and xsl:import files. This class supports the catalog mechanism
 * provided by eclipse and resolves URI to a file location that can be read by a string
 */
class XSLEntityResolver implements EntityResolver {

	private URIResolver uriResolver = null;
	private String baseLocation = null;

	/**
	 * @param uriResolver
	 * @param baseLocation
	 */
	public XSLEntityResolver(URIResolver uriResolver, String baseLocation) {
		super();
		this.uriResolver = uriResolver;
		this.baseLocation = baseLocation;
	}

	/**
	 * @see org.xml.sax.EntityResolver#resolveEntity(String, String)
	 */
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		// Asks the catalog resolver for a location relative to the base location.
		String location = uriResolver.resolve(baseLocation, publicId, systemId);
		InputSource source = null;

		// A null or empty location returns null, which lets the parser fall back to its default
		// resolution.
		if (location != null && !location.equals("")) //$NON-NLS-1$
			source = new InputSource(location);

		return source;
	}
}
