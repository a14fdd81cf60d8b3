package com.ibm.xtt.xsl.core.validation.internal.core.eclipse;

import java.io.InputStream;

import org.eclipse.wst.validation.internal.provisional.core.IMessage;
import org.eclipse.wst.xml.core.internal.validation.core.AbstractNestedValidator;
import org.eclipse.wst.xml.core.internal.validation.core.NestedValidatorContext;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationMessage;
import org.eclipse.wst.xml.core.internal.validation.core.ValidationReport;

import com.ibm.xtt.xsl.core.validation.internal.IXSLTValidatorConfigurator;
import com.ibm.xtt.xsl.core.validation.internal.XSLValidator;
import com.ibm.xtt.xsl.core.validation.internal.XSLValidatorUtil;

/**
 * The validator that the WTP validation framework runs on files of the XSL content type: it runs
 * XSLValidator, and the framework turns the report into problem markers, placed in their lines by
 * the message helper of the stylesheet's version.
 */
public class Validator extends AbstractNestedValidator {
	/**
	 * Replaced on every validate call, so addInfoToMessage uses the helper for the version of the
	 * file validated last.
	 */
	private XSLMessageInfoHelper messageHelper = new XSLMessageInfoHelper();

	public ValidationReport validate(String uri, InputStream inputstream, NestedValidatorContext context) {
		String version = XSLValidatorUtil.getXSLTFileVersion(uri);
		IXSLTValidatorConfigurator configurator = XSLValidatorUtil.getXSLValidatorConfigurator(version);
		// With no configurator for the version, messages fall back to whole-line placement.
		messageHelper = configurator != null ? configurator.getMessageHelper() : new XSLMessageInfoHelper();
		return new XSLValidator().validate(uri, inputstream, version);
	}

	protected void addInfoToMessage(ValidationMessage validationMessage, IMessage message) {
		// The helper's result must hold at least two entries, the strategy and then the name or
		// value.
		String[] messageInfo = messageHelper.createMessageInfo(validationMessage.getKey(), validationMessage.getMessage());
		message.setAttribute(COLUMN_NUMBER_ATTRIBUTE, Integer.valueOf(validationMessage.getColumnNumber()));
		message.setAttribute(SQUIGGLE_SELECTION_STRATEGY_ATTRIBUTE, messageInfo[0]);
		message.setAttribute(SQUIGGLE_NAME_OR_VALUE_ATTRIBUTE, messageInfo[1]);
	}
}
