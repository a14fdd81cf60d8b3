/*
 * Provides the base for an XPath builder view. createViewerControl builds a ViewerPane holding a
 * PageBook, asks the subclass for the viewer inside it, then wires actions, the toolbar, the
 * context menu, help and a MessagePage before showing the viewer. The PageBook switches between
 * the viewer's control and the message page's label. Checkbox toolbar actions get their checked
 * state from the plugin preference store after creation and save it on dispose, keyed by the
 * concrete class name plus the action id. Actions registered through setAction and IUpdate objects
 * added directly share one list that updateObjects refreshes.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.events.EventManager;
import com.ibm.xtt.xpath.builder.ui.util.ViewerPane;
import com.ibm.xtt.xpath.ui.XPathUIPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.texteditor.IUpdate;

public abstract class AbstractBuilderView extends ViewPart
{  
  protected PageBook             fPageBook                   = null;
  protected MessagePage          fMessagePage                = null;
  protected BuilderViewer        fBuilderViewer              = null;
  protected Viewer               fViewer                     = null;
  protected ViewerPane           fViewerPane                 = null;
  /**
   * Maps action id to IAction; filled by setAction and emptied on dispose.
   */
  protected Map                  fActionMap                  = null;
  /**
   * IUpdate objects refreshed by updateObjects, from both setAction and add; add skips duplicates,
   * setAction does not check.
   */
  protected List                 fUpdateables                = null;
  /**
   * Created lazily by addContextMenuManager, so it stays null until the first context menu is
   * made.
   */
  protected List                 fContextMenuManagers;
  public static final String     PREFIX                      = "com.ibm.xtt.xpath.ui.";
  public static final String     HELP                        = "Help";

  public AbstractBuilderView(BuilderViewer dialog)
  {
    super();
    // No controls are made here or in the empty createPartControl; createViewerControl must be
    // called to build the UI.
    this.fActionMap = new HashMap(5);
    this.fUpdateables = new ArrayList(3);
    this.fBuilderViewer = dialog;
  }

  /**
   * Subclasses must implement
   * 1) initializeViewerPane()
   * 2) createViewer()
   * 3) getHelpContextId()
   * 4) fillContextMenu()
   * @param parent
   */
  public void createViewerControl(Composite parent)
  {
    // create viewer pane
    fViewerPane = createViewerPane(parent);
    // Runs before the page book and viewer exist, so the subclass cannot use fPageBook or fViewer
    // here.
    initializeViewerPane();
    
    // create pagebook
    fPageBook = new PageBook(fViewerPane, SWT.FLAT);
    
    // create viewer
    fViewer = createViewer(fPageBook);

    // add viewer pane
    fViewerPane.setContent(fPageBook);

    // These follow createViewer because the context menu attaches to the viewer's control, and the
    // toolbar's deferred runnable needs isAvailable to be true.
    createActions();
    initializeToolBar();
    createContextMenu(getViewer().getControl());
    
    // set help for the view       
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, getHelpContextId());
    
    // create the message page inside the pagebook
    fMessagePage = new MessagePage();
    // The message page lives in the same page book as the viewer, which lets showMessage and
    // showViewer flip between them.
    fMessagePage.createControl(fPageBook);

    // show viewer
    showViewer();
  }

  /**
   * This method should create and initialize a viewer pane.
   * Subclasses may override
   * 
   * @param parent
   * @return The viewer pane
   */
  protected ViewerPane createViewerPane(Composite parent)
  {
    return new ViewerPane(parent, SWT.FLAT);
  }

  /**
   * @see ViewPart#createPartControl(Composite)
   */
  public void createPartControl(Composite parent)
  {

  }

  /**
   * Initialize content, e.g., set input
   */
  public void initializeContent()
  {
    initializeContent(null);
  }

  /**
   * Initialize content, e.g., set input
   */
  public void initializeContent(Object input)
  {

  }

  /**
   * Initialize the viewer pane
   * <LI>Set label, tip
   * <LI>Set other properties
   */
  protected abstract void initializeViewerPane();

  /**
   * Create view actions, including toolbar actions
   *
   */
  protected void createActions()
  {
    // do nothing
  }

  /**
   * @return the help context id of the view
   */
  protected abstract String getHelpContextId();

  /**
   * This method will be called each time the context menu is about to show.
   * Subclasses should implement it to add application-specific actions.
   * @param menu
   */
  protected abstract void fillContextMenu(IMenuManager menu);

  /**
   * This method will be called during createViewerControl.
   * Subclasses should override to create the viewer.
   * @param parent
   * @return the viewer
   */
  protected abstract Viewer createViewer(Composite parent);

  /**
   * This method will be called during initializeToolBar.
   * Subclasses should override to add viewer-specific tool bar items, and
   * remove not needed default tool items.
   * @param tbm
   */
  protected void configureToolBar(IToolBarManager tbm)
  {
  }

  /**
   * This method will be called during createViewerControl.
   * Subclasses may override to create a different context menu.
   */
  protected void createContextMenu(Control menuControl)
  {
    // the menu is emptied and refilled each time it is shown
    MenuManager menuMgr = new MenuManager("#PopUp");
    // Every item is removed before showing, and the listener below refills the menu through
    // fillContextMenu.
    menuMgr.setRemoveAllWhenShown(true);
    addMenuListener(menuMgr);
    Menu menu = menuMgr.createContextMenu(menuControl);
    menuControl.setMenu(menu);
    // The menu is registered with the part site only when a site exists; without one it still
    // works, just not registered for workbench contributions.
    if (getSite() != null)
      getSite().registerContextMenu(menuMgr, getViewer());
    addContextMenuManager(menuMgr);
  }

  protected void addMenuListener(MenuManager menuMgr)
  {
    menuMgr.addMenuListener(new IMenuListener()
    {
      public void menuAboutToShow(IMenuManager mgr)
      {
        fillContextMenu(mgr);
      }
    });
  }
  
  /**
   * This method will be called during createViewerControl.
   * Subclasses may override to add application-specific tool items.
   */
  protected void initializeToolBar()
  {
    // The toolbar comes from the viewer pane, not from the view site's action bars.
    final IToolBarManager tbm = getViewerPane().getToolBarManager(); 
    configureToolBar(tbm);
    
    // directly update the toolbar
    tbm.update(true);

    // initialize the action checked state after the toolbar is updated
    Runnable r = new Runnable()
    {
      public void run()
      {
        // The runnable runs later on the UI thread, when the view may already be disposed, so
        // availability is checked again.
        if (!isAvailable())
          return;
        
        IContributionItem[] items = tbm.getItems();
        if (items != null)
        {
          for (int i = 0; i < items.length; i++)
          {
            if (items[i] instanceof ActionContributionItem)
            {
              IAction action = ((ActionContributionItem)items[i]).getAction();
              if (action.getStyle() == IAction.AS_CHECK_BOX)
              {
                // A checked action is then run so its effect applies at startup as if toggled;
                // unchecked actions are not run.
                initActionState(action);
                if (action.isChecked())
                  action.run();
              }
            }
          }
        }
        // Refreshes every IUpdate object once the restored states are in place.
        updateObjects();
      }
    };
    // Goes through asyncExec, so nothing is queued if the viewer is not yet available.
    asyncExec(r);
  }

  protected void initActionState(IAction action)
  {
    String id = action.getId();
    // Actions with no id keep their current checked state.
    if (id != null)
    {
      String prefKey = generatePreferenceKey(action);
      // getBoolean yields false for a key never stored, so an action never saved starts unchecked.
      boolean checked = getPreferenceStore().getBoolean(prefKey);
      action.setChecked(checked);
    }
  }

  protected void saveAllCheckedActionStates()
  {
    IToolBarManager tbm = getViewerPane().getToolBarManager();
    IContributionItem[] items = tbm.getItems();
    for (int i = 0; i < items.length; i++)
    {
      IContributionItem iContributionItem = items[i];
      if (iContributionItem instanceof ActionContributionItem)
      {
        ActionContributionItem item = (ActionContributionItem)iContributionItem;
        IAction action = item.getAction();
        // Only enabled checkbox actions are saved; a disabled one keeps whatever value was stored
        // before.
        if (action.getStyle() == IAction.AS_CHECK_BOX && action.isEnabled())
          saveCheckedActionState(action);
      }
    }
  }

  protected void saveCheckedActionState(IAction action)
  {
    String prefKey = generatePreferenceKey(action);
    IPreferenceStore prefStore = getPreferenceStore();
    prefStore.setValue(prefKey, action.isChecked()); 
  }

  protected String generatePreferenceKey(IAction action)
  {
    // Using getClass gives each concrete view its own keys, e.g. class p.FooView with action id
    // sort gives "p.FooView+sort".
    return new StringBuilder(this.getClass().getName()).append('+').append(action.getId()).toString();
  }

  protected IPreferenceStore getPreferenceStore()
  {
    return XPathUIPlugin.getInstance().getPreferenceStore();
  }
  
  public Viewer getViewer()
  {
    return fViewer;
  }

  public void dispose()
  {
    // States are saved first, while the toolbar items still exist; clearing fViewer afterwards
    // makes isAvailable false, so later asyncExec, syncExec and queued toolbar runs do nothing.
    saveAllCheckedActionStates();
    this.fViewer = null;
    this.fActionMap.clear(); 
    super.dispose();
  }

  public void setAction(String actionID, IAction action)
  {
    // A null action unregisters the id; removing it from fUpdateables has no effect if it was
    // never there.
    if (action == null)
    {
      Object removedAction = this.fActionMap.remove(actionID);
      this.fUpdateables.remove(removedAction); 
    }
    else
    {
      // The id is overwritten with the map key, so the preference key built from getId matches the
      // registered id.
      action.setId(actionID);
      this.fActionMap.put(actionID, action);
      // Only IUpdate actions join the update list; registering the same one again adds a second
      // entry, so updateObjects updates it twice.
      if (action instanceof IUpdate)
        this.fUpdateables.add(action);
    }
  }
  
  public IAction getAction(String actionID)
  {
    return (IAction)this.fActionMap.get(actionID);
  }
 
  public void updateObjects()
  {
    Iterator actions = this.fUpdateables.iterator();
    while (actions.hasNext())
    {
      ((IUpdate)actions.next()).update();
    }
  }
  
  public void updateVersionReference()
  {
    //subclasses should override.
  }
  
  /**
   * When the viewer is unavailable r is dropped silently rather than run or queued.
   */
  public void asyncExec(Runnable r)
  {
    if (isAvailable())
      getViewer().getControl().getDisplay().asyncExec(r);
  }
  
  public void syncExec(Runnable r)
  {
    // Unlike asyncExec, this blocks the caller until r has finished on the UI thread.
    if (isAvailable())
      getViewer().getControl().getDisplay().syncExec(r);
  }

  protected Control getDefaultControl()
  { 
    Viewer viewer = getViewer();
    // The viewer is null before createViewer and after dispose, in which case null is returned.
    if (viewer != null)
      return viewer.getControl();
    return null;
  }

  public void showMessage(String message)
  {
    // fPageBook is null before createViewerControl, so these show methods need that call to have
    // happened first.
    if (getPageBook().isDisposed())
      return;
    
    // The text is set before the page is shown so the old message never appears.
    this.fMessagePage.setMessage(message);
    getPageBook().showPage(this.fMessagePage.getControl());
  }

  public void showViewer()
  {
    if (getPageBook().isDisposed())
      return;

    getPageBook().showPage(getDefaultControl());
  }

  public void showMessageView()
  {
    if (getPageBook().isDisposed())
      return;

    getPageBook().showPage(this.fMessagePage.getControl());
  }
  
  public boolean isAvailable()
  {
    // Checks run in order so each call is made only on a non-null value.
    return (getViewer() != null && getViewer().getControl() != null && !getViewer().getControl().isDisposed());
  }
  
  public void add(IUpdate updatable)
  {
    // Duplicates, judged by equals, are ignored.
    if (!this.fUpdateables.contains(updatable))
      this.fUpdateables.add(updatable);
  }
  
  public void remove(IUpdate updatable)
  {
    this.fUpdateables.remove(updatable);
  }
  
  public void addContextMenuManager(IMenuManager contextMenuManager)
  {
    if (this.fContextMenuManagers == null)
      this.fContextMenuManagers = new ArrayList();
    this.fContextMenuManagers.add(contextMenuManager);
  }
  
  public PageBook getPageBook()
  {
    return fPageBook;
  }

  public ViewerPane getViewerPane()
  {
    return fViewerPane;
  }
  
  /**
   * A Page whose control is a composite with one wrapping, centered label; a message set before
   * createControl is kept and applied when the label is made.
   */
  public class MessagePage extends Page
  {
    private Composite pgComp;
    private Label msgLabel;
    private String message = "";

    public void createControl(Composite parent)
    {
        // The same system list background is applied to both composite and label so they show as
        // one surface.
        Color backgroundColor = parent.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND);        
        pgComp = new Composite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        pgComp.setLayout(gridLayout);
        pgComp.setBackground(backgroundColor);
        
        msgLabel = new Label(pgComp, SWT.WRAP);
        msgLabel.setBackground(backgroundColor);
        msgLabel.setText(message);
        // FILL_BOTH gives the label the whole cell, and center alignment keeps the text in the
        // middle of it.
        GridData gridData = new GridData(GridData.FILL_BOTH);
        gridData.verticalAlignment = SWT.CENTER;
        gridData.horizontalAlignment = SWT.CENTER;
        msgLabel.setLayoutData(gridData);
    }

    public Control getControl()
    {
      return pgComp;
    }

    public void setFocus()
    {
      // Focus is passed to the enclosing view's viewer pane rather than to this page's composite.
      AbstractBuilderView.this.getViewerPane().setFocus();
    }
    
    public void setMessage(String message)
    {
      this.message = message;
      // Before createControl the label is null, so only the field is stored and createControl uses
      // it.
      if (msgLabel != null)
        msgLabel.setText(message);
    }
  }

  public BuilderViewer getBuilderViewer()
  {
    return fBuilderViewer;
  }

  public Builder getModel()
  {
    // Needs the BuilderViewer passed to the constructor to be non-null; the model and its event
    // manager come from it.
    return fBuilderViewer.getModel();
  }

  public EventManager getEventManager()
  {
    return getModel().getEventManager();
  }
}
