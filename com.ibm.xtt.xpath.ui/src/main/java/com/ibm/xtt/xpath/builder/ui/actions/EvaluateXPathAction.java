/*
 * Runs as a builder view's evaluate command. It looks up the processor for the model's XPath
 * version on every run, so a changed version is picked up. A missing processor and an
 * XPathException both become one error text, which is shown in the builder viewer and also as a
 * message.
 */
package com.ibm.xtt.xpath.builder.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.XPathException;
import com.ibm.xtt.xpath.builder.ui.dialog.AbstractBuilderView;
import com.ibm.xtt.xpath.builder.ui.dialog.ResultsTabGroupViewer;
import com.ibm.xtt.xpath.processors.IXPathProcessorDelegate;
import com.ibm.xtt.xpath.processors.XPathProcessorRegistry;

/**
 * Evaluates the builder's current expression in its current context through the registered XPath
 * processor of the builder's version, and shows the result or the error in the results view.
 */
public class EvaluateXPathAction extends Action {
	private final AbstractBuilderView view;

	public EvaluateXPathAction(AbstractBuilderView view) {
		super(Messages.EvaluateXPathAction_label);
		this.view = view;
	}

	public void run() {
		Builder builder = view.getModel();
		IXPathProcessorDelegate processor = XPathProcessorRegistry.getInstance().getProcessor(builder.getXPathVersion());
		String error;
		if (processor == null) {
			error = NLS.bind(Messages.EvaluateXPathAction_noProcessor, builder.getXPathVersion());
		} else {
			try {
				Result result = processor.evaluateXPath(builder.getCurrentExpression(), builder.getExpressionContext());
				// A successful evaluation clears any earlier error.
				view.getBuilderViewer().setErrorMessage(null);
				// Only a results view displays the result; other views only have their error
				// cleared.
				if (view instanceof ResultsTabGroupViewer.ResultsView) {
					((ResultsTabGroupViewer.ResultsView) view).setResult(result);
				}
				// Returning here skips the error reporting below.
				return;
			} catch (XPathException e) {
				error = NLS.bind(Messages.EvaluateXPathAction_error, e.getMessage());
			}
		}
		view.getBuilderViewer().setErrorMessage(error);
		view.showMessage(error);
	}
}
