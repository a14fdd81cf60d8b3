/*
 * Shows the standard new-project name page but proposes a name not yet taken in the workspace. The
 * name is placed, selected, in the name field whenever the page becomes visible. The constructor
 * computes the proposal once; setVisible writes it through setProjectName. Both reach the field by
 * its fixed position in the page's widget tree.
 */
package com.ibm.etools.xsd.codegen.wdo.examples;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class XMLNewProjectCreationPage extends WizardNewProjectCreationPage  {

  protected String defaultProjectName = "MyProject";

  public XMLNewProjectCreationPage(String pageId, String projectName) {
    super(pageId);
    // The page starts out incomplete, so the wizard cannot finish until it is marked complete
    // again.
    setPageComplete(false);
    defaultProjectName = getInitialProjectName(projectName);
  }
  /**
   * Tries the name, then the name with 1 to 9 appended. For example, if "Example" and "Example1"
   * exist but "Example2" does not, it returns "Example2".
   */
  public String getInitialProjectName(String projectName) {
    IProject projectHandle = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
    if (!projectHandle.exists()) {
      return projectName;
    }
    else {
      for (int i = 1; i < 10; i++) {
        projectHandle = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName + i);
        if (!projectHandle.exists()) {
          return projectName + i;
        }
      }
      return projectName + "9";
    }
  }
  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      // The name is written here rather than in the constructor because the text field exists only
      // after the control is created.
      setProjectName(defaultProjectName);
      final Text text = getProjectNameField();
      if (text != null) {
        // Focus and select-all are deferred until the page is showing, so the whole proposed name
        // is selected for typing over.
        text.getDisplay().asyncExec(new Runnable() {
          public void run() {
            text.setFocus();
            text.selectAll();
          }
        });
      }
    }
  }
  public void setProjectName(String newProjectName) {
    // Before the control is created there is no field, and the call does nothing.
    if (isControlCreated()) {
      Text text = getProjectNameField();
      if (text != null) {
        text.setText(newProjectName);
      }
    }
  }
  private Text getProjectNameField() {
    // Locates the project name text field by its position in the page's control tree
    Composite comp = (Composite)getControl();
    if (comp == null) {
      return null;
    }
    // Expects the first child of the page control to be the name group and that group's second
    // child to be the text field.
    Composite projectGrp = (Composite)comp.getChildren()[0];
    return (Text)projectGrp.getChildren()[1];
  }
}
