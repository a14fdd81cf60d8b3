package com.ibm.xtt.xsl.core.validation.internal;

import com.ibm.xtt.xsl.core.validation.internal.core.eclipse.XSLMessageInfoHelper;

/**
 * Contributed for one XSL version through the extension point
 * com.ibm.xtt.xsl.core.validatorConfigurators: the validator of that version and the helper that
 * places its messages.
 */
public interface IXSLTValidatorConfigurator {
	/**
	 * XSLValidator asks for this only after the stylesheet parsed without errors.
	 */
	IXSLValidator getValidator();

	XSLMessageInfoHelper getMessageHelper();
}
