/*
 * Preference page with one radio group that stores "1.0" or "2.0" under specVersionPreference in
 * the XPath UI plug-in's preference store.
 */
package com.ibm.xpath.builder.ui.preferences;

import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

import com.ibm.xtt.xpath.ui.Messages;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;

/**
 * The XPath preferences: the default XPath version of new XPath files.
 */
public class BuilderPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {
	public BuilderPreferencePage() {
		// GRID lays out the field editors in a grid.
		super(GRID);
		setPreferenceStore(XPathUIPlugin.getInstance().getPreferenceStore());
	}

	protected void createFieldEditors() {
		// Each pair is a label and then the stored value; the 1 puts the radio buttons in a single
		// column.
		addField(new RadioGroupFieldEditor("specVersionPreference", Messages.BuilderPreferencePage_version, 1, //$NON-NLS-1$
				new String[][] { { Messages.VERSION_1, "1.0" }, { Messages.VERSION_2, "2.0" } }, getFieldEditorParent())); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void init(IWorkbench workbench) {
	}
}
