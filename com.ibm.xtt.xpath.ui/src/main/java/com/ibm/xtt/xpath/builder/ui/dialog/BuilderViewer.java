/*
 * Builds the SWT panel of an XPath builder around one Builder model: a vertical sash puts an edit
 * view above a lower area, and a horizontal sash splits that lower area between a sources tab
 * group and a results tab group. The constructor creates the areas in that order, then calls
 * initializeContent, which depends on every tab viewer and the edit view already existing. The
 * inner EditArea class listens to a context combo, an expression text and two buttons, writes
 * their text into the model and runs actions against the active results tab. Both TabArea fields
 * hold the tab group viewers that initializeContent and updateVersionReference loop over.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import com.ibm.xpath.builder.Builder;
import com.ibm.xpath.builder.events.EventManager;
import com.ibm.xtt.xpath.builder.ui.actions.EvaluateXPathAction;
import com.ibm.xtt.xpath.builder.ui.actions.Messages;
import com.ibm.xtt.xpath.builder.ui.actions.SettingsAction;
import com.ibm.xtt.xpath.builder.ui.internal.dnd.BuilderDNDManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BuilderViewer
{
   /**
    * Within this class its setters are called only from createExpressionEditArea, so its widget
    * fields stay null until that method runs.
    */
   private EditArea fEditArea = new EditArea();
   private EditView fEditAreaView;
   /**
    * Filled by createEditSupportArea and createResultArea; initializeContent and
    * updateVersionReference dereference their tab viewers, so both create methods must run first.
    */
   private TabArea fEditSupportArea = new TabArea();
   private TabArea fResultArea = new TabArea();
   private Builder fModel;
   private BuilderDNDManager fDNDManager;

   public BuilderViewer (Composite parentComposite, Builder model)
   {
      // Assigned before any area is built, because the tab viewers receive it through setInput and
      // createExpressionEditArea reads its current expression.
      fModel = model;

      // create an viewerComposite
      viewerComposite = new Composite(parentComposite, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      viewerComposite.setLayout(layout);
      // GridData as layout data assumes the parent uses a GridLayout; FILL_BOTH lets the panel
      // grow with it.
      viewerComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

      // sashform
      SashForm verticalSashForm = new SashForm(viewerComposite, SWT.VERTICAL);

      // xpath edit area
      Composite upperGroup = createComposite(verticalSashForm, 1);
      createXPathEditArea(upperGroup);

      // lower area holding edit support and result areas
      Composite lowerGroup = createComposite(verticalSashForm, 1);

      // SWT requires one weight per sash child, so this runs only after both groups exist; with a
      // 600 pixel tall sash, 30/70 gives the edit view about 180 pixels.
      verticalSashForm.setWeights(new int[] { 30, 70 });

      // auto layout
      layout = new GridLayout();
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      verticalSashForm.setLayout(layout);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      verticalSashForm.setLayoutData(gridData);

      // sashform
      SashForm horizontalSashForm = new SashForm(lowerGroup, SWT.HORIZONTAL);

      // edit support area with sources tab area
      createEditSupportArea(horizontalSashForm);

      // result area
      createResultArea(horizontalSashForm);

      // The two children are the sources viewer (left) and the results viewer (right), created
      // just above in that order.
      horizontalSashForm.setWeights(new int[] { 50, 50 });

      // auto layout
      layout = new GridLayout();
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      horizontalSashForm.setLayout(layout);
      gridData = new GridData(GridData.FILL_BOTH);
      horizontalSashForm.setLayoutData(gridData);

      // Runs last because it walks the tabs of both tab groups and the edit view created above.
      initializeContent();
   }

   protected void createXPathEditArea (Composite parent)
   {
      // xpath edit area
      fEditAreaView = new EditView(this);
      fEditAreaView.createViewerControl(parent);
      fEditAreaView.getViewerPane().setBorderVisible(true);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      fEditAreaView.getViewerPane().setLayoutData(gridData);
   }

   protected void createEditSupportArea (Composite parent)
   {
      // edit support area
      SourcesTabGroupViewer viewer = new SourcesTabGroupViewer(parent, this);
      // The viewer gets the model before being registered, so any caller reaching it through
      // fEditSupportArea sees a viewer with input.
      viewer.setInput(fModel);
      fEditSupportArea.setTabViewer(viewer);
   }

   protected void createResultArea (Composite parent)
   {
      // result area
      ResultsTabGroupViewer viewer = new ResultsTabGroupViewer(parent, this);
      viewer.setInput(fModel);
      fResultArea.setTabViewer(viewer);
   }

   protected Composite createExpressionEditArea (Composite parent)
   {
      // xpath edit area
      Composite upperGroup = createComposite(parent, 2);

      Label label = new Label(upperGroup, SWT.LEFT);
      label.setText(Messages.BuilderDialog_label_context);
      GridData data = new GridData();
      data.horizontalAlignment = GridData.FILL;
      label.setLayoutData(data);

      Combo combo = new Combo(upperGroup, SWT.DROP_DOWN);
      GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
      combo.setLayoutData(gridData);
      fEditArea.setContextCombo(combo);

      // edit area
      label = new Label(upperGroup, SWT.LEFT);
      label.setText(Messages.BuilderDialog_label_expression);
      data = new GridData();
      data.horizontalAlignment = GridData.FILL;
      label.setLayoutData(data);

      Text text = new Text(upperGroup, SWT.BORDER | SWT.SINGLE);

      // Get the XPath from the current builders model to display in the edit xpath area
      // of the dialog
      if (fModel.getCurrentExpression() != null)
      {
         text.setText(fModel.getCurrentExpression());
      }
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      gridData.heightHint = 50;
      text.setLayoutData(gridData);
      fEditArea.setTextArea(text);

      // buttons
      label = new Label(upperGroup, SWT.LEFT);
      data = new GridData();
      data.horizontalAlignment = GridData.FILL;
      data.horizontalSpan = 1;
      label.setLayoutData(data);

      Composite buttonGroup = createComposite(upperGroup, 2);
      // The cast holds because createComposite always installs a GridLayout.
      GridLayout layout = (GridLayout) buttonGroup.getLayout();
      layout.marginHeight = 0;
      layout.marginWidth = 0;
      gridData = new GridData(GridData.FILL_HORIZONTAL);
      buttonGroup.setLayoutData(gridData);

      Button settings = new Button(buttonGroup, SWT.PUSH);
      settings.setText(Messages.BuilderDialog_label_settings);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.BEGINNING;
      // Both buttons grab excess space, one aligned BEGINNING and the other END, which pushes
      // settings and evaluate to opposite edges of the row.
      gridData.grabExcessHorizontalSpace = true;
      settings.setLayoutData(gridData);
      fEditArea.setSettingButton(settings);

      Button evaluate = new Button(buttonGroup, SWT.PUSH);
      evaluate.setText(Messages.BuilderDialog_label_evaluate);
      gridData = new GridData();
      gridData.horizontalAlignment = GridData.END;
      gridData.grabExcessHorizontalSpace = true;
      evaluate.setLayoutData(gridData);
      fEditArea.setEvaluateButton(evaluate);

      return upperGroup;
   }

   public Builder getModel ()
   {
      return fModel;
   }

   /**
    * Every widget handed to a setter gets this object as its listener, so all edits and clicks
    * route through modifyText, widgetSelected or widgetDefaultSelected, which tell them apart by
    * comparing the event source with the stored fields.
    */
   public class EditArea implements ModifyListener, SelectionListener
   {
      Combo fContextCombo;
      Text fTextArea;
      Button fSettingButton;
      Button fEvaluateButton;
      Composite fComposite;

      public EditArea ()
      {
         super();
      }

      public Combo getContextCombo ()
      {
         return fContextCombo;
      }

      public Button getEvaluateButton ()
      {
         return fEvaluateButton;
      }

      public Button getSettingButton ()
      {
         return fSettingButton;
      }

      public Text getTextArea ()
      {
         return fTextArea;
      }

      public Composite getComposite ()
      {
         return fComposite;
      }

      public void setContextCombo (Combo combo)
      {
         this.fContextCombo = combo;
         fContextCombo.addModifyListener(this);
         fContextCombo.addSelectionListener(this);
      }

      public void setEvaluateButton (Button button)
      {
         this.fEvaluateButton = button;
         fEvaluateButton.addSelectionListener(this);
      }

      public void setSettingButton (Button button)
      {
         this.fSettingButton = button;
         fSettingButton.addSelectionListener(this);
      }

      public void setTextArea (Text text)
      {
         this.fTextArea = text;
         fTextArea.addModifyListener(this);
      }

      /**
       * Fires on every keystroke, so the model always holds the full current text of the combo or
       * expression field, not just committed values.
       */
      public void modifyText (ModifyEvent e)
      {
         if (e.getSource() == fContextCombo)
         {
            // update model
            fModel.getExpressionContext().setContextPath(fContextCombo.getText());
         }
         else if (e.getSource() == fTextArea)
         {
            // update model
            fModel.setCurrentExpression(fTextArea.getText());
         }
      }

      /**
       * Default selection (for example Enter in the combo) pushes the combo text into the context
       * path just like a modify event.
       */
      public void widgetDefaultSelected (SelectionEvent e)
      {
         if (e.getSource() == fContextCombo)
         {
            // update model
            fModel.getExpressionContext().setContextPath(fContextCombo.getText());
         }
      }

      public void widgetSelected (SelectionEvent e)
      {
         if (e.getSource() == fContextCombo)
         {
            // update model
            fModel.getExpressionContext().setContextPath(fContextCombo.getText());
         }
         else if (e.getSource() == fSettingButton)
         {
            // Settings and evaluate both act on the view of whichever results tab is active, not
            // on a sources tab.
            AbstractBuilderView view = fResultArea.getTabViewer().getActiveTab().getView();
            SettingsAction action = new SettingsAction(view);
            action.run();
         }
         else if (e.getSource() == fEvaluateButton)
         {
            AbstractBuilderView view = fResultArea.getTabViewer().getActiveTab().getView();
            EvaluateXPathAction action = new EvaluateXPathAction(view);
            action.run();
         }
      }

      public void setComposite (Composite composite)
      {
         this.fComposite = composite;
      }
   }

   /**
    * Holder for a sources tab group viewer with the same get/set shape as TabArea, but typed to
    * the concrete sources viewer.
    */
   public class EditSupportArea
   {
      private SourcesTabGroupViewer fTabViewer;

      public EditSupportArea ()
      {
         super();
      }

      public SourcesTabGroupViewer getTabViewer ()
      {
         return fTabViewer;
      }

      public void setTabViewer (SourcesTabGroupViewer viewer)
      {
         this.fTabViewer = viewer;
      }
   }

   /**
    * Typed to the abstract tab group viewer so one class holds both the sources and the results
    * viewer.
    */
   public class TabArea
   {
      private AbstractBuilderTabGroupViewer fTabViewer;

      public TabArea ()
      {
         super();
      }

      public AbstractBuilderTabGroupViewer getTabViewer ()
      {
         return fTabViewer;
      }

      /**
       * Sets the tabViewer.
       * 
       * @param tabViewer
       *           The tabViewer to set
       */
      public void setTabViewer (AbstractBuilderTabGroupViewer tabViewer)
      {
         this.fTabViewer = tabViewer;
      }
   }

   public TabArea getResultArea ()
   {
      return fResultArea;
   }

   public EditView getEditAreaView ()
   {
      return fEditAreaView;
   }

   public TabArea getEditSupportArea ()
   {
      return fEditSupportArea;
   }

   /**
    * Views reach the model's event manager through this viewer rather than holding the model
    * themselves.
    */
   public EventManager getEventManager ()
   {
      return getModel().getEventManager();
   }

   public void setErrorMessage (String message)
   {
      // The message is stored in the model's expression context; this method puts it in no widget.
      getModel().getExpressionContext().setErrorMessage(message);
   }

   /**
    * Assigned once in the constructor; getControl returns it so callers can lay out or dispose the
    * whole panel.
    */
   private Composite viewerComposite;

   /**
    * Every composite made here has zero margins and fills both directions; callers needing other
    * layout data override it afterward, as the button row does.
    */
   private Composite createComposite (Composite parent, int numColumns)
   {
      Composite composite = new Composite(parent, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      gridLayout.marginHeight = 0;
      gridLayout.marginWidth = 0;
      gridLayout.numColumns = numColumns;
      composite.setLayout(gridLayout);
      composite.setLayoutData(new GridData(GridData.FILL_BOTH));
      return composite;
   }

   // Initializes the views of all tabs and of the edit area, then sets up drag and drop
   private void initializeContent ()
   {
      // Order matters: sources tabs, then results tabs, then the edit view, then focus, and only
      // then the drag-and-drop manager, which receives this whole viewer once every view is
      // initialized.
      BuilderTab[] tabs = fEditSupportArea.getTabViewer().getTabs();
      for (int i = 0; i < tabs.length; i++)
      {
         BuilderTab tab = tabs[i];
         AbstractBuilderView tabView = tab.getView();
         tabView.initializeContent();
      }
      tabs = fResultArea.getTabViewer().getTabs();
      for (int i = 0; i < tabs.length; i++)
      {
         BuilderTab tab = tabs[i];
         AbstractBuilderView tabView = tab.getView();
         tabView.initializeContent();
      }
      fEditAreaView.initializeContent();
      fEditAreaView.setFocus();
      // Kept in a field so the manager lives as long as the viewer.
      fDNDManager = new BuilderDNDManager(this);
   }

   public Control getControl ()
   {
      return viewerComposite;
   }
   
   /**
    * Update reference to version attribute in the edit support tabs and the edit area view
    */
   public void updateVersionReference ()
   {
      // Only the sources tabs and the edit view are updated here; the results tabs are not
      // visited.
      BuilderTab[] tabs = fEditSupportArea.getTabViewer().getTabs();
      for (int i = 0; i < tabs.length; i++)
      {
         BuilderTab tab = tabs[i];
         AbstractBuilderView tabView = tab.getView();
         tabView.updateVersionReference();
      }
      fEditAreaView.updateVersionReference();
   }

}
