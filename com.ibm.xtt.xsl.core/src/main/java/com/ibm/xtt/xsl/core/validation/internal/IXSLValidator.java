package com.ibm.xtt.xsl.core.validation.internal;

import javax.xml.transform.stream.StreamSource;

import org.eclipse.wst.xml.core.internal.validation.core.ValidationReport;

/**
 * Checks a well-formed stylesheet against the XSLT rules of one processor.
 */
public interface IXSLValidator {
	/**
	 * The returned report replaces the caller's own, so it must hold every message of this check.
	 */
	ValidationReport validate(String xslFileName, StreamSource streamSource);
}
