package com.ibm.xtt.xpath.builder.ui.util;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/** A combo cell editor whose value is the chosen or typed text rather than an index. */
public class StringComboBoxCellEditor extends ComboBoxCellEditor {
	public StringComboBoxCellEditor(Composite parent, String[] items) {
		super(parent, items);
	}

	/**
	 * Returns an empty string when nothing is chosen or typed.
	 */
	protected Object doGetValue() {
		return ((CCombo) getControl()).getText();
	}

	/**
	 * A null value shows an empty field.
	 */
	protected void doSetValue(Object value) {
		((CCombo) getControl()).setText(value == null ? "" : value.toString()); //$NON-NLS-1$
	}
}
