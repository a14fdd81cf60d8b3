/*
 * Collects the options for compiling an XSLT stylesheet into Java: the stylesheet, a processor
 * that has a registered compiler, class and package names, an output folder, and optional hookup
 * into a target Java project (its classpath and a generated utility class). createControl builds
 * the widgets, initializeControlValues fills them from persistent properties of the selected file
 * or from suggestions, and addControlListeners wires enablement and browse dialogs. Each edit
 * calls the container's updateButtons, which re-runs isPageComplete. The public getters expose the
 * choices, and processRememberDecisions writes them back onto the file. setXSLFile must run before
 * createControl for prefilling.
 */
package com.ibm.xtt.xsl.ui.xsltcompile.wizards;

import com.ibm.xtt.xsl.core.compiler.XSLTCompilerRegistry;
import com.ibm.xtt.xsl.core.contenttype.IXSLContentDescription;
import com.ibm.xtt.xsl.core.processors.XSLTProcessor;
import com.ibm.xtt.xsl.core.processors.XSLTProcessorUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescription;
import org.eclipse.core.runtime.content.IContentType;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaElementLabelProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Two pieces of state hold the page together: xsltProcessorList and the processor combo stay
 * index-aligned, so a combo selection index is used directly as a list index, and
 * initiallySelectedFile is both the source of the initial values and the file whose content
 * description supplies the XSL version used by validation and by the processor support checks.
 */
public class XSLTCompileParametersWizardPage extends WizardPage {

	/*
	 * Initially selected xslt file.
	 */
	private IFile initiallySelectedFile = null;

	/*
	 * XSLT Processor combobox values.
	 */
	private List<XSLTProcessor> xsltProcessorList;

	/*
	 * Control for the xslt file path text.
	 */
	private Text xsltFilePathTextControl;

	/*
	 * Control for the class name text.
	 */
	private Text classNameTextControl;

	/*
	 * The the package name text control.
	 */
	private Text packageNameTextControl;

	/*
	 * Control for the output container path text.
	 */
	private Text outputPathTextControl;

	/*
	 * XSLT Processor combo control.
	 */
	private Combo xsltProcessorComboControl;

	/**
	 * Holds a source folder name relative to the target project, such as src;
	 * getJavaUtilityClassSourceFolder appends it to the target project path, giving /Proj/src for
	 * a target of /Proj.
	 */
	private Text javaUtilityClassSourceFolderTextControl;

	private Text javaUtilityClassPackageTextControl;

	/**
	 * Holds a workspace path such as /Proj, which getTargetJavaProject resolves with findMember
	 * and accepts only when it names an open project with the Java nature.
	 */
	private Text targetProjectTextControl;

	/**
	 * When checked, the target project, the processor support link and the utility class option
	 * become usable, and isPageComplete adds its target project checks.
	 */
	private Button includeOutputFolderInProjectClasspathCheckBoxControl;

	private Button targetProjectBrowseButtonControl;

	private Label targetProjectLabelControl;

	/**
	 * Only enabled while the classpath option is checked, because the utility class is placed in a
	 * source folder of the target project.
	 */
	private Button addJavaUtilityClassCheckBoxControl;

	private Label javaUtilityClassSourceFolderLabelControl;

	private Label javaUtilityClassPackageLabelControl;

	private Button javaUtilityClassSourceFolderBrowseButtonControl;

	private Button javaUtilityClassPackageBrowseButtonControl;

	private Label javaUtilityClassDefaultPackageLabelControl;

	private Label javaUtilityClassClassNameLabelControl;

	private Text javaUtilityClassClassNameTextControl;

	private Button xsltFileBrowseButtonControl;

	private Button outputPathbrowseToWorkspaceButton;

	/**
	 * Enabled only while the classpath option is on and the target project lacks the jars of the
	 * selected processor; clicking it adds those jars to the project's raw classpath.
	 */
	private Link addProcessorSupportToTargetProjectLinkControl;

	/**
	 * Keys of persistent properties on the stylesheet file; each one remembers a single choice of
	 * this page between wizard runs, read by the initialize methods and written by
	 * processRememberDecisions.
	 */
	private QualifiedName xsltProcessorQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "xsltProcessor"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName classNameQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "className"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName packageNameQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "packageName"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName outputContainerQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "outputContainer"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName includeOutputContainerInProjectClasspathQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "includeOutputContainerInProjectClasspath"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName targetProjectQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "targetProject"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName addJavaUtilityClassQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "addJavaUtilityClass"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName javaUtilityClassSourceFolderQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "javaUtilityClassSourceFolder"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName javaUtilityClassPackageQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "javaUtilityClassPackage"); //$NON-NLS-1$ //$NON-NLS-2$

	private QualifiedName javaUtilityClassClassNameQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "javaUtilityClassClassName"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * This key is written even when remembering is turned off, as FALSE, so
	 * initializeRememberMyDecisions can tell a document that never ran the wizard (null, checkbox
	 * checked) from one where the user unchecked it.
	 */
	private QualifiedName rememberDecisionsQualifiedName = new QualifiedName(
			"com.ibm.xtt.xsl.core", "rememberDecisions"); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * String forms of the boolean options as stored in persistent properties; readers compare with
	 * TRUE.equals, so any other stored value, including FALSE, counts as unchecked.
	 */
	private static final String TRUE = "true"; //$NON-NLS-1$

	private static final String FALSE = "false"; //$NON-NLS-1$

	/**
	 * Suppresses the invalid document error the first time isPageComplete finds no usable file, so
	 * an empty page does not open with an error; initializeXSLTFile sets it up front when a file
	 * was preselected, so errors show at once.
	 */
	private boolean firstErrorMessageShown;

	private Button rememberMyDecisionsForThisDocumentCheckboxControl;

	/**
	 * Constructor for XSLTCompileParametersWizardPage.
	 */
	protected XSLTCompileParametersWizardPage(String pageName) {
		super(pageName);

	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// The page uses a three-column grid: a label, a field filling the middle and a browse
		// button or trailing label; both groups span all three columns and lay out their children
		// with grids of their own.
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout(3, false));

		Label label = new Label(container, SWT.NONE);
		label.setText(Messages.XSLCOMPILER_LABEL_XSLT_FILE);

		// The path typed here is resolved by getFileFromPathString on each validation, so it must
		// be a full workspace path such as /Proj/xsl/style.xsl.
		xsltFilePathTextControl = new Text(container, SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		xsltFilePathTextControl.setLayoutData(gridData);

		//browse for xslt file button.
		xsltFileBrowseButtonControl = new Button(container, SWT.NONE);
		xsltFileBrowseButtonControl.setText(Messages.XSLCOMPILER_LABEL_XSLT_FILE_BROWSE);

		//xslt processor compiler options group
		Group compilerOptionsGroup = new Group(container, SWT.NONE);
		compilerOptionsGroup.setText(Messages.XSLCOMPILER_LABEL_GROUP_COMPILER_OPTIONS);
		compilerOptionsGroup.setLayout(new GridLayout(3, false));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		compilerOptionsGroup.setLayoutData(gridData);

		label = new Label(compilerOptionsGroup, SWT.NONE);
		label.setText(Messages.XSLCOMPILER_LABEL_PROCESSOR);

		//processor combobox, listing only processors that have a compiler
		xsltProcessorComboControl = new Combo(compilerOptionsGroup, SWT.NONE
				| SWT.READ_ONLY);
		// The list keeps the processors that have a registered compiler, in registry order, so
		// that a combo index is also an index into the list.
		xsltProcessorList = new ArrayList<XSLTProcessor>(Arrays.asList(XSLTProcessorUtil.getInstance()
				.getAllXSLTProcessors()));
		// Filtering goes through the iterator's remove rather than the list's, which avoids a
		// ConcurrentModificationException while walking the list, and each kept processor's label
		// is added in the same pass so positions match.
		Iterator<XSLTProcessor> xsltProcessorIterator = xsltProcessorList.iterator();
		while (xsltProcessorIterator.hasNext()) {
			XSLTProcessor currentXSLTProcessor = xsltProcessorIterator.next();
			if (XSLTCompilerRegistry.getInstance()
					.getCompiler(currentXSLTProcessor.getProcessorId()) != null) { 
				xsltProcessorComboControl.add(currentXSLTProcessor
						.getProcessorLabel());
			} else {
				xsltProcessorIterator.remove();
			}
		}
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		xsltProcessorComboControl.setLayoutData(gridData);

		//class name
		label = new Label(compilerOptionsGroup, SWT.NONE);
		label.setText(Messages.XSLCOMPILER_LABEL_CLASS_NAME);

		classNameTextControl = new Text(compilerOptionsGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		classNameTextControl.setLayoutData(gridData);

		//Package name.
		label = new Label(compilerOptionsGroup, SWT.NONE);
		label.setText(Messages.XSLCOMPILER_LABEL_PACKAGE_NAME);

		packageNameTextControl = new Text(compilerOptionsGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		packageNameTextControl.setLayoutData(gridData);

		// Trailing label beside the package field; an empty package name is accepted by
		// isPageComplete and stands for the default package.
		label = new Label(compilerOptionsGroup, SWT.NONE);
		label.setText(Messages.XSLCOMPILER_LABEL_DEFAULT);

		label = new Label(compilerOptionsGroup, SWT.NONE);
		label.setText(Messages.XSLCOMPILER_LABEL_OUTPUT_CONTAINER);

		// Free-form workspace path of the output folder; isPageComplete validates it and requires
		// that its parent already exists.
		outputPathTextControl = new Text(compilerOptionsGroup, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		outputPathTextControl.setLayoutData(gridData);

		outputPathbrowseToWorkspaceButton = new Button(compilerOptionsGroup,
				SWT.NONE);
		outputPathbrowseToWorkspaceButton
				.setText(Messages.XSLCOMPILER_LABEL_OUTPUT_CONTAINER_BROWSE);

		// The code integration group uses four columns: an indented label, a text field spanning
		// two columns and a browse button.
		Group codeIntegrationGroupControl = new Group(container, SWT.NONE);
		codeIntegrationGroupControl
				.setText(Messages.XSLCOMPILER_LABEL_CODE_INTEGRATION_GROUP);
		codeIntegrationGroupControl.setLayout(new GridLayout(4, false));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 3;
		codeIntegrationGroupControl.setLayoutData(gridData);

		includeOutputFolderInProjectClasspathCheckBoxControl = new Button(
				codeIntegrationGroupControl, SWT.CHECK);
		includeOutputFolderInProjectClasspathCheckBoxControl
				.setText(Messages.XSLCOMPILER_LABEL_INCLUDE_OUTPUT_CONTAINER_IN_PROJECT_CLASSPATH);
		includeOutputFolderInProjectClasspathCheckBoxControl
				.setLayoutData(gridData);
		// The checkbox ends up spanning all four columns of the group, placing the dependent rows
		// beneath it.
		gridData = new GridData();
		gridData.horizontalSpan = 4;
		includeOutputFolderInProjectClasspathCheckBoxControl
				.setLayoutData(gridData);

		targetProjectLabelControl = new Label(codeIntegrationGroupControl,
				SWT.NONE);
		targetProjectLabelControl
				.setText(Messages.XSLCOMPILER_LABEL_TARGET_PROJECT);
		gridData = new GridData();
		// The 35 pixel indent visually nests the target project row under the classpath checkbox
		// that enables it.
		gridData.horizontalIndent = 35;
		targetProjectLabelControl.setLayoutData(gridData);

		targetProjectTextControl = new Text(codeIntegrationGroupControl,
				SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		targetProjectTextControl.setLayoutData(gridData);

		targetProjectBrowseButtonControl = new Button(
				codeIntegrationGroupControl, SWT.PUSH);
		targetProjectBrowseButtonControl
				.setText(Messages.XSLCOMPILER_LABEL_TARGET_PROJECT_BROWSE);

		// Empty filler label occupying the first column so the link lines up under the target
		// project text field.
		new Label(codeIntegrationGroupControl, SWT.NONE);

		addProcessorSupportToTargetProjectLinkControl = new Link(
				codeIntegrationGroupControl, SWT.NONE);
		addProcessorSupportToTargetProjectLinkControl
				.setText(Messages.XSLCOMPILER_LABEL_ADD_PROCESSOR_SUPPORT_TO_TARGET_PROJECT);
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		addProcessorSupportToTargetProjectLinkControl.setLayoutData(gridData);

		addJavaUtilityClassCheckBoxControl = new Button(
				codeIntegrationGroupControl, SWT.CHECK);
		addJavaUtilityClassCheckBoxControl
				.setText(Messages.XSLCOMPILER_LABEL_ADD_JAVA_UTILITY_CLASS);
		addJavaUtilityClassCheckBoxControl.setLayoutData(gridData);
		// Final layout for the utility checkbox: all four columns with a 15 pixel gap above,
		// separating it from the target project rows.
		gridData = new GridData();
		gridData.verticalIndent = 15;
		gridData.horizontalSpan = 4;
		addJavaUtilityClassCheckBoxControl.setLayoutData(gridData);

		//Java utilities class
		javaUtilityClassSourceFolderLabelControl = new Label(
				codeIntegrationGroupControl, SWT.NONE);
		javaUtilityClassSourceFolderLabelControl
				.setText(Messages.XSLCOMPILER_LABEL_SOURCE_FOLDER);
		gridData = new GridData();
		gridData.horizontalIndent = 35;
		javaUtilityClassSourceFolderLabelControl.setLayoutData(gridData);

		javaUtilityClassSourceFolderTextControl = new Text(
				codeIntegrationGroupControl, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 2;
		javaUtilityClassSourceFolderTextControl.setLayoutData(gridData);

		javaUtilityClassSourceFolderBrowseButtonControl = new Button(
				codeIntegrationGroupControl, SWT.PUSH);
		javaUtilityClassSourceFolderBrowseButtonControl
				.setText(Messages.XSLCOMPILER_LABEL_SOURCE_FOLDER_BROWSE);

		javaUtilityClassPackageLabelControl = new Label(
				codeIntegrationGroupControl, SWT.NONE);
		javaUtilityClassPackageLabelControl
				.setText(Messages.XSLCOMPILER_LABEL_PACKAGE);
		gridData = new GridData();
		gridData.horizontalIndent = 35;
		javaUtilityClassPackageLabelControl.setLayoutData(gridData);

		javaUtilityClassPackageTextControl = new Text(
				codeIntegrationGroupControl, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		javaUtilityClassPackageTextControl.setLayoutData(gridData);

		// Sits in the third column beside the package field, which takes a single column here, so
		// the row still totals four columns with the browse button.
		javaUtilityClassDefaultPackageLabelControl = new Label(
				codeIntegrationGroupControl, SWT.NONE);
		javaUtilityClassDefaultPackageLabelControl
				.setText(Messages.XSLCOMPILER_LABEL_DEFAULT);

		javaUtilityClassPackageBrowseButtonControl = new Button(
				codeIntegrationGroupControl, SWT.PUSH);
		javaUtilityClassPackageBrowseButtonControl
				.setText(Messages.XSLCOMPILER_LABEL_PACKAGE_BROWSE);

		javaUtilityClassClassNameLabelControl = new Label(
				codeIntegrationGroupControl, SWT.NONE);
		javaUtilityClassClassNameLabelControl
				.setText(Messages.XSLCOMPILER_LABEL_NAME);
		gridData = new GridData();
		gridData.horizontalIndent = 35;
		javaUtilityClassClassNameLabelControl.setLayoutData(gridData);

		javaUtilityClassClassNameTextControl = new Text(
				codeIntegrationGroupControl, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		// The class name row has no browse button, so the text spans the remaining three columns.
		gridData.horizontalSpan = 3;
		javaUtilityClassClassNameTextControl.setLayoutData(gridData);

		rememberMyDecisionsForThisDocumentCheckboxControl = new Button(
				container, SWT.CHECK);
		rememberMyDecisionsForThisDocumentCheckboxControl
				.setText(Messages.XSLCOMPILER_LABEL_REMEMBER_MY_DECISIONS);

		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.verticalIndent = 5;
		gridData.horizontalIndent = 5;
		rememberMyDecisionsForThisDocumentCheckboxControl
				.setLayoutData(gridData);

		// Values are filled before any listener is attached, so the setText calls during
		// initialization do not fire the modify listeners that recompute enablement and
		// revalidate; setControl comes last to hand the finished composite to the wizard.
		initializeControlValues();
		addControlListeners();
		setControl(container);

	}

	/**
	 * Called from createControl and again from the stylesheet browse button the first time a file
	 * is chosen. Each initializer does nothing without initiallySelectedFile, and the two boolean
	 * results drive the enabled state of the dependent controls below.
	 */
	public void initializeControlValues() {
		initializeXSLTFile();
		initializeXSLTProcessorSelection();
		initializeClassName();
		initializePackageName();
		initializeOutputContainer();
		initializeRememberMyDecisions();
		// This call also fills the target project text, which
		// targetJavaProjectSupportsSelectedXSLTProcessor reads for the link below, so it must come
		// before the enablement steps.
		boolean includeOutputContainerInProjectClassPathOptionsEnabled = initializeIncludeOutputContainerInProjectClasspathOptions();
		boolean addJavaUtilityClassOptionsEnabled = initializeAddJavaUtilityClassOptions();

		targetProjectLabelControl	.setEnabled(includeOutputContainerInProjectClassPathOptionsEnabled);
		targetProjectTextControl.setEnabled(includeOutputContainerInProjectClassPathOptionsEnabled);
		targetProjectBrowseButtonControl.setEnabled(includeOutputContainerInProjectClassPathOptionsEnabled);
		addJavaUtilityClassCheckBoxControl.setEnabled(includeOutputContainerInProjectClassPathOptionsEnabled);
		// The link is usable only when the classpath option is on and the resolved target project
		// does not yet provide the selected processor's jars.
		addProcessorSupportToTargetProjectLinkControl.setEnabled(includeOutputContainerInProjectClassPathOptionsEnabled && !targetJavaProjectSupportsSelectedXSLTProcessor());

		// The utility class fields follow their own option's result here, set independently of the
		// classpath option's state.
		javaUtilityClassSourceFolderLabelControl.setEnabled(addJavaUtilityClassOptionsEnabled);
		javaUtilityClassSourceFolderTextControl.setEnabled(addJavaUtilityClassOptionsEnabled);
		javaUtilityClassPackageLabelControl.setEnabled(addJavaUtilityClassOptionsEnabled);
		javaUtilityClassPackageTextControl.setEnabled(addJavaUtilityClassOptionsEnabled);
		javaUtilityClassDefaultPackageLabelControl.setEnabled(addJavaUtilityClassOptionsEnabled);	
		javaUtilityClassClassNameLabelControl.setEnabled(addJavaUtilityClassOptionsEnabled);	
		javaUtilityClassClassNameTextControl.setEnabled(addJavaUtilityClassOptionsEnabled);	
		javaUtilityClassSourceFolderBrowseButtonControl.setEnabled(addJavaUtilityClassOptionsEnabled);	
		javaUtilityClassPackageBrowseButtonControl.setEnabled(addJavaUtilityClassOptionsEnabled);
	}

	/**
	 * Shows the full workspace path of the preselected file, for example /Proj/xsl/style.xsl, and
	 * sets the flag so isPageComplete reports a bad path immediately instead of staying silent on
	 * its first call.
	 */
	private void initializeXSLTFile() {
		if (initiallySelectedFile != null) {
			xsltFilePathTextControl.setText(initiallySelectedFile.getFullPath().toString());
			firstErrorMessageShown = true;
		}
	}

	/*
	 * Setup the processor combo box value either using remembered
	 * values from the persistent storage or by examining the <xsl:version> attribute
	 * of the xslt document.
	 */
	private void initializeXSLTProcessorSelection() {
		// A remembered processor id takes precedence; if that processor is no longer in the
		// filtered list the index stays -1 and the combo is left unselected, which isPageComplete
		// then reports as an invalid processor.
		if (initiallySelectedFile != null) {
			try {

				String xsltProcessorId = initiallySelectedFile
						.getPersistentProperty(xsltProcessorQualifiedName);

				if (xsltProcessorId != null) {
					//Processor found in persistent storage.
					Iterator<XSLTProcessor> xsltProcessorIterator = xsltProcessorList
							.iterator();
					int index = -1;
					while (xsltProcessorIterator.hasNext()) {
						XSLTProcessor currentXSLTProcessor = xsltProcessorIterator
								.next();
						// The persisted id is matched against the processor list, and the
						// position found in that list is the index selected in the combo.
						if ((xsltProcessorId)
								.equals(currentXSLTProcessor.getProcessorId())) {
							index = xsltProcessorList
									.indexOf(currentXSLTProcessor);
							break;
						}
					}

					if (index != -1) {
						xsltProcessorComboControl.select(index);
					}
				} else {
					//No persist value, so lets try and guess the
					//processor based on the <xsl:version> tag.
					Object xslVersionObject = initiallySelectedFile
							.getContentDescription().getProperty(
									IXSLContentDescription.XSL_VERSION);

					// The XSL version comes from the file's content description; the instanceof
					// test alone already rejects null. The project's default processor for that
					// version is asked for first.
					if ((xslVersionObject != null)
							&& (xslVersionObject instanceof String)) {
						String xslVersion = (String) xslVersionObject;
						XSLTProcessor xsltProcessor = XSLTProcessorUtil.getInstance()
								.getProjectDefaultXSLTProcessorForVersion(
										initiallySelectedFile.getProject(),
										xslVersion);

						// No default for the document's version, so the project's default for
						// version 1.0 is used instead.
						if (xsltProcessor == null) {
							xsltProcessor = XSLTProcessorUtil.getInstance()
									.getProjectDefaultXSLTProcessorForVersion(
											initiallySelectedFile
													.getProject(),
											"1.0"); //$NON-NLS-1$
						}

						if (xsltProcessor != null) {
							// indexOf locates the returned processor in the filtered list using
							// equals, and the position found is selected in the combo.
							int index = xsltProcessorList
									.indexOf(xsltProcessor);
							xsltProcessorComboControl.select(index);
						}
					}
				}

			} catch (Exception ex) {

			}

		}
	}

	/*
	 * Setup the default class name from the filename of the xslt document.
	 * @return void
	 */
	private void initializeClassName() {

		// A remembered class name wins; otherwise it is derived from the file name. Example: my
		// style.xsl has length 12 and extension xsl, so substring(0, 12 - 3 - 1) gives my style,
		// replacing spaces gives my_style, and capitalizing gives My_style.
		if (initiallySelectedFile != null) {
			try {
				String className = initiallySelectedFile
						.getPersistentProperty(classNameQualifiedName);

				if (className != null) {
					classNameTextControl.setText(className);
				} else {
					String defaultClassName = initiallySelectedFile.getName();
					String fileExtension = initiallySelectedFile
							.getFileExtension();
					// getFileExtension is null when the name has no dot, and then the whole name
					// is used; the extra -1 removes the dot itself.
					if (fileExtension != null) {
						defaultClassName = defaultClassName.substring(0,
								defaultClassName.length()
										- fileExtension.length() - 1);
					}
					defaultClassName = defaultClassName.replace(' ', '_');
					// An empty base name, as for a file named .xsl, makes substring(0, 1) throw
					// StringIndexOutOfBoundsException; the catch below absorbs it and leaves the
					// field empty.
					className = defaultClassName.substring(0, 1).toUpperCase()
							+ defaultClassName.substring(1);
					classNameTextControl.setText(className);
				}

			} catch (Exception ex) {

			}
		}

	}

	/*
	 * Initialize the package name default based on the XSLT filename.
	 * @return void
	 */
	private void initializePackageName() {
		// A remembered package wins; otherwise it is derived from the file name without
		// validation, which isPageComplete does later. Example: My Style.xsl becomes My Style,
		// then My_Style, then my_style.
		if (initiallySelectedFile != null) {
			try {
				String packageName = initiallySelectedFile
						.getPersistentProperty(packageNameQualifiedName);

				if (packageName != null) {
					packageNameTextControl.setText(packageName);
				} else {

					//Default package name is the filename of the xslt
					//document but lower case and converted to a valid java package name.
					String defaultPackageName = initiallySelectedFile.getName();
					String fileExtension = initiallySelectedFile
							.getFileExtension();
					if (fileExtension != null) {
						defaultPackageName = defaultPackageName.substring(0,
								defaultPackageName.length()
										- fileExtension.length() - 1);
					}
					defaultPackageName = defaultPackageName.replace(' ', '_');

					packageName = defaultPackageName.toLowerCase();
					packageNameTextControl.setText(packageName);
				}
			} catch (Exception ex) {

			}
		}

	}

	/*
	 * Initialize the output container text control.
	 * @return void
	 */
	private void initializeOutputContainer() {

		// A remembered output path wins; otherwise the default is the file's project path with the
		// default library folder name from Messages appended as one more segment, so for project
		// /Proj the result is /Proj followed by that name.
		if (initiallySelectedFile != null) {
			try {
				String outputContainer = initiallySelectedFile
						.getPersistentProperty(outputContainerQualifiedName);

				if (outputContainer != null) {
					outputPathTextControl.setText(outputContainer);
				} else {
					IProject project = initiallySelectedFile.getProject();
					if (project != null) {
						IPath projectPath = project.getFullPath();
						if (projectPath != null) {
							outputPathTextControl
									.setText(projectPath
											.append(Messages.XSLCOMPILER_DEFAULT_LIBRARY_FOLDER_NAME)
											.toString());
						}
					}
				}

			} catch (Exception ex) {

			}
		}

	}

	/*
	 * Initialize the output container/java builder path options ( includeOutputContainerInProjectsJavaBuilderPath
	 *  + targetProject )
	 *  @return true if the options should be enabled, false otherwise.
	 */
	private boolean initializeIncludeOutputContainerInProjectClasspathOptions() {
		// Returns whether the classpath options start enabled. A remembered flag of true checks
		// the box and enables; any other remembered flag disables. With no flag, a remembered
		// target project also disables, and only with nothing remembered is the file's own Java
		// project suggested.
		if (initiallySelectedFile != null) {
			try {

				//First try and obtain the target project from persistent storage.
				String targetProject = initiallySelectedFile
						.getPersistentProperty(targetProjectQualifiedName);
				if (targetProject != null) {
					targetProjectTextControl.setText(targetProject);
				}
				String addOutputFolderToClasspath = initiallySelectedFile
						.getPersistentProperty(includeOutputContainerInProjectClasspathQualifiedName);
				if (addOutputFolderToClasspath != null) {
					if (TRUE.equals(addOutputFolderToClasspath)) {
						includeOutputFolderInProjectClasspathCheckBoxControl.setSelection(true);
						return true;
					}
					return false;
				}

				// A remembered target without a remembered flag stays in the text field but keeps
				// the option off, rather than being overridden by a suggestion.
				if ( targetProject != null ) {
					return false;
				}

				//No persistent storage, so lets use a suggestion.
				IProject project = initiallySelectedFile.getProject();
				if (project != null) {

					IProjectDescription projectDescription = project
							.getDescription();
					// getDescription throws CoreException for a closed or missing project; the
					// catch below turns that into a disabled option with no suggestion.
					if ((projectDescription != null)
							&& (projectDescription
									.hasNature(JavaCore.NATURE_ID))) {
						//We have a java enabled project, so use the
						//project of the xslt document as the default target.
						IPath projectPath = project.getFullPath();
						if (projectPath != null) {
							includeOutputFolderInProjectClasspathCheckBoxControl.setSelection(true);
							targetProjectTextControl.setText(projectPath.toString());
							return true;
						}
					}

				}

			} catch (Exception ex) {

			}
		}
		return false;
	}

	/*
	 * 	 * Initialize the add java utility class options.
	 * @return true if the java utility class options should be enabled.
	 */
	private boolean initializeAddJavaUtilityClassOptions() {
		// Returns whether the utility class options start enabled. Remembered folder, package and
		// class name are restored first regardless of the flag, so the user's values reappear even
		// when the option is off.
		if (initiallySelectedFile != null) {

			try {
				//First try and obtain the source folder + package from persistent storage.
				String javaUtilityClassSourceFolder = initiallySelectedFile.getPersistentProperty( javaUtilityClassSourceFolderQualifiedName);
				if ( javaUtilityClassSourceFolder != null ) {
					javaUtilityClassSourceFolderTextControl.setText(javaUtilityClassSourceFolder);
				}
				String javaUtilityClassPackage = initiallySelectedFile.getPersistentProperty( javaUtilityClassPackageQualifiedName);
				if ( javaUtilityClassPackage != null ) {
					javaUtilityClassPackageTextControl.setText(javaUtilityClassPackage);
				}

				String javaUtilityClassClassName = initiallySelectedFile.getPersistentProperty( javaUtilityClassClassNameQualifiedName);
				if ( javaUtilityClassClassName != null ) {
					javaUtilityClassClassNameTextControl.setText(javaUtilityClassClassName);
				}

				//Now if persist value for the addJavaUtilityClass option, return that.
				String addJavaUtilityClass = initiallySelectedFile.getPersistentProperty(	addJavaUtilityClassQualifiedName);
				if (addJavaUtilityClass != null) {
					if (TRUE.equals(addJavaUtilityClass)) {
						addJavaUtilityClassCheckBoxControl.setSelection(true);
						return true;
					}
					return false;
				}

				// getJavaUtilityClassSuggestion is evaluated last, so thanks to short-circuiting
				// it only fills the fields when none of the three values were remembered and would
				// otherwise overwrite them.
				if ( ( javaUtilityClassSourceFolder != null ) || ( javaUtilityClassPackage != null ) || ( javaUtilityClassClassName != null ) || !getJavaUtilityClassSuggestion() ) {
					//Some attributes were remembered without the add option, or no suggestion could be made.
					return false;
				}

				// The suggestion filled the folder and class name, so the option starts checked.
				addJavaUtilityClassCheckBoxControl.setSelection(true);
				return true;
				
			} catch (Exception ex) {

			}
		}
		return false;
	}

	/**
	 * Anything other than the stored FALSE, including a document that has no property yet, leaves
	 * the checkbox checked, so remembering is the default.
	 */
	private void initializeRememberMyDecisions() {
		if (initiallySelectedFile != null) {
			try {
				String rememberMyDecisions = initiallySelectedFile.getPersistentProperty(	rememberDecisionsQualifiedName);
				if ( !FALSE.equals(rememberMyDecisions)) {
					rememberMyDecisionsForThisDocumentCheckboxControl.setSelection(true);
				}
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Suggests utility class values from the stylesheet's own project. For the first existing,
	 * non-external source root containing a named package it fills folder, package and class name
	 * and returns true; failing that, it fills folder and class name from the last source root
	 * seen. Returns false for non-Java projects, projects without source roots, or on any
	 * exception.
	 */
	private boolean getJavaUtilityClassSuggestion() {
		if ( initiallySelectedFile != null ) {
			IProject project = initiallySelectedFile.getProject();
			if ( project != null ) {
				try {
					IProjectDescription projectDescription = project.getDescription();
					if ( ( projectDescription != null ) && ( projectDescription.hasNature(JavaCore.NATURE_ID) ) ) {
						
						IJavaProject javaProject = JavaCore.create(project);
						if ( javaProject != null ) {
							IPackageFragmentRoot[] packageFragmentRootList = javaProject.getAllPackageFragmentRoots();
							IPackageFragmentRoot tentativePackageFragmentRoot = null;
							for ( IPackageFragmentRoot packageFragmentRoot : packageFragmentRootList ) {
								// External roots and roots that do not exist are skipped, since
								// the utility class must be generated into a folder of the
								// workspace project.
								if ( packageFragmentRoot.exists() && ( !packageFragmentRoot.isExternal() ) ) {
									if ( packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE ) {
										tentativePackageFragmentRoot = packageFragmentRoot;
										// Starts empty and keeps the longest package name; the
										// default package has an empty name and so never wins.
										// Example: children org, org.sample and org.sample.xml
										// give org.sample.xml, and with a tie the first one found
										// is kept because the comparison is strict.
										String defaultPackageName = "";
										IJavaElement[] packageFragmentList = packageFragmentRoot.getChildren();
										for ( IJavaElement packageFragment : packageFragmentList ) {
											if ( packageFragment.getElementType() == IJavaElement.PACKAGE_FRAGMENT ) {
												if ( packageFragment.getElementName().length() > defaultPackageName.length() ) {
													defaultPackageName = packageFragment.getElementName();
												}
											}
										}
										if ( !"".equals(defaultPackageName) ) {
											//We found at least one package inside that source folder, so 
											//use this source folder + package as suggestion for the add java utility class.
											javaUtilityClassSourceFolderTextControl.setText(packageFragmentRoot.getElementName());
											javaUtilityClassPackageTextControl.setText(defaultPackageName);
											
											String defaultClassName = initiallySelectedFile.getName();
											String fileExtension = initiallySelectedFile
													.getFileExtension();
											if (fileExtension != null) {
												defaultClassName = defaultClassName.substring(0,
														defaultClassName.length()
																- fileExtension.length() - 1);
											}
											defaultClassName = defaultClassName.replace(' ', '_');
											defaultClassName = defaultClassName.substring(0, 1).toUpperCase()
													+ defaultClassName.substring(1);

											// The base name is built exactly as in
											// initializeClassName, then substituted as argument
											// {0} into the default utility class name pattern from
											// Messages.
											defaultClassName = MessageFormat.format(Messages.XSLCOMPILER_JAVA_UTILITY_CLASS_DEFAULT_NAME, new Object[] { defaultClassName } );
											javaUtilityClassClassNameTextControl.setText(defaultClassName);
											return true;
										}
									}
								}
							}
							
							// Each source root visited overwrites tentativePackageFragmentRoot, so
							// this is the last one; the package field is left untouched, meaning
							// the default package unless something was typed earlier.
							if ( tentativePackageFragmentRoot != null ) {
								//We did not find any package inside the source folder, but now try with the last
								//packagefragmentroot 
								String defaultClassName = initiallySelectedFile.getName();
								String fileExtension = initiallySelectedFile
										.getFileExtension();
								if (fileExtension != null) {
									defaultClassName = defaultClassName.substring(0,
											defaultClassName.length()
													- fileExtension.length() - 1);
								}
								defaultClassName = defaultClassName.replace(' ', '_');
								defaultClassName = defaultClassName.substring(0, 1).toUpperCase()
										+ defaultClassName.substring(1);

								defaultClassName = MessageFormat.format(Messages.XSLCOMPILER_JAVA_UTILITY_CLASS_DEFAULT_NAME, new Object[] { defaultClassName } );
								javaUtilityClassSourceFolderTextControl.setText(tentativePackageFragmentRoot.getElementName());
								
								javaUtilityClassClassNameTextControl.setText(defaultClassName);
								return true;
							}
						}
					}
				} catch (Exception ex ) {
					
				}
			}
		}
		return false;		
	}
	
	/**
	 * Must be called before createControl for the fields to be prefilled; initiallySelectedFile is
	 * only read again when initializeControlValues runs.
	 */
	public void setXSLFile(IFile xslFile) {
		initiallySelectedFile = xslFile;
	}

	/**
	 * Runs on every updateButtons call. Checks go in order: file exists, processor selected,
	 * version support (warning only), class name, package, output path and its parent, then the
	 * target project checks; the first failure sets an error and returns false. Clearing the
	 * message first drops a stale warning.
	 */
	public boolean isPageComplete() {
		setMessage(null);
		IFile fXSLFile = getFileFromPathString(xsltFilePathTextControl.getText());
		if ((fXSLFile != null) && (fXSLFile.exists())) {

			// verify the Class Name
			// default java compliance level
			String level = JavaCore.getOption(JavaCore.COMPILER_SOURCE);
			String cplevel = JavaCore.getOption(JavaCore.COMPILER_COMPLIANCE);

			IJavaProject targetJavaProject = getTargetJavaProject();
			if (targetJavaProject != null) {
				level = targetJavaProject.getOption(JavaCore.COMPILER_SOURCE,
						true);
				cplevel = targetJavaProject.getOption(
						JavaCore.COMPILER_COMPLIANCE, true);
			}

			XSLTProcessor selectedXSLTProcessor = null;
			int selectionIndex = xsltProcessorComboControl.getSelectionIndex();
			// The combo is read-only, so an index of -1 only occurs when no processor was ever
			// selected.
			if (selectionIndex != -1) {
				selectedXSLTProcessor = xsltProcessorList
						.get(xsltProcessorComboControl.getSelectionIndex());
			}

			if (selectedXSLTProcessor == null) {
				setErrorMessage(Messages.XSLCOMPILER_XSLT_PROCESSOR_INVALID);
				return false;
			}

			String xslVersion = null;
			String[] supportedXSLTVersions = selectedXSLTProcessor.getSupportedXSLTVersions();
			try {
				// The version is read from initiallySelectedFile, not from the path currently
				// typed; when that field is null the call throws and the catch skips the version
				// warning.
				Object xslVersionObject = initiallySelectedFile.getContentDescription()
				.getProperty(IXSLContentDescription.XSL_VERSION);

				if ((xslVersionObject != null) && (xslVersionObject instanceof String)) {
					xslVersion = (String)xslVersionObject;
					boolean supported = false;
					if ( xslVersion != null ) {
						for ( String supportedXSLTVersion : supportedXSLTVersions ) {
							if ( xslVersion.equals(supportedXSLTVersion) ) {
								supported = true;
								break;	
							}
						}
					}
					// An unsupported version only produces a warning, so the page can still
					// complete; for example a document declaring 2.0 with a processor listing only
					// 1.0 shows the warning with 2.0 filled in.
					if ( !supported ) {
						String errorText = MessageFormat.format (Messages.XLSCOMPILER_SELECTED_PROCESSOR_DOES_NOT_SUPPORT_VERSION, new Object[] { xslVersion });
						setMessage( errorText, WizardPage.WARNING);
					}
				}
			} catch (Exception ex) {
				
			}

			String className = classNameTextControl.getText();
			// validateTypeVariableName checks the class name against the Java identifier rules of
			// the chosen source level; an empty name fails, so the class name is mandatory while
			// the package is optional.
			IStatus status = JavaConventions.validateTypeVariableName(className,
					level, cplevel);
			if (!status.isOK()) {
				String errorText = MessageFormat.format (	Messages.XLSCOMPILER_CLASS_NAME_INVALID, new Object[] { status.getMessage() } );
				setErrorMessage(errorText);
				return false;
			}

			String packageName = packageNameTextControl.getText();
			// An empty package is accepted and means the default package, so validation only runs
			// on non-empty text.
			if ((packageName != null) && (packageName.length() > 0)) {
				status = JavaConventions.validatePackageName(packageName, level,
						cplevel);
				if (!status.isOK()) {
					String errorText = MessageFormat.format (Messages.XLSCOMPILER_PACKAGE_NAME_INVALID, new Object[] { status.getMessage() });
					setErrorMessage(errorText);
					return false;
				}
			}

			IWorkspace workspace = ResourcesPlugin.getWorkspace();
			if (workspace != null) {
				// Checks the text as a project or folder path; a value such as /Proj/lib passes as
				// a folder path.
				status = workspace.validatePath(outputPathTextControl.getText(),
						IResource.PROJECT | IResource.FOLDER);

				if (!status.isOK()) {
					setErrorMessage(Messages.XLSCOMPILER_OUTPUT_CONTAINER_PATH_INVALID);
					return false;
				}
				
				IPath pathToOutputContainer = getoutputContainerPath();
				if ( pathToOutputContainer != null ) {
					IWorkspaceRoot workspaceRoot = workspace.getRoot();
					if ( workspaceRoot != null ) {
						// Only the parent has to exist, so the output folder itself may be created
						// later; for /Proj/lib the project /Proj must be found.
						IResource containerParent = workspaceRoot.findMember(pathToOutputContainer.removeLastSegments(1));
						if ( containerParent == null ) {
							setErrorMessage(Messages.XLSCOMPILER_OUTPUT_CONTAINER_PARENT_INVALID);
							return false;
						}
					}
				}

			}

			// Target project checks only apply with the classpath option checked; otherwise the
			// target text is ignored.
			if (includeOutputFolderInProjectClasspathCheckBoxControl.getSelection()) {
				//At this point, no target project equates to no add output container in project main classpath.
				if ( targetJavaProject == null ) {
					setErrorMessage(Messages.XLSCOMPILER_TARGET_PROJECT_INVALID);
					return false;
				}
				if ( selectedXSLTProcessor != null ) {
					// The project must already have the processor's jars; the link control beside
					// the target project offers to add them.
					if (!targetJavaProjectSupportsSelectedXSLTProcessor()) {
						//The target project does not support the selected XSLT Processor, so show
						//an error message.
						setErrorMessage(Messages.XLSCOMPILER_TARGET_PROJECT_DOES_NOT_SUPPORT_PROCESSOR);
						return false;						
					}
				}
				
				// The utility class checks are nested inside the classpath option, so with that
				// option off the utility fields are not validated even if their box is still
				// checked.
				if (addJavaUtilityClassCheckBoxControl.getSelection() ) {
					IPackageFragmentRoot targetSourceFolder = getJavaUtilityClassSourceFolder();
					if ( targetSourceFolder == null ) {
						setErrorMessage(Messages.XLSCOMPILER_JAVA_UTILITY_CLASS_SOURCE_FOLDER_INVALID);
						return false;						
					} else {
						String targetPackageName = javaUtilityClassPackageTextControl.getText();
						// As for the main package, an empty utility package means the default
						// package and is not validated.
						if ((targetPackageName != null) && (targetPackageName.length() > 0)) {
							status = JavaConventions.validatePackageName(targetPackageName, level,	cplevel);
							if (!status.isOK()) {
								String errorText = MessageFormat.format (Messages.XLSCOMPILER_JAVA_UTILITY_CLASS_PACKAGE_NAME_INVALID, new Object[] { status.getMessage() });
								setErrorMessage(errorText);
								return false;
							}
						}
						
						String targetUtilityClassName = javaUtilityClassClassNameTextControl.getText();
						status = JavaConventions.validateTypeVariableName(targetUtilityClassName, level, cplevel);
						if (!status.isOK()) {
							String errorText = MessageFormat.format (	Messages.XLSCOMPILER_JAVA_UTILITY_CLASS_NAME_INVALID, new Object[] { status.getMessage() } );
							setErrorMessage(errorText);
							return false;
						}
						
					}
				}
			}

			// Clears any earlier error while keeping a version warning set above, since that one
			// went through setMessage.
			setErrorMessage(null);
			return true;
		}
		// The first call without a usable file stays silent and sets the flag, so an empty page
		// opens cleanly; every later call, such as after typing a bad path, shows the error.
		if ( firstErrorMessageShown ) {
			setErrorMessage(Messages.XSLCOMPILER_XSLT_DOCUMENT_INVALID);
		} else {
			firstErrorMessageShown = true;
		}
		return false;
	}

	/**
	 * Returns a handle built from the current text without checking that the file exists;
	 * isPageComplete checks existence.
	 */
	public IFile getXSLTFile() {
		return getFileFromPathString(xsltFilePathTextControl.getText());
	}

	/**
	 * Assumes a processor is selected, which isPageComplete requires before returning true; with
	 * no selection the index -1 would make get throw.
	 */
	public XSLTProcessor getSelectedXSLTProcessor() {
		return xsltProcessorList.get(xsltProcessorComboControl
				.getSelectionIndex());
	}

	public String getPackageName() {
		return packageNameTextControl.getText();
	}

	public String getClassName() {
		return classNameTextControl.getText();
	}

	/**
	 * The text of an SWT Text field is never null, so an empty field yields an empty Path rather
	 * than null.
	 */
	public IPath getoutputContainerPath() {
		String pathText = outputPathTextControl.getText();
		if (pathText != null ) {
			return new Path ( pathText );
		}
		return null;
	}
	
	public boolean isAddOutputFolderToProjectClasspath() {
		return includeOutputFolderInProjectClasspathCheckBoxControl.getSelection();
	}

	public boolean isAddJavaUtilityClass() {
		return addJavaUtilityClassCheckBoxControl.getSelection();
	}

	/**
	 * Builds a workspace file handle from a full path. IWorkspaceRoot.getFile rejects paths with
	 * fewer than two segments, such as /Proj or an empty string, with an exception that the catch
	 * turns into a null result.
	 */
	private IFile getFileFromPathString(String filePathString) {
		IFile file = null;
		if (filePathString != null) {
			IPath filePath = new Path(filePathString);
			if (filePath != null) {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				if (workspace != null) {
					IWorkspaceRoot workspaceRoot = workspace.getRoot();
					if (workspaceRoot != null) {
						try {
							file = workspaceRoot.getFile(filePath);
						} catch (Exception ex) {

						}
					}
				}
			}
		}
		return file;
	}

/**
 * 
 * Obtain the workspace IJavaProject based on the project path found
 * in the targetProjectTextControl field.
 * 
 * @return the target java project where the output container should be added to the java project build path, or null if not found 
 * or invalid.
 */
	public IJavaProject getTargetJavaProject() {
		// Resolves the text as a workspace path; /Proj gives the project, while /Proj/src resolves
		// to a folder and yields null. A closed project makes getDescription throw, which also
		// yields null.
		String targetProjectText = targetProjectTextControl.getText();
		if (targetProjectText != null) {
			IPath targetProjectPath = new Path(targetProjectText);
			if (targetProjectPath != null) {
				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				if (workspace != null) {
					IWorkspaceRoot workspaceRoot = workspace.getRoot();
					if (workspaceRoot != null) {
						IResource targetProjectResource = workspaceRoot.findMember(targetProjectPath);
						if ((targetProjectResource != null) && (targetProjectResource instanceof IProject)) {
							IProject targetProject = (IProject) targetProjectResource;

							//Check that target project is an IJavaProject.
							IProjectDescription projectDescription;
							try {
								projectDescription = targetProject
										.getDescription();
								if ((projectDescription != null)
										&& (projectDescription
												.hasNature(JavaCore.NATURE_ID))) {
									//We have a java enabled project, so it
									//is now save to create a IJavaProject
									//from it.
									IJavaProject targetJavaProject = JavaCore
											.create(targetProject);
									return targetJavaProject;
								}
							} catch (Exception e) {

							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * Obtain the target java utility class source folder.
	 * 
	 * @return the source folder in the target java project, or null if not found.
	 */
	public IPackageFragmentRoot getJavaUtilityClassSourceFolder() {
		// Resolves the source folder inside the target project: target /Proj plus text src gives
		// /Proj/src, and findPackageFragmentRoot returns null when that path is not a package
		// fragment root of the project.
		IJavaProject targetJavaProject = getTargetJavaProject();
		if (targetJavaProject != null) {
			String pathText = javaUtilityClassSourceFolderTextControl.getText();
			if (pathText != null) {
				IPath sourceFolderPath = targetJavaProject.getPath().append( pathText );
				if ( sourceFolderPath != null ) {
					try {
						IPackageFragmentRoot targetSourceFolder = targetJavaProject.findPackageFragmentRoot(sourceFolderPath);
						return targetSourceFolder;
					} catch ( Exception ex ) {
						
					}
				}
			}
		}
		return null;
	}

	
	public String getJavaUtilityClassPackageName () {
		return javaUtilityClassPackageTextControl.getText();
	}

	public String getJavaUtilityClassName () {
		return javaUtilityClassClassNameTextControl.getText();
	}

	/*
	 * Stores the current choices as persistent properties of the xslt file,
	 * or only records that they should not be remembered.
	 */
	public void processRememberDecisions() {
		// With remembering on, booleans are always written but text values only when non-empty, so
		// clearing a field keeps its older stored value. With remembering off only the FALSE flag
		// is written and earlier values stay on the file. Any exception stops the remaining writes
		// silently.
		IFile xsltFileResource = getXSLTFile();
		if (rememberMyDecisionsForThisDocumentCheckboxControl.getSelection()) {

			try {
				xsltFileResource.setPersistentProperty(
						rememberDecisionsQualifiedName, TRUE);

				// Depends on a processor being selected; without one the call throws and the catch
				// abandons every later write.
				String processorId = getSelectedXSLTProcessor().getProcessorId();
				if (processorId != null) {
					xsltFileResource.setPersistentProperty(
							xsltProcessorQualifiedName, processorId);
				}

				String className = classNameTextControl.getText();
				if ((className != null) && (className.length() > 0)) {
					xsltFileResource.setPersistentProperty(
							classNameQualifiedName, className);
				}

				String packageName = packageNameTextControl.getText();
				if ((packageName != null) && (packageName.length() > 0)) {
					xsltFileResource.setPersistentProperty(
							packageNameQualifiedName, packageName);
				}

				String outputContainer = outputPathTextControl.getText();
				if ((outputContainer != null) && (outputContainer.length() > 0)) {
					xsltFileResource.setPersistentProperty(
							outputContainerQualifiedName, outputContainer);
				}

				// Both states are stored explicitly so
				// initializeIncludeOutputContainerInProjectClasspathOptions can tell a remembered
				// unchecked option from no stored value.
				if (includeOutputFolderInProjectClasspathCheckBoxControl
						.getSelection()) {
					xsltFileResource
							.setPersistentProperty(
									includeOutputContainerInProjectClasspathQualifiedName,
									TRUE);
				} else {
					xsltFileResource
							.setPersistentProperty(
									includeOutputContainerInProjectClasspathQualifiedName,
									FALSE);
				}

				if (addJavaUtilityClassCheckBoxControl.getSelection()) {
					xsltFileResource.setPersistentProperty(
							addJavaUtilityClassQualifiedName, TRUE);
				} else {
					xsltFileResource.setPersistentProperty(
							addJavaUtilityClassQualifiedName, FALSE);
				}

				String javaUtilityClassSourceFolder = javaUtilityClassSourceFolderTextControl.getText();
				if ((javaUtilityClassSourceFolder != null) && (javaUtilityClassSourceFolder.length() > 0)) {
					xsltFileResource.setPersistentProperty(javaUtilityClassSourceFolderQualifiedName, javaUtilityClassSourceFolder);
				}
				String javaUtilityClassPackage = javaUtilityClassPackageTextControl.getText();
				if ((javaUtilityClassPackage != null) && (javaUtilityClassPackage.length() > 0)) {
					xsltFileResource.setPersistentProperty(javaUtilityClassPackageQualifiedName, javaUtilityClassPackage);
				}
				
				String javaUtilityClassClassName = javaUtilityClassClassNameTextControl.getText();
				if ((javaUtilityClassClassName != null) && (javaUtilityClassClassName.length() > 0)) {
					xsltFileResource.setPersistentProperty(javaUtilityClassClassNameQualifiedName, javaUtilityClassClassName);
				}
				
				String targetProjectName = targetProjectTextControl.getText();
				if ((targetProjectName != null) && (targetProjectName.length() > 0)) {
					xsltFileResource.setPersistentProperty(targetProjectQualifiedName, targetProjectName);
				}

			} catch (Exception ex) {

			}

		} else {
			try {
				xsltFileResource.setPersistentProperty(rememberDecisionsQualifiedName, FALSE);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Most text listeners only revalidate through updateButtons, which asks the page for
	 * isPageComplete; the others also recompute enablement of dependent controls or open selection
	 * dialogs.
	 */
	private void addControlListeners() {

		xsltFilePathTextControl.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent modifyEvent) {
				getWizard().getContainer().updateButtons();
			}
		});

		xsltFileBrowseButtonControl.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent selectionEvent) {
				
				// Tree over the workspace filtered so that only XSL documents, and the containers
				// leading to them, are shown.
				ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(), new BaseWorkbenchContentProvider());		
				dialog.setTitle(Messages.XLSCOMPILER_XSL_DOCUMENT_SELECTION);
				dialog.setMessage(Messages.XLSCOMPILER_CHOOSE_XSL_DOCUMENT);
				dialog.addFilter(new  ViewerFilter () {

					public boolean select(Viewer viewer, Object parentElement, Object element) {
						// Projects appear only when open and holding an XSL document somewhere
						// beneath them, folders only when their subtree holds one, and files only
						// when their content type is the XSL document type.
						if ( element instanceof IProject ) {
							// A project may be selected/expanded if it is open and contains XSL document(s)
							IProject project = (IProject)element;
							if (project.isOpen() && containsXSLFiles(project)) {
								return true;
							}
						} else if ( element instanceof IFolder ) {
							// An IFolder may be selected/expanded if it contains XSL document(s) somewhere in its subtree.
							return containsXSLFiles((IFolder)element);
						} else if ( element instanceof IFile ) {
							// Select only XSL documents
							IFile file = (IFile)element;
							return isXSLFile(file);
						}
						return false;
					}
					
					// Depth-first search that stops at the first XSL document found; a failing
					// members call, such as on an inaccessible container, counts as containing
					// none.
					private boolean containsXSLFiles(IContainer container) {
						try {
							IResource[] members = container.members();
							for (IResource resource : members) {
								if (resource instanceof IFile) {
									IFile file = (IFile)resource;
									if (isXSLFile(file)) {
										return true;
									}
								} else if (resource instanceof IContainer) {
									IContainer childContainer = (IContainer)resource;
									if (containsXSLFiles(childContainer)) {
										return true;
									}
								}
							}
							return false;
						} catch (Exception ex) {
							return false;
						}
					}

					// Requires an exact match of the content type id, so a content type derived
					// from the XSL document type is not accepted here.
					private boolean isXSLFile(IFile file) {
						try {
							IContentDescription description = file.getContentDescription();
							if (description == null)  {
								return false;
							}
							IContentType fileContentType = description.getContentType();							
							if (fileContentType == null) {
								return false;
							}
							if ("com.ibm.xtt.xsl.core.xslDocument".equals(fileContentType.getId())) { //$NON-NLS-1$
								return true;
							}
							return false;
						} catch (CoreException e) {
							//Ignore
							return false;
						}
					}
					
				});

				Object selectedResource = null;
				String resourceValueText = xsltFilePathTextControl.getText();
				if (resourceValueText != null ) {
					IWorkspace workspace = ResourcesPlugin.getWorkspace();
					if ( workspace != null ) {
						IWorkspaceRoot workspaceRoot = workspace.getRoot();
						if ( workspaceRoot != null ) {
							// Preselects the resource named by the current text; findMember gives
							// null when the text matches nothing, and the tree then starts without
							// a selection.
							selectedResource = workspaceRoot.findMember(resourceValueText);
						}
					}
				}

				dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
				dialog.setInitialSelection(selectedResource);
				dialog.setHelpAvailable(false);
				dialog.setAllowMultiple(false);
				if (dialog.open() == ElementTreeSelectionDialog.OK) {
					Object result = dialog.getFirstResult();
					if (result instanceof IFile) {
						IFile xslFile = (IFile)result;
						xsltFilePathTextControl.setText(xslFile.getFullPath().toString());
						// Only the first file chosen on a page with no preselected file
						// reinitializes every field from that file; later choices change only the
						// path text and keep the other values.
						if (initiallySelectedFile == null) {
							initiallySelectedFile = xslFile;
							initializeControlValues();
						}
					}
				}
			}
		});

		xsltProcessorComboControl.addModifyListener(new ModifyListener() {

			// The processor support link depends on the processor, so its state is recomputed
			// whenever the selection changes and the classpath option is on with a resolvable
			// project.
			public void modifyText(ModifyEvent modifyEvent) {
				//Need to change the enabled/disabled state of the add xslt processor support link.
				if (includeOutputFolderInProjectClasspathCheckBoxControl.getSelection() ) {
					IJavaProject javaProject = getTargetJavaProject();
					if ( javaProject != null ) {
						addProcessorSupportToTargetProjectLinkControl.setEnabled(!targetJavaProjectSupportsSelectedXSLTProcessor());
					}
				}
				getWizard().getContainer().updateButtons();
			}				
		});

		classNameTextControl.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent modifyEvent) {
				getWizard().getContainer().updateButtons();
			}
		});

		packageNameTextControl.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent modifyEvent) {
				getWizard().getContainer().updateButtons();
			}
		});

		//Code to browse to output container in the workspace.
		outputPathbrowseToWorkspaceButton
				.addSelectionListener(new SelectionAdapter() {
					// Lets the user pick an existing open project or folder as output container
					// and writes its full path back into the text field.
					public void widgetSelected(SelectionEvent e) {
						ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(
								getShell(), new WorkbenchLabelProvider(),
								new BaseWorkbenchContentProvider());
						dialog.setTitle(Messages.XLSCOMPILER_OUTPUT_CONTAINER_SELECTION);
						dialog.setMessage(Messages.XLSCOMPILER_CHOOSE_CONTAINER);
						dialog.addFilter(new ViewerFilter () {
							public boolean select(Viewer viewer,
									Object parentElement, Object element) {
								if ( element instanceof IProject ) {
									IProject project = (IProject)element;
									if ( project.isOpen() ) {
										return true;
									}
								} else if ( element instanceof IFolder ) {
									return true;
								}
								return false;
							}
						});

						Object selectedResource = null;
						String resourceValueText = outputPathTextControl.getText();
						if (resourceValueText != null ) {
							IWorkspace workspace = ResourcesPlugin.getWorkspace();
							if ( workspace != null ) {
								IWorkspaceRoot workspaceRoot = workspace.getRoot();
								if ( workspaceRoot != null ) {
									selectedResource = workspaceRoot.findMember(resourceValueText);
								}
							}
						}

						dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
						dialog.setInitialSelection(selectedResource);
						dialog.setHelpAvailable(false);
						dialog.setAllowMultiple(false);
						if (dialog.open() == ElementTreeSelectionDialog.OK) {
							Object result = dialog.getFirstResult();
							// Both projects and folders are containers, so either kind of result
							// is accepted.
							if (result instanceof IContainer) {
								IContainer container = (IContainer) result;
								outputPathTextControl.setText(container.getFullPath().toString());
							}
						}
					}
				});

		outputPathTextControl.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent modifyEvent) {
				getWizard().getContainer().updateButtons();
			}

		});
		
		includeOutputFolderInProjectClasspathCheckBoxControl.addSelectionListener( new SelectionAdapter () {
			public void widgetSelected(SelectionEvent selectionEvent) {
				// Toggles the target project controls and the utility checkbox together; the link
				// additionally needs a resolvable project that lacks the processor jars.
				boolean enabled = includeOutputFolderInProjectClasspathCheckBoxControl.getSelection();
				targetProjectLabelControl.setEnabled(enabled);
				targetProjectTextControl.setEnabled(enabled);
				targetProjectBrowseButtonControl.setEnabled(enabled);
				addJavaUtilityClassCheckBoxControl.setEnabled(enabled);

				addProcessorSupportToTargetProjectLinkControl.setEnabled(enabled && getTargetJavaProject() != null && !targetJavaProjectSupportsSelectedXSLTProcessor());
				// The utility fields are only touched when their option is checked. On disabling,
				// that option is unchecked after its fields are disabled, so re-enabling the
				// classpath option leaves the utility option unchecked with its fields still
				// disabled.
				if ( addJavaUtilityClassCheckBoxControl.getSelection() ) {
					javaUtilityClassSourceFolderLabelControl.setEnabled(enabled);
					javaUtilityClassSourceFolderTextControl.setEnabled(enabled);
					javaUtilityClassPackageLabelControl.setEnabled(enabled);
					javaUtilityClassPackageTextControl.setEnabled(enabled);
					javaUtilityClassDefaultPackageLabelControl.setEnabled(enabled);	
					javaUtilityClassClassNameLabelControl.setEnabled(enabled);	
					javaUtilityClassClassNameTextControl.setEnabled(enabled);	
					// The browse buttons also need a resolvable target project or source folder,
					// since their dialogs list the contents of those.
					javaUtilityClassSourceFolderBrowseButtonControl.setEnabled(getTargetJavaProject() != null && enabled);	
					javaUtilityClassPackageBrowseButtonControl.setEnabled(getJavaUtilityClassSourceFolder() != null && enabled);	
					if ( !enabled ) {
						//The java utility class requires the output container in the classpath,
						//so unselect it; the values entered by the user are kept.
						addJavaUtilityClassCheckBoxControl.setSelection(false);
					}
				}
				getWizard().getContainer().updateButtons();
			}
		});
		
		targetProjectTextControl.addModifyListener( new ModifyListener () {
			public void modifyText(ModifyEvent modifyEvent) {
				// Every change of the target text re-resolves the project, because the source
				// folder and package browse buttons and the processor support link all depend on
				// it.
				javaUtilityClassSourceFolderBrowseButtonControl.setEnabled(getTargetJavaProject() != null);
				javaUtilityClassPackageBrowseButtonControl.setEnabled(getJavaUtilityClassSourceFolder() != null);
				addProcessorSupportToTargetProjectLinkControl.setEnabled(!targetJavaProjectSupportsSelectedXSLTProcessor());
				getWizard().getContainer().updateButtons();
			}
		});
		
		targetProjectBrowseButtonControl.addSelectionListener( new SelectionAdapter () {
			public void widgetSelected(SelectionEvent selectionEvent) {

				// Lists only open projects with the Java nature, matching what
				// getTargetJavaProject accepts.
				ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new WorkbenchLabelProvider());

				IWorkspace workspace = ResourcesPlugin.getWorkspace();
				if ( workspace != null ) {
					IWorkspaceRoot workspaceRoot = workspace.getRoot();
					if ( workspaceRoot != null ) {
				
						List<IProject> javaProjectList = new ArrayList<IProject>();
						IProject[] projectList = workspaceRoot.getProjects();
						for (IProject project : projectList ) {
							if ( project.isOpen() ) {
								try {
									// getDescription can throw for a project that cannot be read;
									// such a project is just left out of the list.
									IProjectDescription projectDescription = project.getDescription();
									if ( ( projectDescription != null ) && ( projectDescription.hasNature(JavaCore.NATURE_ID) ) ) {
										//Only open java projects are offered in the project selection dialog.
										javaProjectList.add(project);								
									}
								} catch ( Exception ex ) {
									
								}
							}
						}
					
						Object defaultSelection = null;
						String currentValue = targetProjectTextControl.getText();
						if ( currentValue != null ) {
							// The current text may not resolve, leaving a null initial selection,
							// in which case nothing is preselected in the dialog.
							defaultSelection = workspaceRoot.findMember(currentValue);
						}
						
						dialog.setElements(javaProjectList.toArray());
						dialog.setTitle(Messages.XLSCOMPILER_PROJECT_SELECTION);
						dialog.setMessage(Messages.XLSCOMPILER_CHOOSE_PROJECT);
						dialog.setHelpAvailable(false);
						dialog.setInitialSelections(new Object[] { defaultSelection });
						if (dialog.open()  == ElementListSelectionDialog.OK) {
							Object result = dialog.getFirstResult();
							if (result instanceof IProject ) {
								IProject project = (IProject)result;
								targetProjectTextControl.setText(project.getFullPath().toString());
							}
						}
					}
				}
			}
		});
		
		addProcessorSupportToTargetProjectLinkControl.addSelectionListener(new SelectionAdapter() {

			// Adds the selected processor's jars to the target project's raw classpath when a
			// project-specific lookup finds none, then tells the user the outcome in a dialog and
			// recomputes the link's state.
			public void widgetSelected(SelectionEvent selectionEvent) {
				
				XSLTProcessor selectedXSLTProcessor = null;
				int selectionIndex = xsltProcessorComboControl.getSelectionIndex();
				if (selectionIndex != -1) {
					selectedXSLTProcessor = xsltProcessorList
							.get(xsltProcessorComboControl.getSelectionIndex());
				}

				IJavaProject targetJavaProject = getTargetJavaProject();
				
				String xslVersion = null;
				try { 
					Object xslVersionObject = initiallySelectedFile.getContentDescription().getProperty(IXSLContentDescription.XSL_VERSION);					
					if ((xslVersionObject != null) && (xslVersionObject instanceof String)) {
						xslVersion = (String)xslVersionObject;
					}
				} catch ( Exception ex ) {
					
				}
				
				if ((selectedXSLTProcessor != null ) && ( targetJavaProject != null ) ) {

					// Falls back to the processor's first supported version when the document's
					// version is unknown or unsupported; for example a document declaring 3.0 with
					// a processor listing 1.0 and 2.0 uses 1.0.
					if (xslVersion == null || !selectedXSLTProcessor.isXSLTVersionSupported(xslVersion)) {
						xslVersion = selectedXSLTProcessor.getSupportedXSLTVersions()[0];
					}
					// An empty result from the project-aware lookup means the project does not
					// provide the processor yet, so the general jar locations for the version are
					// added instead.
					String[] jarFiles = selectedXSLTProcessor.getProcessorJarLocations(targetJavaProject.getProject(), xslVersion != null ? xslVersion : "1.0");
					if ( ( jarFiles == null ) || ( jarFiles.length ==  0 ) ) {
						jarFiles = selectedXSLTProcessor.getProcessorJarLocations(xslVersion);
						boolean addJarsSucceeded = addJarsToJavaProject(targetJavaProject,jarFiles);
						if (addJarsSucceeded) {
							// updateButtons runs before the message so that isPageComplete sees
							// the updated classpath when it checks processor support.
							getWizard().getContainer().updateButtons();
							MessageDialog.openInformation(getShell(), Messages.XLSCOMPILER_ADD_PROCESSOR_SUPPORT_TO_TARGET_PROJECT, Messages.XLSCOMPILER_PROCESSOR_SUPPORT_SUCCESSFULLY_ADDED);
						} else {
							MessageDialog.openError(getShell(), Messages.XLSCOMPILER_ADD_PROCESSOR_SUPPORT_TO_TARGET_PROJECT, Messages.XLSCOMPILER_PROCESSOR_SUPPORT_COULD_NOT_BE_ADDED);
						}
					} else {
						MessageDialog.openInformation(getShell(), Messages.XLSCOMPILER_ADD_PROCESSOR_SUPPORT_TO_TARGET_PROJECT, Messages.XLSCOMPILER_TARGET_PROJECT_ALREADY_SUPPORTS_PROCESSOR);
					}
					// After adding jars the link is disabled once the project reports support,
					// preventing a second add.
					addProcessorSupportToTargetProjectLinkControl.setEnabled(!targetJavaProjectSupportsSelectedXSLTProcessor());
				}
			}
			
		});
		
		addJavaUtilityClassCheckBoxControl.addSelectionListener(new SelectionAdapter () {

			public void widgetSelected(SelectionEvent selectionEvent) {
				// The browse buttons also require a resolvable target project or source folder,
				// not just the checked option.
				boolean enabled = addJavaUtilityClassCheckBoxControl.getSelection();
				javaUtilityClassSourceFolderLabelControl.setEnabled(enabled);
				javaUtilityClassSourceFolderTextControl.setEnabled(enabled);
				javaUtilityClassPackageLabelControl.setEnabled(enabled);
				javaUtilityClassPackageTextControl.setEnabled(enabled);
				javaUtilityClassDefaultPackageLabelControl.setEnabled(enabled);	
				javaUtilityClassClassNameLabelControl.setEnabled(enabled);	
				javaUtilityClassClassNameTextControl.setEnabled(enabled);	
				javaUtilityClassSourceFolderBrowseButtonControl.setEnabled(getTargetJavaProject() != null && enabled);	
				javaUtilityClassPackageBrowseButtonControl.setEnabled(getJavaUtilityClassSourceFolder() != null && enabled);	
				
				getWizard().getContainer().updateButtons();
			}
			
		});
		
		javaUtilityClassSourceFolderTextControl.addModifyListener(new ModifyListener () {
			public void modifyText(ModifyEvent modifyEvent) {
				// The package browse button lists packages of the named source folder, so it is
				// only usable while that folder resolves.
				javaUtilityClassPackageBrowseButtonControl.setEnabled(getJavaUtilityClassSourceFolder() != null);	
				getWizard().getContainer().updateButtons();
			}
		});
		
		javaUtilityClassSourceFolderBrowseButtonControl.addSelectionListener( new SelectionAdapter() {

			public void widgetSelected(SelectionEvent selectionEvent) {
				// Offers every source package fragment root of the target project and preselects
				// the one whose folder name equals the current text.
				IJavaProject targetJavaProject = getTargetJavaProject();
				if ( targetJavaProject != null ) {
					try {
						List<IPackageFragmentRoot> sourceFolderList = new ArrayList<IPackageFragmentRoot>();
						
						Object defaultSelection = null;
						String currentValue = javaUtilityClassSourceFolderTextControl.getText();
						
						IPackageFragmentRoot[] packageFragmentRootList = targetJavaProject.getAllPackageFragmentRoots();
						for ( IPackageFragmentRoot packageFragmentRoot : packageFragmentRootList ) {
							// Only source roots qualify; library and binary roots cannot receive a
							// generated class.
							if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE) {
								sourceFolderList.add( packageFragmentRoot );
								if ( ( currentValue != null ) && ( currentValue.equals(packageFragmentRoot.getElementName()))) {
									defaultSelection = packageFragmentRoot;
								}
							}
						}
					
						// The dialog shows elements with the Java element labels and filters
						// case-insensitively as the user types.
						ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
						dialog.setTitle(Messages.XLSCOMPILER_SOURCE_FOLDER_SELECTION);
						dialog.setIgnoreCase(true);
						dialog.setElements(sourceFolderList.toArray());
						dialog.setHelpAvailable(false);
						dialog.setInitialSelections(new Object[] { defaultSelection });
						dialog.setMessage(Messages.XLSCOMPILER_CHOOSE_SOURCE_FOLDER);
						if ( dialog.open() == ElementListSelectionDialog.OK ) {
							Object result = dialog.getFirstResult();
							if ( result instanceof IPackageFragmentRoot ) {
								IPackageFragmentRoot packageFragmentRoot = (IPackageFragmentRoot)result;
								javaUtilityClassSourceFolderTextControl.setText(packageFragmentRoot.getElementName());
							}
						}
					} catch ( Exception ex ) {
						
					}
				}
			}
			
		});
		
		javaUtilityClassPackageTextControl.addModifyListener( new ModifyListener () {
			public void modifyText(ModifyEvent modifyEvent) {
				getWizard().getContainer().updateButtons();
			}
		});
		
		javaUtilityClassPackageBrowseButtonControl.addSelectionListener(new SelectionAdapter () {

			public void widgetSelected(SelectionEvent selectionEvent) {
				// Offers the named packages of the source folder typed in the text field; when
				// that folder does not resolve, the dialog opens with an empty list.
				String sourceFolderText = javaUtilityClassSourceFolderTextControl.getText();
				if ( sourceFolderText != null ) {
					IJavaProject targetJavaProject = getTargetJavaProject();
					if ( targetJavaProject != null ) {
						List<IJavaElement> packageList = new ArrayList<IJavaElement>();
						IPath sourceFolderPath = targetJavaProject.getPath().append(sourceFolderText);
						try {
							Object defaultSelection = null;
							String currentValue = javaUtilityClassPackageTextControl.getText();
							
							IPackageFragmentRoot packageFragmentRoot = targetJavaProject.findPackageFragmentRoot(sourceFolderPath);
							if ( ( packageFragmentRoot != null ) && ( packageFragmentRoot.exists() ) ) {
								IJavaElement[] javaElementList = packageFragmentRoot.getChildren();
								for ( IJavaElement javaElement : javaElementList ) {
									if (javaElement.getElementType() == IJavaElement.PACKAGE_FRAGMENT ) {
										// The default package has an empty name and is excluded,
										// because leaving the package field empty already selects
										// it.
										if ( !"".equals(javaElement.getElementName())) {
											packageList.add(javaElement);
											if ( ( currentValue != null ) && ( currentValue.equals(javaElement.getElementName())) ) {
												defaultSelection = javaElement;
											}
										} 
									}
								}
							}

							ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new JavaElementLabelProvider(JavaElementLabelProvider.SHOW_DEFAULT));
							dialog.setTitle(Messages.XLSCOMPILER_PACKAGE_SELECTION);
							dialog.setIgnoreCase(true);
							dialog.setElements(packageList.toArray());
							dialog.setHelpAvailable(false);
							dialog.setInitialSelections(new Object[] { defaultSelection });
							dialog.setMessage(Messages.XLSCOMPILER_CHOOSE_PACKAGE);
							if ( dialog.open() == ElementListSelectionDialog.OK ) {
								Object result = dialog.getFirstResult();
								if ( result instanceof IJavaElement ) {
									IJavaElement javaElement = (IJavaElement)result;
									javaUtilityClassPackageTextControl.setText(javaElement.getElementName());
								}
							}
						} catch ( Exception ex ) {
							
						}
					}
				}
			}
			
		});
		
		javaUtilityClassClassNameTextControl.addModifyListener( new ModifyListener () {
			public void modifyText(ModifyEvent modifyEvent) {
				getWizard().getContainer().updateButtons();
			}		
		});
	}
	
	/**
	 * Keeps the existing raw classpath in its order, drops jars whose path string equals an
	 * existing entry's path, and prepends the rest; each is inserted at index 0, so jars a then b
	 * end up as b, a, existing entries. Returns false on a null project or any failure.
	 */
	private boolean addJarsToJavaProject(IJavaProject targetProject, String[] jarFiles ) {
		if ( targetProject != null ) {

			List<IClasspathEntry> newClasspathEntryList = new ArrayList<IClasspathEntry>();
			List<String> jarFilesToAddList = new ArrayList<String>();
			for ( String jarFile : jarFiles ) {
				jarFilesToAddList.add(jarFile);
			}
			
			try {
				IClasspathEntry[] classpathEntryList = targetProject.getRawClasspath();
				for ( IClasspathEntry classpathEntry : classpathEntryList ) {
					newClasspathEntryList.add(classpathEntry);
					IPath path = classpathEntry.getPath();
					if ( path != null ) {
						for ( String jarFile : jarFilesToAddList ) {
							// The comparison is an exact string match between the jar location and
							// the entry path's string form.
							if ( jarFile.equals(path.toString()) ) {
								//We can discard this jar because it is already in the current project classpath.
								jarFilesToAddList.remove(jarFile);
								// The break is required because the list being iterated was just
								// modified; continuing the loop would throw
								// ConcurrentModificationException, and at most one jar is dropped
								// per classpath entry.
								break;
							}
						}
					}
				}
				
				for ( String remainingJarFileToAdd : jarFilesToAddList ) {
					IClasspathEntry newLibraryEntry = JavaCore.newLibraryEntry( new Path ( remainingJarFileToAdd ), null,  null);
					newClasspathEntryList.add(0, newLibraryEntry);
				}
				
				// Replaces the whole raw classpath in one call, with no progress monitor.
				targetProject.setRawClasspath(newClasspathEntryList.toArray(new IClasspathEntry[newClasspathEntryList.size()]), null);

				return true;
			} catch (Exception ex ) {
				ex.printStackTrace();
				
			}
		}
		
		return false;
	}
	
	/**
	 * True only when a processor is selected, the target Java project resolves, and the
	 * project-aware jar lookup returns at least one location; every other case, including a
	 * missing selection or project, yields false.
	 */
	private boolean targetJavaProjectSupportsSelectedXSLTProcessor() {
		
		XSLTProcessor selectedXSLTProcessor = null;
		int selectionIndex = xsltProcessorComboControl.getSelectionIndex();
		if (selectionIndex != -1) {
			selectedXSLTProcessor = xsltProcessorList
					.get(xsltProcessorComboControl.getSelectionIndex());
		}
		if ( selectedXSLTProcessor != null ) {
			IJavaProject targetJavaProject = getTargetJavaProject();
			if ( targetJavaProject == null ) {
				return false;
			}
			
			String xslVersion = null;
			try {
				Object xslVersionObject = initiallySelectedFile.getContentDescription().getProperty(IXSLContentDescription.XSL_VERSION);					
				if ((xslVersionObject != null) && (xslVersionObject instanceof String)) {
					xslVersion = (String)xslVersionObject;
				}
			} catch ( Exception ex ) {
				
			}
			// Uses the same version fallback as the add-support link, so both agree on which jars
			// are being checked.
			if (xslVersion == null || !selectedXSLTProcessor.isXSLTVersionSupported(xslVersion)) {
				xslVersion = selectedXSLTProcessor.getSupportedXSLTVersions()[0];
			}
			String[] jarFiles = selectedXSLTProcessor.getProcessorJarLocations(targetJavaProject.getProject(),xslVersion );
			if ((jarFiles != null ) && (jarFiles.length > 0 ) ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The wizard can use this to decide whether processRememberDecisions should store the current
	 * choices.
	 */
	public boolean isRememberMyDecisionsForThisDocument() {
		return  rememberMyDecisionsForThisDocumentCheckboxControl.getSelection();
	}

	/**
	 * Returning false keeps the Next button disabled no matter how the page validates.
	 */
	public boolean canFlipToNextPage() {
		return false;
	}

}
