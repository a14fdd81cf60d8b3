/*
 * Second page of the new XPath file wizard, collecting the XPath version and an optional XML
 * document to associate. createControl builds the version radio buttons, a link to a preference
 * page and an XML-only file chooser. Both the button labels and the initial selection come from
 * the "specVersionPreference" value: the matching button is marked as the default, and 1.0 is
 * preselected for any value other than "2.0". The wizard reads getVersion and getAssociateXML on
 * finish, and both rely on the widgets that createControl creates.
 */
package com.ibm.xtt.xpath.ui.wizards;

import com.ibm.xtt.xpath.ui.Messages;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.wst.common.ui.internal.viewers.ResourceFilter;
import org.eclipse.wst.common.ui.internal.viewers.SelectSingleFileView;

public class NewXPathFileOptionsWizardPage extends WizardPage {
	
	public static final int VERSION1 = 0;
	public static final int VERSION2 = 1;
	
	private SelectSingleFileView selectSingleFileView;
	private Button version1RadioButton;
	private Button version2RadioButton;

	protected NewXPathFileOptionsWizardPage(String pageName) {
		super(pageName);
		setTitle(Messages.XPATH);
		setDescription(Messages.XPATH_WIZARD_OPTIONS_PAGE_DESCRIPTION);
	}

	public void createControl(Composite parent) {
		final Composite composite = new Composite(parent,SWT.NONE);
		GridLayout gl = new GridLayout();
		composite.setLayout(gl);
		Group versionGroup = new Group(composite,SWT.SHADOW_ETCHED_IN);
		versionGroup.setText(Messages.GROUP_XPATH_VERSION);
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		versionGroup.setLayoutData(gd);
		gl = new GridLayout();
		versionGroup.setLayout(gl);
		version1RadioButton = new Button(versionGroup,SWT.RADIO);
		version1RadioButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		version2RadioButton = new Button(versionGroup,SWT.RADIO);
		version2RadioButton.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		Link preferencesLink = new Link(composite,SWT.NONE);
		preferencesLink.setText("<a>" + Messages.MODIFY_DEFAULT_VALUES_SETTING + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
		gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.END;
		preferencesLink.setLayoutData(gd);
		preferencesLink.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The dialog is built around that single preference page and blocks while open;
				// afterwards only the default markers on the labels are refreshed, and the user's
				// radio selection is left as it was.
				PreferenceDialog preferenceDialog = PreferencesUtil.createPreferenceDialogOn(NewXPathFileOptionsWizardPage.this.getShell(),"com.ibm.xpath.builder.ui.preferences.BuilderPreferencePage", new String[] { "com.ibm.xpath.builder.ui.preferences.BuilderPreferencePage" }, null); //$NON-NLS-1$ //$NON-NLS-2$
				if ( preferenceDialog != null ) {
					preferenceDialog.open();
					updateLabels();
					composite.update();
				}
			}
		});
		
		Group associateXMLFile = new Group(composite,SWT.SHADOW_ETCHED_IN);
		associateXMLFile.setText(Messages.ASSOCIATE_XML_DOCUMENT);
		gd = new GridData(GridData.FILL_BOTH);
		gd.verticalIndent = 5;
		associateXMLFile.setLayoutData(gd);
		gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginBottom = 2;
		associateXMLFile.setLayout(gl);
		
		selectSingleFileView = new SelectSingleFileView(null,false);
		// Restricts the chooser to files ending in .xml.
		ViewerFilter filter = new ResourceFilter(new String[] {".xml"},null,null); //$NON-NLS-1$
		selectSingleFileView.addFilter(filter);
		selectSingleFileView.createControl(associateXMLFile);
		selectSingleFileView.setVisibleHelper(true);
		
		// Runs after both buttons exist, since both helpers set their text or selection;
		// setControl comes last to hand the finished composite to the wizard.
		updateLabels();
		initializeValues();
		setControl(composite);
	}

	
	private void initializeValues(){
		IPreferenceStore store = XPathUIPlugin.getInstance().getPreferenceStore();
		// A missing key reads as an empty string, which selects version 1.0, as does "3.0"; only
		// "2.0" selects version 2.
		String version = store.getString("specVersionPreference"); //$NON-NLS-1$
		if ( "2.0".equals(version) ) { //$NON-NLS-1$
			version2RadioButton.setSelection(true);
		} else {
			version1RadioButton.setSelection(true);
		}
	}
	
	private void updateLabels(){
		IPreferenceStore store = XPathUIPlugin.getInstance().getPreferenceStore();
		String version = store.getString("specVersionPreference"); //$NON-NLS-1$
		
		// Example: a stored "1.0" marks the first button as default, and an empty or unknown value
		// marks neither.
		if ( "1.0".equals(version) ) { //$NON-NLS-1$
			version1RadioButton.setText(Messages.VERSION_1_DEFAULT);
			version2RadioButton.setText(Messages.VERSION_2);
		} else if ( "2.0".equals(version) ) { //$NON-NLS-1$
			version1RadioButton.setText(Messages.VERSION_1);
			version2RadioButton.setText(Messages.VERSION_2_DEFAULT);
		} else {
			version1RadioButton.setText(Messages.VERSION_1);
			version2RadioButton.setText(Messages.VERSION_2);
		}
	}
	
	public String getVersion (){
		// Returns null only when neither radio button is selected.
		if ( version1RadioButton.getSelection() ) {
			return "1.0"; //$NON-NLS-1$
		} else if ( version2RadioButton.getSelection() ) {
			return "2.0"; //$NON-NLS-1$
		}
		return null;
	}
	
	/**
	 * Gives the chosen file's workspace path in portable form, with '/' separators such as
	 * "/proj/data/a.xml", or null when no file is chosen, in which case the wizard stores no
	 * association.
	 */
	public String getAssociateXML () {
		String filePath = null;
		IFile file = selectSingleFileView.getFile();
		if ( file != null ) {
			IPath path = file.getFullPath();
			if ( path != null ) {
				filePath = path.toPortableString();
			}
		}
		return filePath;
	}
	
}
