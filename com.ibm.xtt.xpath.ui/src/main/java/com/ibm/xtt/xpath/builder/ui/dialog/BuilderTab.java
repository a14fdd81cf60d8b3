/*
 * Pairs a view with a new tab item: the view builds its control inside the folder, its pane
 * becomes the item's control, and the item refers back to this tab.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;

/** A tab of a tab group: one view. */
public class BuilderTab {
	private final AbstractBuilderView view;
	private final CTabItem item;

	public BuilderTab(CTabFolder folder, String title, AbstractBuilderView view) {
		this.view = view;
		item = new CTabItem(folder, SWT.NONE);
		item.setText(title);
		view.createViewerControl(folder);
		item.setControl(view.getViewerPane());
		item.setData(this);
	}

	public AbstractBuilderView getView() {
		return view;
	}

	public CTabItem getItem() {
		return item;
	}
}
