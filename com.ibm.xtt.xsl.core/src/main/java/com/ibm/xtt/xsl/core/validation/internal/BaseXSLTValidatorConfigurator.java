/*
 * Abstract base that contributed configurators extend, redeclaring the validator and message
 * helper methods for subclasses to supply.
 */
package com.ibm.xtt.xsl.core.validation.internal;

import com.ibm.xtt.xsl.core.validation.internal.core.eclipse.XSLMessageInfoHelper;

/**
 * Base of the contributed configurators.
 */
public abstract class BaseXSLTValidatorConfigurator implements IXSLTValidatorConfigurator {
	public abstract IXSLValidator getValidator();

	public abstract XSLMessageInfoHelper getMessageHelper();
}
