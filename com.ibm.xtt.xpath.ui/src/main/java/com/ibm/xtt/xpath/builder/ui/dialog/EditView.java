/*
 * Hosts the builder viewer's expression edit area as the content of a titled pane in the view
 * framework. createViewer asks the builder viewer to build the area, then wraps it in a minimal
 * Viewer whose control is that area and whose input is this view's model.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.ibm.xtt.xpath.builder.ui.actions.Messages;

/** The expression area: context, expression, settings and evaluate (the builder viewer's part). */
public class EditView extends AbstractBuilderView {
	public EditView(BuilderViewer viewer) {
		super(viewer);
	}

	protected void initializeViewerPane() {
		getViewerPane().setText(Messages.BuilderDialog_label_expression);
	}

	protected String getHelpContextId() {
		return PREFIX + "editView"; //$NON-NLS-1$
	}

	protected void fillContextMenu(IMenuManager menu) {
	}

	protected Viewer createViewer(Composite parent) {
		final Composite area = fBuilderViewer.createExpressionEditArea(parent);
		// refresh, setInput and setSelection do nothing here, so calling them on this viewer
		// leaves the area untouched, and the selection is always empty.
		return new Viewer() {
			public Control getControl() {
				return area;
			}

			public Object getInput() {
				return getModel();
			}

			public ISelection getSelection() {
				return StructuredSelection.EMPTY;
			}

			public void refresh() {
			}

			public void setInput(Object input) {
			}

			public void setSelection(ISelection selection, boolean reveal) {
			}
		};
	}

	public void setFocus() {
		// Focus goes to the composite returned by createExpressionEditArea.
		getViewer().getControl().setFocus();
	}
}
