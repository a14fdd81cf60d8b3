/*
 * Shows the items of an evaluation result in the builder's results area, which has a single tab.
 * Its ResultsView lists each sequence item on its own row. setResult replaces the list's input and
 * switches the pane between the list and a message saying the result is empty.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.w3c.dom.Node;

import com.ibm.xpath.evaluation.Result;
import com.ibm.xpath.evaluation.SequenceItem;
import com.ibm.xtt.xpath.builder.ui.actions.Messages;

/** The tab that shows the items of the last evaluation. */
public class ResultsTabGroupViewer extends AbstractBuilderTabGroupViewer {
	public ResultsTabGroupViewer(Composite parent, BuilderViewer builderViewer) {
		super(parent, builderViewer);
	}

	protected void createTabs() {
		addTab(Messages.ResultsView_title, new ResultsView(builderViewer));
	}

	/** The items of a result, one row each: a node's name or an atomic item's value. */
	public static class ResultsView extends AbstractBuilderView {
		public ResultsView(BuilderViewer viewer) {
			super(viewer);
		}

		protected void initializeViewerPane() {
			getViewerPane().setText(Messages.ResultsView_title);
		}

		protected String getHelpContextId() {
			return PREFIX + "resultsView"; //$NON-NLS-1$
		}

		protected void fillContextMenu(IMenuManager menu) {
		}

		protected Viewer createViewer(Composite parent) {
			// SWT.SINGLE lets only one row be selected at a time. The input is the plain array
			// that setResult passes in.
			ListViewer viewer = new ListViewer(parent, SWT.SINGLE | SWT.V_SCROLL);
			viewer.setContentProvider(ArrayContentProvider.getInstance());
			viewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					// Atomic items show their string value and nodes show their node name.
					// Attributes show as @name=value, for example @price=10, the same label the
					// source tree uses.
					SequenceItem item = (SequenceItem) element;
					if (item.isAtomic()) {
						return item.getStringValue();
					}
					Node node = item.getDOMNode();
					return node.getNodeType() == Node.ATTRIBUTE_NODE ? "@" + node.getNodeName() + "=" + node.getNodeValue() //$NON-NLS-1$ //$NON-NLS-2$
							: node.getNodeName();
				}
			});
			return viewer;
		}

		/** Shows the result's items, or a message when there are none. */
		public void setResult(Result result) {
			// A null result is handled like an empty sequence. Either way the list input becomes
			// an empty array and the empty message is shown, so no earlier items stay visible.
			Object[] items = result == null ? new Object[0] : result.getSequence().getSequenceItems().toArray();
			getViewer().setInput(items);
			if (items.length == 0) {
				showMessage(Messages.EvaluateXPathAction_empty);
			} else {
				showViewer();
			}
		}

		public void setFocus() {
			getViewer().getControl().setFocus();
		}
	}
}
