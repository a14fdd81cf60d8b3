package com.ibm.xtt.xsl.core.validation.internal.core.eclipse;

/**
 * Tells where in its line a validation message is placed: the squiggle selection strategy and the
 * name or value it selects. The base places every message on its whole line; the configurators of
 * the processors return subclasses that know their messages.
 */
public class XSLMessageInfoHelper {

	/**
	 * @return { selection strategy, name or value }
	 */
	public String[] createMessageInfo(String errorKey, String errorMessage) {
		// Two empty strings pick no name or value, so the squiggle covers the line; subclasses
		// must keep the two-entry shape.
		return new String[] { "", "" }; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
