/*
 * Opens a modal dialog on the builder model's expression context. The dialog fills its two fields
 * from the context when its area is built. It writes them back only on OK, so Cancel leaves the
 * context unchanged.
 */
package com.ibm.xtt.xpath.builder.ui.actions;

import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.xml.core.internal.contentmodel.util.NamespaceInfo;

import com.ibm.xpath.internal.evaluation.ExpressionContextImpl;
import com.ibm.xtt.xpath.builder.ui.dialog.AbstractBuilderView;

/**
 * Edits the evaluation settings of the builder's expression context: the namespace prefixes and
 * the prefix of the XPath functions namespace.
 */
public class SettingsAction extends Action {
	private final AbstractBuilderView view;

	public SettingsAction(AbstractBuilderView view) {
		super(Messages.SettingsAction_label);
		this.view = view;
	}

	public void run() {
		new SettingsDialog(view.getBuilderViewer().getControl().getShell(), view.getModel().getExpressionContext()).open();
	}

	/** The dialog: one field for the functions prefix, one for prefix=uri lines. */
	public static class SettingsDialog extends Dialog {
		private final ExpressionContextImpl context;
		private Text functionsPrefix;
		private Text namespaces;

		public SettingsDialog(Shell shell, ExpressionContextImpl context) {
			super(shell);
			this.context = context;
		}

		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			getShell().setText(Messages.SettingsAction_label);
			new Label(area, SWT.NONE).setText(Messages.SettingsAction_functionsPrefix);
			functionsPrefix = new Text(area, SWT.BORDER);
			functionsPrefix.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// A null prefix shows as an empty field.
			functionsPrefix.setText(context.getXPATHFunctionsPrefix() == null ? "" : context.getXPATHFunctionsPrefix()); //$NON-NLS-1$
			new Label(area, SWT.NONE).setText(Messages.SettingsAction_namespaces);
			namespaces = new Text(area, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
			GridData data = new GridData(GridData.FILL_BOTH);
			// Size hints in pixels give the multi-line field room for several lines.
			data.heightHint = 80;
			data.widthHint = 400;
			namespaces.setLayoutData(data);
			StringBuilder lines = new StringBuilder();
			for (Object info : (Collection<?>) context.getPrefixToNamespaceMap().getNamespaceTable().getNamespaceInfoCollection()) {
				NamespaceInfo namespace = (NamespaceInfo) info;
				// Entries with a null prefix are left out, so they cannot be edited in the dialog.
				if (namespace.prefix != null) {
					// Each line reads prefix=uri, for example o=urn:order.
					lines.append(namespace.prefix).append('=').append(namespace.uri).append('\n');
				}
			}
			namespaces.setText(lines.toString());
			return area;
		}

		protected void okPressed() {
			// Trimmed, so a blank field stores an empty string, not null.
			context.setXPATHFunctionsPrefix(functionsPrefix.getText().trim());
			// The text is split on \n only; a trailing \r from a Windows line end remains until
			// trim removes it.
			for (String line : namespaces.getText().split("\n")) { //$NON-NLS-1$
				int equals = line.indexOf('=');
				// Lines without '=' or starting with it are skipped: "=urn:x" has equals 0 and is
				// ignored, while " o = urn:x " adds prefix o for urn:x. Lines only add namespaces,
				// so deleting a line does not remove that namespace from the context.
				if (equals > 0) {
					context.getPrefixToNamespaceMap().addNamespace(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
				}
			}
			super.okPressed();
		}
	}
}
