/*
 * Builds a launch-tab panel with one validation checkbox and moves its state between that
 * checkbox, a launch configuration attribute and the plugin preferences, all under one key.
 * getComposite must run first because it creates the checkbox; performApply,
 * saveProcessorSettings, init and widgetSelected all use it and would hit a null field before
 * then. init takes the configuration's stored value when present and otherwise falls back to
 * preferences. Toggling the checkbox runs the callback registered through
 * configureCallbackOperation, if one is set, so the dialog can refresh.
 */
package com.ibm.xtt.xsl.ui.xltxej2.launch.ui;

import com.ibm.xtt.xsl.core.xltxej2.Activator;
import com.ibm.xtt.xsl.ui.launch.ui.IOperation;
import com.ibm.xtt.xsl.ui.launch.ui.IProcessorSettings;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Preferences;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class IBMXLTXEJ2V2ProcessorSettings implements IProcessorSettings,
		SelectionListener {

	private Button fEnableValidation;
	/**
	 * Stays null until configureCallbackOperation registers an update-dialog operation, and a
	 * later registration replaces an earlier one.
	 */
	private IOperation fUpdateLaunchConfigurationDialogCallback;

	public Composite getComposite(Composite parent, int style) {

		// Create an empty composite to live inside the passed on parent.
		Composite composite = new Composite(parent, style);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// The outer composite fills the parent in both directions, while the inner one below only
		// stretches horizontally.
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);

		// Create a "small" composite (i.e. not scrollable) with all the
		// UI created into it, and return the composite.
		Composite settingComposite = new Composite(composite, SWT.NONE);
		layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.numColumns = 3;
		settingComposite.setLayout(layout);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		settingComposite.setLayoutData(gridData);
		
		fEnableValidation = new Button(settingComposite, SWT.CHECK);
		fEnableValidation.setText(Messages.IBMXLTXEJ2V2ProcessorSettings_enableValidationCheckbox);
		// Registering this object lets widgetSelected react to each toggle of the checkbox.
		fEnableValidation.addSelectionListener(this);
				
		// Return the newly created composite
		return composite;
	}

	protected Label createLabel(Composite parent, String labelText) {
		Font font = parent.getFont(); // take font from parent
		Label label = new Label(parent, SWT.LEFT);
		label.setText(labelText);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		label.setLayoutData(gridData);
		label.setFont(font);
		return label;
	}

	protected Text createText(Composite parent, int flags) {
		Font font = parent.getFont(); // take font from parent
		Text text = new Text(parent, flags);
		text.setText(""); //$NON-NLS-1$
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		// Fixes the preferred width at 200 pixels so the field does not shrink to its empty
		// contents.
		data.widthHint = 200;
		text.setLayoutData(data);
		text.setEnabled (true);
		text.setFont(font);
		return text;
	}

	public void performApply(ILaunchConfigurationWorkingCopy config) {
		// Same key as the preference in saveProcessorSettings and init.
		config.setAttribute(Activator.ATTR_ENABLE_VALIDATION,fEnableValidation.getSelection());
	}

	/**
	 * Save current values as preferences.
	 */
	public void saveProcessorSettings() {
		Preferences preferences = Activator.getDefault().getPluginPreferences();
		preferences.setValue(Activator.ATTR_ENABLE_VALIDATION,fEnableValidation.getSelection());
	}

	public void init(ILaunchConfiguration config) {
		boolean enableValidation = false;
		try {
			// A value stored in the configuration wins, and the early return skips the preference
			// lookup entirely.
			if (config.hasAttribute(Activator.ATTR_ENABLE_VALIDATION)) {
				// The false fallback is not reached in practice because hasAttribute has just
				// confirmed the key exists.
				enableValidation = config.getAttribute(Activator.ATTR_ENABLE_VALIDATION, false);
				fEnableValidation.setSelection(enableValidation);
				return;
			}
		} catch (CoreException e) {
		}
		
		Preferences preferences = Activator.getDefault().getPluginPreferences();
		// When the preference still holds its default, the default boolean is read directly;
		// otherwise the stored boolean is used.
		if (preferences.contains(Activator.ATTR_ENABLE_VALIDATION) && preferences.isDefault(Activator.ATTR_ENABLE_VALIDATION))
		{
			enableValidation = preferences.getDefaultBoolean(Activator.ATTR_ENABLE_VALIDATION);
			fEnableValidation.setSelection(enableValidation);
		} else {
			enableValidation = preferences.getBoolean(Activator.ATTR_ENABLE_VALIDATION);						
			fEnableValidation.setSelection(enableValidation);
		}
	}

	public void configureCallbackOperation(IOperation operation,
			OperationType type, Object... params) {
		// Any other operation type is ignored and leaves the current callback unchanged.
		if (type == OperationType.UPDATE_LAUNCH_CONFIGURATION_DIALOG_CALLBACK)
			fUpdateLaunchConfigurationDialogCallback = operation;
	}

	public IStatus validate(ILaunchConfiguration launchConfig) {
		// The single boolean setting has no invalid value, so validation always succeeds.
		return Status.OK_STATUS;
	}

	public void widgetDefaultSelected(SelectionEvent e) {		
	}

	public void widgetSelected(SelectionEvent e) {
		// Events from other widgets, or toggles before a callback is registered, do nothing.
		if (e.getSource() == fEnableValidation && fUpdateLaunchConfigurationDialogCallback != null)
			fUpdateLaunchConfigurationDialogCallback.run();
	}
}
