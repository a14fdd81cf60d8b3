/*
 * Lets the user pick one of the registered Java generators, a workspace output container and a
 * package name, and checks them before the wizard can finish. The constructor works out a default
 * output folder (the first source subfolder of the nearest Java project, else that project) and
 * builds the list of generator names and the map from name to proxy. createControl builds the
 * widgets from those values and then restores the generator and package saved by saveWidgetValues.
 * Each Modify event goes to handleEvent, which updates whether the package field can be edited and
 * the description, then re-runs isPageComplete, which checks the container first and then the
 * package.
 */
package com.ibm.etools.xsd.codegen.ui.wizards;

import com.ibm.etools.xsd.codegen.JavaGeneratorProxy;
import com.ibm.etools.xsd.codegen.XSDCodeGenPlugin;
import com.ibm.etools.xsd.codegen.ui.actions.Messages;
import com.ibm.etools.xsd.codegen.ui.dialogs.JavaProjectSelectionDialog;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaModel;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.TextPresentation;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for choosing a Java generator, its output folder and the package name.
 */
public final class GeneratorSelectionPage extends WizardPage implements Listener
{
	private IContainer container;

	private Combo generatorCombo;
	private Text  outputFolderText;
	/**
	 * Default text for the output folder field, set by the constructor before any widget exists
	 * and copied into the field by createControl when non-null.
	 */
	private String outputFolderTextValue;
	private Button  browseButton;
	private Text    packageText;
	/**
	 * Starts as an empty string so createControl can pass it to setText without a null check.
	 */
	private String  packageTextValue = "";
	private StyledText descriptionContentText;
	/**
	 * After construction holds "/" plus a project name; a browse choice replaces it with the bare
	 * project name; getIJavaProject reads it only when the output folder text does not resolve to
	 * a container.
	 */
	private String projectName;
	
	/**
	 * Same order as the combo items, so a combo selection index doubles as an index into this
	 * array.
	 */
	private String[] generatorNames;
	/**
	 * Maps each generator name to its proxy; with duplicate names the later proxy replaces the
	 * earlier one, while generatorNames keeps both entries.
	 */
	private Hashtable generatorMap = new Hashtable();

	/**
	 * Keys under which generator and package values are kept in the page's dialog settings between
	 * wizard runs.
	 */
	private static final String GENERATOR_COMBO_ID    = "GeneratorSelectionPage.GENERATOR_COMBO_ID"; //$NON-NLS-1$
	private static final String CONTAINER_TEXT_ID = "GeneratorSelectionPage.CONTAINER_TEXT_ID"; //$NON-NLS-1$
	private static final String PACKAGE_TEXT_ID = "GeneratorSelectionPage.PACKAGE_TEXT_ID"; //$NON-NLS-1$
	private static final String PROJECT_NAME_ID = "GeneratorSelectionPage.PROJECT_NAME_ID"; //$NON-NLS-1$
	/**
	 * SWT color allocated in createWrappedText; it is an OS resource, so dispose releases it.
	 */
	private Color white;

	/**
	 * Constructor
	 */
	public GeneratorSelectionPage(String pageName, String title, ImageDescriptor titleImage, IContainer baseContainer)
	{
		super(pageName, title, titleImage);
		setDescription(Messages._UI_JAVA_GEN_SELECTION_PAGE_DESC); 
		this.container = baseContainer;
		
		// Yields "/" plus the name of the Java project enclosing baseContainer, e.g. "/MyProj", or
		// just "/" when no Java project exists in the workspace.
		projectName = getJavaProject (baseContainer);			
		IContainer specifiedContainer = getSpecifiedContainer (projectName);
		// Returns the project's first source folder only when it is a subfolder, e.g.
		// "/MyProj/src"; a project used as its own source root gives null, and the field falls
		// back to "/MyProj".
		IPath specifiedPath = getJavaSourcePath ((IProject)specifiedContainer);

		if (specifiedPath != null)
			setDestinationFolder(specifiedPath.toString());
		else
			setDestinationFolder(projectName);
		
		// The registry order fixes the combo order, and so which generator is selected by default.
		JavaGeneratorProxy[] generators = XSDCodeGenPlugin.getPlugin().getRegisteredJavaGenerators();
		generatorNames = new String[generators.length];

		for (int i = 0; i < generators.length; i++)
		{
			JavaGeneratorProxy proxy = generators[i];
			generatorNames[i] = proxy.getName();
			generatorMap.put(proxy.getName(), proxy);
		}

	}

	/**
	 * @see org.eclipse.jface.wizard.IWizardPage#createControl(Composite)
	 */
	public void createControl(final Composite parent)
	{
		// A one-column outer composite stacks the three-column form above the description area.
		Composite topComposite = new Composite(parent, SWT.NONE);
		topComposite.setFont(this.getFont());
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		topComposite.setLayout(layout);
		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		topComposite.setLayoutData(data);

		Composite composite = new Composite(topComposite, SWT.NONE);
		composite.setFont(this.getFont());
		layout = new GridLayout();
		// Three columns per row: label, input field, and a third cell that holds the browse button
		// or an empty filler label.
		layout.numColumns = 3;
		composite.setLayout(layout);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		composite.setLayoutData(data);

		Label generatorLabel = new Label(composite, SWT.LEFT);
		generatorLabel.setText(Messages._UI_JAVA_GEN_LABEL_GENERATOR);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		generatorLabel.setLayoutData(data);

		generatorCombo = new Combo(composite, SWT.READ_ONLY);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		generatorCombo.setLayoutData(data);
		generatorCombo.setItems(generatorNames);

		if (generatorCombo.getItemCount() > 0 ) 
		{
			// Selecting the first item gives getGeneratorName a valid index; an empty combo leaves
			// the selection at -1.
			generatorCombo.select(0);
		}
		// add the listener to set the enablement of the package name text field
		generatorCombo.addListener(SWT.Modify, this);

		// Empty filler for the third column of the generator row, so the next label starts a new
		// row.
		Label label = new Label(composite, SWT.LEFT);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 1;
		label.setLayoutData(data);

		Label projectLabel = new Label(composite, SWT.LEFT);
		projectLabel.setText(Messages._UI_JAVA_GEN_LABEL_CONTAINER);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		projectLabel.setLayoutData(data);

		outputFolderText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		// A small width hint keeps the field from widening the dialog to fit a long path, while
		// grabExcessHorizontalSpace still stretches it.
		data.widthHint = 10;
		outputFolderText.setLayoutData(data);
		if ( outputFolderTextValue != null )
		{
			outputFolderText.setText(outputFolderTextValue);
		}
		// Added after setText, so filling in the default path raises no event; later edits run
		// validation through handleEvent.
		outputFolderText.addListener(SWT.Modify, this);

		browseButton = new Button(composite, SWT.PUSH);
		browseButton.setText(Messages._UI_JAVA_GEN_BUTTON_BROWSE);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		browseButton.setLayoutData(data);
		browseButton.addSelectionListener(new BrowseListener());

    Label packageLabel = new Label(composite, SWT.LEFT);
		packageLabel.setText(Messages._UI_JAVA_GEN_LABEL_PACKAGE);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		packageLabel.setLayoutData(data);

		packageText = new Text(composite, SWT.SINGLE | SWT.BORDER);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.widthHint = 10;
		packageText.setLayoutData(data);
		packageText.setText(packageTextValue);
		packageText.addListener(SWT.Modify, this);

		// make the package name readonly if the generator dosen't support package name option
		if (generatorCombo.getItemCount() > 0 && !getGenerator(getGeneratorName()).supportPackageNameOption())
		{
		  packageText.setEditable(false);
		}

		// Filler for the third column of the package row.
		label = new Label(composite, SWT.LEFT);
		data = new GridData();
		data.horizontalAlignment = GridData.FILL;
		data.horizontalSpan = 1;
		label.setLayoutData(data);

		Composite descComposite = new Composite(topComposite, SWT.NONE);
		descComposite.setFont(this.getFont());
		layout = new GridLayout();
		layout.numColumns = 1;
		descComposite.setLayout(layout);
		data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		descComposite.setLayoutData(data);

		// add a horizontal separator line
		Label separator = new Label(descComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label descLabel = new Label(descComposite, SWT.LEFT);
		descLabel.setText(Messages._UI_JAVA_GEN_LABEL_DESC);

		// fill the description field with the description for the first generator in the combo	
		if (generatorCombo.getItemCount() > 0)
		{
		  // Always 0 here, since the first item was selected above and no saved values have been
		  // restored yet.
		  int index = generatorCombo.getSelectionIndex();
			String generator = generatorNames[index];
			String description = getGenerator(generator).getDescription();
			if (description != null)
			{
		  	descriptionContentText = createWrappedText(descComposite, generator, description);
			}
			else
			{
		  	descriptionContentText = createWrappedText(descComposite, generator, Messages._UI_JAVA_GEN_TEXT_DESC_DEFAULT_CONTENT);
			}
		}
		else
		{
		  // A null generator makes composeGeneratorDescription return the message without the bold
		  // heading.
		  descriptionContentText = createWrappedText(descComposite, null, Messages._UI_JAVA_GEN_TEXT_DESC_NO_GENERATOR);
		}

		// Restore the stored values for widgets
		restoreWidgetValues();

		setControl(topComposite);
	}

	/**
	 * @see org.eclipse.jface.wizard.WizardPage#dispose()
	 */
	public void dispose()
	{
    super.dispose();
		if (white != null)
		{
			// Only this page's own color is released here; the widgets are disposed with their
			// parent.
			white.dispose();
			white = null;
		}
	}


	/**
	 * Create a read-only (but with the possibility of a scroll bar) created text element that will wrap the text.
	 *
	 * @param parent Composite
	 * @param generator String
	 * @param desc String
	 * @return StyledText
	 */
	private StyledText createWrappedText(Composite parent, String generator, String desc)
	{
		// READ_ONLY plus setEditable(false) stops typing while wrapping and scrolling still work.
		StyledText styledText = new StyledText(parent, SWT.BORDER | SWT.WRAP | SWT.READ_ONLY);
		styledText.setEditable(false);
		// A null device makes SWT use the default display; the color is kept in a field so dispose
		// can free it.
		white = new Color(null, 225, 225, 225);
		styledText.setBackground(white);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Size hints give the description box a starting size of about 450 by 100 pixels;
		// FILL_BOTH lets it grow with the dialog.
		data.widthHint = 450;
		data.heightHint = 100;
		styledText.setLayoutData(data);

		setHTMLFormattedText(styledText, composeGeneratorDescription(generator, desc));
		return styledText;
	}
	
	private String composeGeneratorDescription(String generator, String desc)
	{
		if (generator == null)
		{
			return desc;
		}
		
		// For generator "Foo" and desc "Makes beans" this builds "<b>Foo</b><br/><p>Makes
		// beans</p>"; desc is added as is, so any tags inside it are read as markup too.
		return new StringBuffer("<b>").append(generator).append("</b><br/><p>").append(desc).append("</p>").toString(); //$NON-NLS-4$ //$NON-NLS-3$ //$NON-NLS-2$ //$NON-NLS-1$
	}
	
	private void setHTMLFormattedText(StyledText styledText, String desc)
	{
		// set the HTML text
		TextPresentation textPresentation = new TextPresentation();
		Reader reader = new StringReader(desc);
		// HTML2TextReader strips the tags as it reads and records the bold and other styles as
		// ranges in textPresentation, so every character must be read before those ranges are
		// complete.
		HTML2TextReader htmlReader = new HTML2TextReader(reader, textPresentation);
		StringBuffer sb = new StringBuffer();
		try
		{
	    int c;
			// If reading throws, the loop stops and the text gathered so far is still shown.
			while ((c = htmlReader.read()) != -1)
			{
				sb.append((char)c);
			}
			htmlReader.close();
		}
		catch (Exception e)
		{ }
	  
		// The text is set before the ranges are applied because each range must fall inside
		// existing text; setText also clears the styles of an earlier description when the
		// generator changes.
		styledText.setText(sb.toString());
	  StyleRange  styleRange = null;
		for (Iterator iterator = textPresentation.getAllStyleRangeIterator(); iterator.hasNext(); ) 
		{
	    styleRange = (StyleRange) iterator.next();
	    styledText.setStyleRange(styleRange);
		}
	}

	/**
	 * Saves the chosen generator name and the package for restoreWidgetValues to read the next
	 * time the page is built; nothing is saved when the page has no dialog settings.
	 */
	public void saveWidgetValues()
	{
    // Store values for next usage
    IDialogSettings store = this.getDialogSettings();
    if (store == null)
    {
      return;
    }
    // get the generator name
    store.put(GENERATOR_COMBO_ID, generatorCombo.getText());
    // get the package name
    if (packageText.getText().trim().length() != 0)
      store.put(PACKAGE_TEXT_ID, packageText.getText());
    else
      store.put(PACKAGE_TEXT_ID, "");
	}

	private void restoreWidgetValues()
	{
    IDialogSettings store = this.getDialogSettings();
    if (store == null)
    {
      return;
    }
    String restore= store.get(GENERATOR_COMBO_ID);
    if (restore != null)
    {
      String[] items = generatorCombo.getItems();
      // The saved generator is used only if it is still registered; otherwise the default first
      // selection stays.
      for (int i = 0; i < items.length; i++)
      {
        if (restore.equals(items[i]))
        {
          generatorCombo.setText(restore);
          break;
        }
      }
    }
    restore = store.get(PACKAGE_TEXT_ID);
    // Restored even when the selected generator does not support a package name; the field is then
    // read-only but still shows the text.
    if (restore != null)
      packageText.setText(restore);
    return;
	}

	public String getGeneratorName()
	{
	  // Correct only while the combo items match generatorNames; with no selection the index is -1
	  // and the array access throws, so callers check the item count first.
	  int index = generatorCombo.getSelectionIndex();
		return generatorNames[index];
	}

	public JavaGeneratorProxy getGenerator(String name)
	{
    // Returns null for a name that was never registered.
    return (JavaGeneratorProxy)generatorMap.get(name);
	}

	public String getOutputFolderName()
	{
		return outputFolderText.getText();
	}

	public void handleEvent(Event event)
	{
		// Only combo events update editability and the description; Modify events from all three
		// fields reach the completion check below.
		if (event.widget == generatorCombo && generatorCombo.getItemCount() > 0)
		{
			// set the package name edit field enablement based on whether or not the generator supports the option
		  int index = generatorCombo.getSelectionIndex();
			String generator = generatorNames[index];
			if (getGenerator(generator).supportPackageNameOption())
			{
			  packageText.setEditable(true);
			}
			else
			{
			  // Making the field read-only keeps any text already in it.
			  packageText.setEditable(false);
			}

			// update the description field
			String description = getGenerator(generator).getDescription();
			if (description != null)
			{
		  	setHTMLFormattedText(descriptionContentText, composeGeneratorDescription(generator, description));
			}
			else
			{
		  	setHTMLFormattedText(descriptionContentText, composeGeneratorDescription(generator, Messages._UI_JAVA_GEN_TEXT_DESC_DEFAULT_CONTENT));
			}
		}
		// update the page completion status
		if (event.type == SWT.Modify)
		{
		  this.setPageComplete(isPageComplete());
		}
	}

	public boolean isPageComplete()
	{
    // The container is checked first, and the package only when the container is valid, so at most
    // one error shows at a time; a null error clears the message line.
    String error = getContainerErrorMessage();
    if (error == null)
    {
      error = getPackageErrorMessage();
    }
    setErrorMessage(error);
    if (error == null)
    {
      return true;
    }
    return false;
	}

	/**
	 * Make sure that what the user typed at least looks like a valid project container.
	 *
	 * @return null if there are no errors
	 */
	private String getContainerErrorMessage()
	{
		String pathString = outputFolderText.getText();
		IContainer specifiedContainer = getSpecifiedContainer (pathString);

  	// This is null for an empty, syntactically invalid or nonexistent path, or a file's path.
  	if (specifiedContainer == null)
		{
  	  return Messages._ERROR_THE_CONTAINER_NAME; 
		}
		else if (specifiedContainer instanceof IProject)
  	{
			// make sure the project is a Java project
			if (!isJavaProject ((IProject)specifiedContainer))
  	  {
  	    // The project is valid, but is not a Java project
  	    return Messages._ERROR_NOT_JAVA_PROJECT; 
			}
			IPath specifiedPath = getJavaSourcePath ((IProject)specifiedContainer);
			if (specifiedPath != null)
			{
				// Picking the project while it has a source subfolder is rejected, so output goes
				// to that source folder.
				return Messages._ERROR_USE_PROJECT_JAVA_SOURCE_FOLDER; 
			}
		}
		else if (specifiedContainer instanceof IFolder)
		{
			IFolder folder = (IFolder)specifiedContainer;
			IProject proj = folder.getProject();
			// make sure the project is a Java project
			if (!isJavaProject (proj))
  	  {
  	    // The project is valid, but is not a Java project
  	    return Messages._ERROR_NOT_JAVA_PROJECT; 
			}
			IJavaProject javaProj = JavaCore.create(proj);
			
			try
			{
			  IPackageFragmentRoot jRoot = null;
			  // findPackageFragmentRoot finds the folder only if it is a root on the project's
			  // classpath, such as "/MyProj/src".
			  jRoot = javaProj.findPackageFragmentRoot(specifiedContainer.getFullPath ());
			  if (jRoot != null)
			  {
			    return null;
				}
				else
				{
				  return Messages._ERROR_CONTAINER_NOT_JAVA_BUILDPATH;
				}
		  }
		  catch (JavaModelException e)
		  {
		    // A failing lookup is shown to the user as the exception text.
		    return e.toString();
		  }
		}
		return null;
	}



	/**
	 *
	 * @return the error message for the package field, or null if it is valid.
	 */
	private String getPackageErrorMessage ()
	{
		String packName = getPackageName();
		String message = null;
		// Clears any earlier warning first, so a warning that no longer applies disappears.
		setMessage(null);
		// An empty package passes without validation; a whitespace-only value still goes to the
		// validator.
		if (!"".equals(packName))
		{
			IStatus status = validatePackageName(packName);
			if (status.getSeverity() == IStatus.ERROR)
			{
				message = Messages._ERROR_INVALID_JAVA_PACKAGE +" "+status.getMessage(); 
			}
			else if (status.getSeverity() == IStatus.WARNING)
			{
			  // A WARNING only shows a message and returns no error, so the page can still
			  // complete.
			  setMessage(Messages._WARN_INVALID_JAVA_PACKAGE +" "+status.getMessage(), IStatus.WARNING);  
			}
		}
		return message;
	}

	public String getPackageName()
	{
		return packageText.getText();
	}

	private IStatus validatePackageName(String packageName)
	{
		return JavaConventions.validatePackageName(packageName);
	}

	/* Returns "/" followed by the name of the Java project containing the given container,
	   or of the first Java project in the workspace if there is none
	*/
	private String getJavaProject (IContainer currentContainer)
	{
	  // Example: a container inside Java project "Proj" gives "/Proj"; a null container or one
	  // outside any Java project gives "/" and then the first Java project's name, if any.
	  String result = "/";

		result = result + walkContainerPath (currentContainer);
		if (result.equals("/"))
		{
			IProject javaProj = findJavaProject ();
			if (javaProj != null)
				result += javaProj.getName();
		}		
		return result;
	}

	private IProject findJavaProject ()
	{
  	// Projects are checked in the order getProjects returns them, and the first one with the Java
  	// nature wins; the result is null when there is none.
  	IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
  	IProject result = null;
  	boolean isJava;
  	for (int i = 0; i < projects.length; i++)
  	{
	  	isJava = isJavaProject (projects[i]);
			if (isJava)
			{ 
			  result = projects[i];
				break;
			}
  	}
  	return result;
	}
	
	private boolean isJavaProject (IProject project)
	{
	  boolean result = false;
		try
	  {
      // Any failure, such as reading the description of a closed project, counts as not Java.
      result = project.getDescription().hasNature(JavaCore.NATURE_ID);
  	}
  	catch (Exception e)
  	{
  	}
  	return result;
	}

  // get the path of the container for output files
  private String walkContainerPath (IContainer container)
  {
  String result = "";

	if (container instanceof IProject)
	{
		
		if (isJavaProject ((IProject)container))
			result += container.getName();
	  else
  		result += walkContainerPath (container.getParent());
	}
	else if (container != null)
	{
  	result += walkContainerPath (container.getParent());
	}
  
	return result;
  }
  
  // try and get the workspace relative IContainer that the passed in string represents
	private IContainer getSpecifiedContainer (String pathString)
	{
	  IPath path = getContainerFullPath (pathString);
			
		if (path == null)
		{
		  return null;
		}
		else
		{
      IWorkspace workspace = ResourcesPlugin.getWorkspace();

		  // findMember gives null for a missing resource and a file for a file path; both fail the
		  // instanceof check, so only an existing project or folder is returned.
		  if (workspace.getRoot().findMember(path) instanceof IContainer)
		  {
				 return (IContainer)workspace.getRoot().findMember(path);
		  }
		}
	  return null;
	}
  
	private IPath getContainerFullPath (String pathString)
	{
    IWorkspace workspace = ResourcesPlugin.getWorkspace();

		// empty path?
		if (pathString.equals(""))
		{
			return null;
		}

		// check if path is valid
		IStatus result = workspace.validatePath(pathString, IResource.PROJECT | IResource.FOLDER);
	  if (result.isOK())
	  {
	    return new Path(pathString);
	  }

		return null;
	}
	
	private IPath getJavaSourcePath (IProject project)
	{
		IJavaProject	javaProject = JavaCore.create(project);
		
		if (javaProject == null)
		{
			return null;
		}
		
		IClasspathEntry [] cp = null;
		try
		{
			cp = javaProject.getRawClasspath();
		}
		catch (JavaModelException ex)
		{
			ex.printStackTrace();
			return null;
		}

	  IClasspathEntry src = null;
		
		// Only the first source entry on the raw classpath is used; later source folders are
		// ignored.
		for (int i = 0; i < cp.length; i++)
		{
			if (cp[i].getEntryKind() == IClasspathEntry.CPE_SOURCE)
			{
			  if (src == null)
			  {
			    src = cp [i];
		  	}
		  }
		}
		
		if (src == null)
		{
			return null;
	  }

	  // For "/MyProj/src", segment 0 is "MyProj" and the remainder is "src", so the path is
	  // returned; for "/MyProj" the remainder is empty, and an entry under another project's name
	  // also gives null.
	  if (src.getPath().segment(0).equals(project.getName()) && !src.getPath().removeFirstSegments(1).toString().equals(""))
	  {
	    return src.getPath();
	  }
		else
		{
			return null;
		}
	}
	
  private void setDestinationFolder(String folder)
  {
  	// Only stores the value; createControl copies it into the widget.
  	outputFolderTextValue = folder;
  }
  
	/**
	 * Opens a Java project selection dialog and puts the chosen folder into the output folder field.
	 */
	public class BrowseListener implements SelectionListener
	{
		public BrowseListener()
		{
		}

		public void widgetDefaultSelected(SelectionEvent e)
		{
		}

		/**
		 * Choosing a project or source folder fills the output folder, whose project
		 * getIJavaProject reads.
		 */
		public void widgetSelected(SelectionEvent e)
		{
			// The dialog blocks until closed; cancelling leaves the field and projectName as they
			// were.
			Shell shell = Display.getCurrent().getActiveShell();
		    JavaProjectSelectionDialog queryJavaProjectDialog =
		      new JavaProjectSelectionDialog(shell, null, true);
		    queryJavaProjectDialog.setBlockOnOpen(true);
		    IJavaModel root = JavaCore.create(ResourcesPlugin.getWorkspace().getRoot ());
		    IPackageFragmentRoot jRoot = null;
		    if (queryJavaProjectDialog.open(root) == Window.OK) {
		      Object element = queryJavaProjectDialog.getJavaElement();
		      if (element instanceof IJavaProject)
		      {
		        IJavaProject jProject = (IJavaProject)element;
		        // A chosen project maps to the root at the project itself, giving a path like
		        // "/Proj"; a chosen source folder gives its own path, like "/Proj/src".
		        jRoot = jProject.getPackageFragmentRoot(jProject.getProject());
            projectName = jProject.getElementName ();
		      }
		      else if (element instanceof IPackageFragmentRoot)
		      {
		        jRoot = (IPackageFragmentRoot)element;
            projectName = jRoot.getJavaProject().getElementName ();
		      }
		      if (jRoot != null)
		      {
            // setText raises a Modify event, so the new folder is validated right away.
            outputFolderText.setText(jRoot.getPath().toString());
		      }
		    }
		}
  }

	public IJavaProject getIJavaProject ()
	{
  	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
  	IContainer outputContainer = getSpecifiedContainer (getOutputFolderName());
  	// Uses the project of the typed output container when it resolves; otherwise it builds a
  	// project handle from projectName.
  	IProject prj = outputContainer != null ? outputContainer.getProject() : root.getProject(projectName);
  	IJavaModel model = JavaCore.create(root);
  	// The Java model returns a handle by name, whether or not a Java project with that name
  	// exists.
  	return model.getJavaProject(prj.getName());
	}
}
