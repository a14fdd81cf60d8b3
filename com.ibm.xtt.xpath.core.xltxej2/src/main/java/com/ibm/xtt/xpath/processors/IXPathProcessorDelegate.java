package com.ibm.xtt.xpath.processors;

import com.ibm.xpath.evaluation.ExpressionContext;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.XPathException;

/**
 * Contributed through the extension point com.ibm.xtt.xpath.core.xltxej2.xpathProcessors:
 * evaluates XPath expressions of one version.
 */
public interface IXPathProcessorDelegate {
	/**
	 * Evaluation failures are thrown as XPathException; EvaluateXPathAction catches them and shows
	 * the exception message in place of a result.
	 */
	Result evaluateXPath(String xPathExpression, ExpressionContext expressionContext) throws XPathException;
}
