/*
 * Base for a tab folder of builder views. setInput stores the builder, lets the subclass create
 * its tabs through addTab, and selects the first tab. Each BuilderTab stores itself as its item's
 * data, which getActiveTab reads back.
 */
package com.ibm.xtt.xpath.builder.ui.dialog;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Composite;

import com.ibm.xpath.builder.Builder;

/** A group of tabs, each holding a view of the builder. */
public abstract class AbstractBuilderTabGroupViewer {
	protected final CTabFolder folder;
	protected final BuilderViewer builderViewer;
	protected final List<BuilderTab> tabs = new ArrayList<BuilderTab>();
	protected Builder input;

	public AbstractBuilderTabGroupViewer(Composite parent, BuilderViewer builderViewer) {
		this.builderViewer = builderViewer;
		folder = new CTabFolder(parent, SWT.BORDER | SWT.FLAT);
	}

	/** Creates the tabs of the builder. */
	public void setInput(Builder builder) {
		input = builder;
		// Tabs are appended to the list, so calling setInput again adds a second set of tabs.
		createTabs();
		if (!tabs.isEmpty()) {
			// Skipped when createTabs added no tab.
			folder.setSelection(0);
		}
	}

	protected abstract void createTabs();

	protected BuilderTab addTab(String title, AbstractBuilderView view) {
		BuilderTab tab = new BuilderTab(folder, title, view);
		tabs.add(tab);
		return tab;
	}

	public BuilderTab[] getTabs() {
		return tabs.toArray(new BuilderTab[tabs.size()]);
	}

	public BuilderTab getActiveTab() {
		// Null when no tab is selected.
		return folder.getSelection() == null ? null : (BuilderTab) folder.getSelection().getData();
	}
}
