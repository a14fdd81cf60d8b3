/*
 * Static helpers that create widgets for wizard pages. Each helper gives the new widget a
 * GridLayout and/or GridData, so it fits into a parent that uses a GridLayout.
 */
package com.ibm.xtt.gen.dtd.xsd.internal.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Widgets of the wizard pages, laid out in grids.
 */
public class ViewUtility {
	/**
	 * Not instantiated; only the static methods are used.
	 */
	private ViewUtility() {
	}

	public static Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		// The false flag means columns are not forced to equal widths; createGroup lets the caller
		// choose.
		composite.setLayout(new GridLayout(numColumns, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		return composite;
	}

	/**
	 * @param makeColumnsEqual whether the columns have the same width
	 */
	public static Group createGroup(Composite parent, int numColumns, String text, boolean makeColumnsEqual) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(numColumns, makeColumnsEqual));
		// Groups fill only horizontally, while createComposite fills both ways and also takes
		// extra vertical space.
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return group;
	}

	public static Button createRadioButton(Composite parent, String text) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(text);
		button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return button;
	}
}
