/*
 * Supplies the XSLT 2.0 validator and its message helper to the base configurator. Callers get a
 * new validator on each request, but share one helper.
 */
package com.ibm.xtt.xsl.core.xltxej2.validation;

import com.ibm.xtt.xsl.core.validation.internal.BaseXSLTValidatorConfigurator;
import com.ibm.xtt.xsl.core.validation.internal.IXSLValidator;
import com.ibm.xtt.xsl.core.validation.internal.core.eclipse.XSLMessageInfoHelper;

public class XSLT2ValidatorConfigurator extends BaseXSLTValidatorConfigurator {
	
	private XSL2Validator xsl2Validator;
	private XSL2MessageInfoHelper xsl2MessageInfoHelper;


	public XSLMessageInfoHelper getMessageHelper() {
		// The helper is created on the first request and reused for every later call.
		if (xsl2MessageInfoHelper == null) {
			xsl2MessageInfoHelper = new XSL2MessageInfoHelper();
		}
		return xsl2MessageInfoHelper;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.xtt.xsl.core.validation.internal.BaseXSLTValidatorConfigurator#getValidator()
	 */
	public IXSLValidator getValidator() {
		// Each call returns a fresh validator and replaces the stored one.
		xsl2Validator = new XSL2Validator();
		return xsl2Validator;
	}	

}
