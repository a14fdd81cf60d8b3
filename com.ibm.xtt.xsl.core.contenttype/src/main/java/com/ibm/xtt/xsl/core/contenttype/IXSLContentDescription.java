package com.ibm.xtt.xsl.core.contenttype;

import org.eclipse.core.runtime.QualifiedName;

/**
 * Properties that the XSL content type describer sets on a content description.
 */
public interface IXSLContentDescription {
	/**
	 * The XSL version of the stylesheet, as its root element declares it (for example "1.0").
	 */
	QualifiedName XSL_VERSION = new QualifiedName("com.ibm.xtt.xsl.core", "xslVersion"); //$NON-NLS-1$ //$NON-NLS-2$
}
