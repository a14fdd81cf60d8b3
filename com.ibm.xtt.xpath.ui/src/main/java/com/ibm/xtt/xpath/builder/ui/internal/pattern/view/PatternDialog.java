/*
 * Resizable JFace dialog that hosts a PatternControl for the given Builder. createAndOpen creates
 * the shell, titles it, places it relative to the parent shell and opens it modally. Pressing OK
 * copies the control's preview XPath into result, which callers read through getResult once open
 * returns.
 */
package com.ibm.xtt.xpath.builder.ui.internal.pattern.view;

import com.ibm.xpath.builder.Builder;
import com.ibm.xtt.xpath.builder.ui.actions.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class PatternDialog extends Dialog {

    protected String title;

    protected PatternControl patternControl;

    protected Builder builder;

    protected String result;

    public PatternDialog(Shell parentShell, Builder builder) {
        super(parentShell);

        setShellStyle(
                getShellStyle() | SWT.RESIZE);
        title = Messages.PatternView_name;
        this.builder = builder;
    }

    public int createAndOpen() {
        create();

        getShell().setText(title);

        // For example, a parent at x 100, y 100, width 800, height 600 gives a dialog at x 130, y
        // 300, width 740, height 300.
        Rectangle r = getParentShell().getBounds();
        r.x += 30;
        r.y += 200;
        r.width -= 60;
        r.height /= 2;
        getShell().setBounds(r);

        setBlockOnOpen(true);
        return open();
    }

    /**
     * The XPath is read before super.okPressed closes the dialog and disposes its widgets.
     * Cancelling leaves result null.
     */
    protected void okPressed() {
        result = patternControl.getXPath();
        super.okPressed();
    }

    protected Control createDialogArea(Composite parent) {
        Composite dialogArea = (Composite) super.createDialogArea(parent);

        patternControl = new PatternControl(dialogArea,this.builder, SWT.NONE);

        patternControl.setLayoutData(new GridData(GridData.FILL_BOTH));
        return dialogArea;
    }

    public String getResult() {
        return this.result;
    }
}
