/*
 * Supplies the message helper and validator for XSL 1.0 checks. The helper is built once and
 * reused, while the validator is rebuilt on each request.
 */
package com.ibm.xtt.xsl.core.validation.internal;

import com.ibm.xtt.xsl.core.validation.internal.core.eclipse.XSLMessageInfoHelper;

public class XSLT4JValidatorConfigurator extends BaseXSLTValidatorConfigurator {

	private XSLMessageInfoHelper xsl1MessageInfoHelper;
	private XSLT4JValidator xsl1Validator;

	/**
	 * @see com.ibm.xtt.xsl.core.validation.internal.IXSLTValidatorConfigurator#getMessageHelper()
	 */
	public XSLMessageInfoHelper getMessageHelper() {
		// The helper is built on the first call and the same instance is returned afterwards.
		if (xsl1MessageInfoHelper == null)
			xsl1MessageInfoHelper = new XSLMessageInfoHelper();
		return xsl1MessageInfoHelper;
	}

	/**
	 * @see com.ibm.xtt.xsl.core.validation.internal.IXSLTValidatorConfigurator#getValidator()
	 */
	public IXSLValidator getValidator() {
		// A new validator is built on every call.
		xsl1Validator = new XSLT4JValidator();
		return xsl1Validator;
	}
}
