package com.ibm.xtt.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.events.ContextChangedListener;
import com.ibm.xpath.builder.events.EventManager;
import com.ibm.xtt.xpath.builder.ui.actions.Messages;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class BuilderDialog extends TitleAreaDialog 
{
	private Image fBannerImage;
	private Builder fModel;
	private BuilderViewer fBuilderViewer;
	private DialogListener dialogListener;
	
	/**
	 * Maximum dialog width as a percentage of the screen width (<code>0.0 &lt; dialog width &lt;= 1.0)</code>.
	 */
	protected static final float MAX_DIALOG_WIDTH_PERCENT = 0.5f;
	
	/**
	 * Maximum dialog height as a percentage of the screen height (<code>0.0 &lt; dialog height &lt;= 1.0)</code>.
	 */
	protected static final float MAX_DIALOG_HEIGHT_PERCENT = 0.5f;
  
  protected static final Point DEFAULT_INITIAL_DIALOG_SIZE = new Point(700, 730);

  // Local storage dialog settings keys
  public static final String DIALOG_ORIGIN_X = "com.ibm.xtt.xpath.ui.DIALOG_ORIGIN_X"; 
  public static final String DIALOG_ORIGIN_Y = "com.ibm.xtt.xpath.ui.DIALOG_ORIGIN_Y";  
  public static final String DIALOG_WIDTH    = "com.ibm.xtt.xpath.ui.DIALOG_WIDTH";
  public static final String DIALOG_HEIGHT   = "com.ibm.xtt.xpath.ui.DIALOG_HEIGHT";

  /**
   * @param shell
   * @param model
   */
  public BuilderDialog(Shell shell, Builder model) 
  {
    super(shell);
    // configureShell later resets the stored style to SWT.NONE after the shell exists, so this
    // style is the one the dialog opens with.
    setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.SYSTEM_MODAL);
    fModel = model;
  }

  protected Control createContents(Composite parent) {
    Control contents = super.createContents(parent);

    // set dialog title and description
    setTitle(Messages.BuilderDialog_title);
    updateMessage();
    
    // create banner image at top-right corner of the dialog area
    // only do this after we obtain the dialog area
    setTitleImage(getBannerImage());
    
    return contents;
  }
  
  /**
   * Create the dialog area holding the builder viewer.
   * 
   * @param parent
   * @return Control
   */
  protected Control createDialogArea(Composite parent) {
    Composite filterComp = (Composite)super.createDialogArea(parent);
    // A failure while building the viewer is printed and the bare dialog area is still returned.
    // fBuilderViewer and the listener may then be unset.
    try
    {
    	
      Composite viewerComp = new Composite(filterComp, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      gridLayout.marginHeight = 6;
      gridLayout.marginWidth = 4;
      gridLayout.marginBottom = 8;
      viewerComp.setLayout(gridLayout);
      GridData gd = new GridData(GridData.FILL_BOTH);
      viewerComp.setLayoutData(gd);

      fBuilderViewer = new BuilderViewer(viewerComp , fModel);
      dialogListener = new DialogListener();
      // The listener is removed again in close, so the model holds no reference to a closed
      // dialog.
      fModel.addListener(dialogListener);
      createSeparator(filterComp);
    }
    catch (RuntimeException e)
    {
      e.printStackTrace(); 
    }

    return filterComp;
  }

  /**
   * Create the separator line at the bottom of the dialog.
   * 
   * @param parent - the parent composite
   */
  protected void createSeparator(Composite parent)
  {
    Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    separator.setLayoutData(gd);
  }
    
  public boolean close() {
    // Geometry is saved before super.close disposes the shell, because getShell must still be
    // live.
    persistShellGeometry();
    fModel.removeListener(dialogListener);
    return super.close();
  }

  protected Image getBannerImage() {
    if (fBannerImage == null) 
 	   {
		  // Loaded once and cached for the life of the dialog.
		  fBannerImage = XPathUIPlugin.getInstance().getImage("icons/full/wizban/xpath_wiz.gif");
 	   }
 	   return fBannerImage;
 }
  
  protected void configureShell(Shell shell) 
  {
	   super.configureShell(shell);
	   shell.setText(Messages.BuilderDialog_title);
	   setHelpAvailable(false);	   
	   setShellStyle(SWT.NONE);
 }
  
  protected Point getInitialLocation(Point initialSize) 
  {
    IDialogSettings settings = getDialogSettings();
    try
    {
      // A key never saved makes getInt throw NumberFormatException. That is how the first open
      // falls back to default placement.
      int x = settings.getInt(DIALOG_ORIGIN_X);
      int y = settings.getInt(DIALOG_ORIGIN_Y);
      return new Point(x, y);
    }
    catch (NumberFormatException e)
    {
      return super.getInitialLocation(initialSize);
    }
  }

  protected Point getInitialSize() 
  {
    IDialogSettings settings = getDialogSettings();
    try
    {
      int x = settings.getInt(DIALOG_WIDTH);
      int y = settings.getInt(DIALOG_HEIGHT);
      return new Point(x, y);
    }
    catch (NumberFormatException e)
    {
      // 700 by 730 pixels is used until a size has been saved.
      return DEFAULT_INITIAL_DIALOG_SIZE;
    }
  }
	  
  /**
   * Save the shell location and size in the dialog settings.
   */
  protected void persistShellGeometry()
  {
    // Save widget settings
      Point shellLocation = getShell().getLocation();
      Point shellSize = getShell().getSize();
      IDialogSettings settings = getDialogSettings();

      // Save shell geometry
      settings.put(DIALOG_ORIGIN_X, shellLocation.x);
      settings.put(DIALOG_ORIGIN_Y, shellLocation.y);
      settings.put(DIALOG_WIDTH, shellSize.x);
      settings.put(DIALOG_HEIGHT, shellSize.y);
  }
  
  protected IDialogSettings getDialogSettings()
  {
    IDialogSettings settings = XPathUIPlugin.getInstance().getDialogSettings();
    IDialogSettings section = settings.getSection(getDialogSettingsSectionName());
    // The section is created on first use, so callers always get a non-null section.
    if (section == null)
      section = settings.addNewSection(getDialogSettingsSectionName());
    
    return section;
  }

  protected String getDialogSettingsSectionName()
  {
    return "com.ibm.xtt.xpath.ui.XPATH_BUILDER_DIALOG_SECTION";
  }
  
  public Builder getModel()
  {
    return fModel;
  }

  public EventManager getEventManager()
  {
    return getModel().getEventManager();
  }
  
  /**
   * Reset the dialog message to the default description.
   */
  public void updateMessage()
  {
    setMessage(Messages.BuilderDialog_description);
  }
  
  private class DialogListener implements ContextChangedListener
  {
    public void contextPathChanged(Object source, String contextPath)
    {
      handleChange();
    }

    public void contextPathChanged(Object source, Object contextPathObject)
    {
      handleChange();
    }
    
    private void handleChange()
    {
      // A context change shows the expression context's error message as an error, or the
      // default description when there is none.
      String message = fModel.getExpressionContext().getErrorMessage();
      if (message == null)
        updateMessage();
      else
        setMessage(message, IMessageProvider.ERROR);
    }
  }
}
