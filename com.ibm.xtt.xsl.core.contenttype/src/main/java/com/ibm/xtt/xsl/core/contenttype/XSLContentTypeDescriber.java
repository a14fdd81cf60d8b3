/*
 * Recognises XSL content: a stream or reader must first pass the inherited XML check, then is
 * rewound and parsed again to find an XSL version, which is stored in the content description when
 * one is given.
 */
package com.ibm.xtt.xsl.core.contenttype;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.eclipse.core.internal.content.XMLContentDescriber;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;
import org.xml.sax.InputSource;

public class XSLContentTypeDescriber extends XMLContentDescriber {
	
	public int describe(InputStream input, IContentDescription description)
			throws IOException {
		
		boolean valid = super.describe(input, description) == IContentDescriber.VALID;
		/* not valid if it's not xml */
		if (!valid)
			return IContentDescriber.INVALID;

		// Rewinds the input that the XML check already read, so the version lookup parses from the
		// start; this needs an input that supports reset.
		input.reset();
		return describe(new InputSource(input), description);
	}

	public int describe(Reader input, IContentDescription description)
			throws IOException {
		boolean valid = super.describe(input, description) == IContentDescriber.VALID;
		/* not valid if it's not xml */
		if (!valid)
			return IContentDescriber.INVALID;

		input.reset();
		return describe(new InputSource(input), description);
	}

	private int describe(InputSource inputSource,
			IContentDescription description) {
		
		String version = XSLContentTypeUtil.getXSLVersion(inputSource);
		if (version != null) {
			// A null description means only the verdict is wanted, so nothing is stored.
			if (description != null) {
				description.setProperty(IXSLContentDescription.XSL_VERSION, version);
			}
			return IContentDescriber.VALID;
		}
		return IContentDescriber.INVALID;
	}

	public QualifiedName[] getSupportedOptions() {
		return new QualifiedName[] { IXSLContentDescription.XSL_VERSION };
	}
}
